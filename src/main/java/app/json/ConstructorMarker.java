package app.json;

/**
 * 内部构造入口唯一标识
 *
 */
public class ConstructorMarker {

}
