package com.garnevio.xiangyue.commoncomponent.spine.entity;

import com.google.gson.JsonObject;

/**
 * A gift's animation resource as the server lists it; its extra JSON is read by each kind into
 * its own model. necessary 1 means the resource is downloaded ahead and kept.
 */
public abstract class GiftResourceModel<T> {
    public int animation_id;
    public JsonObject extra;
    public String pic;
    public String gif;
    public String link;
    public int aid;
    public int id;
    public int necessary;

    public abstract T getExtraModel();

    public abstract int type();
}
