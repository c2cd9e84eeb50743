/*
 * Rx filter step that checks an outgoing image before it is sent. It first marks the message's
 * conversation as sending. It then accepts the path only if it is non-empty, exists on disk and is
 * recognised as an image. Failures go to the listener with code -1, and the returned Boolean tells
 * the chain whether to continue.
 */
package app.chat.repository;

import android.text.TextUtils;

import java.io.File;

import m.a.x.im.callback.ItemActionCallback;
import app.im.core.api.model.BaseEntity;
import app.im.core.api.model.MessageAction;
import m.app.util.UriPathUtils;
import app.log.Logger2;
import rx.functions.Func1;

public class ImageFileValidator implements Func1<Boolean, Boolean> {
    public final BaseEntity message;
    public final ChatRepository manager;
    public final MessageAction senderInfo;
    public final MessageAction receiverInfo;
    public final String imagePath;
    public final ItemActionCallback listener;
    public final String imageName;

    public ImageFileValidator(ChatRepository manager, BaseEntity message,MessageAction senderInfo, MessageAction receiverInfo,
                              String imagePath, ItemActionCallback listener, String imageName) {
        this.manager = manager;
        this.message = message;
        this.senderInfo = senderInfo;
        this.receiverInfo = receiverInfo;
        this.imagePath = imagePath;
        this.listener = listener;
        this.imageName = imageName;
    }

    @Override
    public Boolean call(Boolean aBoolean) {
        // This runs before any check, so the conversation is updated even when the image is
        // rejected.
        manager.updateSendingConversation(message, senderInfo, receiverInfo);
        boolean accept = false;
        // Two rejections are possible. A missing or empty path, or a file that does not exist,
        // gives the "path error" message. An existing file that is not an image gives the "not an
        // image" message. Each is reported and logged only when a listener is set.
        if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
            if (UriPathUtils.isImageFile(imagePath)) {
                accept = true;
            } else if (listener != null) {
                listener.onFailureWithItem(-1, "不是正确的图片文件，" + imageName, message);
                Logger2.error("NWIMSDK", "不是正确的图片文件，" + imageName);
            }
        } else {
            if (listener != null) {
                listener.onFailureWithItem(-1, "图片路径错误，或者无法解析图片路径，" + imageName, message);
                Logger2.error("NWIMSDK", "图片路径错误，或者无法解析图片路径，" + imageName);
            }
        }
        // Status 1 is set and onResult is called only when there is a listener. Without one, an
        // accepted image passes on with its status unchanged.
        if (accept && listener != null) {
            message.status = 1;
            listener.onResult(message);
        }
        // A false result lets a filter drop the send, so no upload follows.
        return accept;
    }
}
