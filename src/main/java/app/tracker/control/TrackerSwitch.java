/*
 * Contract for an on/off switch whose state callers can query.
 */
package app.tracker.control;

public interface TrackerSwitch {
    /**
     * 打开开关
     */
    void open();

    /**
     * 关闭开关
     */
    void close();

    /**
     * 获取开关状态
     */
    boolean isOpen();
}
