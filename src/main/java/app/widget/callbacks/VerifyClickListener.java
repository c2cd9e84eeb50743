/*
 * Click handler for the verify field that puts the cursor after the last character and then passes
 * the click on to the field's own click listener, if one is set.
 */
package app.widget.callbacks;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.garnevio.xiangyue.commoncomponent.widget.VerifyEditText;

public class VerifyClickListener implements View.OnClickListener {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    public final VerifyEditText editText;
    
    public VerifyClickListener(VerifyEditText editText) {
        this.editText = editText;
    }
    
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8462, new Class[]{View.class},
                Void.class).isSupported) {
            return;
        }
        // Moving the cursor first means the forwarded listener sees it at the end.
        editText.setSelection(editText.getText().length());
        View.OnClickListener listener = editText.clickListener;
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
