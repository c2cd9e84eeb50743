/*
 * Side-effect action on the upload response that handles two failure cases and does nothing for a
 * success with a URL. An unsuccessful response is reported with its server code and message, and a
 * successful one without data or URL is reported with code -1000 and a fixed upload-failed
 * message.
 */
package app.chat.repository;

import rx.functions.Action1;

import m.a.x.im.callback.ItemActionCallback;
import app.im.core.api.model.BaseEntity;
import app.im.core.api.model.MessageAction;
import m.a.x.f.message.UrlContent;
import app.chat.store.ImStorage;
import app.log.Logger2;
import app.net.rx.model.RxResponse;

/**
 * Holds the message being sent plus the sender and receiver info that updateSendFailedConversation
 * needs.
 */
public class ImageUploadResultAction implements Action1<RxResponse<UrlContent>> {
    public final ChatRepository loader;
    public final ItemActionCallback listener;
    public final BaseEntity message;
    public final MessageAction senderInfo;
    public final MessageAction receiverInfo;

    public ImageUploadResultAction(ChatRepository loader, ItemActionCallback listener, BaseEntity message, MessageAction senderInfo, MessageAction receiverInfo) {
        this.loader = loader;
        this.listener = listener;
        this.message = message;
        this.senderInfo = senderInfo;
        this.receiverInfo = receiverInfo;
    }

    @Override
    public void call(RxResponse<UrlContent> response) {
        // Both branches set status 2, notify the optional listener, save the message
        // asynchronously, update the conversation as a failed send and log, in that order.
        if (!response.isSuccess()) {
            String error = response.getErrorMessage();
            this.message.status = 2;
            if (this.listener != null) {
                // Unlike ImageSendResultFilter, this passes a null error message on unchanged.
                this.listener.onFailureWithItem(response.getCode(), error, this.message);
            }
            ImStorage.getInstance().saveEntityAsync(this.message);
            this.loader.updateSendFailedConversation(this.message, this.senderInfo, this.receiverInfo);
            Logger2.error("NWIMSDK", error);
        } else if (response.getData() == null || response.getData().url == null) {
            this.message.status = 2;
            if (this.listener != null) {
                this.listener.onFailureWithItem(-1000, "图片上传失败", this.message);
            }
            ImStorage.getInstance().saveEntityAsync(this.message);
            this.loader.updateSendFailedConversation(this.message, this.senderInfo, this.receiverInfo);
            Logger2.error("NWIMSDK", "图片上传失败");
        }

    }
}
