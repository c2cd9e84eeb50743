package app.sdk.quality;

import android.app.Application;

import java.util.ArrayDeque;

import app.sdk.quality.score.RttScore;
import app.sdk.quality.score.ScoreSample;
import app.sdk.quality.score.ScoreSnapshot;

/**
 * The app's network quality: the latest round trips (pings and HTTP calls) and waits, scored 0 to 100.
 */
public class AppRuntime {
    /** A round trip of this many milliseconds or more counts as failed. */
    public static final double FAILED_MS = 10000.0;
    public static final int WINDOW = 20;

    public static final AppRuntime INSTANCE = new AppRuntime();

    public Application application;
    private final ArrayDeque<Double> rtts = new ArrayDeque<>();
    private final ArrayDeque<Double> waits = new ArrayDeque<>();

    public static AppRuntime getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public synchronized void record(RttScore score) {
        push(rtts, score.rtt);
    }

    public synchronized void addSample(ScoreSample sample) {
        push(rtts, sample.totalTime);
        push(waits, sample.costTime);
    }

    /** Delay: 100 at no latency, 0 at 2 s average; stability: the share of round trips that went through. */
    public synchronized ScoreSnapshot getSnapshot() {
        if (rtts.isEmpty()) {
            return new ScoreSnapshot(100, 100);
        }
        double sum = 0;
        int ok = 0;
        for (double rtt : rtts) {
            sum += Math.min(rtt, FAILED_MS);
            if (rtt < FAILED_MS) {
                ok++;
            }
        }
        return new ScoreSnapshot(scale(sum / rtts.size(), 2000), ok * 100 / rtts.size());
    }

    public ScoreSnapshot getScoreSnapshot() {
        return getSnapshot();
    }

    public ScoreSnapshot getOptions() {
        return getSnapshot();
    }

    /** 100 when calls go out at once, 0 when they wait 1 s on average. */
    public synchronized int getWaitScore() {
        if (waits.isEmpty()) {
            return 100;
        }
        double sum = 0;
        for (double wait : waits) {
            sum += Math.max(wait, 0);
        }
        return scale(sum / waits.size(), 1000);
    }

    private static int scale(double ms, double zeroAt) {
        return (int) Math.round(Math.max(0, Math.min(100, 100 - ms * 100 / zeroAt)));
    }

    private static void push(ArrayDeque<Double> window, double value) {
        window.addLast(value);
        if (window.size() > WINDOW) {
            window.removeFirst();
        }
    }
}
