/*
 * Message carrying a typed entity plus sender and receiver info. Its builder gathers uid, nick and
 * portrait for both sides, along with the entity and an extra object, through chained setters.
 * build() places each side in its own new MessageAction on a fresh message, so the two sides never
 * share an object.
 */
package app.message.model;

import m.a.x.im.api.ApiModel;
import app.im.core.api.model.BaseEntity;
import app.im.core.api.model.MessageAction;

@ApiModel
public class ReceiverMessage<T extends BaseEntity<?>> extends SenderReceiverMessage {

    public T msgEntity;

    /**
     * The marker only selects this overload and is never read, so the null that build() passes is
     * accepted. It then delegates to the no-argument constructor.
     */
    public ReceiverMessage(ConstructorMarker marker) {
        this();
    }

    public ReceiverMessage() {
    }

    @ApiModel
    public static class ReceiverMessageBuilder<T extends BaseEntity<?>> {

        public long senderUid;
        public String senderNick;
        public String senderPortrait;
        public long receiverUid;
        public String receiverNick;
        public String receiverPortrait;
        public T msgEntity;
        public Object extra;


        public ReceiverMessageBuilder<T> senderInfo(long senderUid, String senderNick, String senderPortrait) {
            this.senderUid = senderUid;
            this.senderNick = senderNick;
            this.senderPortrait = senderPortrait;
            return this;
        }

        public ReceiverMessageBuilder<T> receiverInfo(long receiverUid, String receiverNick, String receiverPortrait) {
            this.receiverUid = receiverUid;
            this.receiverNick = receiverNick;
            this.receiverPortrait = receiverPortrait;
            return this;
        }

        public ReceiverMessageBuilder<T> msgEntity(T msgEntity) {
            this.msgEntity = msgEntity;
            return this;
        }

        public ReceiverMessageBuilder<T> extra(Object extra) {
            this.extra = extra;
            return this;
        }

        /**
         * Unset sides yield MessageAction objects with uid 0 and null strings rather than null
         * references. The entity and extra are shared by reference, and each call makes a new
         * message, so the builder can be reused.
         */
        public ReceiverMessage<T> build() {
            // The bare null needs no cast because this is the only one-argument constructor.
            ReceiverMessage<T> entity = new ReceiverMessage<>(null);
            entity.msgEntity = msgEntity;
            MessageAction berSender = new MessageAction();
            berSender.uid = this.senderUid;
            berSender.nick = this.senderNick;
            berSender.portrait = this.senderPortrait;
            entity.senderInfo = berSender;
            MessageAction berReceiver = new MessageAction();
            berReceiver.uid = this.receiverUid;
            berReceiver.nick = this.receiverNick;
            berReceiver.portrait = this.receiverPortrait;
            entity.receiverInfo = berReceiver;
            entity.extra = extra;
            return entity;
        }
    }
}
