/*
 * Holder for the loading-more row: it looks up the subtitle TextView once in the constructor and
 * shows the bound item as text when that item is a String.
 */
package app.recycler.item;

import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.garnevio.xiangyue.rmbasecomponent.R;

public class SubtitleViewHolder extends BaseViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TextView subtitleView;

    public SubtitleViewHolder(View itemView) {
        super(itemView);
        subtitleView = (TextView) itemView.findViewById(R.id.subtitle);
    }

    @Override
    public void bind(Object item, int position) {
        if (PatchProxy.proxy(new Object[]{item, new Integer(position)}, this, changeQuickRedirect, false, 10023,
                new Class[]{Object.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // Null and non-String items leave the text unchanged, so a reused holder keeps what it
        // showed before.
        if (item != null && item instanceof String) {
            subtitleView.setText((String) item);
        }
    }
}
