/*
 * Binds one page-sized slice of a shared gift list to grid cells: getCount and getItem map cell
 * positions onto list indices through page and pageSize, and getView fills a recycled ViewHolder
 * from each gift. For a flash gift, getView starts a one-second RxJava countdown and keeps its
 * Disposable in disposables under the cell position. CountdownConsumer and GiftEndTask then reach
 * back through the static accessors to stop that countdown, format the remaining time and hide the
 * label. Selected, unlocked gifts pulse through an animator kept on the image view's tag, and
 * disposeAll stops every stored countdown.
 */
package app.gift.wall;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.garnevio.xiangyue.imbizcomponent.R;
import com.garnevio.xiangyue.repository.source.api.GSGiftAPIModel;

import app.common.util.ImageLoadUtils;
import app.common.util.TimeFormatter;
import app.device.StringUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Shows one page of gifts in a grid.
 */
public class GiftGridAdapter extends BaseAdapter {

    /**
     * Consulted by each PatchProxy guard below to decide whether a patched body replaces the
     * method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public LayoutInflater inflater;

    /**
     * Full gift list shared by all pages; this adapter only reads indices from page * pageSize up
     * to the next page boundary.
     */
    public List<GSGiftAPIModel.GiftsResponse> gifts;

    /**
     * Zero-based page index: with pageSize 8, page 0 starts at list index 0 and page 2 at index
     * 16.
     */
    public int page;

    public Context context;

    /** Running flash gift countdowns, keyed by position. */
    public HashMap<Integer, Disposable> disposables = new HashMap<>();

    /**
     * Cells per page, used both as the index stride and as the cap in getCount.
     */
    public int pageSize = 8;

    /**
     * Caches a cell's child views and is stored in the cell's tag, so a recycled convertView is
     * rebound without further findViewById calls.
     */
    static class ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public TextView countText;
        public TextView originalPriceText;
        public TextView nameText;
        public ImageView imageView;
        public ImageView maskImage;
        public ImageView cornerImage;
        public RelativeLayout itemLayout;
        public TextView endingTimeText;

        public ViewHolder() {}
    }

    /**
     * The list is held by reference, so later changes to it show up on the next getCount or
     * getView.
     */
    public GiftGridAdapter(Context context, List<GSGiftAPIModel.GiftsResponse> data, int page) {
        inflater = LayoutInflater.from(context);
        gifts = data;
        this.page = page;
        this.context = context;
    }

    /**
     * Static accessors for CountdownConsumer, which disposes the countdown stored for its position
     * and formats the remaining milliseconds through the private formatTime.
     */
    public static HashMap getDisposables(GiftGridAdapter adapter) {
        return adapter.disposables;
    }

    public static String formatRemaining(GiftGridAdapter adapter, long value) {
        return adapter.formatTime(value);
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 815, new Class[0], Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        }
        // The last page shows only the remainder: with 19 gifts and page 2, 19 <= 24 gives 19 - 16
        // = 3 cells, while page 1 gives 19 <= 16 false, so a full 8.
        return (gifts.size() <= (page + 1) * pageSize)?gifts.size() - page * pageSize:pageSize;
    }

    @Override
    public GSGiftAPIModel.GiftsResponse getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 816, new Class[]{Integer.class}, GSGiftAPIModel.GiftsResponse.class);
        if (result.isSupported) {
            return (GSGiftAPIModel.GiftsResponse) result.result;
        }
        // Cell position is offset by the page start: position 2 on page 2 reads gifts index 18.
        return gifts.get(position + page * pageSize);
    }

    @Override
    public long getItemId(int position) {
        // The id is the absolute list index, so ids stay unique across pages.
        return (long) (position + page * pageSize);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 817, new Class[]{Integer.class, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        ViewHolder holder;
        // Only a freshly inflated cell gets a new ViewHolder and pulse animator; recycled cells
        // reuse both from their tags.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_gift_gridview,
                    parent, false);
            holder = new ViewHolder();
            holder.countText = convertView.findViewById(R.id.textView);
            holder.originalPriceText = convertView.findViewById(R.id.tvOriginalPrice);
            holder.nameText = convertView.findViewById(R.id.tvName);
            holder.imageView = convertView.findViewById(R.id.imageView);
            holder.maskImage = convertView.findViewById(R.id.iv_gift_mask);
            holder.cornerImage = convertView.findViewById(R.id.iv_corner);
            holder.itemLayout = convertView.findViewById(R.id.item_layout);
            holder.endingTimeText = convertView.findViewById(R.id.tv_ending_time);
            ObjectAnimator objectAnimator=createPulseAnimator(holder.imageView);
            holder.imageView.setTag(objectAnimator);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GSGiftAPIModel.GiftsResponse data = getItem(position);
        // Concatenating with "" passes a String, so setText does not treat the number as a
        // resource id.
        holder.countText.setText("" + data.getCurrency_num());
        holder.nameText.setText(data.getName());
        ImageLoadUtils.loadImageWithLoading(context,data.getResource().getGift_url_2x(),holder.imageView);
        if (data.getLocked()) {
            holder.maskImage.setVisibility(View.VISIBLE);
        } else {
            holder.maskImage.setVisibility(View.GONE);
        }
        // Only the first icon is drawn in the corner; a null or empty icon list hides the corner
        // image.
        if (data.getIcons() != null && data.getIcons().size() != 0) {
            holder.cornerImage.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(context, data.getIcons().get(0).getUrl_2x(), holder.cornerImage);
        } else {
            holder.cornerImage.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(data.getExtra_temp())) {
            // A countdown starts only when none is stored for this position, so rebinding the same
            // cell does not start a second stream.
            if (new Gson().fromJson(data.getExtra_temp(), GSGiftAPIModel.Extra.class).is_flash_gift() && disposables.get(position) == null) {
                // The end time in seconds is moved 60 seconds later; CountdownConsumer receives
                // this seconds value and does its own conversion to milliseconds.
                long end_time = data.getEnd_time() + 60;
                long end = end_time * 1000;
                // If the adjusted end time has already passed, no countdown starts and the ending
                // label keeps whatever visibility the cell last had.
                if (end - System.currentTimeMillis() > 0) {
                    holder.endingTimeText.setVisibility(View.VISIBLE);
                    // Tick once per second until the end time, on the main thread
                    Disposable disposable
                            = Flowable.intervalRange(0, (end - System.currentTimeMillis()) / 1000, 0, 1, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread()).doOnNext(new CountdownConsumer(this, end_time, position, holder))
                            .doOnComplete(new GiftEndTask(this, holder)).subscribe();
                    // Stored under the cell position, which is the key CountdownConsumer uses to
                    // dispose this stream once the end time passes.
                    disposables.put(position, disposable);
                }
            } else if (new Gson().fromJson(data.getExtra_temp(), GSGiftAPIModel.Extra.class).getGift_original_price() != 0 && new Gson().fromJson(data.getExtra_temp(), GSGiftAPIModel.Extra.class).getGift_original_price() != data.getCurrency_num()) {
                // Reached when the gift is not a flash gift or its countdown is already stored,
                // and the original price is nonzero and differs from the current price: original
                // 100 with price 80 shows a struck-through 100.
                holder.originalPriceText.setVisibility(View.VISIBLE);
                holder.originalPriceText.setText("" + new Gson().fromJson(data.getExtra_temp(), GSGiftAPIModel.Extra.class).getGift_original_price());
                holder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                holder.endingTimeText.setVisibility(View.GONE);
            }
        } else {
            // Gifts without extra data never show an ending time.
            holder.endingTimeText.setVisibility(View.GONE);
        }

        if (data.isSelected()) {
            holder.itemLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.item_selector));
            // The pulse runs only for a selected gift that is not locked; a selected but locked
            // gift keeps the highlight background without animating.
            if(holder.imageView.getTag()!=null&&holder.imageView.getTag() instanceof ObjectAnimator&&!data.getLocked())
                ((ObjectAnimator)holder.imageView.getTag()).start();
        } else {
            holder.itemLayout.setBackgroundDrawable(null);
            // Deselected cells cancel the pulse, and any view animation, so a recycled cell does
            // not keep animating for another gift.
            if(holder.imageView.getTag()!=null&&holder.imageView.getTag() instanceof ObjectAnimator){
                ((ObjectAnimator)holder.imageView.getTag()).cancel();
            }
            if(holder.imageView.getAnimation()!=null)
                holder.imageView.getAnimation().cancel();
        }
        return convertView;
    }



    /**
     * Each stored countdown is disposed but left in the map, so getView's null check for that
     * position still finds an entry.
     */
    public void disposeAll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 818, new Class[0], Void.class).isSupported) {
            return;
        }
        for (Map.Entry<Integer, Disposable> entry : disposables.entrySet()) {
            if (!entry.getValue().isDisposed())
                entry.getValue().dispose();
        }
    }

    private String formatTime(long value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(value)}, this, changeQuickRedirect, false, 819, new Class[]{Long.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Receives remaining time in milliseconds from CountdownConsumer.
        return TimeFormatter.INSTANCE.formatDuration(value);
    }

    private ObjectAnimator createPulseAnimator(ImageView objectX) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{objectX}, this, changeQuickRedirect, false, 820, new Class[]{ImageView.class}, ObjectAnimator.class);
        if (result.isSupported) {
            return (ObjectAnimator) result.result;
        }
        // Scales the image up to 125% and back on both axes in each 1400 ms cycle at a constant
        // rate, repeating until cancelled.
        PropertyValuesHolder a = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.25f, 1f);
        PropertyValuesHolder b = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.25f, 1f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(objectX, a, b);
        LinearInterpolator interpolator = new LinearInterpolator();
        animator.setInterpolator(interpolator);
        animator.setDuration(1400);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        return animator;
    }

}
