/*
 * Empty class with no fields, no methods and no declared supertype.
 */
package app.message.model;

public class DummyMarker {
}
