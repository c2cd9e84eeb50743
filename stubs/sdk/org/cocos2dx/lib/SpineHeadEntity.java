// Stand-in for the game engine's (cocos2d-x, org.cocos2dx.lib) spine head picture, which no registry serves: an
// engine, not rebuilt. It carries what the app puts in: the picture and the bone and animation it goes on.
package org.cocos2dx.lib;

import android.graphics.Bitmap;

public class SpineHeadEntity {
    public String boneName;
    public String spineName;
    public Bitmap bitmap;
}
