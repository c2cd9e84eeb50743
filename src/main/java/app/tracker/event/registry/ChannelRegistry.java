/*
 * Static lookup from lowercase channel names to LoginChannel instances, filled once by the static
 * initializer when the class loads. Callers pass a name to getChannel and read the id from the
 * channel it returns, so getChannel("qq").getId() gives "3".
 */
package app.tracker.event.registry;

import java.util.HashMap;
import java.util.Map;

import app.tracker.event.channel.FacebookChannel;
import app.tracker.event.channel.GoogleChannel;
import app.tracker.event.channel.JiguangChannel;
import app.tracker.event.channel.QqChannel;
import app.tracker.event.channel.FenroniaChannel;
import app.tracker.event.channel.SnapchatChannel;
import app.tracker.event.channel.TiktokChannel;
import app.tracker.event.channel.WeixinChannel;
import app.tracker.event.channel.api.LoginChannel;

/**
 * 渠道类型注册静态类
 *
 */
public class ChannelRegistry {
    public static final Map<String, LoginChannel> channels = new HashMap<>();

    static {
        channels.put("google", new GoogleChannel());
        channels.put("facebook", new FacebookChannel());
        channels.put("jiguang", new JiguangChannel());
        channels.put("qq", new QqChannel());
        channels.put("fenronia", new FenroniaChannel());
        channels.put("tiktok", new TiktokChannel());
        channels.put("snapchat", new SnapchatChannel());
        channels.put("weixin", new WeixinChannel());
        // "mob" gets its own WeixinChannel instance, so both "weixin" and "mob" yield id "2".
        channels.put("mob", new WeixinChannel());
    }

    public static LoginChannel getChannel(String name) {
        // Returns null for any name not put above, such as "Google" with a capital letter, since
        // keys are matched exactly.
        return channels.get(name);
    }
}
