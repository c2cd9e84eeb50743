/*
 * Class with no fields or methods, so it carries no state.
 */
package app.util;

public class EmptyMarker {

}
