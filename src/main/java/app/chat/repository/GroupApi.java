package app.chat.repository;

import app.lib.im.api.entity.UserDetailEntity;
import app.lib.im.api.entity.result.MapEntity;
import app.lib.im.api.entity.result.ObjectEntity;
import app.lib.im.api.entity.result.PagedEntity;
import app.lib.im.api.entity.result.RecordEntity;
import app.lib.im.api.entity.result.SummaryEntity;
import app.message.model.GroupCursorQuery;
import app.message.model.GroupIdQuery;
import app.message.model.GroupInfoRequest;
import app.message.model.GroupRequest;
import app.message.model.ImRecord;
import app.message.model.ImRequest;
import app.net.rx.model.RxResponse;
import m.a.x.im.callback.MessageCallback;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The IM's group and user store (ImCenter.userCache): each group request goes to the server (im.message.api.GroupApi)
 * and its answer to the caller's callback on the main thread; its request steps (ResultErrorFilter,
 * ErrorCheckFilter, ResponseFilter, ...) drop and report every response that it finds invalid.
 */
public class GroupApi {

    /**
     * A response is invalid when the server refused it, or when it succeeded without data
     * (reported as "数据异常").
     */
    public static boolean isInvalidResult(GroupApi api, RxResponse response) {
        return response == null || !response.isSuccess() || response.getData() == null;
    }

    /** Creates a group of the given members. */
    public <T extends ObjectEntity<?>> void getGroupMembers(GroupInfoRequest query, Class<T> clazz, MessageCallback<T> callback) {
        request(im.message.api.GroupApi.createGroup(query, clazz), new ErrorCheckFilter(this, callback),
                new DataCallbackForwarder(this, callback), new ConversationErrorNotifier(this, callback));
    }

    /** Adds the invited members to a group. */
    public <T extends SummaryEntity<?>> void getSummaries(ImRequest query, Class<T> clazz, MessageCallback<T> callback) {
        request(im.message.api.GroupApi.joinGroup(query, clazz), new ResponseCheckerFilter(this, callback),
                new DataForwarder(this, callback), new ErrorNotifier(this, callback));
    }

    /** The host leaves a group. */
    public <T extends RecordEntity<?>> void getRecords(GroupIdQuery query, Class<T> clazz, MessageCallback<T> callback) {
        request(im.message.api.GroupApi.quitGroup(query, clazz), new ResponseCheckerWithLog(this, callback),
                new ResultDispatcherAlt(this, callback), new FailureNotifierAlt(this, callback));
    }

    /** Removes a member from a group. */
    public <T extends PagedEntity<?>> void getExtras(ImRecord query, Class<T> clazz, MessageCallback<T> callback) {
        request(im.message.api.GroupApi.kickoutGroup(query, clazz), new ResponseFilter(this, callback),
                new KickoutResultForwarder(this, callback), new LoggedErrorNotifier(this, callback));
    }

    /** Dismisses a group. */
    public <T extends UserDetailEntity<?>> void getUserInfo(GroupRequest query, Class<T> clazz, MessageCallback<T> callback) {
        request(im.message.api.GroupApi.dismissGroup(query, clazz), new ResultErrorFilter(this, callback),
                new DataDispatcher(this, callback), new SendErrorAction(this, callback));
    }

    /** A page of a group's members, from the cursor on. */
    public <T extends MapEntity<?, ?>> void getGroups(GroupCursorQuery query, Class<T> clazz, MessageCallback<T> callback) {
        request(im.message.api.GroupApi.getGroupMembers(query, clazz).doOnNext(new GroupMembersFailureCallback(this, callback)),
                new SuccessDataFilter(this), new ResultDispatcher(this, callback), new FailureNotifier(this, callback));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void request(Observable call, Func1 filter, Action1 onResult, Action1<Throwable> onError) {
        call.subscribeOn(Schedulers.io())
                .filter(filter)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onResult, onError);
    }
}
