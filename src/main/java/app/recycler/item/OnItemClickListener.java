package app.recycler.item;

import android.view.View;

/**
 * Row click callback, attached to each holder through BaseViewHolder2.bindClickListener.
 */
public interface OnItemClickListener {
    void onItemClick(View itemView, BaseViewHolder2 holder, int position);
}
