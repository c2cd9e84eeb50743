/*
 * Describes one spine zip: SpineResourceManager reads zip_url to name, locate and fetch the
 * archive, and toString serialises the whole object to JSON through JsonUtil unless the PatchProxy
 * call returns a result first.
 */
package spine.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.json.JsonUtil;
import app.util.TrackableModel;

public class SpineExtraModel implements TrackableModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String md5;
    public int type;
    public String zip_url;

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7995, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return JsonUtil.toJson(this);
    }
}
