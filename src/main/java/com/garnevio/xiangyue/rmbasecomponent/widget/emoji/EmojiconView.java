/*
 * Pages emojis from EmojiconData into a ViewPager of grids, with a dot indicator below that has
 * one dot per page. Each page holds columns × rows cells, and the last cell is always the delete
 * key, so blank cells pad out a short final page. The constructor adds the pager and indicator,
 * hooks a page-change listener and posts refresh, so the first layout of pages happens after
 * construction. Clicks go through EmojiconItemClickListener, which receives this view; the static
 * getters expose the two listeners stored by the setters.
 */
package com.garnevio.xiangyue.rmbasecomponent.widget.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garnevio.xiangyue.rmbasecomponent.widget.emoji.model.Emojicon;

import java.util.Arrays;
import java.util.List;

import app.emoji.EmojiconItemClickListener;
import app.emoji.EmojiconPageListener;
import app.emoji.EmojiconRefreshTask;
import app.emoji.data.EmojiconData;

/**
 * The emoji panel: pages of [columns] x [rows] emojis, the last cell of each page deleting one
 * character, with a dot for each page below.
 */
public class EmojiconView extends LinearLayout {

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

    public interface OnDeleteListener {
        void onDelete();
    }

    /**
     * columns and rows are read only in refresh, so changing them takes effect on the next
     * refresh; the default 7 × 3 gives 21 cells, which is 20 emojis plus delete.
     */
    public int columns = 7;
    public int rows = 3;
    public final ViewPager pager;
    public final EmojiIndicatorView indicator;
    private OnEmojiconClickedListener emojiconListener;
    private OnDeleteListener deleteListener;

    public EmojiconView(Context context) {
        this(context, null);
    }

    public EmojiconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        indicator = new EmojiIndicatorView(context);
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        pager.addOnPageChangeListener(new EmojiconPageListener(this));
        // Posting defers refresh to the view's message queue, which leaves time to change columns
        // or rows right after construction.
        post(new EmojiconRefreshTask(this));
    }

    /**
     * Static accessors for the click and delete listeners; either may be null until its setter
     * runs.
     */
    public static OnEmojiconClickedListener getEmojiconListener(EmojiconView view) {
        return view.emojiconListener;
    }

    public static OnDeleteListener getDeleteListener(EmojiconView view) {
        return view.deleteListener;
    }

    public void setOnEmojiconClickedListener(OnEmojiconClickedListener listener) {
        this.emojiconListener = listener;
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    /** Lays the emojis out again in pages. */
    public void refresh() {
        // One cell per page is kept for the delete key.
        final int perPage = columns * rows - 1;
        final List<Emojicon> all = Arrays.asList(EmojiconData.emojis);
        // Ceiling division: 45 emojis at 20 per page gives (45 + 19) / 20 = 3 pages, and an empty
        // emoji list gives 0 pages.
        final int pages = (all.size() + perPage - 1) / perPage;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Copies the page's slice into an ArrayList so blank and delete cells can be
                // appended; page 2 of 45 emojis is indexes 40 to 44, which is 5 items.
                List<Emojicon> page = new java.util.ArrayList<>(all.subList(position * perPage, Math.min(all.size(), (position + 1) * perPage)));
                // Pads with blank emojis up to perPage, so delete is always the last cell; 5
                // emojis plus 15 blanks makes 20, and delete makes 21.
                while (page.size() < perPage) {
                    page.add(new Emojicon(""));
                }
                page.add(new Emojicon("\u232B"));
                GridView grid = new GridView(container.getContext());
                grid.setNumColumns(columns);
                grid.setGravity(Gravity.CENTER);
                grid.setAdapter(new ArrayAdapter<Emojicon>(container.getContext(), android.R.layout.simple_list_item_1, page) {
                    @NonNull
                    @Override
                    public View getView(int i, View convertView, @NonNull ViewGroup parent) {
                        // The stock ArrayAdapter fills the row's TextView with each item's
                        // toString(); here the text is only centred.
                        TextView cell = (TextView) super.getView(i, convertView, parent);
                        cell.setGravity(Gravity.CENTER);
                        return cell;
                    }
                });
                grid.setOnItemClickListener(new EmojiconItemClickListener(EmojiconView.this));
                // Following the PagerAdapter contract, the grid is added to the container and
                // returned as the page key. That key matches the identity check in
                // isViewFromObject and the removal in destroyItem.
                container.addView(grid);
                return grid;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // Rebuilds the dots to match the new page count, with the first one selected.
        indicator.init(pages);
    }
}
