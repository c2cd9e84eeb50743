/*
 * Process-wide mutable switches for scaling and insets, both on by default.
 */
package app.device;

public class FeatureFlags {
    public static boolean scaleEnabled = true;
    public static boolean insetEnabled = true;

}
