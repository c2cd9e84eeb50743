/*
 * Registers notification channels from a ConfigBuilder. For each option it creates a channel group
 * and a channel inside that group on the given NotificationManager. An option with an empty id or
 * name is logged and skipped. The object is handed to the push component as its
 * NotificationConfig, and isNotificationEnabled defers to PushEnabledChecker with this object.
 */
package app.notify;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.util.List;

import app.push.comm.ConfigBuilder;
import app.push.comm.NotificationConfig;
import app.push.comm.PushEnabledChecker;

import app.log.Logger2;

/**
 * 通知渠道注册逻辑
 */
public class ChannelCreator implements NotificationConfig {

    /**
     * 通知渠道配置
     */
    public final ConfigBuilder channelProvider;

    @Override
    public boolean isNotificationEnabled() {
        return PushEnabledChecker.isPushEnabled(this);
    }

    @RequiresApi(api = 26)
    @Override
    public void applyNotificationManager(@NonNull NotificationManager notificationManager) {
        // The options list is iterated directly, so getOptions must not return null; null entries
        // inside it are skipped.
        List<ConfigBuilder.Option> options = channelProvider.getOptions();

        StringBuilder builder = new StringBuilder();
        for (ConfigBuilder.Option option : options) {
            if (option == null) {
                continue;
            }
            // Fields map across as follows: value names the group, label names the channel, key is
            // the group id and scope is the channel id; priority is passed unchanged as the
            // channel importance.
            String groupName = option.value;
            String channelName = option.label;
            String groupId = option.key;
            String channelId = option.scope;
            int importance = option.priority;
            // Any one empty field skips only this option, and the loop goes on with the next one.
            if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(groupName)
                    || TextUtils.isEmpty(channelId) || TextUtils.isEmpty(channelName)) {
                // The builder is shared across loop passes, so it is emptied before each error
                // message is written.
                builder.delete(0, builder.length());
                builder.append("通知消息参数配置不能为空值：").append("groupId = ").append(groupId)
                        .append(", groupName = ").append(groupName)
                        .append(", channelId = ").append(channelId)
                        .append(", channelName = ").append(channelName);
                Logger2.error(NotificationSetup.logTag, builder.toString());
            } else {
                // The group is created first so that the channel's setGroup(groupId) refers to a
                // group already registered on the manager.
                NotificationChannelGroup group = new NotificationChannelGroup(groupId, groupName);
                notificationManager.createNotificationChannelGroup(group);
                NotificationChannel channel;
                channel = new NotificationChannel(channelId, channelName, importance);
                channel.setGroup(groupId);
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    public ChannelCreator(ConfigBuilder channelProvider) {
        this.channelProvider = channelProvider;
    }
}
