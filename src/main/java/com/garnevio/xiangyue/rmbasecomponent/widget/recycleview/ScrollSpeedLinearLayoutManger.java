/*
 * Lays out list items linearly and replaces smooth scrolling with a SpeedSmoothScroller that is
 * built from this manager, keeping a speed factor that callers can set and read. Each method first
 * offers the call to the Robust patch proxy and returns early when a patch handles it.
 */
package com.garnevio.xiangyue.rmbasecomponent.widget.recycleview;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.core.lib.base.widget.recycler.SpeedSmoothScroller;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

//可调节平滑滚动速度的线性布局管理器
public class ScrollSpeedLinearLayoutManger extends SafeLinearLayoutManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts at 0.03 unscaled, while setSpeedFactor stores its argument times screen density, so
     * the default value and a set value are not in the same units.
     */
    public float speedFactor=0.03f;
    public Context context;
    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context);
        this.context=context;
    }

    public ScrollSpeedLinearLayoutManger(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.context=context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if(PatchProxy.proxy(new Object[]{recyclerView,state,new Integer(position)},this,changeQuickRedirect,false,10004,new Class[]{RecyclerView.class, RecyclerView.State.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        RecyclerView.SmoothScroller smoothScroller=new SpeedSmoothScroller(this,recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        // A target of -1 still gets a scroller built and its target set, but no scroll is started.
        if(position !=-1){
            startSmoothScroll(smoothScroller);
        }
    }

    public void setSpeedFactor(float speedFactor) {
        if(PatchProxy.proxy(new Object[]{new Float(speedFactor)},this,changeQuickRedirect,false,10005,new Class[]{Float.class}, Void.class).isSupported) {
            return;
        }
        // Example: setSpeedFactor(0.03f) on a screen with density 3.0 stores 0.09.
        this.speedFactor = speedFactor*context.getResources().getDisplayMetrics().density;
    }

    //获取设置的速度因子
    public float getSpeedFactor(){
        return speedFactor;
    }
}
