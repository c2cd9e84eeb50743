package app.recycler.item;

import android.view.View;

/**
 * Hands a click on a holder's row to its OnItemClickListener, with the holder's adapter position.
 */
public class ViewHolderClickListener implements View.OnClickListener {
    public final BaseViewHolder holder;
    public final OnItemClickListener listener;

    public ViewHolderClickListener(BaseViewHolder holder, OnItemClickListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.onItemClick(v, holder, holder.getAdapterPosition());
    }
}
