package app.chat.repository;

/**
 * 构造标识
 */
public class ConstructorMarker {

}
