// Stand-in for uCrop's crop aspect ratio (see stubs/sdk/d/F/a/c_2.java): a title and the x:y ratio, read by the
// app through g() and h().
package com.yalantis.ucrop.model;

public class AspectRatio {
    private final String title;
    private final float x;
    private final float y;

    public AspectRatio(String title, float x, float y) {
        this.title = title;
        this.x = x;
        this.y = y;
    }

    /** getAspectRatioX */
    public float g() {
        return x;
    }

    /** getAspectRatioY */
    public float h() {
        return y;
    }
}
