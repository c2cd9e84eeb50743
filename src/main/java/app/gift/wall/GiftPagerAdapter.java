/*
 * Backs a ViewPager with a fixed list of prebuilt page views. instantiateItem attaches the view at
 * a position to the container and returns that same view as the page key, isViewFromObject matches
 * keys by identity, and destroyItem detaches the view again. The list and context are held by
 * reference, and the context is stored but not read here.
 */
package app.gift.wall;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

/**
 * Pages through the given views.
 */
public class GiftPagerAdapter extends PagerAdapter {

    public static ChangeQuickRedirect changeQuickRedirect;
    public List<View> views;

    public Context context;

    public GiftPagerAdapter(List<View> views, Context context) {
        this.views = views;
        this.context = context;
    }

    @Override
    public int getItemPosition(Object object) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 821, new Class[]{Object.class}, Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        }
        // Keeps PagerAdapter's default, which reports every page as unchanged, so
        // notifyDataSetChanged does not recreate existing pages.
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 822, new Class[]{ViewGroup.class, Integer.class, Object.class}, Void.class).isSupported) {
            return;
        }
        // Looks the view up by position rather than using object, so the list must still hold the
        // same view at that position as when it was instantiated.
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 823, new Class[]{ViewGroup.class, Integer.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // The same View instance is added and returned as the key, which is what lets
        // isViewFromObject compare by reference.
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 824, new Class[0], Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        }
        // A null list yields zero pages instead of throwing.
        return (views == null) ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
