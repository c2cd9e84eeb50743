/*
 * Long-click handler for the verify field that moves the cursor to the end of the text and
 * consumes the press.
 */
package app.widget.callbacks;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.garnevio.xiangyue.commoncomponent.widget.VerifyEditText;

public class VerifyLongClickListener implements View.OnLongClickListener {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    public final VerifyEditText editText;
    
    public VerifyLongClickListener(VerifyEditText editText) {
        this.editText = editText;
    }
    
    @Override
    public boolean onLongClick(View v) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8463,
                new Class[]{View.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        editText.setSelection(editText.getText().length());
        // Returning true consumes the long press, so the view's default long-press handling does
        // not run.
        return true;
    }
}
