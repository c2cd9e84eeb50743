package app.lib.im.api.entity.request;

import app.message.model.BaseRequest;

/**
 * A conversation's do-not-disturb setting as the app asks for it: undisturbedSign 1 = no notification of its
 * messages, 0 = notified.
 */
public class ImTipMessage extends BaseRequest {
    public long targetId;
    public int conversationType;
    public int undisturbedSign;
}
