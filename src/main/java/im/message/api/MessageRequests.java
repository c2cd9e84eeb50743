/*
 * Turns each message-center operation into a request object and hands it to RxNet.fetchVariant,
 * returning the Observable of RxResponse that call produces so the caller decides how to consume
 * it. Each private nested class extends ImEnvelope, names its endpoint through the urlKey of
 * @ApiRequest, and exposes its parameters as public fields. Each public method builds a fresh
 * request, copies its arguments into those fields and the inherited extra field, and fixes the
 * response class to parse. All send variants converge on realSendMessage, differing only in the
 * content object and the integer type code they pass.
 */
package im.message.api;

import m.a.x.im.model.RealDataContentMessage;
import app.im.core.api.model.BaseEntity;
import app.im.core.api.model.MessageAction;
import app.im.core.api.model.MsgStatusEntity;
import network.response.EmptyModel;
import network.response.MessageBatchResponse;
import network.response.MessagePageResponse;
import network.response.MessageStatusListResponse;
import m.a.x.f.message.SdkAudioContent;
import m.a.x.f.message.ImEnvelope;
import m.a.x.f.message.ImageContent;
import m.a.x.f.message.MemberChangeContent;
import m.a.x.f.message.MessageContent;
import app.log.Logger2;
import app.network.request.ApiRequest;
import app.net.rx.RxNet;
import app.net.rx.model.RxResponse;
import androidx.annotation.Nullable;
import rx.Observable;

public class MessageRequests {


    /**
     * content is typed Object so it can hold a MessageContent subclass or the raw data that
     * sendContentMessage unwraps; type holds the cmd code, and sender_info and receive_info stay
     * null when callers pass null.
     */
    @ApiRequest(urlKey = "IMCENTER_MESSAGE_V2_SEND")
    private static class SendMessageRequest extends ImEnvelope {
        public long target_id;
        public MessageAction sender_info;
        public MessageAction receive_info;
        public int type;
        public long seq_id;
        public Object content;
        public int remind_type;
        public int conversation_type;
    }

    /**
     * Carries no version_id, unlike the history and new-message requests, so the first-screen call
     * sends only the target and the conversation type.
     */
    @ApiRequest(urlKey = "IMCENTER_MESSAGE_V2_FIRST_SCREEN")
    private static class FirstScreenRequest extends ImEnvelope {
        public long target_id;
        public int conversation_type;
    }

    @ApiRequest(urlKey = "IMCENTER_MESSAGE_V2_HISTORY_LIST")
    private static class HistoryMessageListRequest extends ImEnvelope {
        public long target_id;
        public long version_id;
        public int conversation_type;
    }

    /**
     * Has the same three fields as HistoryMessageListRequest; only the urlKey tells the two calls
     * apart.
     */
    @ApiRequest(urlKey = "IMCENTER_MESSAGE_V2_NEW_LIST")
    private static class NewMessageListRequest extends ImEnvelope {
        public long target_id;
        public long version_id;
        public int conversation_type;
    }

    /**
     * Spells the id and conversation-type fields msgid and conv_type, whereas
     * WithdrawMessageRequest uses msg_id and conversation_type, so check which spelling a request
     * uses before setting its fields.
     */
    @ApiRequest(urlKey = "IMCENTER_MESSAGE_V2_DELETE_MSG")
    private static class DeleteMessageRequest extends ImEnvelope {
        public long target_id;
        public long msgid;
        public int conv_type;
    }

    @ApiRequest(urlKey = "IMCENTER_MESSAGE_V2_WITHDRAW")
    private static class WithdrawMessageRequest extends ImEnvelope {
        public long msg_id;
        public int conversation_type;
        public long target_id;
    }

    /**
     * Reuses the target, version_id and conversation_type shape of the list requests;
     * getMessageStatusList fills version_id from its msgId argument.
     */
    @ApiRequest(urlKey = "IMCENTER_MESSAGE_V2_MSG_STATUS_LIST")
    private static class MessageStatusListRequest extends ImEnvelope {
        public long target_id;
        public long version_id;
        public int conversation_type;
    }

    /**
     * 获取首屏消息
     */
    public static Observable<RxResponse<MessagePageResponse>> getFirstScreen(int type,
            long toid, Object extra) {
        Logger2.e("DemoIMSDK", "The getFistScreen method is called", new Object[0]);
        FirstScreenRequest request = new FirstScreenRequest();
        request.conversation_type = type;
        request.target_id = toid;
        // extra is copied as given, null included, onto the field ImEnvelope declares; every
        // builder here except getMessageStatusList does the same.
        request.extra = extra;
        return RxNet.fetchVariant(request, MessagePageResponse.class);
    }

    /**
     * 获取历史消息
     */
    public static Observable<RxResponse<MessageBatchResponse>> getHistoryMessages(
            int type, long target, long versionId, Object extra) {
        Logger2.e("DemoIMSDK", "The getHistoryMsgs method is called", new Object[0]);
        HistoryMessageListRequest request = new HistoryMessageListRequest();
        request.conversation_type = type;
        request.target_id = target;
        // versionId goes out unchanged as version_id; requestNewMessages builds an identical
        // payload and differs only in the endpoint of its request class.
        request.version_id = versionId;
        request.extra = extra;
        return RxNet.fetchVariant(request, MessageBatchResponse.class);
    }

    /**
     * 获取最新增量消息列表
     */
    public static Observable<RxResponse<MessageBatchResponse>> requestNewMessages(int convType, long target,
            long versionId, Object extra) {
        Logger2.e("DemoIMSDK", "The requestNewChatMsgs method is called", new Object[0]);
        NewMessageListRequest request = new NewMessageListRequest();
        request.conversation_type = convType;
        request.target_id = target;
        request.version_id = versionId;
        request.extra = extra;
        return RxNet.fetchVariant(request, MessageBatchResponse.class);
    }

    /**
     * 删除消息
     */
    public static Observable<RxResponse<EmptyModel>> deleteMessage(long targetId, long msgId,
            int convType,
            Object extra) {

        Logger2.e("DemoIMSDK", "The deleteMessage method is called", new Object[0]);

        DeleteMessageRequest request = new DeleteMessageRequest();
        request.target_id = targetId;
        request.msgid = msgId;
        request.conv_type = convType;
        request.extra = extra;

        // Parses the reply as EmptyModel, while withdrawMessage asks for a MsgStatusEntity for the
        // same kind of target, id and conversation arguments.
        return RxNet.fetchVariant(request, EmptyModel.class);
    }

    /**
     * 撤回消息
     */
    public static Observable<RxResponse<MsgStatusEntity>> withdrawMessage(long targetId, long msgId,
            int convType,
            Object extra) {

        Logger2.e("DemoIMSDK", "The recallMessage method is called", new Object[0]);

        WithdrawMessageRequest request = new WithdrawMessageRequest();
        request.target_id = targetId;
        request.msg_id = msgId;
        request.conversation_type = convType;
        request.extra = extra;

        return RxNet.fetchVariant(request, MsgStatusEntity.class);
    }

    /**
     * 获取消息状态列表
     */
    public static Observable<RxResponse<MessageStatusListResponse>> getMessageStatusList(long targetId,
            long msgId,
            int convType) {

        Logger2.e("DemoIMSDK", "The recallMessage method is called", new Object[0]);

        MessageStatusListRequest request = new MessageStatusListRequest();
        request.target_id = targetId;
        // The msgId argument is stored as version_id, and no extra is set, so the inherited extra
        // keeps whatever value a new request starts with.
        request.version_id = msgId;
        request.conversation_type = convType;

        return RxNet.fetchVariant(request, MessageStatusListResponse.class);
    }

    /**
     * 发送文本消息
     */
    public static <T extends BaseEntity<?>> Observable<RxResponse<T>> sendTextMessage
    (String content, long target_id, int conversationType, long seqId, @Nullable Object extra,
            @Nullable MessageAction sender, @Nullable MessageAction receiver, Class<T> clazz) {
        // The String becomes the content field of a fresh MessageContent, which is sent with type
        // code 1; a null string is passed through as is.
        MessageContent messageContent = new MessageContent();
        messageContent.content = content;

        return realSendMessage(messageContent, 1, target_id, conversationType, seqId, extra, sender,
                receiver, clazz);
    }

    /**
     * Lets the caller pick cmd instead of one of the fixed codes 1, 2, 3 or 35 that the other
     * wrappers use, and accepts any MessageContent subclass.
     */
    public static <T extends BaseEntity<?>, C extends MessageContent> Observable<RxResponse<T>>
    sendContentMessage(C content, int cmd, long target_id, int conversationType, long seqId,
            @Nullable Object extra, @Nullable MessageAction sender, @Nullable MessageAction receiver,
            Class<T> clazz) {
        // Content that wraps raw data is sent as that raw data.
        Object realData = content instanceof RealDataContentMessage ?
                ((RealDataContentMessage) content).realDataContent : content;
        return realSendMessage(realData, cmd, target_id, conversationType, seqId, extra, sender,
                receiver, clazz);
    }

    /**
     * Image, member-change and audio sends pass their content object unchanged with the fixed
     * codes 2, 35 and 3 respectively; none of them unwraps realDataContent.
     */
    public static <T extends BaseEntity<?>> Observable<RxResponse<T>> sendImageMessage
            (ImageContent content, long target_id,
            int conversationType, long seqId, @Nullable Object extra, @Nullable MessageAction sender,
            @Nullable MessageAction receiver,
            Class<T> clazz) {
        return realSendMessage(content, 2, target_id, conversationType, seqId, extra, sender,
                receiver, clazz);
    }

    public static <T extends BaseEntity<?>> Observable<RxResponse<T>> sendMemberChangeMessage
            (MemberChangeContent content, long target_id,
            int conversationType, long seqId, @Nullable Object extra, @Nullable MessageAction sender,
            @Nullable MessageAction receiver,
            Class<T> clazz) {
        return realSendMessage(content, 35, target_id, conversationType, seqId, extra, sender,
                receiver, clazz);
    }

    public static <T extends BaseEntity<?>> Observable<RxResponse<T>> sendAudioMessage
            (SdkAudioContent content, long target_id,
            int conversationType, long seqId, @Nullable Object extra, @Nullable MessageAction sender,
            @Nullable MessageAction receiver,
            Class<T> clazz) {
        return realSendMessage(content, 3, target_id, conversationType, seqId, extra, sender,
                receiver, clazz);
    }

    /**
     * Public so any content object and type code can be sent directly; clazz picks the BaseEntity
     * subtype that fetchVariant parses the reply into, so one method serves every send wrapper.
     */
    public static <T extends BaseEntity<?>> Observable<RxResponse<T>> realSendMessage(Object content,
            int cmd, long target_id, int conversationType, long seqId, @Nullable Object extra,
            @Nullable MessageAction sender, @Nullable MessageAction receiver, Class<T> clazz) {

        Logger2.e("DemoIMSDK", "The realSendMessage method is called", new Object[0]);

        SendMessageRequest request = new SendMessageRequest();
        request.content = content;
        request.type = cmd;
        request.conversation_type = conversationType;
        request.seq_id = seqId;
        request.target_id = target_id;
        request.extra = extra;
        // sender and receiver are stored as given and may be null, matching the @Nullable
        // parameters.
        request.sender_info = sender;
        request.receive_info = receiver;
        return RxNet.fetchVariant(request, clazz);
    }

}
