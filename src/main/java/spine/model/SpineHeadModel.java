/*
 * Maps a spine response from JSON onto nested models. The top level carries action, timeout,
 * version and haveoccasion as strings, plus a param list of SpineItem entries. Each SpineItem can
 * point at a SpineRef, at head textures with frame sizes, and at triggers. Every class extends
 * BaseResponse and implements TrackableModel. Fields with @SerializedName take that JSON key, and
 * the rest are read by their field names.
 */
package spine.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

import app.core.network.model.BaseResponse;
import app.util.TrackableModel;

public class SpineHeadModel extends BaseResponse implements TrackableModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Each key here equals its field name, so the annotation keeps the JSON mapping fixed even if
     * the field is renamed.
     */
    @SerializedName("action")
    public String action;
    @SerializedName("haveoccasion")
    public String haveoccasion;
    @SerializedName("param")
    public List<SpineItem> param;
    @SerializedName("timeout")
    public String timeout;
    @SerializedName("version")
    public String version;

    public static class SpineItem extends BaseResponse implements TrackableModel {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("id")
        public String id;
        @SerializedName("loop")
        public String loop;
        @SerializedName("name")
        public String name;
        /**
         * resourcePath, resourceType, texMaskSrcPath and triggeredBy have no annotation, so Gson
         * binds them only from JSON keys spelled exactly like the field names.
         */
        public String resourcePath;
        public String resourceType;
        @SerializedName("spine")
        public SpineRef spine;
        @SerializedName("subType")
        public String subType;
        @SerializedName("texHead")
        public List<SpineTexture> texHead;
        @SerializedName("texMask")
        public String texMask;
        public String texMaskSrcPath;
        public List<SpineTrigger> triggeredBy;
        @SerializedName("type")
        public String type;
    }

    public static class SpineRef extends BaseResponse implements TrackableModel {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("animation")
        public String animation;
        @SerializedName("spine_name")
        public String spine_name;
    }

    public static class SpineTexture extends BaseResponse implements TrackableModel {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String boneName;
        @SerializedName("frame")
        public SpineFrameSize frame;
        public String frameName;
        @SerializedName("id")
        public String id;
        public String mask;
        public String spineName;

        public static class SpineFrameSize extends BaseResponse implements TrackableModel {
            public static ChangeQuickRedirect changeQuickRedirect;
            /**
             * Width and height are held as strings, not numbers.
             */
            @SerializedName("h")
            public String h;
            @SerializedName("w")
            public String w;
        }
    }

    public static class SpineTrigger extends BaseResponse implements TrackableModel {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String category;
    }

    @Override
    public String toString() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7996, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        // Prints only the five top-level fields; param is rendered through the List's own toString
        // of its SpineItem entries.
        return "SpineHeadModel{" +
                "action='" + action + '\'' +
                ", timeout='" + timeout + '\'' +
                ", version='" + version + '\'' +
                ", haveoccasion='" + haveoccasion + '\'' +
                ", param=" + param +
                '}';
    }
}
