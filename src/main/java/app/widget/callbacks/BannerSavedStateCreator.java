/*
 * Parcelable creator that rebuilds the banner layout's saved state from a parcel and allocates
 * typed arrays of it for the platform's unparceling.
 */
package app.widget.callbacks;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.garnevio.xiangyue.commoncomponent.widget.GaiaBannerLayout;

public class BannerSavedStateCreator implements Parcelable.Creator<GaiaBannerLayout.SavedState> {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    
    @Override
    public GaiaBannerLayout.SavedState createFromParcel(Parcel in) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 8396,
                new Class[]{Parcel.class}, GaiaBannerLayout.SavedState.class);
        if (result.isSupported) {
            return (GaiaBannerLayout.SavedState) result.result;
        }
        // SavedState reads its fields from the parcel itself; null goes in as its second argument.
        return new GaiaBannerLayout.SavedState(in, null);
    }
    
    @Override
    public GaiaBannerLayout.SavedState[] newArray(int size) {
        // Returns an array of nulls of the requested length.
        return new GaiaBannerLayout.SavedState[size];
    }
}
