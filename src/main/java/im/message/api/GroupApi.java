/*
 * Group-management calls, built the same way as the conversation calls. Each static method copies
 * fields from a caller-supplied parameter object into a public request class that ApiRequest binds
 * to a MessageUrls key. It then passes that object to RxNet.fetchVariant with the caller's
 * response class. No method here logs or keeps state, and only createGroup derives a value rather
 * than copying one.
 */
package im.message.api;

import android.text.TextUtils;

import java.util.List;

import rx.Observable;

import app.net.rx.RxNet;
import app.net.rx.model.RxResponse;
import app.network.request.ApiRequest;

import app.message.model.GroupInfoRequest;
import app.message.model.GroupRequest;
import app.message.model.GroupCursorQuery;
import app.message.model.ImRecord;
import app.message.model.ImRequest;
import app.message.model.GroupIdQuery;
import app.lib.im.api.entity.result.ObjectEntity;
import app.lib.im.api.entity.UserDetailEntity;
import app.lib.im.api.entity.result.MapEntity;
import app.lib.im.api.entity.result.SummaryEntity;
import app.lib.im.api.entity.result.PagedEntity;
import app.lib.im.api.entity.result.RecordEntity;

import m.a.x.f.message.ImEnvelope;

import m.app.util.IdGenerator;

public class GroupApi {

    /**
     * 创建群组
     */
    public static <T extends ObjectEntity<?>> Observable<RxResponse<T>> createGroup(GroupInfoRequest params, Class<T> clazz) {
        CreateGroupRequest request = new CreateGroupRequest();
        request.member_ids = params.memberIds;
        request.name = params.groupName;
        request.portrait = params.portrait;
        // If params.uid is null or empty, IdGenerator supplies the id. Otherwise the current epoch
        // milliseconds are concatenated as text with the uid; for example, time 1000 and uid "42"
        // give "100042".
        request.request_id = TextUtils.isEmpty(params.uid) ? IdGenerator.generateId() : System.currentTimeMillis() + params.uid;
        request.extra = params.extra;
        return RxNet.fetchVariant(request, clazz);
    }

    /**
     * 加入群组
     */
    public static <T extends SummaryEntity<?>> Observable<RxResponse<T>> joinGroup(ImRequest params, Class<T> clazz) {
        JoinGroupRequest request = new JoinGroupRequest();
        // inviter is a list of ids assigned by reference; the group id goes into target_id, as in
        // the other group requests.
        request.inviter = params.inviter;
        request.target_id = params.groupId;
        request.extra = params.extra;
        return RxNet.fetchVariant(request, clazz);
    }

    /**
     * 离开群组
     */
    public static <T extends RecordEntity<?>> Observable<RxResponse<T>> quitGroup(GroupIdQuery params, Class<T> clazz) {
        QuitGroupRequest request = new QuitGroupRequest();
        request.target_id = params.groupId;
        request.extra = params.extra;
        return RxNet.fetchVariant(request, clazz);
    }

    /**
     * 踢出群组
     */
    public static <T extends PagedEntity<?>> Observable<RxResponse<T>> kickoutGroup(ImRecord params, Class<T> clazz) {
        KickoutGroupRequest request = new KickoutGroupRequest();
        request.target_id = params.groupId;
        // Only one member is removed per call, because member_id is a single long.
        request.member_id = params.memberId;
        request.extra = params.extra;
        return RxNet.fetchVariant(request, clazz);
    }

    /**
     * 解散群
     */
    public static <T extends UserDetailEntity<?>> Observable<RxResponse<T>> dismissGroup(GroupRequest params, Class<T> clazz) {
        DismissGroupRequest request = new DismissGroupRequest();
        request.target_id = params.groupId;
        request.extra = params.extra;
        return RxNet.fetchVariant(request, clazz);
    }

    /**
     * 群成员列表
     */
    public static <T extends MapEntity<?, ?>> Observable<RxResponse<T>> getGroupMembers(GroupCursorQuery params, Class<T> clazz) {
        GroupMembersRequest request = new GroupMembersRequest();
        request.target_id = params.groupId;
        // The cursor is passed through as an opaque String; this method does not work out the next
        // page's cursor.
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
         * The snake_case field names differ from the camelCase names of the parameter objects, and
         * the methods above map them one field at a time.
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
