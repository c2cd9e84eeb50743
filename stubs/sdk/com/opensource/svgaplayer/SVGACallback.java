// Stand-in for the SVGA player's playback callback (the SVGA player is a renderer, not rebuilt here).
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
