/*
 * Empty class with no fields or methods; it carries no behavior.
 */
package app.widget.callbacks;

public class WidgetPlaceholder {
}
