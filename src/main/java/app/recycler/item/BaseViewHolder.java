/*
 * Base row holder: bind(item, position) draws one payload, and findView and getContext read from
 * the row's root view. bindClickListener wires an OnItemClickListener to the row through
 * ViewHolderClickListener. Subclasses turn clicks off by overriding isClickEnabled. The last-click
 * time is static, so every holder shares it.
 */
package app.recycler.item;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int mPosition;
    public OnItemClickListener onClickListener;
    public static final int CLICK_INTERVAL = 500;
    /**
     * Static, so one value is shared by every holder of every adapter in the process. It is read
     * and written through the accessors below.
     */
    public static long lastClickTime;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 获取上下文
     *
     * @return 上下文环境包
     */
    public Context getContext() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10020,
                new Class[0], Context.class);
        if (result.isSupported) {
            return (Context) result.result;
        }
        return itemView.getContext();
    }

    /**
     * 元素点击事件
     *
     * @param onClickListener 单击事件
     */
    public BaseViewHolder bindClickListener(OnItemClickListener onClickListener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{onClickListener}, this, changeQuickRedirect,
                false, 10021, new Class[]{OnItemClickListener.class}, BaseViewHolder.class);
        if (result.isSupported) {
            return (BaseViewHolder) result.result;
        }
        // The field is stored even when it is null or clicks are disabled. The view listener is
        // attached only when both checks pass, and passing null does not detach one set earlier.
        this.onClickListener = onClickListener;
        if (onClickListener != null && isClickEnabled()) {
            itemView.setOnClickListener(new ViewHolderClickListener(this, onClickListener));
        }
        // Returns this so calls can be chained.
        return this;
    }

    /**
     * Override to return false to keep bindClickListener from attaching a view listener.
     */
    public boolean isClickEnabled() {
        return true;
    }

    public View findView(int id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect,
                false, 10022, new Class[]{Integer.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        return itemView.findViewById(id);
    }

    /**
     * 绑定数据
     *
     * @param item       数据项
     * @param position   位置
     */
    public abstract void bind(T item, int position);

    public static long getLastClickTime() {
        return lastClickTime;
    }

    /**
     * Returns the value just stored.
     */
    public static long setLastClickTime(long lastClickTime) {
        BaseViewHolder.lastClickTime = lastClickTime;
        return lastClickTime;
    }
}
