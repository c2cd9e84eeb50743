/*
 * Input filter that caps a field at maxLength chars, trimming typed or pasted text to the room
 * left and showing a toast when there is none.
 */
package app.im.paging;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.garnevio.xiangyue.imbizcomponent.R;

import app.device.ToastUtils;

public class MaxLengthInputFilter implements InputFilter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final int maxLength;
    public Context context;

    public MaxLengthInputFilter(int maxLength, Context ctx) {
        this.maxLength = maxLength;
        this.context = ctx;
    }

    public int getMaxLength() {
        return maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                               int dend) {
        PatchProxyResult proxyResult =
                PatchProxy.proxy(new Object[]{source, start, end, dest, dstart, dend}, this,
                                 changeQuickRedirect, false, 840,
                                 new Class[]{CharSequence.class, Integer.class, Integer.class,
                                             Spanned.class,
                                 Integer.class, Integer.class}, CharSequence.class);
        if (proxyResult.isSupported) return (CharSequence) proxyResult.result;
        // Room left once the replaced span is removed: maxLength 10, dest length 8 and a 2-char
        // selection being replaced give keep = 10 - 6 = 4.
        int keep = maxLength - (dest.length() - (dend - dstart));
        // No room: the insert is dropped and a toast is shown; trimming further down shows no
        // toast.
        if (keep <= 0) {
            ToastUtils.show(R.string.number_exceeded);
            return "";
        } else if (keep >= end - start) {
            return null; // keep original
        } else {
            int sourceEnd = keep + start;
            // A high surrogate as the last kept char would split a surrogate pair, so it is
            // dropped; if that empties the kept range, nothing is inserted.
            if (Character.isHighSurrogate(source.charAt(sourceEnd - 1))) {
                if (--sourceEnd == start) {
                    return "";
                }
            }
            return source.subSequence(start, sourceEnd);
        }
    }
}
