package app.sdk.quality.score;

/**
 * The network's scores at one moment, each 0 (worst) to 100 (best): delay from the round trips' times, stability
 * from the share of them that went through.
 */
public class ScoreSnapshot {
    public static final String GOOD = "good";
    public static final String NORMAL = "normal";
    public static final String POOR = "poor";

    public final int delayScore;
    public final int stabilityScore;
    /** The same scores under the names the ping report reads. */
    public final int delay;
    public final int stability;
    /** The network's level for the long link's channel choice: 0 good, 1 normal, 2 poor. */
    public final int currentLevel;

    public ScoreSnapshot(int delayScore, int stabilityScore) {
        this.delayScore = delayScore;
        this.stabilityScore = stabilityScore;
        this.delay = delayScore;
        this.stability = stabilityScore;
        String status = getNetStatus();
        this.currentLevel = GOOD.equals(status) ? 0 : NORMAL.equals(status) ? 1 : 2;
    }

    public String getNetStatus() {
        int score = Math.min(delayScore, stabilityScore);
        return score >= 80 ? GOOD : score >= 50 ? NORMAL : POOR;
    }
}
