package app.shared.base.component.spine.event;

/**
 * Asks the spine container to play a gift animation: what to do ("start_play"), the animation's folder and the
 * pictures of the sender's and receiver's heads that go on it.
 */
public class SpinePlayEvent {
    public String what;
    public String filePath;
    public String senderUrl;
    public String receiverUrl;

    @Override
    public String toString() {
        return "SpinePlayEvent{what=" + what + ", filePath=" + filePath + ", senderUrl=" + senderUrl
                + ", receiverUrl=" + receiverUrl + "}";
    }
}
