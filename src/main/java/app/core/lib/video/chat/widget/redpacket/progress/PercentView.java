package app.core.lib.video.chat.widget.redpacket.progress;

/** A view that shows a percent (0..1): set at once, moved to smoothly, or animated over a duration. */
public interface PercentView {
    float getPercent();

    void setPercent(float percent);

    void setSmoothPercent(float percent);

    void animateToPercent(float percent, long duration);
}
