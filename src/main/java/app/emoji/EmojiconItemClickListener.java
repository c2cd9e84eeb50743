package app.emoji;

import android.view.View;
import android.widget.AdapterView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.garnevio.xiangyue.rmbasecomponent.widget.emoji.EmojiconView;
import com.garnevio.xiangyue.rmbasecomponent.widget.emoji.model.Emojicon;

public class EmojiconItemClickListener implements AdapterView.OnItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final EmojiconView view;

    public EmojiconItemClickListener(EmojiconView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        if (PatchProxy.proxy(new Object[]{parent, itemView, Integer.valueOf(position), Long.valueOf(id)}, this, changeQuickRedirect, false, 9864, new Class[]{AdapterView.class, View.class, Integer.class, Long.class}, Void.class).isSupported) {
            return;
        }
        // The last cell of a page is the delete key
        if (position == this.view.columns * this.view.rows - 1) {
            // Positions count within one page: with 7 columns and 3 rows, cell 20 is delete and
            // cells 0–19 are emoji. With no listener set, the tap is ignored.
            if (EmojiconView.getDeleteListener(this.view) != null) {
                EmojiconView.getDeleteListener(this.view).onDelete();
            }
        } else if (EmojiconView.getEmojiconListener(this.view) != null) {
            // The adapter item must be an Emojicon, or this cast throws.
            EmojiconView.getEmojiconListener(this.view).onEmojiconClicked((Emojicon) parent.getItemAtPosition(position));
        }
    }
}
