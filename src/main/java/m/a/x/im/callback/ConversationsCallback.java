package m.a.x.im.callback;

import java.util.List;

import app.im.core.api.model.MsgStatusEntity;

/**
 * Callback interface used for receiving a message status list
 */
public interface ConversationsCallback  {
    /**
     * Called with the message status list
     *
     * @param conversations message status list
     */
    void onResults(List<MsgStatusEntity> conversations);
}
