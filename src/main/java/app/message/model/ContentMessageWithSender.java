/*
 * Outgoing message that carries typed content, its content type code, a target id and sender info.
 * The nested builder collects the sender's uid, nick and portrait, the target, the content and an
 * extra object through chained setters. build() copies these into a new message, wrapping the
 * sender fields in a MessageAction.
 */
package app.message.model;

import m.a.x.im.api.ApiModel;
import app.im.core.api.model.MessageAction;
import m.a.x.f.message.MessageContent;

@ApiModel
public class ContentMessageWithSender<T extends MessageContent> extends SenderTargetMessage {

    public T content;
    public int contentType;

    @ApiModel
    public static class ContentMessageBuilder<T extends MessageContent> {

        public long senderUid;
        public String senderNick;
        public String senderPortrait;
        public long targetId;
        public int contentType;
        public T content;
        public Object extra;

        public ContentMessageBuilder<T> senderInfo(long senderUid, String senderNick, String senderPortrait) {
            this.senderUid = senderUid;
            this.senderNick = senderNick;
            this.senderPortrait = senderPortrait;
            return this;
        }

        public ContentMessageBuilder<T> targetId(long targetId) {
            this.targetId = targetId;
            return this;
        }

        /**
         * Sets the content and its numeric type in one call. Calling it again replaces both.
         */
        public ContentMessageBuilder<T> content(T content, int contentType) {
            this.content = content;
            this.contentType = contentType;
            return this;
        }

        public ContentMessageBuilder<T> extra(Object extra) {
            this.extra = extra;
            return this;
        }

        /**
         * Each call makes a new message and a new MessageAction, so one builder can produce
         * several messages. Content and extra are shared by reference, and unset fields keep Java
         * defaults: 0 for ids and null for strings and objects.
         */
        public ContentMessageWithSender<T> build() {
            ContentMessageWithSender<T> entity = new ContentMessageWithSender<>();
            entity.content = content;
            entity.contentType = contentType;
            entity.targetId = targetId;

            MessageAction berSender = new MessageAction();
            berSender.uid = this.senderUid;
            berSender.nick = this.senderNick;
            berSender.portrait = this.senderPortrait;
            entity.senderInfo = berSender;
            entity.extra = extra;
            return entity;
        }
    }
}
