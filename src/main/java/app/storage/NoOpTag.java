package app.storage;

/**
 * 空的内容
 */
public class NoOpTag {
}
