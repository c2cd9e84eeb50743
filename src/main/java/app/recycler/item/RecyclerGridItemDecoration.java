/*
 * Spaces the cells of a vertically scrolling RecyclerView grid with spanCount columns, and can
 * fill that space with a solid color. Sizes arrive in dp and are converted to pixels once in the
 * constructor. getItemOffsets reserves the edge spacing on the outer columns, half the column
 * spacing on inner sides, and the row spacing below each cell. With a color, onDraw paints a
 * rectangle around each visible child beneath the items; without one only the offsets apply.
 */
package app.recycler.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 支持类
 * 如果列表是上下滚动的，适用于横向多列布局，这个是多行的
 */

public class RecyclerGridItemDecoration extends RecyclerView.ItemDecoration {
    public static final String TAG = "RecyclerGridItemDecoration";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null unless the color constructor is used, and onDraw returns early when it is null.
     */
    public Drawable divider;
    /**
     * Must be above zero, because both getItemOffsets and onDraw take a remainder by it.
     */
    public int spanCount;//多列总数
    public int edgeSpacing;//边界间隔px
    public int columnSpacing;//列间隔px
    public int rowSpacing;//行间隔px

    public RecyclerGridItemDecoration(Context context, int edgeSpacing, int columnSpacing, int rowSpacing, int spanCount) {
        this.edgeSpacing = dpToPx(context, edgeSpacing);
        this.columnSpacing = dpToPx(context, columnSpacing);
        this.rowSpacing = dpToPx(context, rowSpacing);
        this.spanCount = spanCount;
    }

    public RecyclerGridItemDecoration(Context context, int edgeSpacing, int columnSpacing, int rowSpacing, int spanCount, int color) {
        this.edgeSpacing = dpToPx(context, edgeSpacing);
        this.columnSpacing = dpToPx(context, columnSpacing);
        this.rowSpacing = dpToPx(context, rowSpacing);
        this.spanCount = spanCount;
        divider = new ColorDrawable(color);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (PatchProxy.proxy(new Object[]{c, parent, state}, this, changeQuickRedirect, false, 10024,
                new Class[]{Canvas.class, RecyclerView.class, RecyclerView.State.class}, Void.class).isSupported) {
            return;
        }
        super.onDraw(c, parent, state);
        if (divider == null) {
            return;
        }
        int childCount = parent.getChildCount();
        for (int index = 0; index < childCount; index++) {
            Rect rect = new Rect();
            // The column comes from the child's index among attached views: with 3 spans, the
            // fifth attached child (index 4) counts as column 1.
            int n = index % spanCount;
            View childView = parent.getChildAt(index);
            int childLeft = childView.getLeft();
            int childRight = childView.getRight();
            // The first column reaches left by the edge spacing and the others by half the column
            // gap, covering the strip beside the cell.
            if (n == 0) {
                rect.left = childLeft - edgeSpacing;
            } else {
                rect.left = childLeft - columnSpacing / 2;
            }
            if (n == spanCount - 1) {
                rect.right = childRight + edgeSpacing;
            } else {
                rect.right = childRight + columnSpacing;
            }
            if (n < spanCount) {
                rect.top = childView.getTop();
            } else {
                rect.top = childView.getTop() - rowSpacing;
            }
            // Extends down over the row gap that getItemOffsets reserves.
            rect.bottom = childView.getBottom() + rowSpacing;

            divider.setBounds(rect);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 10025,
                new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class},
                Void.class).isSupported) {
            return;
        }
        // Worked example with spanCount 3, edgeSpacing 32px and columnSpacing 16px: position 3 is
        // column 0, giving left 32 and right 8. Position 4 gives left 8 and right 8. Position 5
        // gives left 8 and right 32.
        int itemPosition = parent.getChildAdapterPosition(view);
        int n = itemPosition % spanCount;
        if (n == 0) {
            outRect.left = edgeSpacing;
        } else {
            // Integer halving: an odd gap such as 15px gives 7 per side, so neighbouring cells sit
            // 14px apart.
            outRect.left = columnSpacing / 2;
        }
        if (n == spanCount - 1) {
            outRect.right = edgeSpacing;
        } else {
            outRect.right = columnSpacing / 2;
        }
        // RecyclerView zeroes outRect before asking each decoration, so later rows also keep top 0
        // and the vertical gap comes only from bottom.
        if (itemPosition < spanCount) {//第一行
            outRect.top = 0;
        }
        outRect.bottom = rowSpacing;
    }

    /**
     * dp转px
     */
    private int dpToPx(Context context, float dp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Float(dp)}, this, changeQuickRedirect,
                false, 10026, new Class[]{Context.class, Float.class}, Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        }
        // Zero or negative dp gives 0 px.
        if (dp <= 0) {
            return 0;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 makes the cast round to nearest: 3dp at density 1.5 is 4.5, plus 0.5 gives
        // 5px.
        return (int) (dp * scale + 0.5f);
    }

}
