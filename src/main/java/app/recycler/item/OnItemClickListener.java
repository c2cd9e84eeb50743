package app.recycler.item;

import android.view.View;

/**
 * Row click callback, attached to each holder through BaseViewHolder.bindClickListener.
 */
public interface OnItemClickListener {
    void onItemClick(View itemView, BaseViewHolder holder, int position);
}
