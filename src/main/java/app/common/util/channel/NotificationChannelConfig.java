package app.common.util.channel;

/** The notification channel that pushes are posted to. */
public final class NotificationChannelConfig {
    public static final String channelName = "消息通知";

    private NotificationChannelConfig() {
    }
}
