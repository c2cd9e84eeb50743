// Stand-in for the SVGA player's dynamic replacements (the SVGA player is a renderer, not rebuilt here): it keeps
// the images set for each key.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class SVGADynamicEntity {
    private final Map<String, Bitmap> images = new HashMap<>();

    public void setDynamicImage(Bitmap bitmap, String forKey) {
        images.put(forKey, bitmap);
    }

    public Map<String, Bitmap> getDynamicImages() {
        return images;
    }
}
