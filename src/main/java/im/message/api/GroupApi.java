package im.message.api;

import android.text.TextUtils;

import java.util.List;

import l.la;

import app.net.rx.RxNet;
import app.net.rx.model.RxResponse;
import app.network.request.ApiRequest;

import app.sdk.im.core.model.params.CreateGroupParams;
import app.sdk.im.core.model.params.DismissGroupParams;
import app.sdk.im.core.model.params.GroupMembersParams;
import app.sdk.im.core.model.params.ImRecord;
import app.sdk.im.core.model.params.ImRequest;
import app.sdk.im.core.model.params.QuitGroupParams;
import app.sdk.im.core.model.group.CreateGroupResult;
import app.sdk.im.core.model.group.DismissGroupResult;
import app.sdk.im.core.model.group.GroupMembersResult;
import app.sdk.im.core.model.group.JoinGroupResult;
import app.sdk.im.core.model.group.KickoutGroupResult;
import app.sdk.im.core.model.group.QuitGroupResult;

import m.a.x.f.message.ImEnvelope;

import m.app.util.IdGenerator;

/**
 * Static entry points for the group endpoints. They follow the same pattern as ConversationApi,
 * but here the request classes are public.
 */
public class GroupApi {

    /**
     * 创建群组
     */
    public static <T extends CreateGroupResult<?>> la<RxResponse<T>> createGroup(CreateGroupParams params, Class<T> clazz) {
        CreateGroupRequest request = new CreateGroupRequest();
        request.member_ids = params.memberIds;
        request.name = params.groupName;
        request.portrait = params.portrait;
        // With no uid, the id comes from IdGenerator. Otherwise the long is concatenated with the
        // uid string rather than added to it: a millis value of 1000 and uid "42" give "100042".
        request.request_id = TextUtils.isEmpty(params.uid) ? IdGenerator.generateId() : System.currentTimeMillis() + params.uid;
        request.extra = params.extra;
        return RxNet.fetchVariant(request, clazz);
    }

    /**
     * 加入群组
     */
    public static <T extends JoinGroupResult<?>> la<RxResponse<T>> joinGroup(ImRequest params, Class<T> clazz) {
        JoinGroupRequest request = new JoinGroupRequest();
        // The inviter list is copied as given, with no check for null or duplicate ids.
        request.inviter = params.inviter;
        request.target_id = params.groupId;
        request.extra = params.extra;
        return RxNet.fetchVariant(request, clazz);
    }

    /**
     * 离开群组
     */
    public static <T extends QuitGroupResult<?>> la<RxResponse<T>> quitGroup(QuitGroupParams params, Class<T> clazz) {
        QuitGroupRequest request = new QuitGroupRequest();
        request.target_id = params.groupId;
        request.extra = params.extra;
        return RxNet.fetchVariant(request, clazz);
    }

    /**
     * 踢出群组
     */
    public static <T extends KickoutGroupResult<?>> la<RxResponse<T>> kickoutGroup(ImRecord params, Class<T> clazz) {
        KickoutGroupRequest request = new KickoutGroupRequest();
        request.target_id = params.groupId;
        request.member_id = params.memberId;
        request.extra = params.extra;
        return RxNet.fetchVariant(request, clazz);
    }

    /**
     * 解散群
     */
    public static <T extends DismissGroupResult<?>> la<RxResponse<T>> dismissGroup(DismissGroupParams params, Class<T> clazz) {
        DismissGroupRequest request = new DismissGroupRequest();
        request.target_id = params.groupId;
        request.extra = params.extra;
        return RxNet.fetchVariant(request, clazz);
    }

    /**
     * 群成员列表
     */
    public static <T extends GroupMembersResult<?, ?>> la<RxResponse<T>> getGroupMembers(GroupMembersParams params, Class<T> clazz) {
        GroupMembersRequest request = new GroupMembersRequest();
        request.target_id = params.groupId;
        // The cursor is forwarded unchanged. This class keeps no paging state between calls.
        request.cursor = params.cursor;
        request.extra = params.extra;
        return RxNet.fetchVariant(request, clazz);
    }

    //region private

    /**
     * 创建群组
     */
    @ApiRequest(urlKey = MessageUrls.createGroupKey)
    public static class CreateGroupRequest extends ImEnvelope {
        /**
         * Member ids are sent as the caller's list, without a check for empty or duplicate
         * entries.
         */
        public List<Long> member_ids;
        public String name;
        public String portrait;
        public String request_id;
    }

    @ApiRequest(urlKey = MessageUrls.joinGroupKey)
    public static class JoinGroupRequest extends ImEnvelope {
        public List<Long> inviter;
        public long target_id;
    }

    @ApiRequest(urlKey = MessageUrls.quitGroupKey)
    public static class QuitGroupRequest extends ImEnvelope {
        public long target_id;
    }

    /**
     * 踢人
     */
    @ApiRequest(urlKey = MessageUrls.kickoutGroupKey)
    public static class KickoutGroupRequest extends ImEnvelope {
        public long target_id;
        public long member_id;
    }

    @ApiRequest(urlKey = MessageUrls.dismissGroupKey)
    public static class DismissGroupRequest extends ImEnvelope {
        public long target_id;
    }

    /**
     * 群成员列表
     */
    @ApiRequest(urlKey = MessageUrls.groupMembersKey)
    public static class GroupMembersRequest extends ImEnvelope {
        public long target_id;
        public String cursor;
    }

    //endregion

}
