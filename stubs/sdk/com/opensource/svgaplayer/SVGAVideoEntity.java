// Stand-in for the SVGA player's parsed animation (the SVGA player is a renderer, not rebuilt here): it keeps the
// name of the file it was parsed from and has no frames.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private final String source;

    public SVGAVideoEntity(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
