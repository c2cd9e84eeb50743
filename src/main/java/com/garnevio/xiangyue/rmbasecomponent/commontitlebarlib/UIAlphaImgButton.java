/*
 * Image view used for title bar buttons. It hands every change of its pressed state to an
 * AlphaViewHelper, which is created on first use and kept in alphaViewHelper.
 */
package com.garnevio.xiangyue.rmbasecomponent.commontitlebarlib;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.common.widget.titlebar.util.AlphaViewHelper;

public class UIAlphaImgButton extends AppCompatImageView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AlphaViewHelper alphaViewHelper;

    public UIAlphaImgButton(Context context) {
        super(context);
    }

    public UIAlphaImgButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIAlphaImgButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Created lazily rather than in the constructors, so a button whose pressed state never
     * changes never creates one.
     */
    private AlphaViewHelper getAlphaViewHelper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9420, new Class[0], AlphaViewHelper.class);
        if (result.isSupported) {
            return (AlphaViewHelper) result.result;
        }

        if (alphaViewHelper == null) {
            alphaViewHelper = new AlphaViewHelper(this);
        }
        return alphaViewHelper;
    }

    @Override
    public void setPressed(boolean pressed) {
        if (PatchProxy.proxy(new Object[]{new Boolean(pressed)}, this, changeQuickRedirect, false, 9419, new Class[]{Boolean.class}, Void.class).isSupported) {
            return;
        }
        // The super call comes first, so the helper is notified after the view's own pressed state
        // has been updated.
        super.setPressed(pressed);
        getAlphaViewHelper().onPressedChanged(UIAlphaImgButton.this, pressed);
    }

}
