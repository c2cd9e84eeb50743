/*
 * Builds and sends the IM conversation requests. Each public static method logs its call under the
 * shared NWIMSDK tag, copies the caller's values into one private request class, and hands that
 * object to RxNet.fetchVariant together with the class the response is parsed into. Every request
 * class extends ImEnvelope and carries an ApiRequest urlKey naming a MessageUrls constant, so the
 * request type fixes which configured URL is used. The methods keep no state and need no call
 * order; the caller drives the work by subscribing to the returned Observable.
 */
package im.message.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;

import java.util.List;

import rx.Observable;

import app.net.rx.RxNet;
import app.net.rx.model.RxResponse;
import app.network.request.ApiRequest;

import app.log.Logger2;

import app.im.core.api.model.ConversationBase;
import app.im.core.api.model.MessageEntity;
import app.im.core.api.model.ImMessageSnapshot;
import app.sdk.im.core.model.ClearUnreadResult;
import com.app.chat.core.entity.ConversationResult;
import app.sdk.im.core.model.NotificationResult;
import app.sdk.im.core.model.UnreadCountResult;
import app.chat.im.api.model.params.ConversationInfo;
import app.message.model.ConversationQuery;
import app.message.model.ImGroupOp;
import app.lib.im.api.entity.request.ImUserMessageQuery;

import m.a.x.f.message.ImEnvelope;
import m.a.x.f.message.TargetInfo;

import network.response.ConversationListResponse;

public class ConversationApi {

    /**
     * This is the same tag LongConnectManager uses, so log lines from both files share one filter.
     * Every call here logs at error level even when nothing has failed.
     */
    private static final String TAG = "NWIMSDK";

    /**
     * 历史会话列表
     */
    public static Observable<RxResponse<ConversationListResponse>> getHistoryConversations(long topVersionId, long versionId, Object id) {
        // Both version ids are sent exactly as given. requestNewConversations fills the same two
        // fields; the two methods differ only in request class, and so in URL key
        // (historyConversationKey here, newConversationKey there).
        Logger2.e(TAG, "The getHistoryConversations method is called");
        HistoryConversationRequest request = new HistoryConversationRequest();
        request.top_version_id = topVersionId;
        request.version_id = versionId;
        // extra is an opaque Object placed straight into the envelope; this method neither
        // inspects it nor checks it for null.
        request.extra = id;
        return RxNet.fetchVariant(request, ConversationListResponse.class);
    }

    /**
     * 增量接口
     */
    public static Observable<RxResponse<ConversationListResponse>> requestNewConversations(long topVersionId, long versionId, Object id) {
        Logger2.e(TAG, "The requestNewConversations method is called");
        NewConversationsRequest request = new NewConversationsRequest();
        request.top_version_id = topVersionId;
        request.version_id = versionId;
        request.extra = id;
        return RxNet.fetchVariant(request, ConversationListResponse.class);
    }

    /**
     * 第一屏的会话记录
     */
    public static Observable<RxResponse<ConversationListResponse>> getFirstScreen(Object id) {
        Logger2.e(TAG, "The getFirstScreen method is called");
        // FirstScreenRequest declares no fields of its own, so extra is the only value set here.
        // Unlike the history and incremental calls, it takes no version ids.
        FirstScreenRequest request = new FirstScreenRequest();
        request.extra = id;
        return RxNet.fetchVariant(request, ConversationListResponse.class);
    }

    /**
     * 设置会话已读
     */
    public static <T extends ImMessageSnapshot<?>> Observable<RxResponse<T>> makeConversationRead(ConversationInfo params, Class<T> clazz) {
        Logger2.e(TAG, "The makConversationRead method is called");
        ReadConversationRequest request = new ReadConversationRequest();
        // params is dereferenced without a null check, so a null ConversationInfo throws
        // NullPointerException before anything is sent. The response class is chosen by the caller
        // through clazz, within the ImMessageSnapshot bound.
        request.extra = params.extra;
        request.conversation_type = params.conversationType;
        request.target_id = params.targetId;
        return RxNet.fetchVariant(request, clazz);
    }

    /**
     * 删除会话
     */
    public static <T extends MessageEntity<?>> Observable<RxResponse<T>> deleteConversation(ConversationQuery params, Class<T> clazz) {
        Logger2.e(TAG, "The deleteConversation method is called");
        // This uses the same field mapping as makeConversationRead but reads from a
        // ConversationQuery; only the request class, and so the URL key, differs.
        DeleteConversationRequest request = new DeleteConversationRequest();
        request.extra = params.extra;
        request.conversation_type = params.conversationType;
        request.target_id = params.targetId;
        return RxNet.fetchVariant(request, clazz);
    }

    /**
     * 获取会话总的未读数量
     */
    public static <T extends UnreadCountResult<?>> Observable<RxResponse<T>> getTotalUnreadCount(@Nullable ImUserMessageQuery query, Class<T> clazz) {
        Logger2.e(TAG, "The getTotalUnreadCount method is called");
        UnreadCountRequest request = new UnreadCountRequest();
        // A null query is allowed. The request is then sent with extra left at ImEnvelope's own
        // value, and UnreadCountRequest adds no fields of its own.
        if (query != null) {
            request.extra = query.extra;
        }
        return RxNet.fetchVariant(request, clazz);
    }

    /**
     * 更新会话的置顶状态
     */
    public static <T extends ConversationBase<?, ?>> Observable<RxResponse<JsonElement>> updateConversationTopStatus(@NonNull ImGroupOp operator) {
        Logger2.e(TAG, "The updateConversationTopStatus method is called");
        // operator is marked NonNull and read without a check. The reply is always parsed as a raw
        // JsonElement, so the caller has to interpret it; top_sign is passed on as a plain int
        // that this code does not range-check.
        SetTopRequest request = new SetTopRequest();
        request.target_id = operator.targetId;
        request.conversation_type = operator.conversationType;
        request.top_sign = operator.topSign;
        request.extra = operator.extra;
        return RxNet.fetchVariant(request, JsonElement.class);
    }

    /**
     * 清除所有的会话的未读数
     *
     * @param uid 账号id
     */
    public static Observable<RxResponse<ClearUnreadResult>> clearConversationAllUnread(long uid) {
        Logger2.e(TAG, "The clearConversationAllUnread method is called");
        ClearAllUnreadRequest request = new ClearAllUnreadRequest();
        // Only the uid is set here; unlike the other calls, no extra is filled in for this
        // request.
        request.uid = uid;
        return RxNet.fetchVariant(request, ClearUnreadResult.class);
    }

    /**
     * 获取会话属性
     */
    public static Observable<RxResponse<ConversationListResponse>> queryConversationProperty(long userId, List<TargetInfo> targetInfos, Object extra) {
        Logger2.e(TAG, "The queryConversationProperty method is called");
        ConversationsWithTargetsRequest request = new ConversationsWithTargetsRequest();
        // The target list is assigned by reference and neither copied nor checked, so a null or
        // empty list is passed on as it is.
        request.owner_id = userId;
        request.target_infos = targetInfos;
        request.extra = extra;
        return RxNet.fetchVariant(request, ConversationListResponse.class);
    }

    /**
     * 清除会话的所有的消息内容
     */
    public static Observable<RxResponse<ConversationResult>> clearConversationMessage(long uid, long targetId, int cvType, Object extra) {
        Logger2.e(TAG, "The clearConversationMessage method is called");
        ClearConversationRequest request = new ClearConversationRequest();
        request.uid = uid;
        request.target_id = targetId;
        // This request names the conversation type field conv_type, while the other request
        // classes use conversation_type; each name belongs to its own request class.
        request.conv_type = cvType;
        request.extra = extra;
        return RxNet.fetchVariant(request, ConversationResult.class);
    }

    /**
     * 设置用户和群组的消息免打扰
     */
    public static Observable<RxResponse<NotificationResult>> setConversationNotificationStatus(long targetId, int undisturbedSign, int conversationType, Object extra) {
        Logger2.e(TAG, "The setConversationNotificationStatus method is called");
        SetUndisturbedRequest request = new SetUndisturbedRequest();
        request.target_id = targetId;
        // undisturbedSign is passed through unchecked. conversationType alone tells a user target
        // from a group target.
        request.undisturbed_sign = undisturbedSign;
        request.conversation_type = conversationType;
        request.extra = extra;
        return RxNet.fetchVariant(request, NotificationResult.class);
    }

    //region private
    @ApiRequest(urlKey = MessageUrls.setUndisturbedKey)
    private static class SetUndisturbedRequest extends ImEnvelope {
        /**
         * Each private request class below holds only the values for its own call, while extra
         * comes from ImEnvelope. The class's ApiRequest urlKey is the only thing that ties it to
         * its endpoint.
         */
        public long target_id;
        public int undisturbed_sign;
        public int conversation_type;
    }

    @ApiRequest(urlKey = MessageUrls.clearConversationKey)
    private static class ClearConversationRequest extends ImEnvelope {
        public long uid;
        public long target_id;
        public int conv_type;
    }

    @ApiRequest(urlKey = MessageUrls.clearAllUnreadKey)
    private static class ClearAllUnreadRequest extends ImEnvelope {
        public long uid;
    }

    @ApiRequest(urlKey = MessageUrls.setTopKey)
    private static class SetTopRequest extends ImEnvelope {
        public long target_id;
        public int conversation_type;
        public int top_sign;
    }

    @ApiRequest(urlKey = MessageUrls.conversationWithTargetsKey)
    private static class ConversationsWithTargetsRequest extends ImEnvelope {
        public long owner_id;
        public List<TargetInfo> target_infos;
    }

    /**
     * UnreadCountRequest has no fields, so apart from the envelope its urlKey is all that
     * distinguishes it.
     */
    @ApiRequest(urlKey = MessageUrls.unreadCountKey)
    private static class UnreadCountRequest extends ImEnvelope {
    }

    @ApiRequest(urlKey = MessageUrls.deleteConversationKey)
    private static class DeleteConversationRequest extends ImEnvelope {
        public long target_id;
        public int conversation_type;
    }

    @ApiRequest(urlKey = MessageUrls.readConversationKey)
    private static class ReadConversationRequest extends ImEnvelope {
        public long target_id;
        public int conversation_type;
    }

    /**
     * 第一屏
     */
    @ApiRequest(urlKey = MessageUrls.firstScreenConversationKey)
    private static class FirstScreenRequest extends ImEnvelope {
    }

    /**
     * 历史会话列表
     */
    @ApiRequest(urlKey = MessageUrls.historyConversationKey)
    private static class HistoryConversationRequest extends ImEnvelope {
        /**
         * HistoryConversationRequest and NewConversationsRequest have identical fields; they exist
         * as separate classes so that each can carry its own urlKey.
         */
        public long top_version_id;
        public long version_id;
    }

    @ApiRequest(urlKey = MessageUrls.newConversationKey)
    private static class NewConversationsRequest extends ImEnvelope {
        public long top_version_id;
        public long version_id;
    }

    //endregion

}
