/*
 * Wraps a row view and an optional presenter for RecyclerView, forwarding full binds, payload
 * binds and recycling to the presenter and doing nothing when there is none.
 */
package app.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.holder.BaseItemHolder;
import app.ui.adapter.model.BaseRecyclerModel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public final class ItemViewHolder extends RecyclerView.ViewHolder{

    @Nullable
    public BaseItemHolder presenter;
    @NonNull
    public View rootView;


    public ItemViewHolder(@NonNull  View itemView, @Nullable BaseItemHolder presenter) {
        super(itemView);
        this.presenter=presenter;
        // rootView is still null while attachViewHolder runs; itemView is already set by the super
        // call.
        if(this.presenter!=null)
            this.presenter.attachViewHolder(this);
        rootView=itemView;
    }

    public  <M extends BaseRecyclerModel> void bindItem(M item){
        // A null item is also skipped, leaving the row showing whatever it last bound.
        if(presenter==null||item==null)
            return;
        presenter.bindData(item);
    }

    public  <M extends BaseRecyclerModel> void bindItemWithPayloads(M item, List<Object> payloads) {
        if(presenter==null||item==null)
            return;
        presenter.bindDataWithPayloads(item, payloads);
    }

    public void recycle(){
        if(presenter!=null)
            presenter.onRecycled();
    }

    @Nullable
    public BaseItemHolder getPresenter(){
        return presenter;
    }
}
