/*
 * Turns single-view events into RxJava Observables: clicks, key events, text changes and editor
 * actions. The text-change overloads split by parameter type, and the plain TextView one goes
 * straight to RxTextView with no PatchProxy check.
 */
package app.rx.view;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import com.jakewharton.rxbinding3.InitialValueObservable;
import com.jakewharton.rxbinding3.view.RxView;
import com.jakewharton.rxbinding3.widget.TextViewTextChangeEvent;
import com.jakewharton.rxbinding3.widget.RxTextView;

import io.reactivex.annotations.NonNull;
import io.reactivex.Observable;

import kotlin.Unit;

import java.util.concurrent.TimeUnit;

/**
 * Static entry points that each return the stream built by RxView or RxTextView for one view. Every method
 * asks the patch redirect first and returns its result when one is installed.
 */
public final class RxViews {
  public static ChangeQuickRedirect changeQuickRedirect;

  public static @NonNull Observable<Unit> clicks(View view) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 8089,
        new Class[]{View.class}, Observable.class);
    if (result.isSupported) {
      return (Observable) result.result;
    }
    // throttleFirst passes the first click and drops others for one second after it: clicks at 0
    // ms, 400 ms and 1200 ms emit only the first and the last.
    return RxView.clicks(view).throttleFirst(1L, TimeUnit.SECONDS);
  }

  /** The view's text, at once and after each change (the profile pages' nickname and invite code fields). */
  public static @NonNull Observable<CharSequence> textChanges(android.widget.TextView view) {
    // Overload resolution picks textChanges(EditText) for any EditText argument, so only other
    // TextViews reach this method.
    return com.jakewharton.rxbinding3.widget.RxTextView.textChanges(view);
  }

  public static Observable<KeyEvent> keyEvents(View view) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 8090,
        new Class[]{View.class}, Observable.class);
    if (result.isSupported) {
      return (Observable) result.result;
    }
    return RxView.keys(view);
  }

  public static @NonNull
  InitialValueObservable<CharSequence> textChanges(EditText view) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 8091,
        new Class[]{EditText.class}, InitialValueObservable.class);
    if (result.isSupported) {
      return (InitialValueObservable) result.result;
    }
    // An InitialValueObservable emits the current text as soon as it is subscribed, then each
    // later change; callers can drop that first item with skipInitialValue.
    return RxTextView.textChanges(view);
  }

  public static @NonNull Observable<TextViewTextChangeEvent> textChangeEvents(EditText view) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 8092,
        new Class[]{EditText.class}, Observable.class);
    if (result.isSupported) {
      return (Observable) result.result;
    }
    // Unlike textChanges, each item is a TextViewTextChangeEvent, which carries the change's
    // start, before and count along with the text.
    return RxTextView.textChangeEvents(view);
  }

  public static @NonNull Observable<Integer> editorActions(EditText view) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 8093,
        new Class[]{EditText.class}, Observable.class);
    if (result.isSupported) {
      return (Observable) result.result;
    }
    // Emits the Integer action id, such as IME_ACTION_DONE, for each editor action on the view.
    return RxTextView.editorActions(view);
  }

}
