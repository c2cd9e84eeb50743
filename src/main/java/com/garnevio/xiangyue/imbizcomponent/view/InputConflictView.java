/*
 * Chat input container that swaps the input row's buttons as the soft keyboard opens and closes.
 * XML attributes name five child views: text field, message list, and send, photo and camera
 * buttons, all looked up after inflation. A global layout listener, added while attached, compares
 * the window's visible frame with the display height to decide whether the keyboard is up. Each
 * time that answer changes, the list scrolls to its last item and focus moves to or from the text
 * field. Either the send button or the two media buttons show, and on opening the measured height
 * is saved to preferences.
 */
package com.garnevio.xiangyue.imbizcomponent.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.garnevio.xiangyue.imbizcomponent.R;

import app.chat.voice.ConflictClickHandler;
import app.shared.core.common.util.PreferenceUtil;

public class InputConflictView extends ConstraintLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Preference key for the keyboard height; applyKeyboardState writes the same literal rather
     * than this constant.
     */
    public static final String COLUMN_NAME = "column_name";
    /**
     * This and the other ResId fields hold child view IDs read from XML, -1 when the attribute is
     * absent; findViews skips any left at -1.
     */
    public int cameraResId;
    public Context context;
    public EditText editText;
    public int editTextResId;
    /**
     * Last keyboard state the listener acted on. Starting false means a first layout with the
     * keyboard hidden changes nothing.
     */
    public boolean keyboardVisible = false;
    public KeyboardLayoutListener keyboardListener;
    public InputMethodManager inputMethodManager;
    public int listResId;
    public ImageView cameraButton;
    public MsgRecyclerView msgRecyclerView;
    public ImageView photoButton;
    public int photoResId;
    public TextView sendButton;
    public int sendResId;

    private class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Display height in pixels, cached after the first lookup; 0 means not yet read.
         */
        public int displayHeight;
        public Rect visibleFrame;

        public KeyboardLayoutListener() {
            this.displayHeight = 0;
            this.visibleFrame = new Rect();
        }

        private int getScreenHeight() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            PatchProxyResult proxy = PatchProxy.proxy(args, this, redirect, false, 867, new Class[0], Integer.class);
            if (proxy.isSupported) {
                return ((Number) proxy.result).intValue();
            }
            // The display height is read once and then reused; only a cached 0 triggers a new
            // lookup.
            int cachedHeight = this.displayHeight;
            if (cachedHeight > 0) {
                return cachedHeight;
            }
            // "window" is the window service name; the default display's height is the baseline
            // for measuring the keyboard.
            this.displayHeight = ((WindowManager) InputConflictView.this.getContext().getSystemService("window")).getDefaultDisplay().getHeight();
            return this.displayHeight;
        }

        @Override
        public void onGlobalLayout() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (!PatchProxy.proxy(args, this, redirect, false, 868, new Class[0], Void.class).isSupported) {
                // Fills the reused Rect with the part of the window left visible, which shrinks
                // when the keyboard covers it.
                InputConflictView.this.getWindowVisibleDisplayFrame(this.visibleFrame);
                int screenHeight = getScreenHeight();
                // Example: a 2000px display with a visible bottom of 1200 gives 800, above 2000 /
                // 5 = 400, so the keyboard is up; a bottom of 1900 gives 100 and counts as hidden.
                // If the bottom passes the cached height the difference is negative, and Math.abs
                // compares its size.
                int keyboardHeight = screenHeight - this.visibleFrame.bottom;
                // The keyboard counts as shown once it covers more than a fifth of the screen.
                boolean visible = true;
                if (Math.abs(keyboardHeight) <= screenHeight / 5) {
                    visible = false;
                }
                if (visible == InputConflictView.this.keyboardVisible) {
                    return;
                }
                InputConflictView.this.keyboardVisible = visible;
                InputConflictView inputConflictView = InputConflictView.this;
                // Runs only when visibility flips, so the scroll and preference write happen
                // once per change.
                InputConflictView.this.applyKeyboardState(inputConflictView.keyboardVisible, keyboardHeight);
            }
        }
    }

    /**
     * Built in code, the view is never inflated, so onFinishInflate does not run and the child
     * fields stay null. The listener still fires, but applyKeyboardState returns early.
     */
    public InputConflictView(Context context) {
        super(context);
        this.context = context;
        initAttributes((AttributeSet) null);
    }

    /**
     * Both branches use all five child views and the list's adapter, so nothing is done unless all
     * five were found. With an empty adapter the position passed to m is -1.
     */
    private void applyKeyboardState(boolean visible, int keyboardHeight) {
        Object[] args = {Boolean.valueOf(visible), Integer.valueOf(keyboardHeight)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.proxy(args, this, redirect, false, 876, new Class[]{Boolean.class, Integer.class}, Void.class).isSupported) {
            if (this.editText == null || this.msgRecyclerView == null || this.sendButton == null || this.photoButton == null || this.cameraButton == null) {
                return;
            }
            // Shown: focus the field, scroll to the newest item at index count - 1, then show only
            // the send button.
            if (visible) {
                this.editText.requestFocus();
                MsgRecyclerView recyclerView = this.msgRecyclerView;
                recyclerView.scrollToMessage(recyclerView.getAdapter().getItemCount() - 1);
                showSendButton();
                // Written each time the keyboard is shown, so the preference holds the height
                // measured then.
                PreferenceUtil.putInt(this.context, "column_name", keyboardHeight);
                return;
            }
            // Hidden: scroll to the last item, drop focus from the field, and bring back photo and
            // camera in place of send.
            MsgRecyclerView recyclerView = this.msgRecyclerView;
            recyclerView.scrollToMessage(recyclerView.getAdapter().getItemCount() - 1);
            this.editText.clearFocus();
            showMediaButtons();
        }
    }

    private void bindEditTextClick() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.proxy(args, this, redirect, false, 874, new Class[0], Void.class).isSupported && this.editText != null) {
            // The click handler gets this view and reads its context and text field through the
            // static accessors at the end.
            this.editText.setOnClickListener(new ConflictClickHandler(this));
        }
    }

    private void findViews() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.proxy(args, this, redirect, false, 871, new Class[0], Void.class).isSupported) {
            // Each lookup leaves its field null when the ID is -1 or not found in this subtree. A
            // view of another type fails the cast with ClassCastException.
            if (this.editTextResId != -1) {
                this.editText = (EditText) findViewById(this.editTextResId);
            }
            if (this.listResId != -1) {
                this.msgRecyclerView = (MsgRecyclerView) findViewById(this.listResId);
            }
            if (this.sendResId != -1) {
                this.sendButton = (TextView) findViewById(this.sendResId);
            }
            if (this.photoResId != -1) {
                this.photoButton = (ImageView) findViewById(this.photoResId);
            }
            if (this.cameraResId != -1) {
                this.cameraButton = (ImageView) findViewById(this.cameraResId);
            }
        }
    }

    private void initAttributes(AttributeSet attributeSet) {
        Object[] args = {attributeSet};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.proxy(args, this, redirect, false, 869, new Class[]{AttributeSet.class}, Void.class).isSupported) {
            // Created before the children exist. It is added on attach and fires on a later
            // layout pass, after onFinishInflate has found the views.
            this.keyboardListener = new KeyboardLayoutListener();
            this.inputMethodManager = (InputMethodManager) this.context.getSystemService("input_method");
            // getResourceId returns the -1 default for any attribute the XML leaves out.
            TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.InputConflictView);
            this.editTextResId = obtainStyledAttributes.getResourceId(R.styleable.InputConflictView_editText, -1);
            this.listResId = obtainStyledAttributes.getResourceId(R.styleable.InputConflictView_listView, -1);
            this.cameraResId = obtainStyledAttributes.getResourceId(R.styleable.InputConflictView_imgCamera, -1);
            this.photoResId = obtainStyledAttributes.getResourceId(R.styleable.InputConflictView_imgPhoto, -1);
            this.sendResId = obtainStyledAttributes.getResourceId(R.styleable.InputConflictView_sendBtn, -1);
            // The TypedArray goes back for reuse once read and must not be touched afterwards.
            obtainStyledAttributes.recycle();
        }
    }

    private void showMediaButtons() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.proxy(args, this, redirect, false, 872, new Class[0], Void.class).isSupported) {
            // 0 is View.VISIBLE and 8 is View.GONE, so the hidden button takes no layout space.
            // showSendButton applies the reverse.
            this.cameraButton.setVisibility(0);
            this.photoButton.setVisibility(0);
            this.sendButton.setVisibility(8);
        }
    }

    private void showSendButton() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.proxy(args, this, redirect, false, 873, new Class[0], Void.class).isSupported) {
            this.cameraButton.setVisibility(8);
            this.photoButton.setVisibility(8);
            this.sendButton.setVisibility(0);
        }
    }

    /**
     * Asks the input method service to close the keyboard of the window that holds the text field,
     * with no flags. editText must have been found first.
     */
    public void hideKeyboard() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.proxy(args, this, redirect, false, 875, new Class[0], Void.class).isSupported) {
            ((InputMethodManager) this.context.getSystemService("input_method")).hideSoftInputFromWindow(this.editText.getApplicationWindowToken(), 0);
        }
    }

    @Override
    public void onFinishInflate() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.proxy(args, this, redirect, false, 870, new Class[0], Void.class).isSupported) {
            // Children exist only once inflation completes, so the lookups and the click binding
            // run here rather than in the constructor.
            super.onFinishInflate();
            findViews();
            bindEditTextClick();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added on attach and removed on detach, so a detached view gets no layout callbacks. A
        // later attach adds the listener again.
        getViewTreeObserver().addOnGlobalLayoutListener(this.keyboardListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(this.keyboardListener);
        super.onDetachedFromWindow();
    }

    public InputConflictView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initAttributes(attributeSet);
    }

    public InputConflictView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        initAttributes(attributeSet);
    }

    /** The view's context (the activity whose keyboard mode the click handler sets). */
    public static Context getViewContext(InputConflictView view) {
        return view.context;
    }

    /** The input field, for the click handler that opens the keyboard (app.chat.voice). */
    public static EditText getEditText(InputConflictView view) {
        return view.editText;
    }
}
