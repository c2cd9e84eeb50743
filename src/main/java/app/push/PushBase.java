/*
 * Declares an empty public class in the push package, with no fields or methods.
 */
package app.push;

public class PushBase {
}
