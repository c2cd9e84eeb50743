/*
 * Request that wraps one typed message entity with sender info. The nested builder gathers the
 * sender's uid, nick and portrait, the entity and an extra object through chained setters. build()
 * assembles them into a new request, creating a MessageAction for the sender on each call.
 */
package app.message.model;

import m.a.x.im.api.ApiModel;
import app.im.core.api.model.BaseEntity;
import app.im.core.api.model.MessageAction;

@ApiModel
public class ImPagedQuery<T extends BaseEntity<?>> extends BaseRequest {

    public T msgEntity;
    public MessageAction senderInfo;

    @ApiModel
    public static class SenderMessageBuilder<T extends BaseEntity<?>> {

        public long senderUid;
        public String senderNick;
        public String senderPortrait;
        public T msgEntity;
        public Object extra;

        public SenderMessageBuilder<T> senderInfo(long senderUid, String senderNick, String senderPortrait) {
            this.senderUid = senderUid;
            this.senderNick = senderNick;
            this.senderPortrait = senderPortrait;
            return this;
        }

        public SenderMessageBuilder<T> msgEntity(T msgEntity) {
            this.msgEntity = msgEntity;
            return this;
        }

        public SenderMessageBuilder<T> extra(Object extra) {
            this.extra = extra;
            return this;
        }

        /**
         * A fresh request and MessageAction are made on each call, so the builder can be reused.
         * The entity and extra are shared by reference, and unset sender fields stay 0 or null.
         */
        public ImPagedQuery<T> build() {
            ImPagedQuery<T> entity = new ImPagedQuery<>();
            entity.msgEntity = msgEntity;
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
