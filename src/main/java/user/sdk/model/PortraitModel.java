/*
 * Bean holding an int portrait value, reachable both directly and through a plain getter and
 * setter.
 */
package user.sdk.model;

import app.util.TrackableModel;

/**
 * 头像model
 */
public class PortraitModel implements TrackableModel {

    public int portrait;

    public int getPortrait() {
        return portrait;
    }

    public void setPortrait(int portrait) {
        this.portrait = portrait;
    }
}
