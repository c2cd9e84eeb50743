/*
 * Declares a public class with no fields, methods or constructors of its own.
 */
package app.im.core;

public class EmptyMarker {

}
