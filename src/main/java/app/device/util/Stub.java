package app.device.util;

/**
 * 空类
 */
public class Stub {
}
