package app.rx.view;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import d.t.b.a_2;
import d.t.b.b.i_2;
import d.t.b.c.Ca;
import d.t.b.c.fa;

import f.b.m.b.e_2;
import f.b.m.c.I;

import h.xa;

import java.util.concurrent.TimeUnit;

/**
 * Static entry points that each return the stream built by i_2 or fa for one view. Every method
 * asks the patch redirect first and returns its result when one is installed.
 */
public final class RxViews {
  public static ChangeQuickRedirect changeQuickRedirect;

  public static @e_2 I<xa> clicks(View view) {
    // The id 8089, together with the argument and return types, identifies this method to the
    // patch redirect, so each method needs its own id.
    PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 8089,
        new Class[]{View.class}, I.class);
    if (result.isSupported) {
      return (I) result.result;
    }
    // The 1 and TimeUnit.SECONDS passed to l set a one-second window; change both together.
    return i_2.c(view).l(1L, TimeUnit.SECONDS);
  }

  public static I<KeyEvent> keyEvents(View view) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 8090,
        new Class[]{View.class}, I.class);
    if (result.isSupported) {
      return (I) result.result;
    }
    return i_2.j(view);
  }

  public static @e_2
  a_2<CharSequence> textChanges(EditText view) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 8091,
        new Class[]{EditText.class}, a_2.class);
    if (result.isSupported) {
      return (a_2) result.result;
    }
    return fa.f(view);
  }

  public static @e_2 I<Ca> textChangeEvents(EditText view) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 8092,
        new Class[]{EditText.class}, I.class);
    if (result.isSupported) {
      return (I) result.result;
    }
    return fa.c(view);
  }

  public static @e_2 I<Integer> editorActions(EditText view) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 8093,
        new Class[]{EditText.class}, I.class);
    if (result.isSupported) {
      return (I) result.result;
    }
    return fa.d(view);
  }

}
