package app.refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.refresh.RefreshStrategy.BaseRefreshStrategy;
import app.refresh.RefreshStrategy.ControllableRefreshStrategy;

/** The service info's refresh timing: 3 s after a failure, 20 s once failing for over 2 min, 10 min after success. */
@RunWith(RobolectricTestRunner.class)
public class RefreshStrategyTest {
    private final List<TokenRequester.TokenListener> asked = new ArrayList<>();
    private long askedAt;

    private TokenRequester.TokenListener last() {
        return asked.get(asked.size() - 1);
    }

    private static void after(long seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    @Test
    public void failuresAreRetriedFastThenSlowAndOnlyTheFirstSuccessCounts() {
        BaseRefreshStrategy strategy = new BaseRefreshStrategy();
        strategy.start(listener -> {
            asked.add(listener);
            askedAt = SystemClock.uptimeMillis();
        });
        ShadowLooper.idleMainLooper();
        assertEquals(1, asked.size());

        last().onError("down");
        assertEquals(BaseRefreshStrategy.MIN_INTERVAL, strategy.interval);
        after(3);
        assertEquals(2, asked.size());

        strategy.lastRequestTime = System.currentTimeMillis() - BaseRefreshStrategy.FAILURE_THRESHOLD - 1000;
        last().onError("still down");
        assertEquals(BaseRefreshStrategy.MID_INTERVAL, strategy.interval);
        after(17);
        assertEquals(2, asked.size());
        after(3);
        assertEquals(3, asked.size());

        // Ten minutes of the app's other work on the main looper may move the shared clock on further than asked (a CI
        // run saw this request within 590 s): the request after the success is checked by the time it came.
        long succeeded = SystemClock.uptimeMillis();
        last().onSuccess();
        assertEquals(BaseRefreshStrategy.MAX_INTERVAL, strategy.interval);
        last().onError("a later failure");
        assertEquals(BaseRefreshStrategy.MAX_INTERVAL, strategy.interval);
        after(600);
        assertEquals(4, asked.size());
        assertTrue(askedAt - succeeded >= BaseRefreshStrategy.MAX_INTERVAL);
        strategy.stop();
    }

    @Test
    public void theControllableStrategyAsksNothingUntilEnabledAndStopsWhenDisabled() {
        ControllableRefreshStrategy strategy = new ControllableRefreshStrategy();
        strategy.start(asked::add);
        after(700);
        assertEquals(0, asked.size());

        strategy.setEnable(true);
        ShadowLooper.idleMainLooper();
        assertEquals(1, asked.size());
        strategy.setEnable(false);
        after(700);
        assertEquals(1, asked.size());
    }
}
