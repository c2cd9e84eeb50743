/*
 * Declares an empty class with no fields or methods.
 */
package m.a.g.c.c.h.expiry;

public class PlaceholderExpiry {
}
