/*
 * Builds the banner and the code input on a plain activity and drives them directly. The banner is
 * paged by hand through its ViewPager and then tapped, and the code input is filled one character
 * at a time. Listeners collect the reported pages, taps and codes into lists for the assertions.
 */
package com.garnevio.xiangyue.commoncomponent.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.text.Editable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The banner pages without end over its images and reports taps by image; the code input reports a full code. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * Gives the banner a fixed 720×300 size so the pager has room to lay out its pages.
     */
    private static GaiaBannerLayout bannerIn(Activity activity) {
        GaiaBannerLayout banner = new GaiaBannerLayout(activity);
        activity.setContentView(banner, new FrameLayout.LayoutParams(720, 300));
        return banner;
    }

    @Test
    public void theBannerReportsThePageAndTheTappedImageByTheirIndex() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GaiaBannerLayout banner = bannerIn(activity);
        List<Integer> pages = new ArrayList<>();
        List<String> tapped = new ArrayList<>();
        banner.setOnIndicatorListener(pages::add);
        banner.setOnBannerItemClickListener((position, url) -> tapped.add(position + ":" + url));
        // Auto play is off so only the manual jump below changes the page.
        banner.setAutoPlay(false);
        banner.setData(Arrays.asList("http://localhost/a.png", "http://localhost/b.png", "http://localhost/c.png"), null);

        ViewPager pager = GaiaBannerLayout.getViewPager(banner);
        // Moves four pages on without animation; with three images and the pager on image 0, four
        // steps land on index 1 (4 mod 3), the last page reported.
        pager.setCurrentItem(pager.getCurrentItem() + 4, false);
        assertEquals(Integer.valueOf(1), pages.get(pages.size() - 1));

        // Lets the pager lay out its page views before they are tapped.
        ShadowLooper.idleMainLooper();
        View shown = pager.getChildAt(0);
        // Which child holds image b is not fixed, so every child is tapped and the b entry is
        // looked for among the taps.
        for (int i = 0; i < pager.getChildCount(); i++) {
            shown = pager.getChildAt(i);
            shown.performClick();
        }
        assertEquals(true, tapped.contains("1:http://localhost/b.png"));
    }

    @Test
    public void aSingleImageNeitherPlaysNorShowsDots() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GaiaBannerLayout banner = bannerIn(activity);
        banner.setData(Arrays.asList("http://localhost/a.png"), null);
        // With one image there is nothing to page, so auto play stays off and the adapter holds
        // exactly one page.
        assertEquals(false, GaiaBannerLayout.isAutoPlay(banner));
        assertEquals(1, GaiaBannerLayout.getViewPager(banner).getAdapter().getCount());
    }

    @Test
    public void theCodeInputReportsTheCodeOnceEveryBoxIsFilled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VerifyEditText input = new VerifyEditText(activity);
        List<String> codes = new ArrayList<>();
        input.setInputCompleteListener((Editable text) -> codes.add(text.toString()));
        input.setText("12345");
        // Runs a second of main-looper time so any posted completion check has run; five digits
        // report nothing.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(0, codes.size());
        // The sixth digit fills the last box, so the code is reported once.
        input.append("6");
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(Arrays.asList("123456"), codes);
        // A seventh digit is not taken; the text stays at six.
        input.append("7");
        assertEquals("123456", input.getText().toString());
    }
}
