package app.sdk.quality.score;

/**
 * One round trip, in milliseconds; 10000 stands for one that failed.
 */
public class RttScore {
    public final double rtt;

    public RttScore(double rtt) {
        this.rtt = rtt;
    }
}
