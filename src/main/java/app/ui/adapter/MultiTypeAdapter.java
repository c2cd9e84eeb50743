/*
 * Maps each item's exact class to an int view type, then uses that type to look up the view and
 * presenter creators that build rows. registerType or replaceType must run before any item of that
 * class is shown, since getItemViewType throws for an unregistered class. RecyclerView then calls
 * getItemViewType, onCreateViewHolder and onBindViewHolder in turn, and onViewRecycled hands the
 * holder back to its presenter.
 */
package app.ui.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.creator.PresenterCreator;
import app.ui.adapter.creator.ViewCreator;
import app.ui.adapter.holder.BaseItemHolder;
import app.ui.adapter.model.BaseRecyclerModel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class MultiTypeAdapter<M extends BaseRecyclerModel>  extends RecyclerView.Adapter<ItemViewHolder> {
    public List<M> items=new ArrayList<>();
    /**
     * Keyed by the runtime class, so a subclass of a registered model class gets no type of its
     * own and is rejected.
     */
    public Map<Class,Integer> viewTypes=new androidx.collection.ArrayMap<>();
    public SparseArray<ViewCreator> viewCreators =new SparseArray<>();
    public SparseArray<PresenterCreator> presenterCreators=new SparseArray<>();

    @Override
    public 
    @NonNull
    ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewCreator viewCreator;
        PresenterCreator presenterCreator;
        View view=null;
        BaseItemHolder p=null;
        ItemViewHolder viewHolder;

        viewCreator= viewCreators.get(viewType);
        presenterCreator=presenterCreators.get(viewType);

        if(viewCreator!=null){
            view=viewCreator.create(parent);
        }

        // A missing creator for this type, or a creator that returns null, ends here in an
        // exception. A missing presenter creator only leaves the holder without a presenter.
        if (view==null)
            throw new  IllegalArgumentException("SuperRecyclerAdapter: View 不能为null");

        if(presenterCreator!=null){
            p= presenterCreator.createPresenter(view);
        }
        viewHolder=new ItemViewHolder(view,p);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull  ItemViewHolder holder, int position) {;
        // Unlike getItemViewType, this skips a null item rather than rejecting it.
        BaseRecyclerModel itemModel=items.get(position);  
        if(itemModel==null)
            return;
        holder.bindItem(itemModel);
    }

    @Override
    public void onBindViewHolder(@NonNull  ItemViewHolder holder, int position, @NonNull List<Object> payloads){
        // Non-empty payloads go to the presenter's partial bind; otherwise the full bind runs.
        if (payloads != null && payloads.size() > 0) {
            holder.bindItemWithPayloads(items.get(position), payloads);
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onViewRecycled(@NonNull ItemViewHolder holder) {
        super.onViewRecycled(holder);
        holder.recycle();
    }



    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        BaseRecyclerModel itemModel=items.get(position);
        if(itemModel==null)
            throw new RuntimeException("SuperRecyclerAdapter: "+itemModel+"为未注册类型, 请先注册");
        if(!viewTypes.containsKey(itemModel.getClass()))
            throw new RuntimeException("SuperRecyclerAdapter: "+itemModel.getClass()+"为未注册类型, 请先注册");

        return viewTypes.get(itemModel.getClass());
    }
    
    // View types are numbered from 1 in registration order
    public <Md extends M,V extends View,P extends BaseItemHolder<V,Md>>
    void registerType(@NonNull  Class<Md> itemClass, @NonNull ViewCreator<V> viewCreator,@Nullable PresenterCreator<V,P> presenterCreator){
        if(viewTypes.containsKey(itemClass))
            throw new RuntimeException("SuperRecyclerAdapter: "+itemClass+"已经注册过了，若需要替换UI，请使用replace方法");
        // Types start at 1 and follow registration order: the first class gets 1, the second gets
        // 2. The two sparse arrays use these same numbers as keys.
        int viewType=viewTypes.size()+1;

        viewTypes.put(itemClass,viewType);
        viewCreators.put(viewType,viewCreator);
        presenterCreators.put(viewType,presenterCreator);
    }

    public <Md extends M,V extends View,P extends BaseItemHolder<V,Md>>
    void replaceType(@NonNull  Class<Md> itemClass, @NonNull ViewCreator<V> viewCreator,@Nullable PresenterCreator<V,P> presenterCreator){
      if(!viewTypes.containsKey(itemClass)){
          registerType(itemClass,viewCreator,presenterCreator);

      }else{
          // The existing number is kept, so only holders created after this call use the new
          // creators.
          int viewType=viewTypes.get(itemClass);
          viewCreators.put(viewType,viewCreator);
          presenterCreators.put(viewType,presenterCreator);
      }

    }
}
