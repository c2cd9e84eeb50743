/*
 * Empty type that ReceiverMessage takes as its marker-constructor parameter.
 */
package app.message.model;

public class ConstructorMarker {
}
