/*
 * An empty public class with no fields or methods, so it carries neither state nor behavior.
 */
package im.message.api;

public class ConstructorMarker {
}
