package com.garnevio.xiangyue.rmbasecomponent.multyAdapter;

import java.util.List;

import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.model.BaseRecyclerModel;

/**
 * The list adapter the conversation lists extend: an {@link ItemListAdapter} whose subclasses register their item
 * types in {@link #onRegister()} (run while the adapter is built) and reach the rows as dataList.
 */
public class CommonAdapter<M extends BaseRecyclerModel> extends ItemListAdapter<M> {

    /** Registers the item types (registerType). */
    public void onRegister() {
    }

    @Override
    public void getVoiceList() {
        onRegister();
    }

    /** The rows' count, as the un-repeat list asks it. */
    public int applyPosition() {
        return getItemCount();
    }

    public void setDataList(List<M> dataList) {
        this.items = dataList;
    }
}
