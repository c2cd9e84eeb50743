/*
 * Builds a horizontal title bar by adding child views at runtime. The constructor reads styled
 * attributes for icon drawables, edge margins, text colours and sizes, and the add* methods use
 * them to create text views, image buttons or inflated layouts. Left-side views are chained
 * through leftAnchorId: each one is placed to the right of the previous one, starting at the
 * parent's left edge. Right-side views are chained through rightAnchorId, from the right edge
 * inward. Each add* call returns a TitleItem or TextItem wrapper whose setters change the added
 * view's size, margins, colour or font afterwards and return the wrapper for chaining. The centre
 * title is not chained; it fills the bar and centres its text.
 */
package com.garnevio.xiangyue.rmbasecomponent.commontitlebarlib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.ColorRes;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.garnevio.xiangyue.rmbasecomponent.R;
import com.garnevio.xiangyue.rmbasecomponent.percent.view.PercentRelativeLayout;

import app.common.widget.titlebar.util.ViewIds;
import app.device.DensityUtil;

/**
 * Children are positioned with RelativeLayout rules. Each added view gets
 * RelativeLayout.LayoutParams, which the TitleItem setters cast back to.
 */
public class CommonTitleBar extends PercentRelativeLayout {
    /**
     * Passed to every PatchProxy.proxy call in this class. A method runs its own body only when
     * that call reports its result as not supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the view made by the most recent addCenterTitle call. An earlier title stays in the
     * bar but is no longer referenced here.
     */
    public TextView titleView;

    /**
     * Drawable resource ids read from the styled attributes, 0 when the attribute is absent. They
     * are used by addLeftBackButton, addLeftCloseButton and addMoreImage.
     */
    public int leftBackId;
    public int leftCloseId;
    public int moreId;
    /**
     * Edge margins in pixels, held as floats and cast to int when applied, so 12.7 px becomes a 12
     * px margin. Only the back button uses leftToParent and only the more image uses
     * rightToParent.
     */
    public float leftToParent;
    public float rightToParent;

    /**
     * textColor and commonTextSize style the left and right texts; titleSize and centerTitleColor
     * style the centre title. Both sizes are already in pixels.
     */
    public int textColor;
    public int commonTextSize;
    public int titleSize;
    public int centerTitleColor;

    /**
     * Id of the last view placed on each side, -1 until the first one. The next view on that side
     * is anchored to it, and nothing in this class resets these values.
     */
    public int rightAnchorId = -1;
    public int leftAnchorId = -1;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        // CustomTitleBarStyle from the theme is the default style, so values set there apply when
        // the layout XML leaves them out.
        this(context, attrs, R.attr.CustomTitleBarStyle);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after the super constructor, so the attribute fields are filled before any add*
        // method can be called on the new instance.
        initAttributes(context, attrs, defStyleAttr);
    }

    @SuppressLint("ResourceType")
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // When the PatchProxy result reports itself supported, the body is skipped. The same check
        // opens most methods below.
        if (PatchProxy.proxy(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, 9391, new Class[]{Context.class, AttributeSet.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // With defStyleRes 0, each value comes from the XML attributes first, then from the style
        // that defStyleAttr names in the theme, then from the fallback given to its getter.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CustomTitleBar, defStyleAttr, 0);
        if (attributes != null) {
            // getResourceId gives 0 when no background resource is set, and the background applied
            // by the super constructor is then kept.
            int backgroundId = attributes.getResourceId(R.styleable.CustomTitleBar_android_background, 0);
            if (backgroundId != 0) {
                setBackgroundResource(backgroundId);
            }
            leftBackId = attributes.getResourceId(R.styleable.CustomTitleBar_drawable_leftback_id, 0);
            leftCloseId = attributes.getResourceId(R.styleable.CustomTitleBar_drawable_leftclose_id, 0);
            moreId = attributes.getResourceId(R.styleable.CustomTitleBar_drawable_more_id, 0);

            leftToParent = attributes.getDimension(R.styleable.CustomTitleBar_left_to_parrent, 0);
            rightToParent = attributes.getDimension(R.styleable.CustomTitleBar_right_to_parrent, 0);
            // Fallbacks come from resources. The getDimension fallback is truncated to int, so a
            // fractional pixel size loses its fraction.
            textColor = attributes.getColor(R.styleable.CustomTitleBar_common_txt_color, getResources().getColor(R.color.color_0F0E0C));
            commonTextSize = attributes.getDimensionPixelSize(R.styleable.CustomTitleBar_common_txt_size, (int) getResources().getDimension(R.dimen.dimens_sp_22));
            titleSize = attributes.getDimensionPixelSize(R.styleable.CustomTitleBar_title_size, (int) getResources().getDimension(R.dimen.dimens_sp_22));
            centerTitleColor = attributes.getColor(R.styleable.CustomTitleBar_center_title_color, getResources().getColor(R.color.color_0F0E0C));
            // recycle releases the TypedArray, so every read must come before it.
            attributes.recycle();
        }
    }


    /**
     * Returns a 32 dp square whose left margin is leftToParent. placeLeftView adds vertical
     * centring and the horizontal anchor rule later.
     */
    @NonNull
    private RelativeLayout.LayoutParams createLeftIconLayoutParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9415, new Class[0], RelativeLayout.LayoutParams.class);
        if (result.isSupported) {
            return (RelativeLayout.LayoutParams) result.result;
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dp2px(CommonTitleBar.this.getContext(), 32f), DensityUtil.dp2px(CommonTitleBar.this.getContext(), 32f));
        layoutParams.leftMargin = (int) leftToParent;
        return layoutParams;
    }

    /**
     * Returns a 32 dp square with rightToParent as its right margin. placeRightView adds the
     * horizontal rule.
     */
    @NonNull
    private RelativeLayout.LayoutParams createRightIconLayoutParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9413, new Class[0], RelativeLayout.LayoutParams.class);
        if (result.isSupported) {
            return (RelativeLayout.LayoutParams) result.result;
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dp2px(CommonTitleBar.this.getContext(), 32f), DensityUtil.dp2px(CommonTitleBar.this.getContext(), 32f));
        layoutParams.rightMargin = (int) rightToParent;
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        return layoutParams;
    }

    /**
     * Each call returns a new object. addRule changes the params it is called on, so one object
     * shared by two views would mix their anchor rules.
     */
    @NonNull
    private RelativeLayout.LayoutParams createWrapLayoutParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9414, new Class[0], RelativeLayout.LayoutParams.class);
        if (result.isSupported) {
            return (RelativeLayout.LayoutParams) result.result;
        }

        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Used only for the centre title, which then covers the whole width and height of the bar.
     */
    private RelativeLayout.LayoutParams createMatchLayoutParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9411, new Class[0], RelativeLayout.LayoutParams.class);
        if (result.isSupported) {
            return (RelativeLayout.LayoutParams) result.result;
        }

        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Creates the text view for both left and right texts: one line, cut with an ellipsis at the
     * end, wrapping its content, in textColor at commonTextSize.
     */
    private TextView createLeftTextView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9408, new Class[0], TextView.class);
        if (result.isSupported) {
            return (TextView) result.result;
        }

        TextView textView = new TextView(getContext());
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // COMPLEX_UNIT_PX applies the value unchanged, because getDimensionPixelSize already
        // resolved it to pixels.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, commonTextSize);
        textView.setTextColor(textColor);
        textView.setLayoutParams(createWrapLayoutParams());
        return textView;
    }

    /**
     * Same as createLeftTextView except for the title size and colour and the match-parent params.
     */
    private TextView createTitleTextView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9407, new Class[0], TextView.class);
        if (result.isSupported) {
            return (TextView) result.result;
        }

        TextView textView = new TextView(getContext());
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        textView.setTextColor(centerTitleColor);
        textView.setLayoutParams(createMatchLayoutParams());
        return textView;
    }

    /**
     * The transparent background leaves only the drawable visible. resId is handed to
     * setImageResource.
     */
    private UIAlphaImgButton createImageButton(int resId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 9405, new Class[]{Integer.class}, UIAlphaImgButton.class);
        if (result.isSupported) {
            return (UIAlphaImgButton) result.result;
        }

        UIAlphaImgButton imgButton = new UIAlphaImgButton(getContext());
        imgButton.setImageResource(resId);
        imgButton.setBackgroundColor(Color.TRANSPARENT);
        return imgButton;
    }

    /** The call forms of the profile pages' pickers: centerText, leftText and rightText add those texts. */
    public TextItem centerText(String text) {
        return addCenterTitle(text);
    }

    public TextItem leftText(String text) {
        return addLeftText(text);
    }

    public TextItem rightText(String text) {
        return addRightText(text);
    }

    /**
     * Adds no anchor rule and leaves both anchor ids untouched, so the side views are laid out
     * independently of the title. Children draw in the order they were added, so the full-size
     * title draws over views added before it and under views added after it.
     */
    public TextItem addCenterTitle(String text) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 9406, new Class[]{String.class}, TextItem.class);
        if (result.isSupported) {
            return (TextItem) result.result;
        }

        // Each call replaces this reference. A second call adds a second title instead of changing
        // the first one.
        titleView = createTitleTextView();
        titleView.setText(text);

        titleView.setGravity(Gravity.CENTER); // 保证中间显示
        addView(titleView);
        return new TextItem(titleView);
    }

    /**
     * Uses the leftback drawable with the leftToParent margin. That margin is measured from the
     * previous left view, or from the parent's left edge when this is the first left view.
     */
    public TitleItem addLeftBackButton() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9396, new Class[0], TitleItem.class);
        if (result.isSupported) {
            return (TitleItem) result.result;
        }

        UIAlphaImgButton button = addLeftImage(leftBackId, createLeftIconLayoutParams());
        return new TitleItem(button);
    }

    /**
     * Unlike the back button, its 32 dp params carry no left margin.
     */
    public TitleItem addLeftCloseButton() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9398, new Class[0], TitleItem.class);
        if (result.isSupported) {
            return (TitleItem) result.result;
        }

        UIAlphaImgButton button = addLeftImage(leftCloseId, createIconLayoutParams());
        return new TitleItem(button);
    }

    /**
     * The id is generated before placing, so the button becomes the new left anchor under that id.
     */
    private UIAlphaImgButton addLeftImage(int resId, RelativeLayout.LayoutParams layoutParams) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(resId), layoutParams}, this, changeQuickRedirect, false, 9410, new Class[]{Integer.class, RelativeLayout.LayoutParams.class}, UIAlphaImgButton.class);
        if (result.isSupported) {
            return (UIAlphaImgButton) result.result;
        }

        UIAlphaImgButton imgButton = createImageButton(resId);
        imgButton.setId(ViewIds.generateId());
        placeLeftView(imgButton, imgButton.getId(), layoutParams);
        return imgButton;
    }

    @NonNull
    private RelativeLayout.LayoutParams createIconLayoutParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9412, new Class[0], RelativeLayout.LayoutParams.class);
        if (result.isSupported) {
            return (RelativeLayout.LayoutParams) result.result;
        }

        return new RelativeLayout.LayoutParams(DensityUtil.dp2px(CommonTitleBar.this.getContext(), 32f), DensityUtil.dp2px(CommonTitleBar.this.getContext(), 32f));
    }

    /**
     * Reuses the wrap-content params set by createLeftTextView; placeLeftView adds the anchor
     * rules to that same object.
     */
    public TextItem addLeftText(String text) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 9397, new Class[]{String.class}, TextItem.class);
        if (result.isSupported) {
            return (TextItem) result.result;
        }

        TextView leftView = createLeftTextView();
        leftView.setText(text);
        leftView.setId(ViewIds.generateId());
        leftView.setGravity(Gravity.CENTER_VERTICAL);
        placeLeftView(leftView, leftView.getId(), (RelativeLayout.LayoutParams) leftView.getLayoutParams());
        return new TextItem(leftView);
    }

    /**
     * Passes -1, so placeLeftView takes the view's own id, which was just generated. The button
     * uses wrap-content params, not the 32 dp square.
     */
    public TitleItem addLeftImageButton(@IdRes int resId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 9401, new Class[]{Integer.class}, TitleItem.class);
        if (result.isSupported) {
            return (TitleItem) result.result;
        }

        UIAlphaImgButton leftView = createImageButton(resId);
        leftView.setId(ViewIds.generateId());
        placeLeftView(leftView, -1, createWrapLayoutParams());
        return new TitleItem(leftView);
    }

    /**
     * Any id the view already has is replaced by a generated one, unlike addLeftLayout, which
     * keeps an id set in the layout file.
     */
    public TitleItem addLeftView(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9404, new Class[]{View.class}, TitleItem.class);
        if (result.isSupported) {
            return (TitleItem) result.result;
        }

        view.setId(ViewIds.generateId());
        placeLeftView(view, view.getId(), createWrapLayoutParams());
        return new TitleItem(view);
    }

    public TitleItem addLeftLayout(@LayoutRes int layoutId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(layoutId)}, this, changeQuickRedirect, false, 9395, new Class[]{Integer.class}, TitleItem.class);
        if (result.isSupported) {
            return (TitleItem) result.result;
        }

        // Inflating with a null root drops the root's own layout_ attributes, so the view gets the
        // wrap-content params below instead.
        View leftView = LayoutInflater.from(getContext()).inflate(layoutId, null);
        if (leftView.getId() == View.NO_ID) {
            leftView.setId(ViewIds.generateId());
        }
        RelativeLayout.LayoutParams layoutParams = createWrapLayoutParams();
        placeLeftView(leftView, leftView.getId(), layoutParams);
        return new TitleItem(leftView);
    }

    /**
     * Example: a back button and then a left text. The button gets ALIGN_PARENT_LEFT and becomes
     * the anchor; the text gets RIGHT_OF the button's id and becomes the next anchor. The rules
     * are added to the given params, which addView attaches to the view.
     */
    private void placeLeftView(View view, int id, RelativeLayout.LayoutParams layoutParams) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(id), layoutParams}, this, changeQuickRedirect, false, 9393, new Class[]{View.class, Integer.class, RelativeLayout.LayoutParams.class}, Void.class).isSupported) {
            return;
        }

        int anchorId = leftAnchorId;
        if (anchorId == -1) {
            layoutParams.addRule(ALIGN_PARENT_LEFT);
        } else {
            layoutParams.addRule(RelativeLayout.RIGHT_OF, anchorId);
        }
        // 设置id layoutId == -1 取控件的id
        leftAnchorId = (id == -1) ? view.getId() : id;
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        view.setId(leftAnchorId);
        addView(view, layoutParams);
    }

    /**
     * Reuses createLeftTextView, so right texts get the same colour and size as left texts.
     */
    public TextItem addRightText(String text) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 9403, new Class[]{String.class}, TextItem.class);
        if (result.isSupported) {
            return (TextItem) result.result;
        }

        TextView rightView = createLeftTextView();
        rightView.setText(text);
        rightView.setId(ViewIds.generateId());
        rightView.setGravity(Gravity.CENTER_VERTICAL);
        placeRightView(rightView, rightView.getId(), (RelativeLayout.LayoutParams) rightView.getLayoutParams());
        return new TextItem(rightView);
    }


    /**
     * A 32 dp square with the rightToParent margin. CENTER_CROP scales the drawable to fill the
     * square and crops whatever overflows.
     */
    public TitleItem addMoreImage() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9399, new Class[0], TitleItem.class);
        if (result.isSupported) {
            return (TitleItem) result.result;
        }

        ImageView button = addRightImage(moreId, createRightIconLayoutParams());
        button.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new TitleItem(button);
    }

    /**
     * Wrap-content params let the button take its drawable's size. resId is handed to
     * setImageResource.
     */
    public TitleItem addRightImageButton(@IdRes int resId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 9400, new Class[]{Integer.class}, TitleItem.class);
        if (result.isSupported) {
            return (TitleItem) result.result;
        }

        UIAlphaImgButton rightView = addRightImage(resId, createWrapLayoutParams());
        return new TitleItem(rightView);
    }

    public TitleItem addRightView(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9402, new Class[]{View.class}, TitleItem.class);
        if (result.isSupported) {
            return (TitleItem) result.result;
        }

        // As in addLeftView, any existing id is overwritten by a generated one.
        view.setId(ViewIds.generateId());
        placeRightView(view, view.getId(), createWrapLayoutParams());
        return new TitleItem(view);
    }

    public TitleItem addRightLayout(@LayoutRes int layoutId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(layoutId)}, this, changeQuickRedirect, false, 9394, new Class[]{Integer.class}, TitleItem.class);
        if (result.isSupported) {
            return (TitleItem) result.result;
        }

        // As in addLeftLayout, the null root drops the layout root's own params, and an id set in
        // the layout file is kept.
        View rightView = LayoutInflater.from(getContext()).inflate(layoutId, null);
        if (rightView.getId() == View.NO_ID) {
            rightView.setId(ViewIds.generateId());
        }
        RelativeLayout.LayoutParams layoutParams = createWrapLayoutParams();
        placeRightView(rightView, rightView.getId(), layoutParams);
        return new TitleItem(rightView);
    }

    // 放置一个view在右边
    private View placeRightView(View view, int id, RelativeLayout.LayoutParams layoutParams) {
        // Unlike placeLeftView, the id is stored with no -1 fallback, so each caller passes the
        // view's real id. Example: a more image and then a right text. The image gets
        // ALIGN_PARENT_RIGHT and the text gets LEFT_OF the image, so each later right view sits
        // further left.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, new Integer(id), layoutParams}, this, changeQuickRedirect, false, 9392, new Class[]{View.class, Integer.class, RelativeLayout.LayoutParams.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }

        int anchorId = rightAnchorId;
        if (anchorId == -1) {
            layoutParams.addRule(ALIGN_PARENT_RIGHT);
        } else {
            layoutParams.addRule(RelativeLayout.LEFT_OF, anchorId);
        }
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightAnchorId = id;
        view.setId(id);
        addView(view, layoutParams);
        return view;
    }

    /**
     * Generates the id before placing, so the button becomes the new right anchor.
     */
    private UIAlphaImgButton addRightImage(int resId, RelativeLayout.LayoutParams layoutParams) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(resId), layoutParams}, this, changeQuickRedirect, false, 9409, new Class[]{Integer.class, RelativeLayout.LayoutParams.class}, UIAlphaImgButton.class);
        if (result.isSupported) {
            return (UIAlphaImgButton) result.result;
        }

        UIAlphaImgButton rightView = createImageButton(resId);
        rightView.setId(ViewIds.generateId());
        placeRightView(rightView, rightView.getId(), layoutParams);
        return rightView;
    }

    /* 其他设置 */

    public class TitleItem {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The wrapped child. The setters cast its params to RelativeLayout.LayoutParams, which the
         * add* methods attach before returning the wrapper. As an inner class, the wrapper uses
         * the bar's context for conversions.
         */
        public View view;

        public TitleItem(View view) {
            this.view = view;
        }

        /**
         * Converts both values with DensityUtil.dp2px using the bar's context. The results replace
         * any wrap-content or match-parent size.
         */
        public TitleItem setSizeDp(int width, int height) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 9383, new Class[]{Integer.class, Integer.class}, TitleItem.class);
            if (result.isSupported) {
                return (TitleItem) result.result;
            }

            width = DensityUtil.dp2px(getContext(), width);
            height = DensityUtil.dp2px(getContext(), height);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            // setLayoutParams is called again so the changed params lead to a new layout pass.
            view.setLayoutParams(layoutParams);
            return this;
        }

        /** The profile pages' call form of setSizeDp. */
        public TitleItem size(int width, int height) {
            return setSizeDp(width, height);
        }

        /**
         * Takes pixels, or the constants MATCH_PARENT (-1) and WRAP_CONTENT (-2), since the values
         * are stored unchanged.
         */
        public TitleItem setSize(int width, int height) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 9384, new Class[]{Integer.class, Integer.class}, TitleItem.class);
            if (result.isSupported) {
                return (TitleItem) result.result;
            }

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
            return this;
        }

        /** The call forms of the profile pages' pickers: marginLeft/marginRight = set*MarginDp, build = getView. */
        public TitleItem marginLeft(int margin) {
            return setLeftMarginDp(margin);
        }

        public TitleItem marginRight(int margin) {
            return setRightMarginDp(margin);
        }

        /**
         * For a TextItem this returns the text view through the overriding getView.
         */
        public View build() {
            return getView();
        }

        /**
         * Replaces the left margin, so on the back button it overrides leftToParent. For a view
         * placed RIGHT_OF an anchor, the margin is measured from that anchor.
         */
        public TitleItem setLeftMarginDp(int margin) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(margin)}, this, changeQuickRedirect, false, 9385, new Class[]{Integer.class}, TitleItem.class);
            if (result.isSupported) {
                return (TitleItem) result.result;
            }

            margin = DensityUtil.dp2px(getContext(), margin);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            layoutParams.leftMargin = margin;
            view.setLayoutParams(layoutParams);
            return this;
        }

        /**
         * Replaces the right margin, so on the more image it overrides rightToParent. For a view
         * placed LEFT_OF an anchor, the margin is measured from that anchor.
         */
        public TitleItem setRightMarginDp(int margin) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(margin)}, this, changeQuickRedirect, false, 9386, new Class[]{Integer.class}, TitleItem.class);
            if (result.isSupported) {
                return (TitleItem) result.result;
            }

            margin = DensityUtil.dp2px(getContext(), margin);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            layoutParams.rightMargin = margin;
            view.setLayoutParams(layoutParams);
            return this;
        }

        public View getView() {
            return view;
        }
    }

    /**
     * Keeps the view typed as TextView so the text setters need no cast. view and textView refer
     * to the same object.
     */
    public class TextItem extends TitleItem {
        public static ChangeQuickRedirect changeQuickRedirect;
        public TextView textView;

        public TextItem(TextView textView) {
            super(textView);
            this.textView = textView;
        }

        @Override
        public View getView() {
            return textView;
        }

        public TextItem setBold() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9388, new Class[0], TextItem.class);
            if (result.isSupported) {
                return (TextItem) result.result;
            }

            // Fake bold thickens the strokes through the paint, so it works even when the typeface
            // has no bold style.
            textView.getPaint().setFakeBoldText(true);
            return this;
        }

        public TextItem setTypeface(Typeface typeface) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{typeface}, this, changeQuickRedirect, false, 9389, new Class[]{Typeface.class}, TextItem.class);
            if (result.isSupported) {
                return (TextItem) result.result;
            }

            textView.setTypeface(typeface);
            return this;
        }

        /** The call forms of the profile pages' pickers: textColor = setTextColorRes, titleSize = setTextSizeDp. */
        public TextItem textColor(@ColorRes int color) {
            return setTextColorRes(color);
        }

        /**
         * Same as textSize; both go through setTextSizeDp.
         */
        public TextItem titleSize(int size) {
            return setTextSizeDp(size);
        }

        public TextItem textSize(int size) {
            return setTextSizeDp(size);
        }

        /**
         * Resolves the colour resource through the bar's resources. An unknown id makes getColor
         * throw Resources.NotFoundException.
         */
        public TextItem setTextColorRes(@ColorRes int color) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 9390, new Class[]{Integer.class}, TextItem.class);
            if (result.isSupported) {
                return (TextItem) result.result;
            }

            textView.setTextColor(getResources().getColor(color));
            return this;
        }

        public TextItem setTextSizeDp(int size) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, 9387, new Class[]{Integer.class}, TextItem.class);
            if (result.isSupported) {
                return (TextItem) result.result;
            }

            // The converted value is set in pixels, so TextView applies no further scaling. It
            // replaces the commonTextSize or titleSize that came from the attributes.
            size = DensityUtil.dp2px(getContext(), size);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            return this;
        }
    }
}
