package app.sdk.quality.score;

/**
 * One HTTP call: its time from request headers to response headers (10000 when it failed), the answer's size in KiB,
 * and how long it waited before its request headers went out.
 */
public class ScoreSample {
    public final double totalTime;
    public final double respSizeKb;
    public final double costTime;
    public int statusCode;

    public ScoreSample(double totalTime, double respSizeKb, double costTime) {
        this.totalTime = totalTime;
        this.respSizeKb = respSizeKb;
        this.costTime = costTime;
    }
}
