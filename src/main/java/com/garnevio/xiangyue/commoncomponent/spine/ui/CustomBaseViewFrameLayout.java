/*
 * Base FrameLayout that, in either constructor, inflates the subclass's layout into itself and
 * then calls initViews. Both hooks run inside a subclass's super constructor call, before that
 * subclass's own field initializers and constructor body have run.
 */
package com.garnevio.xiangyue.commoncomponent.spine.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class CustomBaseViewFrameLayout extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Context context;
    public LayoutInflater inflater;

    public CustomBaseViewFrameLayout(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        try {
            // A layout id of -1 skips inflation, but initViews still runs.
            if (getLayoutId() != -1) {
                inflater.inflate(getLayoutId(), this, true);
            }
            initViews();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

    }

    public CustomBaseViewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        try {
            if (getLayoutId() != -1) {
                inflater.inflate(getLayoutId(), this, true);
            }
            initViews();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取布局文件id
     *
     * @return 布局文件id
     */
    public abstract int getLayoutId();

    /**
     * 初始化views setListener也放这里
     */
    public abstract void initViews();


}
