package app.ui.base;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * host for DialogFragment initialize/show/hide/... etc.
 */
public class BaseDialog extends AppCompatDialogFragment {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * calls ib(), ignoring any exception.
     */
    public void prepare(){
        // If an installed Robust patch handles this call, the body below is skipped; every hooked
        // method in these files opens with the same guard.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9440, new Class[0], Void.class).isSupported) {
            return;
        }
        // Exceptions are printed and swallowed, so callers never see a failure here. Errors still
        // propagate.
        try{
            dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * show this dialog with the given manager and tag.
     */
    public void showDialog(FragmentManager manager, String tag){
        if (PatchProxy.proxy(new Object[]{manager,tag}, this, changeQuickRedirect, false, 9441, new Class[]{FragmentManager.class, String.class}, Void.class).isSupported) {
            return;
        }
        try{
            show(manager,tag);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * hide this dialog.
     */
    public void hideDialog(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9442, new Class[0], Void.class).isSupported) {
            return;
        }
        try{
            // Does nothing when getDialog() returns null. getDialog() is called again for hide().
            if(getDialog() != null){
                getDialog().hide();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * show this dialog.
     */
    public void displayDialog(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9443, new Class[0], Void.class).isSupported) {
            return;
        }
        try{
            // Does nothing when getDialog() returns null.
            if(getDialog() != null){
                getDialog().show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
