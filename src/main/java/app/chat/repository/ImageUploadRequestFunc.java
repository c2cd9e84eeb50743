/*
 * Turns the uploaded image's URL into a send-image request. It builds ImageContent from the URL,
 * the captured extend string and the decoded bitmap bounds, then returns the observable from
 * MessageRequests.sendImageMessage with the captured target, conversation type, message id, extra,
 * sender and receiver info and result class.
 */
package app.chat.repository;

import android.graphics.BitmapFactory;

import app.im.core.api.model.MessageAction;
import im.message.api.MessageRequests;
import m.a.x.f.message.ImageContent;
import m.a.x.f.message.UrlContent;

public class ImageUploadRequestFunc implements rx.functions.Func1 {
    public final ChatRepository loader;
    public final String extend;
    /**
     * Only outWidth and outHeight are read, so these options must already hold the bounds of a
     * decode when call runs.
     */
    public final BitmapFactory.Options options;
    public final long targetId;
    public final int conversationType;
    public final long messageId;
    public final Object extra;
    public final MessageAction senderInfo;
    public final MessageAction receiverInfo;
    public final Class resultClass;

    public ImageUploadRequestFunc(ChatRepository loader, String extend, BitmapFactory.Options options, long targetId, int conversationType, long messageId, Object extra, MessageAction senderInfo, MessageAction receiverInfo, Class resultClass) {
        this.loader = loader;
        this.extend = extend;
        this.options = options;
        this.targetId = targetId;
        this.conversationType = conversationType;
        this.messageId = messageId;
        this.extra = extra;
        this.senderInfo = senderInfo;
        this.receiverInfo = receiverInfo;
        this.resultClass = resultClass;
    }

    public rx.Observable call(UrlContent result) {
        ImageContent content = new ImageContent();
        // The result must be non-null; its url is copied as it is, with no check.
        content.content = result.url;
        content.extend = this.extend;
        content.width = this.options.outWidth;
        content.height = this.options.outHeight;
        return MessageRequests.sendImageMessage(
                content,
                this.targetId,
                this.conversationType,
                this.messageId,
                this.extra,
                this.senderInfo,
                this.receiverInfo,
                this.resultClass
        );
    }

    @Override
    public Object call(Object result) {
        // Bridge from the raw Func1 signature that casts the argument to UrlContent.
        return call((UrlContent) result);
    }
}
