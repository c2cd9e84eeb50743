/*
 * The adapter reports a huge page count for two or more images, and setData starts at images ×
 * 1000, so page p shows image p % count and the user can swipe either way. Nothing shows until
 * setData gives the pager its adapter. Auto-play is one delayed message on a main-looper Handler,
 * which BannerAutoPlayCallback handles. restartAutoPlay schedules it on new data, on setAutoPlay
 * and on attach, and it is dropped on detach. Page changes go to a BannerPageChangeListener, and
 * the static accessors give the callback classes the fields they use. The shown page survives
 * recreation through SavedState, applied at once or held until the next setData.
 */
package com.garnevio.xiangyue.commoncomponent.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

import app.widget.callbacks.BannerAutoPlayCallback;
import app.widget.callbacks.BannerClickListener;
import app.widget.callbacks.BannerImageTarget;
import app.widget.callbacks.BannerItemCallback;
import app.widget.callbacks.BannerPageChangeListener;
import app.widget.callbacks.BannerSavedStateCreator;
import app.widget.callbacks.BannerVisibilityCallback;

/**
 * A banner of images that pages endlessly, plays by itself, shows a dot for each image and, on
 * the first image, an optional tip image. A tap on an image tells the item click listener its
 * index and URL.
 */
public class GaiaBannerLayout extends FrameLayout {

    /** Where the dots sit. */
    public enum Position { centerBottom, centerTop, leftBottom, rightBottom, leftTop, rightTop }

    /** The dots' shape. */
    public enum Shape { rect, oval }

    public interface OnItemSelectedListener {
        void onItemSelected(int position, String url);
    }

    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }

    /** The tip image, shown over the first page only. */
    public static class TipView extends AppCompatImageView {
        public TipView(Context context) {
            super(context);
        }

        /**
         * GONE, so the hidden tip takes no space.
         */
        public void setTipShown(boolean shown) {
            setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * This is the auto-play message; removing messages with this what clears a pending tick.
     */
    private static final int AUTO_PLAY_WHAT = 1000;

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private final TipView tipView;
    /**
     * Uses the main looper, so ticks reach BannerAutoPlayCallback on the UI thread.
     */
    private final Handler autoPlayHandler = new Handler(Looper.getMainLooper(), new BannerAutoPlayCallback(this));
    private final List<String> urls = new ArrayList<>();
    /**
     * Auto-play also needs more than one image; see isAutoPlay.
     */
    private boolean autoPlay = true;
    private boolean noScroll;
    private boolean showIndicator = true;
    private long autoPlayInterval = 3000;
    private int itemType;
    private int radius;
    /**
     * Picks each page's background colour in instantiateItem.
     */
    private boolean male;
    private String tipImageUrl;
    /**
     * The adapter page index, not the image index; SavedState keeps this value.
     */
    private int currentPosition;
    /**
     * -1 means none; any other value is a saved page waiting for the next setData.
     */
    private int restoredPosition = -1;
    /**
     * The image index the highlighted dot follows.
     */
    private int currentIndex;
    private Position indicatorPosition = Position.centerBottom;
    /**
     * Read by updateIndicator for each dot's shape.
     */
    private Shape indicatorShape = Shape.oval;
    private OnItemSelectedListener onItemSelectedListener;
    private OnPageSelectedListener onPageSelectedListener;
    private View.OnClickListener tipClickListener;

    public GaiaBannerLayout(Context context) {
        this(context, null);
    }

    public GaiaBannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                // With noScroll the pager neither intercepts nor handles touches, so swipes stop
                // while taps still reach the pages.
                return !noScroll && super.onInterceptTouchEvent(ev);
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                return !noScroll && super.onTouchEvent(ev);
            }
        };
        viewPager.addOnPageChangeListener(new BannerPageChangeListener(this));
        indicator = new LinearLayout(context);
        tipView = new TipView(context);
        // Stays hidden until loadTip's load succeeds and the BannerVisibilityCallback is invoked.
        tipView.setVisibility(View.GONE);
        tipView.setOnClickListener(new BannerClickListener(this));
        addParts();
    }

    /** The pager, its indicator and the tip, in the layout (again after a screen cleared it with removeAllViews). */
    private void addParts() {
        // The pager's parent shows whether the three parts are in place; removeAllViews detaches
        // all three together, so checking one is enough.
        if (viewPager.getParent() != null) {
            return;
        }
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Added last, so the tip draws over the pager.
        addView(tipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    // ---- what the banner's callbacks read and set

    public static TipView getTipView(GaiaBannerLayout layout) {
        return layout.tipView;
    }

    public static ViewPager getViewPager(GaiaBannerLayout layout) {
        return layout.viewPager;
    }

    public static boolean isAutoPlay(GaiaBannerLayout layout) {
        // Never true for zero or one image, whatever autoPlay says.
        return layout.autoPlay && layout.urls.size() > 1;
    }

    public static Handler getAutoPlayHandler(GaiaBannerLayout layout) {
        return layout.autoPlayHandler;
    }

    public static int getAutoPlayWhat(GaiaBannerLayout layout) {
        return AUTO_PLAY_WHAT;
    }

    public static long getAutoPlayInterval(GaiaBannerLayout layout) {
        return layout.autoPlayInterval;
    }

    public static View.OnClickListener getTipClickListener(GaiaBannerLayout layout) {
        return layout.tipClickListener;
    }

    public static OnItemSelectedListener getOnItemSelectedListener(GaiaBannerLayout layout) {
        return layout.onItemSelectedListener;
    }

    public static OnPageSelectedListener getOnPageSelectedListener(GaiaBannerLayout layout) {
        return layout.onPageSelectedListener;
    }

    public static int getRealCount(GaiaBannerLayout layout) {
        // Never 0: an empty list counts as 1.
        return Math.max(1, layout.urls.size());
    }

    public static String getTipImageUrl(GaiaBannerLayout layout) {
        return layout.tipImageUrl;
    }

    public static void setCurrentPosition(GaiaBannerLayout layout, int position) {
        layout.currentPosition = position;
    }

    public static void setCurrentIndex(GaiaBannerLayout layout, int index) {
        layout.currentIndex = index;
        // Redraws the dots for the new index.
        layout.updateIndicator();
    }

    // ---- what the screens call

    public void setData(@Nullable List<String> imageUrls, @Nullable String tipUrl) {
        addParts();
        urls.clear();
        if (imageUrls != null) {
            urls.addAll(imageUrls);
        }
        tipImageUrl = tipUrl;
        // The dots restart at the first image.
        currentIndex = 0;
        buildIndicator();
        // A new adapter on each call; ViewPager destroys the old adapter's pages.
        viewPager.setAdapter(new BannerAdapter());
        // With 4 images it starts at page 4000, which shows image 0 with 4000 pages before it;
        // with one image or none it starts at 0.
        int start = urls.size() > 1 ? urls.size() * 1000 : 0;
        if (restoredPosition >= 0 && urls.size() > 1) {
            // A saved page of 4002 with 4 images adds 2, landing on the third image.
            start += restoredPosition % urls.size();
        }
        // Used once.
        restoredPosition = -1;
        viewPager.setCurrentItem(start, false);
        // Kept in step with the pager for SavedState.
        currentPosition = start;
        loadTip();
        restartAutoPlay();
    }

    public void setBannerData(@Nullable List<String> imageUrls, @Nullable String tipUrl) {
        setData(imageUrls, tipUrl);
    }

    public void setImageUrls(@Nullable List<String> imageUrls, @Nullable String tipUrl) {
        setData(imageUrls, tipUrl);
    }

    /** Shows the image at [index]. */
    public void setCurrentPosition(int index) {
        // With no images there is no page to go to.
        if (urls.isEmpty()) {
            return;
        }
        int base = urls.size() > 1 ? urls.size() * 1000 : 0;
        // Jumps within the starting block: 4 images and index 6 give page 4002.
        viewPager.setCurrentItem(base + index % urls.size(), false);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        // Cancels or schedules the tick at once.
        restartAutoPlay();
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    public void setShowIndicator(boolean show) {
        this.showIndicator = show;
        // Hides the dot row; the dots are still built and coloured.
        indicator.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    /** Whose photos these are: the placeholder of a man's or a woman's photo. */
    public void setMale(boolean male) {
        this.male = male;
    }

    public void setOnBannerItemClickListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setOnIndicatorListener(OnPageSelectedListener listener) {
        this.onPageSelectedListener = listener;
    }

    public void setOnTipClickListener(View.OnClickListener listener) {
        this.tipClickListener = listener;
    }

    private void restartAutoPlay() {
        // Clearing first makes a repeated call restart the interval rather than queue a second
        // tick.
        autoPlayHandler.removeMessages(AUTO_PLAY_WHAT);
        if (isAutoPlay(this)) {
            autoPlayHandler.sendEmptyMessageDelayed(AUTO_PLAY_WHAT, autoPlayInterval);
        }
    }

    private void loadTip() {
        // Hidden first so a previous tip doesn't stay; a null or empty URL leaves it hidden.
        tipView.setTipShown(false);
        if (tipImageUrl == null || tipImageUrl.isEmpty()) {
            return;
        }
        // Created before the load and invoked only when the load succeeds.
        final BannerVisibilityCallback shown = new BannerVisibilityCallback(this);
        Glide.with(getContext()).load(tipImageUrl).listener(new RequestListener<android.graphics.drawable.Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<android.graphics.drawable.Drawable> target, boolean isFirstResource) {
                // false leaves failure handling to Glide; the tip stays hidden.
                return false;
            }

            @Override
            public boolean onResourceReady(android.graphics.drawable.Drawable resource, Object model, Target<android.graphics.drawable.Drawable> target, DataSource dataSource, boolean isFirstResource) {
                shown.invoke(tipImageUrl);
                // false lets Glide still put the drawable into tipView.
                return false;
            }
        }).into(tipView);
    }

    private void buildIndicator() {
        indicator.removeAllViews();
        // No dots for zero or one image.
        if (urls.size() <= 1) {
            return;
        }
        // Dots are 6 dp with margins of half a dot on each side, so one dot's width separates
        // neighbours, plus a dot's height above and below; at density 3 that is 18 px.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < urls.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, size, size / 2, size);
            indicator.addView(dot, params);
        }
        updateIndicator();
    }

    private void updateIndicator() {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(indicatorShape == Shape.oval ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
            // The current dot is opaque white and the others are white at half alpha (0x80); each
            // call makes a new drawable.
            shape.setColor(i == currentIndex ? Color.WHITE : 0x80FFFFFF);
            indicator.getChildAt(i).setBackground(shape);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes auto-play when the banner comes back on screen.
        restartAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending tick so it doesn't fire while detached.
        autoPlayHandler.removeMessages(AUTO_PLAY_WHAT);
        super.onDetachedFromWindow();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        // Saves the adapter page; setData later maps it back with % count.
        state.currentPosition = currentPosition;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        currentPosition = saved.currentPosition;
        PagerAdapter adapter = viewPager.getAdapter();
        // With an adapter and the page in range, it jumps now; otherwise, as when restored before
        // setData, it keeps the page for the next setData.
        if (adapter != null && currentPosition < adapter.getCount()) {
            viewPager.setCurrentItem(currentPosition, false);
        } else {
            restoredPosition = currentPosition;
        }
    }

    /** The page shown, kept across a configuration change. */
    public static class SavedState extends View.BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new BannerSavedStateCreator();
        public int currentPosition;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in, ClassLoader loader) {
            super(in);
            // Read in the order writeToParcel writes: the super state, then the page.
            currentPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(currentPosition);
        }
    }

    /** Pages without end over the images: page p shows image p % count. */
    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Gives Integer.MAX_VALUE / 2 pages, 1073741823, for two or more images; with none the
            // count is 0 and no page is built.
            return urls.size() > 1 ? Integer.MAX_VALUE / 2 : urls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Page 4005 with 4 images shows image 1.
            final int index = position % urls.size();
            final String url = urls.get(index);
            BaseZoomableImageView image = new BaseZoomableImageView(container.getContext());
            // The page background before the bitmap arrives, chosen by male.
            image.setBackgroundColor(male ? 0xFFDCEBFF : 0xFFFFE3F1);
            // BaseZoomableImageView's single tap calls performClick, which reaches this listener;
            // index and url are fixed when the page is built.
            image.setOnClickListener(v -> new BannerItemCallback(GaiaBannerLayout.this, index, url).onSelected());
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Loaded as a Bitmap into a BannerImageTarget tied to this page's view.
            Glide.with(container.getContext()).asBitmap().load(url).into(new BannerImageTarget(GaiaBannerLayout.this, image));
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The object is the view instantiateItem returned, which matches isViewFromObject's
            // identity test.
            container.removeView((View) object);
        }
    }
}
