/*
 * Contract for a login channel; each shown implementation returns a fixed numeric string.
 */
package app.tracker.event.channel.api;

/**
 * 渠道类型
 */

public interface LoginChannel {
    String getId();
}
