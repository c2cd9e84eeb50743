/*
 * Turns the gift's JSON extra object into a SpineExtraModel on first request and caches it in a
 * volatile field. getExtraModel wraps parseEffectModel in double-checked locking. parseEffectModel
 * copies type, zip_url and md5 when those keys are present. A null result is not cached, so a
 * later call parses again.
 */
package com.garnevio.xiangyue.commoncomponent.spine.entity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import spine.model.SpineExtraModel;

public class SpineResourcesModel extends GiftResourceModel<SpineExtraModel> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until a parse returns a model. It is volatile so that a model written under the lock is
     * fully visible to threads that read it without locking.
     */
    public volatile SpineExtraModel model = null;


    /**
     * Absent keys leave the model's fields at their defaults. A key holding JSON null, or a
     * non-numeric type value, makes Gson throw, and the exception reaches getExtraModel's caller.
     */
    private SpineExtraModel parseEffectModel(JsonObject jsonObject) {
        // When PatchProxy reports the call as supported, its result replaces the body below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 7998, new Class[]{JsonObject.class}, SpineExtraModel.class);
        if (result.isSupported) {
            return (SpineExtraModel) result.result;
        }
        if (jsonObject == null) {
            return null;
        }
        SpineExtraModel model = new SpineExtraModel();
        JsonElement typeJson = jsonObject.get("type");
        if (typeJson != null) {
            model.type = typeJson.getAsInt();
        }
        JsonElement urlJson = jsonObject.get("zip_url");
        if (urlJson != null) {
            model.zip_url = urlJson.getAsString();
        }
        JsonElement md5Json = jsonObject.get("md5");
        if (md5Json != null) {
            model.md5 = md5Json.getAsString();
        }
        return model;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7999, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            return "SpineResourcesModel{" +
                    "animation_id=" + this.animation_id +
                    ", extra=" + this.extra +
                    ", pic='" + this.pic + '\'' +
                    ", gif='" + this.gif + '\'' +
                    ", link='" + this.link + '\'' +
                    ", aid=" + this.aid +
                    ", id=" + this.id +
                    '}';
        }
    }


    @Override
    public SpineExtraModel getExtraModel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7997, new Class[0], SpineExtraModel.class);
        if (result.isSupported) {
            return (SpineExtraModel) result.result;
        } else {
            // The outer check skips the lock once a model exists. The inner check stops a thread
            // that waited on the lock from parsing a second time.
            if (model == null) {
                synchronized (this) {
                    if (model == null) {
                        model = parseEffectModel(extra);
                    }
                }
            }

            return model;
        }

    }

    @Override
    public int type() {
        return 1;
    }
}
