/*
 * Keeps the state of one open chat and runs the RxJava chains that join local storage (ImStorage)
 * with server calls (MessageRequests, ConversationApi) to load, pull, send, resend, delete, clear
 * and recall messages. registerNewMessageListener caches the target id, conversation type and
 * entity class. The Debouncer callback and the long-connection listener that start() installs read
 * those cached fields, so registration has to come first for polling and pushes to reach a
 * conversation. Two small counters, syncState and newMsgsState (1, 2, 3), stop a second pull from
 * starting while one is running and record that one more was asked for. Each send path builds an
 * entity, rejects bad targets, saves it locally, then sends it and reports to an
 * ItemActionCallback on the Android main thread.
 */
package app.chat.repository;

import android.graphics.BitmapFactory;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import d.app.core.base.utils.AppContext;
import app.im.core.ImCenter;
import m.a.x.im.callback.CompletionCallback;
import m.a.x.im.callback.ConversationsCallback;
import m.a.x.im.callback.ItemActionCallback;
import m.a.x.im.callback.MessageCallback;
import m.a.x.im.callback.MessageListCallback;
import m.a.x.im.callback.OperationCallback;
import m.a.x.im.callback.PagedListCallback;
import m.a.x.im.callback.ResultListCallback;
import m.a.x.im.callback.SingleConversationCallback;
import app.im.core.api.model.BaseEntity;
import app.im.core.api.model.ImMessageSnapshot;
import app.im.core.api.model.MessageAction;
import app.im.core.api.model.MsgStatusEntity;
import app.im.core.api.model.UserInfo;
import app.chat.im.api.model.params.ConversationInfo;
import app.message.model.ConversationKey;
import app.chat.im.api.model.params.ImCustomMessage;
import app.chat.im.api.model.params.ImFileMessage;
import app.message.model.ContentMessageWithSender;
import app.chat.im.api.model.params.ImGroupTextMessage;
import app.chat.im.api.model.params.ImImageMessage;
import app.chat.im.api.model.params.ImLocationMessage;
import app.message.model.ImPagedQuery;
import app.message.model.ReceiverMessage;
import app.message.model.MessageRecallRequest;
import app.message.model.ImSessionOp;
import app.chat.im.api.model.params.ImSystemMessage;
import app.chat.im.api.model.params.ImTextMessage;
import app.message.model.ImTypedCallback;
import app.chat.im.api.model.params.ImVideoMessage;
import app.json.MessageUtils;
import app.json.ParamChecker;
import app.chat.store.ImStorage;
import database.entity.ChatMessageRecord;
import im.message.api.ConversationApi;
import im.message.api.LongConnectManager;
import im.message.api.MessageRequests;
import m.a.x.f.codes.ErrorCode;
import m.a.x.f.message.SdkAudioContent;
import m.a.x.f.message.ImageContent;
import m.a.x.f.message.MemberChangeContent;
import m.a.x.f.message.MessageContent;
import m.app.conversation.timer.Debouncer;
import m.app.util.ConversationUtils;
import m.app.util.MessageIdGenerator;
import m.app.util.UriPathUtils;
import app.json.JsonUtil;
import app.log.Logger2;

import org.json.JSONObject;

import tech.fenmeria.newimcomponent.net.error.ImDataException;

/**
 * 消息仓库类
 */
public class ChatRepository {
    public static final int DEFAULT_PAGE_SIZE = 30;
    public static final int DEFAULT_LOAD_COUNT = 10;

    // 单聊会话最旧一条消息的sequenceId
    public long oldestSequenceId = 0;
    // 单聊会话最新一条消息的sequenceId
    public long newestSequenceId = 0;
    // 单聊会话所有消息中最大的sequenceId
    public long latestSequenceId = 0;
    // 是否正在加载消息
    public boolean loadingHistory = false;
    /**
     * Entity class used to parse pushed JSON in handleLongLinkMsg and passed to the polling and
     * refresh requests; it is set by registerNewMessageListener and stays null until then, so a
     * push parsed before registration gets a null class.
     */
    public Class<? extends BaseEntity<?>> messageClass;
    // 新增消息的拉取状态: 1-未拉取，2-拉取中，3-等待拉取
    public int newMsgsState = 1;

    /**
     * Single receiver of new-message lists. notifyNewMessageListener reads it into a local before
     * the null check, so setting it to null from unregisterNewMessageListener just drops later
     * deliveries.
     */
    public PagedListCallback newMsgListener;
    /**
     * Single receiver of message-status lists, read the same way as newMsgListener in
     * notifyMsgStatusListener; registering again replaces the earlier listener, there is never
     * more than one.
     */
    public ConversationsCallback msgStatusListener;
    // 会话类型
    public int conversationType;
    // 会话目标id
    public long targetId;
    // 额外信息
    public Object extra;

    // 定时轮询对象
    public Debouncer timer = new Debouncer();
    /**
     * Gate for pullLostMessages: at 1 a call starts a pull and sets 2; a call at 2 only records a
     * pending request by setting 3; a call at 3 does nothing. resetAndRequestHistory puts it back
     * to 1 so a fresh screen load can always start a pull.
     */
    public int syncState = 1;
    /**
     * Read by pullMessagesIfListening; when false, pulls triggered from outside through that
     * method are skipped even for the registered conversation.
     */
    public boolean listening = false;

    /**
     * 保存消息状态回调
     */
    public void registerMsgStatusListener(ConversationsCallback callback) {
        Logger2.info("NWIMSDK", "注册消息状态监听:registerMsgStatusListener");
        // Replaces any listener set before; callers that need status updates for two screens at
        // once would overwrite each other.
        msgStatusListener = callback;
    }

    /**
     * 移除监听
     */
    public void unregisterMsgStatusListener() {
        Logger2.info("NWIMSDK", "反注册新消息回调:unregisterMsgStatusListener");
        // After this, notifyMsgStatusListener still filters incoming lists but has no one to hand
        // them to.
        msgStatusListener = null;
    }

    /**
     * 移除新消息回调
     */
    public void unregisterNewMessageListener() {
        Logger2.info("NWIMSDK", "反注册新消息回调:unRegisterOnNewMessageListener");
        // refreshConversation copies targetId, conversationType and messageClass into locals when
        // it is called, so it must run before those fields are cleared below; called afterwards it
        // would query with a target of 0.
        refreshConversation();
        newMsgListener = null;
        // 清除上次缓存
        conversationType = 0;
        // With both fields at 0 the polling callback in start() stops issuing requests, and
        // insertMessage no longer has a fallback conversation to fill in.
        targetId = 0;
    }

    /**
     * 刷新会话列表
     */
    private void refreshConversation() {
        long currentUserId = ImCenter.getInstance().getCurrentUid();
        // Snapshots of the fields; the asynchronous chain below keeps using these values even
        // though unregisterNewMessageListener zeroes the fields right after this method returns.
        final long targetId = this.targetId;
        final int conversationType = this.conversationType;
        final Class<? extends BaseEntity<?>> messageClass = this.messageClass;
        // Counts the stored messages of the conversation for the current user, lets the result
        // pass only through PositiveIdFilter, and hands it with the snapshotted key and class to
        // ConversationLoadAction.
        ImStorage.getInstance().fetchCountAsync(currentUserId, targetId, conversationType)
                .filter(new PositiveIdFilter(this))
                .subscribe(new ConversationLoadAction(this, targetId, conversationType, messageClass));
    }

    /**
     * 通知回话刷新
     */
    void notifyConversationRefresh() {
        Logger2.info("NWIMSDK", "通知回话刷新:notifyConversationRefresh");
        // Asks the shared conversation manager to reload its list; called after a successful send
        // in onSendResult so the conversation list shows the new last message.
        ImCenter.getInstance().conversationManager.refresh();
    }

    <T extends BaseEntity<?>> void requestHistoryMsgsFromNet(final ConversationKey key,
                                                                    final Class<T> clazz,
                                                                    final MessageListCallback<T> callback) {
        Logger2.info("NWIMSDK", "从网络请求历史:requestHistoryMsgsFromNet");
        // Bad target id or type ends the call at once with code -1001; the callback is invoked
        // directly here, so it must not be null.
        if (ParamChecker.isInvalidTarget(key.targetId, key.conversationType)) {
            callback.onFailure(-1001, "invalid parameters");
            return;
        }
        // The chain first reads the stored conversation for this user, expands it with
        // ConversationQueryFunc, passes each result to the caller's callback as a side step, drops
        // empty results, maps and saves the list, then runs the history save for the given class.
        // The final list and any error reach the same callback on the main thread.
        final long currentUserId = ImCenter.getInstance().getCurrentUid();

        // 先查询数据库
        ImStorage.getInstance().fetchAsync(currentUserId, key.targetId, key.conversationType)
                .flatMap(new ConversationQueryFunc(this, key))
                .doOnNext(new ResultCallbackAction(this, callback))
                .filter(new ResultNotEmptyFilter(this))
                .map(new MessageCountMapper(this))
                .flatMap(new SaveListFunc(this))
                .flatMap(new HistorySaveFunc(this, clazz, currentUserId, key))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ConversationListCallback(this, callback), new ErrorLogCallback(this, callback));
    }

    <T extends BaseEntity<?>> void requestFirstScreen(final ConversationKey key,
                                                              final Class<T> clazz,
                                                              @androidx.annotation.Nullable final MessageListCallback<T> callback) {
        Logger2.info("NWIMSDK", "从网络请求首屏消息:requestFirstScreen");
        // The user id is read before validation; it is only used by the ClearConversationFunc
        // stage further down.
        final long currentUserId = ImCenter.getInstance().getCurrentUid();
        if (ParamChecker.isInvalidTarget(key.targetId, key.conversationType)) {
            callback.onFailure(-1001, "invalid parameters");
            return;
        }
        // The server response is processed on rx.schedulers.Schedulers.computation() and the callback is delivered after
        // switching to rx.android.schedulers.AndroidSchedulers.mainThread().
        MessageRequests.getFirstScreen(key.conversationType, key.targetId, key.extra)
                .doOnNext(new ResultErrorAction(this, callback))
                .filter(new HasDataFunc(this))
                .map(new ExtractDataFunc(this))
                .observeOn(rx.schedulers.Schedulers.computation())
                .map(new FirstScreenRecordMapper(this))
                .flatMap(new SaveListFunc(this))
                .flatMap(new ClearConversationFunc(this, currentUserId, key, clazz))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ConversationListCallback(this, callback), new ErrorLogCallback(this, callback));
    }

    /**
     * Wires the two triggers for new messages: a Debouncer whose callback polls the registered
     * conversation, and a listener on the long connection for the command names in msgCmds. Both
     * read the fields cached by registerNewMessageListener when they fire, not when start() runs.
     */
    public void start() {
        // The delay is set before the callback so the first scheduling already uses 5000.
        timer.setDelay(5000L);
        timer.setCallback(() -> {
            // 只有注册监听才开启轮询
            if (conversationType != 0 && targetId != 0) {
                // 定时轮询
                ConversationKey conversationKey = new ConversationKey();
                // The key is rebuilt from the fields at each tick, so a conversation registered
                // after start() is polled on the next tick without restarting the timer.
                conversationKey.conversationType = conversationType;
                conversationKey.targetId = targetId;
                conversationKey.extra = extra;
                Logger2.info("NWIMSDK", "定时请求新增");
                // requestMore is true for timer-driven pulls, while requestNewMsgsByUser passes
                // false; FetchNewMessagesFunc receives this flag.
                requestNewMsgs(conversationKey, messageClass, true);
            }
        });
        // 须要监听的指令事件
        Set<String> msgCmds = new HashSet<>(Arrays.asList("im.n.new_msg", "im.n.create_group",
                "im.n.dismiss_group", "im.n.join_group", "im.n.quit_group",
                "im.n.kickout_group", "im.n.msg_status"));
        //监听推送event
        LongConnectManager.getInstance().addListener(new ChatPushListener(this, msgCmds));
    }

    /**
     * Synchronized with the other loading methods on this instance so the reset of syncState and
     * the start of the pull cannot interleave with another load.
     */
    public synchronized <T extends BaseEntity<?>> void resetAndRequestHistory(final long currentUserId,
                                                                              final ConversationKey key,
                                                                              final Class<T> clazz,
                                                                              @androidx.annotation.Nullable MessageListCallback<T> callback) {
        // Forcing 1 makes the pullLostMessages call below always start a new pull, even if an
        // earlier pull left the counter at 2 or 3.
        syncState = 1;
        // The caller's callback travels inside HistoryRequestCallback together with the user id,
        // key and class, so history is handed back after the lost-message pull has produced its
        // result.
        pullLostMessages(key.targetId, key.conversationType,
                new HistoryRequestCallback(this, currentUserId, key, clazz, callback));
    }

    public void pullMessagesIfListening(long targetId, int conversationType) {
        // An invalid pair only logs and returns; there is no callback to report to in this method.
        if (ParamChecker.isInvalidTarget(targetId, conversationType)) {
            Logger2.error("NWIMSDK", "targetId = " + targetId + "conversationType = " + conversationType);
            return;
        }
        // 正在监听中才能拉取消息
        if (listening && targetId == this.targetId && conversationType == this.conversationType) {
            // Runs only for the conversation that registerNewMessageListener stored and only while
            // listening is true; a push for another chat is ignored. The callback passed is built
            // from this repository alone, so no caller is told about the result.
            pullLostMessages(targetId, conversationType, new NoOpPullCallback(this));
        }
    }

    /**
     * 请求丢失的消息
     *
     * @param targetId         目标ID
     * @param conversationType conversationType
     * @param callback         回调
     */
    void pullLostMessages(final long targetId, final int conversationType, final ResultListCallback callback) {
        // Example: first call sees 1, sets 2 and starts the chain; a second call during the pull
        // sees 2 and sets 3; a third call sees 3 and does nothing, so at most one pull runs per
        // repository at a time.
        if (syncState == 1) {
            syncState = 2;
            final long currentUserId = ImCenter.getInstance().getCurrentUid();
            // Reads the newest stored message of the conversation, requests what the server has
            // after it, filters with SyncStateFilter (which receives the caller's callback), then
            // checks message status on the io pool before ResponseHandler gets the result; errors
            // go to LostMessagesErrorAction without the callback.
            ImStorage.getInstance().queryLatest(currentUserId, targetId, conversationType)
                    .flatMap(new LostMessagesRequestFunc(this, targetId, conversationType))
                    .filter(new SyncStateFilter(this, callback, targetId, conversationType))
                    .observeOn(rx.schedulers.Schedulers.io())
                    .flatMap(new MessageStatusSync(this, targetId))
                    .subscribe(new ResponseHandler(this, callback, targetId, conversationType),
                            new LostMessagesErrorAction(this));
        } else if (syncState == 2) {
            // Records that one more pull was requested while the current one runs; no chain is
            // started here.
            syncState = 3;
        }
    }

    /**
     * 加载历史消息记录
     *
     * @param currentUserId 当前用户id
     * @param key           会话唯一键
     * @param clazz         不同UI顿类型
     * @param callback      消息回调
     * @param <T>           范型
     */
    public synchronized <T extends BaseEntity<?>> void loadHistoryMsgs(final long currentUserId,
                                                                       final ConversationKey key,
                                                                       final Class<T> clazz,
                                                                       @androidx.annotation.Nullable final MessageListCallback<T> callback) {
        // Flags a history load and caches key.extra for later polling. The stored message count
        // for this conversation then flows into LoadFirstPageFunc, and the result reaches
        // ConversationSyncCallback on the main thread with the same key, class and callback.
        loadingHistory = true;
        // 缓存聊天会话额外参数
        extra = key.extra;
        // 标记消息已读
        if (ImCenter.getInstance().isNotifyEnabled()) {
            // The conversation is marked read only when ImCenter reports notifications enabled;
            // otherwise opening history leaves the read state untouched.
            markConversationRead(key.targetId, key.conversationType);
        }
        // 查询数据库
        ImStorage.getInstance().fetchCountAsync(currentUserId, key.targetId, key.conversationType)
                .flatMap(new LoadFirstPageFunc(this, clazz, key))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ConversationSyncCallback(this, key, clazz, callback), new ErrorLogCallback(this, callback));
    }

    /**
     * 获取历史消息
     *
     * @param key      会话唯一键
     * @param clazz    消息实体
     * @param callback 消息回调
     */
    public <T extends BaseEntity<?>> void getChatMessageHistoryList(final ConversationKey key,
                                                                    final Class<T> clazz,
                                                                    final MessageListCallback<T> callback) {
        Logger2.info("NWIMSDK", "拉取历史消息：getChatMessageHistoryList");
        final long currentUserId = ImCenter.getInstance().getCurrentUid();
        // The field oldestSequenceId is the paging cursor; the query starts from whatever value
        // earlier loads left there, and with the field still at its initial 0 the storage receives
        // 0. MessageListAction gets the page together with key and class.
        ImStorage.getInstance().loadListByClass(clazz, currentUserId, key.targetId,
                key.conversationType, oldestSequenceId).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new MessageListAction(this, callback, key, clazz), new ErrorLogCallback(this, callback));
    }

    public <T extends BaseEntity<?>> void requestNewMsgsByUser(ConversationKey key, Class<T> clazz) {
        Logger2.info("NWIMSDK", "主动拉去新增：requestNewMsgsByUser");
        // Same pull as the timer, but with requestMore false; it still goes through the
        // newMsgsState gate, so a user request during a running pull only marks a pending pull.
        requestNewMsgs(key, clazz, false);
    }

    /**
     * 发送文本消息入口
     *
     * @param textContent  文本内容
     * @param sendCallback 发送结果回调
     * @param <T>          消息类型
     */
    private <T extends BaseEntity<?>> void sendTextInternal(final String textContent, final long targetId,
                                                            final int conversationType, final long msgId,
                                                            @androidx.annotation.Nullable final Object extra,
                                                            @androidx.annotation.Nullable final MessageAction senderInfo,
                                                            @androidx.annotation.Nullable final MessageAction receiverInfo,
                                                            final Class<T> clazz, ItemActionCallback<T> sendCallback) {
        // 消息内容
        final T chatMessageInfo = MessageUtils.buildTextMessage(clazz, textContent,
                1, conversationType, targetId, msgId);
        // targetId不合法
        if (ParamChecker.rejectIfInvalid(targetId, conversationType, sendCallback, chatMessageInfo)) {
            // The entity is built before the check so rejectIfInvalid can report it through
            // sendCallback; on rejection nothing is saved or sent. Otherwise the message (content
            // type 1) is saved first, sent by SendStartAction, its result reported by
            // SendResultHandler, filtered for data, converted to the entity class on the
            // computation pool and delivered on the main thread, with failures going to
            // SendFailureHandler.
            return;
        }
        // 保存数据库
        ImStorage.getInstance().saveAsync(chatMessageInfo).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .flatMap(new SendStartAction(this, chatMessageInfo, senderInfo, receiverInfo, sendCallback,
                        textContent, targetId, conversationType, msgId, extra, clazz))
                .doOnNext(new SendResultHandler(this, sendCallback, chatMessageInfo, senderInfo, receiverInfo))
                .filter(new SendResultDataFilter(this))
                .observeOn(rx.schedulers.Schedulers.computation())
                .map(new ResultConverter(this, clazz))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultDelegator(this, sendCallback, chatMessageInfo, senderInfo, receiverInfo),
                        new SendFailureHandler(this, chatMessageInfo, sendCallback, senderInfo, receiverInfo));
    }

    /**
     * 发送图片消息入口
     *
     * @param fileUri      图片文件Uri
     * @param targetId     目标id
     * @param conversationType  会话类型
     * @param messageId    本地消息id
     * @param senderInfo   发送者信息
     * @param receiverInfo 消息接收者信息
     * @param clazz        消息实体类
     * @param sendCallback 发送结果回调
     * @param <T>          消息类型
     */
    private <T extends BaseEntity<?>> void sendImageInternal(final String fileUri, final String extend,
                                                             final long targetId, final int conversationType,
                                                             final long messageId,
                                                             @androidx.annotation.Nullable final Object extra,
                                                             @androidx.annotation.Nullable final MessageAction senderInfo,
                                                             @androidx.annotation.Nullable final MessageAction receiverInfo,
                                                             final Class<T> clazz, ItemActionCallback<T> sendCallback) {
        String path = UriPathUtils.getPath(AppContext.getInstance().getContext(), Uri.parse(fileUri));
        String imagePath = "file://" + path;
        // With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth and
        // outHeight; if the file cannot be decoded Android sets outWidth to -1, and that value is
        // what the message then carries.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 设置为true，表示返回图片宽高为空，但是获取了图片的宽高
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // 消息实体
        final T chatMessageInfo = MessageUtils.buildImageMessage(clazz, imagePath, extend, options.outWidth,
                options.outHeight, 2, conversationType,
                targetId, messageId);
        // targetId不合法
        if (ParamChecker.rejectIfInvalid(targetId, conversationType, sendCallback, chatMessageInfo)) {
            // On rejection the image is neither saved nor uploaded. Otherwise the saved entity
            // passes ImageFileValidator, the file at path is read, the upload result is reported
            // and filtered, then ImageUploadRequestFunc sends the message with the decoded width
            // and height from options, and the send result is filtered, mapped on the computation
            // pool and handed to ResultSaveAction on the main thread.
            return;
        }
        // 保存数据库
        ImStorage.getInstance().saveAsync(chatMessageInfo).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .filter(new ImageFileValidator(this, chatMessageInfo, senderInfo, receiverInfo, path, sendCallback,
                        fileUri))
                .flatMap(new FileReadFunc(this, path))
                .doOnNext(new ImageUploadResultAction(this, sendCallback, chatMessageInfo, senderInfo, receiverInfo))
                .filter(new ResultDataPresentFilter(this))
                .observeOn(rx.schedulers.Schedulers.computation())
                .map(new ResultDataMapper(this))
                // 发送消息
                .flatMap(new ImageUploadRequestFunc(this, extend, options, targetId, conversationType, messageId,
                        extra, senderInfo, receiverInfo, clazz))
                .filter(new ImageSendResultFilter(this, sendCallback, chatMessageInfo, senderInfo, receiverInfo))
                .observeOn(rx.schedulers.Schedulers.computation())
                .map(new ResponseMapper(this, clazz))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSaveAction(this, sendCallback, chatMessageInfo, senderInfo, receiverInfo),
                        new ImageSendFailureHandler(this, chatMessageInfo, sendCallback, senderInfo, receiverInfo));
    }

    /**
     * 发送语音消息入口
     *
     * @param fileUri      音频本地路径
     * @param duration     时长
     * @param targetId     目标id
     * @param conversationType  会话类型
     * @param messageId    本地消息id
     * @param senderInfo   发送者信息
     * @param receiverInfo 消息接收者信息
     * @param clazz        消息实体类
     * @param sendCallback 发送结果回调
     * @param <T>          消息类型
     */
    private <T extends BaseEntity<?>> void sendVoiceInternal(final String fileUri, final double duration,
                                                             final String extend,
                                                             final long targetId, final int conversationType,
                                                             final long messageId,
                                                             @androidx.annotation.Nullable final Object extra,
                                                             @androidx.annotation.Nullable final MessageAction senderInfo,
                                                             @androidx.annotation.Nullable final MessageAction receiverInfo,
                                                             final Class<T> clazz, ItemActionCallback<T> sendCallback) {
        String path = UriPathUtils.getPath(AppContext.getInstance().getContext(), Uri.parse(fileUri));
        String audioPath = "file://" + path;
        // Content type 3 marks audio; the duration given by the caller is stored as is, without
        // being read from the file.
        final T chatMessageInfo = MessageUtils.buildAudioMessage(clazz, audioPath, duration, extend,
                3, conversationType, targetId, messageId);
        // targetId不合法
        if (ParamChecker.rejectIfInvalid(targetId, conversationType, sendCallback, chatMessageInfo)) {
            // On rejection nothing is saved. Otherwise the saved message goes through two phases:
            // the file is checked by RecordPathValidator and uploaded, then AudioMessageSendFunc
            // sends the message with the duration, extend and ids; each phase reports failures
            // through sendCallback before the converted entity reaches ResultDelegator on the main
            // thread.
            return;
        }
        // 保存数据库
        ImStorage.getInstance().saveAsync(chatMessageInfo).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .filter(new RecordPathValidator(this, chatMessageInfo, senderInfo, receiverInfo, path,
                        sendCallback, fileUri))
                .flatMap(new FileExtensionResolver(this, path))
                .doOnNext(new AudioUploadHandler(this, sendCallback, chatMessageInfo, senderInfo, receiverInfo))
                .filter(new DataPresentFilter(this))
                .observeOn(rx.schedulers.Schedulers.computation())
                .map(new ResultDataExtractor(this))
                // 发送消息
                .flatMap(new AudioMessageSendFunc(this, duration, extend, targetId, conversationType, messageId, extra,
                        senderInfo, receiverInfo, clazz))
                .filter(new SendResultFunc(this, sendCallback, chatMessageInfo, senderInfo, receiverInfo))
                .observeOn(rx.schedulers.Schedulers.computation())
                .map(new DataConverter(this, clazz))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                // 回调结果
                .subscribe(new ResultDelegator(this, sendCallback, chatMessageInfo, senderInfo, receiverInfo),
                        new UploadFailureHandler(this, chatMessageInfo, sendCallback, senderInfo, receiverInfo));
    }

    /**
     * 发送自定义消息入口
     *
     * @param messageContent    消息内容
     * @param customContentType 消息类型
     * @param targetId          目标id
     * @param conversationType       会话类型
     * @param msgId             消息id
     * @param extra             扩展字段
     * @param senderInfo        发送者
     * @param receiverInfo      接收者
     * @param clazz             实体类
     * @param sendCallback      发送回调
     * @param <T>               范型
     * @param <C>               消息内容
     */
    private <T extends BaseEntity<?>, C extends MessageContent> void sendCustomInternal(C messageContent,
                                                                                       final int customContentType,
                                                                                       final long targetId,
                                                                                       final int conversationType,
                                                                                       final long msgId,
                                                                                       @androidx.annotation.Nullable final Object extra,
                                                                                       @androidx.annotation.Nullable final MessageAction senderInfo,
                                                                                       @androidx.annotation.Nullable final MessageAction receiverInfo,
                                                                                       final Class<T> clazz,
                                                                                       final ItemActionCallback<T> sendCallback) {
        // A content type missing from MessageTypeRegistry only logs an error and returns: nothing
        // is saved and sendCallback is never called, so the caller gets no answer for that send.
        if (MessageTypeRegistry.getInstance().getType(customContentType) == null) {
            Logger2.error("NWIMSDK", "⚠️⚠️⚠️⚠️⚠️⚠️⚠️请注册自定义消息类型");
            return;
        }
        // The caller's content object and type go into the local entity unchanged; the same
        // content and type are passed again to SendSuccessObservable for the network send.
        final T finalChatMessage = MessageUtils.buildLocalMessage(clazz, messageContent,
                customContentType, conversationType, targetId, msgId);
        // targetId不合法
        if (ParamChecker.rejectIfInvalid(targetId, conversationType, sendCallback,
                finalChatMessage)) {
            // On rejection nothing is saved; otherwise the chain mirrors the text send, with
            // DataConverter mapping the result to clazz and SendResultDispatcher delivering it.
            return;
        }
        // 保存本地消息
        ImStorage.getInstance().saveAsync(finalChatMessage).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .flatMap(new SendSuccessObservable(this, finalChatMessage, senderInfo, receiverInfo, sendCallback,
                        messageContent, customContentType, targetId, conversationType, msgId,
                        extra, clazz))
                .doOnNext(new SendResultHandler(this, sendCallback, finalChatMessage, senderInfo, receiverInfo))
                .filter(new SendResultDataFilter(this))
                .observeOn(rx.schedulers.Schedulers.computation())
                .map(new DataConverter(this, clazz))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SendResultDispatcher(this, sendCallback, finalChatMessage, senderInfo, receiverInfo),
                        new SendFailureHandler(this, finalChatMessage, sendCallback, senderInfo, receiverInfo));
    }

    /**
     * 发送Groupat消息入口
     *
     * @param textContent       文本内容
     * @param memberList        成员列表
     * @param targetId          目标id
     * @param conversationType       会话类型
     * @param messageId         消息id
     * @param memberChangeType  at类型
     * @param extra             扩展字段
     * @param senderInfo        发送者
     * @param receiverInfo      接收者
     * @param clazz             实体类
     * @param sendCallback      发送回调
     * @param <T>               范型
     */
    private <T extends BaseEntity<?>> void sendAtInternal(final String textContent,
                                                          final List<UserInfo> memberList, long targetId,
                                                          int conversationType, long messageId,
                                                          int memberChangeType,
                                                          @androidx.annotation.Nullable final Object extra,
                                                          @androidx.annotation.Nullable final MessageAction senderInfo,
                                                          @androidx.annotation.Nullable final MessageAction receiverInfo,
                                                          Class<T> clazz,
                                                          ItemActionCallback<T> sendCallback) {
        // @类型
        int messageType = 35;
        // The entity carries type 35 together with the member list and memberChangeType;
        // resendGroupMsg recognises 35 and routes it back here.
        T finalChatMessage = MessageUtils.buildMemberChangeMessage(clazz, textContent, memberList,
                messageType, conversationType, memberChangeType, targetId, messageId);
        // targetId不合法
        if (ParamChecker.rejectIfInvalid(targetId, conversationType, sendCallback,
                finalChatMessage)) {
            // On rejection nothing is saved. Otherwise SendMessageFunc sends text, members and
            // memberChangeType; only results passing ResultSuccessFilter are mapped by
            // ModelConverter and dispatched, and errors reach SendFailureAction.
            return;
        }
        // 保存数据库
        ImStorage.getInstance().saveAsync(finalChatMessage).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .flatMap(new SendMessageFunc(this, finalChatMessage, senderInfo, receiverInfo, sendCallback, memberList,
                        textContent, memberChangeType, targetId, conversationType, messageId, extra,
                        clazz)).doOnNext(new SendResultHandler(this, sendCallback, finalChatMessage, senderInfo,
                        receiverInfo))
                .filter(new ResultSuccessFilter(this))
                .observeOn(rx.schedulers.Schedulers.computation())
                .map(new ModelConverter(this, clazz))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SendResultDispatcher(this, sendCallback, finalChatMessage, senderInfo, receiverInfo),
                        new SendFailureAction(this, finalChatMessage, sendCallback, senderInfo, receiverInfo));
    }

    /**
     * 重发消息（仅用于单聊消息）
     *
     * @param messageContainer 待重发的消息实体，状态（传输中，传输成功、传输失败）
     * @param sendCallback     重发回调
     * @param <T>              范型
     */
    public <T extends BaseEntity<?>> void resendPrivateMsg(ReceiverMessage<T> messageContainer,
                                                           final ItemActionCallback<T> sendCallback) {
        Logger2.info("NWIMSDK", "私聊重发消息:resendPrivateMsg");
        // The stored entity supplies every send argument, so a resend needs no other input than
        // the container and the callback.
        T model = messageContainer.msgEntity;
        final int conversationType = model.conversationType;
        final long targetId = model.targetId;
        final int contentType = model.contentType;
        // The entity's sequenceId is reused as the message id, so the resend saves and sends under
        // the same id instead of creating a new row.
        final long msgId = model.sequenceId;
        // A raw Class is taken from the entity so the generic send methods accept it without a
        // type argument.
        final Class clazz = model.getClass();
        // Types 1, 2 and 3 go to the text, image and voice paths; there is no branch for 35 here,
        // so any other type, 35 included, is sent as custom content and needs a registered type or
        // the send is dropped.
        if (contentType == 1) {
            this.sendTextInternal(model.content.content, targetId,
                    conversationType, msgId, messageContainer.extra, messageContainer.senderInfo,
                    messageContainer.receiverInfo, clazz, sendCallback);
        } else if (contentType == 2) {
            // The cast holds only when type 2 entities always carry ImageContent; any other
            // content class makes it throw ClassCastException before anything is sent.
            ImageContent imageContent = (ImageContent) model.content;
            this.sendImageInternal(imageContent.content, imageContent.extend, targetId,
                    conversationType, msgId, messageContainer.extra, messageContainer.senderInfo,
                    messageContainer.receiverInfo, clazz, sendCallback);
        } else if (contentType == 3) {
            // Same rule for audio: a type 3 entity has to hold SdkAudioContent for the cast to
            // succeed.
            SdkAudioContent audioContent = (SdkAudioContent) model.content;
            this.sendVoiceInternal(audioContent.content, audioContent.duration, audioContent.extend,
                    targetId, conversationType, msgId, messageContainer.extra,
                    messageContainer.senderInfo, messageContainer.receiverInfo, clazz, sendCallback);
        } else {
            // 自定义消息类型
            this.sendCustomInternal(model.content, contentType, targetId,
                    conversationType, msgId, messageContainer.extra, messageContainer.senderInfo,
                    messageContainer.receiverInfo, clazz, sendCallback);
        }
    }

    /**
     * 重发消息（仅用于群聊消息）
     *
     * @param messageContainer 待重发消息实体，状态（传输中，传输成功、传输失败）
     * @param sendCallback     发送状态回调
     * @param <T>              范型
     */
    public <T extends BaseEntity<?>> void resendGroupMsg(final ImPagedQuery<T> messageContainer,
                                                         final ItemActionCallback<T> sendCallback) {
        Logger2.info("NWIMSDK", "群聊重发消息：resendGroupMsg");
        // Same dispatch as resendPrivateMsg, except that the receiver is always null because group
        // sends have no single receiver.
        T model = messageContainer.msgEntity;
        final int conversationType = model.conversationType;
        final long targetId = model.targetId;
        final int contentType = model.contentType;
        // As in the private resend, the sequence id doubles as the message id so the existing
        // entry is sent again.
        final long msgId = model.sequenceId;
        final Class clazz = model.getClass();
        // Group messages add the type 35 branch; all other unknown types fall through to the
        // custom path.
        if (contentType == 1) {
            this.sendTextInternal(model.content.content, targetId,
                    conversationType, msgId, messageContainer.extra, messageContainer.senderInfo,
                    null, clazz, sendCallback);
        } else if (contentType == 2) {
            ImageContent imageContent = (ImageContent) model.content;
            this.sendImageInternal(imageContent.content, imageContent.extend, targetId,
                    conversationType, msgId, messageContainer.extra, messageContainer.senderInfo,
                    null, clazz, sendCallback);
        } else if (contentType == 3) {
            SdkAudioContent audioContent = (SdkAudioContent) model.content;
            this.sendVoiceInternal(audioContent.content, audioContent.duration, audioContent.extend,
                    targetId, conversationType, msgId, messageContainer.extra,
                    messageContainer.senderInfo, null, clazz, sendCallback);
        } else if (contentType == 35) {
            // The member change content provides text, the user list and its type, matching the
            // arguments sendGroupTextAt passes for a new message.
            MemberChangeContent memberChangeContent = (MemberChangeContent) model.content;
            this.sendAtInternal(memberChangeContent.content, memberChangeContent.users,
                    targetId, conversationType, msgId, memberChangeContent.type,
                    messageContainer.extra, messageContainer.senderInfo, null, clazz, sendCallback);
        } else {
            // 自定义消息类型
            this.sendCustomInternal(model.content, contentType, targetId,
                    conversationType, msgId, messageContainer.extra, messageContainer.senderInfo,
                    null, clazz, sendCallback);
        }
    }

    /**
     * 本地插入一条消息
     *
     * @param messageContainer 消息容器
     * @param clazz            消息实体
     * @param resultCallback   回调
     * @param <C>              消息内容
     * @param <T>              消息实体
     */
    public <C extends MessageContent, T extends BaseEntity<?>> void insertMessage(
            final ImTypedCallback<C> messageContainer, final Class<T> clazz,
            final MessageCallback<T> resultCallback) {
        Logger2.info("NWIMSDK", "本地插入消息：insertMessage");
        C messageContent = messageContainer.content;
        int contentType = messageContainer.customContentType;
        // A fresh id is taken for each insert, so two inserts of the same content become two
        // separate rows.
        long msgId = MessageIdGenerator.nextId();
        int conversationType = messageContainer.conversationType;
        // A container without a conversation type falls back to the registered one. Example:
        // container type 0 while a group chat is registered with type 2, so the message is saved
        // as type 2; with nothing registered both stay 0.
        if (conversationType == 0) {
            conversationType = this.conversationType;
        }
        long targetId = messageContainer.targetId;
        // Same fallback for the target id, taken from the registered conversation when the
        // container leaves it at 0.
        if (targetId == 0) {
            targetId = this.targetId;
        }
        // The message is only saved locally and never sent; ResultForwardAction receives the saved
        // entity, and storage errors go through ErrorForwarder to the same callback.
        final T chatMessageInfo = MessageUtils.buildLocalMessage(clazz, messageContent, contentType,
                conversationType, targetId, msgId);
        // 保存
        ImStorage.getInstance().saveAsync(chatMessageInfo).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultForwardAction(this, resultCallback, chatMessageInfo),
                        new ErrorForwarder(this, resultCallback));
    }

    /**
     * 处理接收到的长链接消息
     */
    void handleLongLinkMsg(JSONObject jsonObject) {
        // Parsing runs on the computation pool and delivery on the main thread, so UI listeners
        // are called on the main thread.
        rx.Observable.just(jsonObject).subscribeOn(rx.schedulers.Schedulers.computation())
                .map(json -> json.toString())
                .map(json -> {
                    // A null string throws ImDataException; the exception ends the chain and only
                    // reaches printStackTrace, so listeners are not told.
                    if (json == null) {
                        throw new ImDataException("数据异常:" + json);
                    }
                    // Parsing depends on messageClass, which only registerNewMessageListener sets;
                    // the raw BaseEntity type hides the generic argument.
                    BaseEntity chatMessageInfo = BaseEntity.fromJson(json, messageClass);
                    Logger2.info("NWIMSDK", "ImChatRepository, 长链接IM数据抛给上层，数据: "
                            + json);
                    return chatMessageInfo;
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(chatMessageInfo -> {
                    // 回调抛给UI层
                    List list = new ArrayList<>();
                    // The single pushed message is wrapped in a list because both notifiers take
                    // lists; notifyNewMessageListener filters it for the open conversation, while
                    // messageNotifier receives it unfiltered.
                    list.add(chatMessageInfo);
                    notifyNewMessageListener(list);
                    // 通知会话刷新
                    ImCenter.getInstance().messageNotifier.notifyNewMessages(list);
                }, Throwable::printStackTrace);
    }

    /**
     * 拉取首页消息
     *
     * @param key      会话唯一键
     * @param clazz    消息实体类
     * @param callback 消息回调
     * @param <T>      范型
     */
    public <T extends BaseEntity<?>> void fetchFirstScreenMessages(final ConversationKey key,
                                                                   final Class<T> clazz,
                                                                   @androidx.annotation.Nullable final MessageListCallback<T> callback) {
        Logger2.info("NWIMSDK", "拉取首页消息：getChatMessageList");
        final long currentUserId = ImCenter.getInstance().getCurrentUid();
        // Unlike requestFirstScreen, this method checks the nullable callback before reporting
        // -1001.
        if (ParamChecker.isInvalidTarget(key.targetId, key.conversationType)) {
            if (callback != null) {
                callback.onFailure(-1001, "invalid parameters");
            }
            return;
        }
        // Loading the first screen restarts the lost-message sync through resetAndRequestHistory
        // instead of calling requestFirstScreen directly.
        resetAndRequestHistory(currentUserId, key, clazz, callback);
    }

    /**
     * 注册新消息回调
     * 必须先注册新消息回调
     *
     * @param targetId         目标ID
     * @param conversationType conversationType
     * @param clazz            消息实体
     * @param listener         消息回调
     * @param <T>              范型
     */
    public <T extends BaseEntity<?>> void registerNewMessageListener(final long targetId,
                                                                     final int conversationType,
                                                                     Class<T> clazz,
                                                                     PagedListCallback<T> listener) {
        // Each call replaces listener, class, target and type together; the timer, push handling
        // and insertMessage fallbacks all read these fields afterwards.
        Logger2.info("NWIMSDK", "注册新消息回调:registerOnNewMessageListener");
        // 缓存新消息回调
        newMsgListener = listener;
        // 缓存类类型
        messageClass = clazz;
        // 缓存目标id
        this.targetId = targetId;
        // 缓存会话类型
        this.conversationType = conversationType;
    }

    /**
     * Example: with a private chat (type 1) registered, the JSON is ignored and new messages are
     * pulled with the cached key; with a group chat (type 2) the pushed JSON itself is processed;
     * with nothing registered (type 0) the call does nothing.
     */
    void dispatchNewMessageRequest(JSONObject jsonObject) {
        // 私聊新增逻辑
        if (conversationType == 1) {
            buildAndRequestNewMsgs();
        } else {// 群聊新增请求
            if (conversationType == 2) {
                requestNewMsgsByLongLink(jsonObject);
            }
        }
    }

    /**
     * Builds the key from the cached fields exactly as the timer callback does, so push-driven and
     * timer-driven pulls share the newMsgsState gate.
     */
    private void buildAndRequestNewMsgs() {
        ConversationKey conversationKey = new ConversationKey();
        conversationKey.conversationType = conversationType;
        conversationKey.targetId = targetId;
        conversationKey.extra = extra;
        Logger2.info("NWIMSDK", "请求新增");
        // 请求新消息
        requestNewMsgs(conversationKey, messageClass, true);
    }

    private void requestNewMsgsByLongLink(JSONObject jsonObject) {
        // The JSON is handled on rx.schedulers.Schedulers.io(), and empty payloads are dropped before
        // PrevMessageHandler. B() subscribes without result or error handlers.
        rx.Observable.just(jsonObject).subscribeOn(rx.schedulers.Schedulers.io())
                // 不用处理空数据
                .filter(new NonNullJsonFilter(this))
                .doOnNext(new PrevMessageHandler(this))
                .subscribe();
    }

    /**
     * 标记会话已读
     *
     * @param targetId         目标id
     * @param conversationType conversationType
     */
    private void markConversationRead(long targetId, int conversationType) {
        // Only the type and target are set on the info; the manager is given
        // ImMessageSnapshot.class and a null callback, so the outcome is not observed here.
        Logger2.info("NWIMSDK", "标记消息已读:markConversationRead");
        ConversationInfo conversationInfo = new ConversationInfo();
        conversationInfo.conversationType = conversationType;
        conversationInfo.targetId = targetId;
        ImCenter.getInstance().conversationManager.markConversationRead(conversationInfo,
                ImMessageSnapshot.class, null);
    }

    private void syncConversationState(long targetId, int conversationType) {
        // 更新会话读取状态
        ImCenter.getInstance().conversationManager.syncReadState(targetId, conversationType);
    }

    /**
     * 通知新消息回调
     */
    <T extends BaseEntity<?>> void notifyNewMessageListener(List<T> chatMessageInfoList) {
        Logger2.info("NWIMSDK", "通知消息更新:notifyNewMessage");
        // ConversationMatcher receives this repository, so the filter can compare each message
        // with the registered conversation; the raw casts let lists of any entity class pass
        // through.
        List list =
                ConversationUtils.filter((List) chatMessageInfoList, new ConversationMatcher(this));
        // An empty result, such as a push for a different chat, never reaches the listener.
        if (!list.isEmpty()) {
            // The listener is read once into a local so a concurrent unregister cannot null it
            // between the check and the call.
            PagedListCallback listener = newMsgListener;
            if (listener != null) {
                listener.onResults(list);
            }
        }
    }

    /**
     * 发送Private文本消息
     *
     * @param messageContainer 消息参数
     * @param clazz            消息类类型
     * @param sendCallback     消息发送回调
     */
    public <T extends BaseEntity<?>> void sendPrivateText(ImVideoMessage messageContainer,
                                                          final Class<T> clazz, ItemActionCallback<T> sendCallback) {
        Logger2.info("NWIMSDK", "发送文本消息:sendPrivateTextMessage");
        // Each new send takes a fresh id from MessageIdGenerator; resends reuse the stored
        // sequenceId instead.
        final long msgId = MessageIdGenerator.nextId();
        // Private sends use the receiver's uid as the target and type 1; receiverInfo is passed on
        // so the conversation update can show the receiver.
        this.sendTextInternal(messageContainer.content, messageContainer.receiverInfo.uid,
                1, msgId, messageContainer.extra, messageContainer.senderInfo,
                messageContainer.receiverInfo, clazz, sendCallback);
    }

    /**
     * 发送Private自定义消息
     *
     * @param messageContainer 消息参数
     * @param clazz            消息类类型
     * @param sendCallback     消息发送回调
     * @param <T>              范型
     */
    public <T extends BaseEntity<?>> void sendPrivateCustom(ImFileMessage<?> messageContainer,
                                                            final Class<T> clazz, ItemActionCallback<T> sendCallback) {
        Logger2.info("NWIMSDK", "发送自定义消息:sendPrivateCustomMessage");
        // The content type comes from the container and must be registered in MessageTypeRegistry,
        // or sendCustomInternal drops the send without a callback.
        final long msgId = MessageIdGenerator.nextId();
        this.sendCustomInternal(messageContainer.content, messageContainer.contentType,
                messageContainer.receiverInfo.uid, 1, msgId,
                messageContainer.extra, messageContainer.senderInfo, messageContainer.receiverInfo,
                clazz, sendCallback);
    }

    /**
     * 发送Private语音消息
     *
     * @param messageContainer 消息参数
     * @param clazz            消息类类型
     * @param sendCallback     消息发送回调
     * @param <T>              范型
     */
    public <T extends BaseEntity<?>> void sendPrivateVoice(ImLocationMessage messageContainer,
                                                           Class<T> clazz, ItemActionCallback<T> sendCallback) {
        Logger2.info("NWIMSDK", "发送语音消息:sendPrivateVoiceMessage");
        final long msgId = MessageIdGenerator.nextId();
        // The voice file Uri, duration and extend go to sendVoiceInternal; the receiver uid again
        // serves as the private target id.
        this.sendVoiceInternal(messageContainer.fileUri, messageContainer.duration,
                messageContainer.extend, messageContainer.receiverInfo.uid,
                1, msgId, messageContainer.extra, messageContainer.senderInfo,
                messageContainer.receiverInfo, clazz, sendCallback);
    }

    /**
     * 发送Private图片消息
     *
     * @param messageContainer 消息参数
     * @param clazz            消息类类型
     * @param sendCallback     消息发送回调
     * @param <T>              范型
     */
    public <T extends BaseEntity<?>> void sendPrivateImage(ImImageMessage messageContainer,
                                                           final Class<T> clazz,
                                                           ItemActionCallback<T> sendCallback) {
        Logger2.info("NWIMSDK", "发送图片消息:sendPrivateImageMessage");
        final long msgId = MessageIdGenerator.nextId();
        // The image file Uri is resolved and measured inside sendImageInternal before the message
        // is built.
        this.sendImageInternal(messageContainer.fileUri, messageContainer.extend,
                messageContainer.receiverInfo.uid, 1, msgId,
                messageContainer.extra, messageContainer.senderInfo, messageContainer.receiverInfo,
                clazz, sendCallback);
    }

    /**
     * 发送Group文本消息
     *
     * @param messageContainer 消息参数
     * @param clazz            消息类类型
     * @param sendCallback     消息发送回调
     * @param <T>              范型
     */
    public <T extends BaseEntity<?>> void sendGroupText(ImGroupTextMessage messageContainer,
                                                        Class<T> clazz, ItemActionCallback<T> sendCallback) {
        Logger2.info("NWIMSDK", "发送群聊文本消息:sendGroupTextMessage");
        long msgId = MessageIdGenerator.nextId();
        // Group sends take the target from the container, use type 2 and pass null as receiver.
        sendTextInternal(messageContainer.content, messageContainer.targetId,
                2, msgId, messageContainer.extra, messageContainer.senderInfo,
                null, clazz, sendCallback);
    }

    /**
     * 发送Group自定义消息
     *
     * @param messageContainer 消息参数
     * @param clazz            消息类类型
     * @param sendCallback     消息发送回调
     * @param <T>              范型
     */
    public <T extends BaseEntity<?>> void sendGroupCustom(ContentMessageWithSender<?> messageContainer,
                                                          final Class<T> clazz,
                                                          ItemActionCallback<T> sendCallback) {
        Logger2.info("NWIMSDK", "发送群聊自定义消息:sendGroupCustomMessage");
        long msgId = MessageIdGenerator.nextId();
        // Same group pattern for custom content: type 2, null receiver, registration of the
        // content type still required.
        this.sendCustomInternal(messageContainer.content, messageContainer.contentType,
                messageContainer.targetId, 2, msgId, messageContainer.extra,
                messageContainer.senderInfo, null, clazz, sendCallback);
    }

    /**
     * 发送Group语音消息
     *
     * @param messageContainer 消息参数
     * @param clazz            消息类类型
     * @param sendCallback     消息发送回调
     * @param <T>              范型
     */
    public <T extends BaseEntity<?>> void sendGroupVoice(ImCustomMessage messageContainer,
                                                         final Class<T> clazz,
                                                         ItemActionCallback<T> sendCallback) {
        Logger2.info("NWIMSDK", "发送群聊语音消息:sendGroupVoiceMessage");
        final long msgId = MessageIdGenerator.nextId();
        // Same group pattern for voice messages.
        this.sendVoiceInternal(messageContainer.fileUri, messageContainer.duration,
                messageContainer.extend, messageContainer.targetId, 2,
                msgId, messageContainer.extra, messageContainer.senderInfo, null, clazz, sendCallback);
    }

    /**
     * 发送Group图片消息
     *
     * @param messageContainer 消息参数
     * @param clazz            消息类类型
     * @param sendCallback     消息发送回调
     * @param <T>              范型
     */
    public <T extends BaseEntity<?>> void sendGroupImage(ImSystemMessage messageContainer,
                                                         final Class<T> clazz,
                                                         ItemActionCallback<T> sendCallback) {
        Logger2.info("NWIMSDK", "发送群聊图片消息:sendGroupImageMessage");
        final long msgId = MessageIdGenerator.nextId();
        // Same group pattern for image messages.
        this.sendImageInternal(messageContainer.fileUri, messageContainer.extend,
                messageContainer.targetId, 2, msgId, messageContainer.extra,
                messageContainer.senderInfo, null, clazz, sendCallback);
    }

    /**
     * 发送Group群聊At消息
     *
     * @param messageContainer 消息参数
     * @param clazz            消息类类型
     * @param sendCallback     消息发送回调
     * @param <T>              范型
     */
    public <T extends BaseEntity<?>> void sendGroupTextAt(ImTextMessage messageContainer,
                                                          final Class<T> clazz,
                                                          ItemActionCallback<T> sendCallback) {
        Logger2.info("NWIMSDK", "发送群聊At消息:sendGroupTextAtMessage");
        final long msgId = MessageIdGenerator.nextId();
        // remindType from the container becomes memberChangeType, stored in the type 35 entity
        // along with the user list.
        this.sendAtInternal(messageContainer.content, messageContainer.userList,
                messageContainer.targetId, 2, msgId,
                messageContainer.remindType, messageContainer.extra, messageContainer.senderInfo,
                null, clazz, sendCallback);
    }

    /**
     * 请求新增
     *
     * @param key         会话键
     * @param clazz       消息实体
     * @param requestMore 请求更多
     * @param <T>         泛型
     */
    synchronized <T extends BaseEntity<?>> void requestNewMsgs(final ConversationKey key,
                                                                       final Class<T> clazz,
                                                                       final boolean requestMore) {
        Logger2.info("NWIMSDK", "请求新增:requestNewMsgs");
        // targetId等不合法
        if (ParamChecker.isInvalidTarget(key.targetId, key.conversationType)) {
            return;
        }
        // 缓存chat额外参数
        extra = key.extra;
        // extra is cached first so later timer or push pulls, which rebuild the key from fields,
        // send the same extra.
        final long currentUserId = ImCenter.getInstance().getCurrentUid();
        // 未拉取
        if (newMsgsState == 1) {
            // 拉取中
            newMsgsState = 2;
            // newestSequenceId is the cursor sent to the server. The response passes
            // ResultFlagFunc, is processed on the io pool by FetchNewMessagesFunc with the
            // requestMore flag, and reaches DataUniqAction on the main thread; errors go to
            // RecallListErrorHandler. A call while state is 2 only sets 3, and a call at 3 does
            // nothing.
            MessageRequests.requestNewMessages(key.conversationType, key.targetId,
                    newestSequenceId, key.extra)
                    .filter(new ResultFlagFunc(this, key, clazz))
                    .observeOn(rx.schedulers.Schedulers.io())
                    .map(new FetchNewMessagesFunc(this, currentUserId, key, clazz, requestMore))
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new DataUniqAction(this, key, clazz), new RecallListErrorHandler(this));
        } else if (newMsgsState == 2) {
            // 等待拉取
            newMsgsState = 3;
        }
    }

    /**
     * 过滤数据库已存在的消息
     *
     * @param messageList      消息列表
     * @param currentUserId    当前用户id
     * @param targetId         目标id
     * @param conversationType conversationType
     * @return 过滤后列表条数
     */
    synchronized int filterDuplicateMessages(List<ChatMessageRecord> messageList,
                                                     long currentUserId, long targetId, int conversationType) {
        // Synchronized so two pulls cannot both decide a message is new and insert it twice. The
        // input list is changed in place and the method returns how many entries remain and were
        // inserted.
        if (messageList.size() > 0) {
            Logger2.info("NWIMSDK", "过滤前：" + JsonUtil.getInstance().toJson(messageList));
            // 从数据库查询对应sequence消息列表
            List<ChatMessageRecord> recordList =
                    ImStorage.getInstance().queryList(currentUserId, targetId, conversationType, newestSequenceId);
            Logger2.info("NWIMSDK", "数据库消息sequenceId：" + JsonUtil.getInstance().toJson(recordList));
            // 去重操作
            for (Iterator<ChatMessageRecord> iterator = messageList.iterator(); iterator.hasNext(); ) {
                // 接口消息
                ChatMessageRecord interfaceMessage = iterator.next();
                for (ChatMessageRecord record : recordList) {
                    // Messages with sequenceId 0 have no server sequence yet and are matched on
                    // messageId; all others are matched on sequenceId.
                    if (interfaceMessage.sequenceId == 0) {
                        // 本地发送的消息，用本地id来对比
                        if (interfaceMessage.messageId == record.messageId) {
                            iterator.remove();
                            // The break leaves the inner loop once the message is removed, so the
                            // iterator is never removed from twice for one element.
                            break;
                        }
                    } else {
                        if (interfaceMessage.sequenceId == record.sequenceId) {
                            // A stored row with messageId 0 that matches on sequence is
                            // overwritten with the incoming record before the duplicate is
                            // dropped.
                            if (record.messageId == 0) {
                                // 修复数据库已有消息msgId为0情况
                                ImStorage.getInstance().dao().updateMessage(interfaceMessage);
                            }
                            // 过滤
                            iterator.remove();
                            break;
                        }
                    }
                }
            }
        }

        if (!messageList.isEmpty()) {
            // Example: incoming [sequence 0 with messageId 7, sequence 12, sequence 13] against
            // stored rows with messageId 7 and sequence 12 leaves [sequence 13]; it is sorted by
            // create time, inserted, and 1 is returned.
            MessageUtils.sortRecordsByCreateTime(messageList);
            Logger2.info("NWIMSDK", "过滤后：" + JsonUtil.getInstance().toJson(messageList));
            // 新消息入库
            ImStorage.getInstance().dao().insertMessages(messageList);
        }
        // Returns 0 for an empty input and also when every incoming message was already stored.
        return messageList.size();
    }

    /**
     * 是否已经保存
     *
     * @param tfChatMessage 消息记录
     * @param currentUserId 当前用户id
     * @param targetId      目标id
     * @return true：已拉取过，false：丢失情况，需补拉
     */
    public synchronized boolean isMessageSaved(ChatMessageRecord tfChatMessage, long currentUserId, long targetId,
                                               int conversationType) {
        // A null record returns false without touching the database, the same value as for a
        // message that had to be saved.
        if (tfChatMessage != null) {
            ChatMessageRecord
                    record = ImStorage.getInstance().dao().getMessage(currentUserId, targetId, conversationType
                    , tfChatMessage.messageId, tfChatMessage.sequenceId);
            // A row matching user, target, type, messageId and sequenceId means the message was
            // already pulled.
            if (record != null) {
                return true;
            }
            // 没有拉取就入库
            ImStorage.getInstance().dao().saveMessage(tfChatMessage);
            return false;
        }
        return false;
    }

    /**
     * 修复丢失的历史记录
     *
     * @param targetId 目标id
     * @param oldestSequenceId   id
     * @param clazz    实体对象
     */
    <T extends BaseEntity<?>> void fixLostHistoryMsgOnDb(long targetId, int conversationType,
                                                                 long oldestSequenceId, final Class<T> clazz,
                                                                 @androidx.annotation.Nullable final androidx.core.util.Consumer<List<T>> callback) {
        Logger2.info("NWIMSDK", "修复丢失的历史记录数据:fixLostHistoryMsgOnDb");
        final long currentUserId = ImCenter.getInstance().getCurrentUid();
        // The parameter oldestSequenceId hides the field of the same name, so both the local id
        // query and the server history request use the caller's value. zip waits for one item from
        // each source and MessageFilterFunc combines the stored ids with the server list for
        // clazz; work starts on the io pool and the result or fallback reaches the nullable
        // callback on the main thread.
        rx.Observable.zip(ImStorage.getInstance().loadIds(currentUserId, targetId, conversationType,
                oldestSequenceId), MessageRequests.getHistoryMessages(conversationType, targetId,
                oldestSequenceId, null), new MessageFilterFunc(this, clazz))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ListCallbackAction(this, callback), new EmptyListFallbackHandler(this, callback));
    }

    /**
     * 通知消息更新
     *
     * @param msgStatusList 消息列表
     */
    void notifyMsgStatusListener(List<MsgStatusEntity> msgStatusList) {
        Logger2.info("NWIMSDK", "通知消息更新:notifyNewMessage");
        // Same pattern as notifyNewMessageListener: ConversationVersionFilter decides which status
        // entries apply, and an empty result is not delivered.
        List statusEntityList =
                ConversationUtils.filter(msgStatusList, new ConversationVersionFilter(this));
        if (!statusEntityList.isEmpty()) {
            // Local copy of the listener so clearing the field concurrently cannot cause a null
            // call.
            ConversationsCallback listener = msgStatusListener;
            if (listener != null) {
                listener.onResults(statusEntityList);
            }
        }
    }

    /**
     * 更新发送中回话
     */
    <T extends BaseEntity<?>> void updateSendingConversation(final T chatMessageInfo,
                                                                     final MessageAction senderInfo,
                                                                     final MessageAction receiverInfo) {
        Logger2.info("NWIMSDK", "通知回话显示发送中:updateSendingConversation");
        // The emitted 0 only starts the chain so that SendingConversationUpdateAction runs on the rx.schedulers.Schedulers.io()
        // scheduler.
        rx.Observable.just(0).subscribeOn(rx.schedulers.Schedulers.io()).subscribe(new SendingConversationUpdateAction(this, chatMessageInfo, senderInfo, receiverInfo));
    }

    /**
     * 更新发送失败会话
     *
     * @param chatMessageInfo 消息实体
     * @param senderInfo      消息发送者
     * @param receiverInfo    消息接收者
     */
    <T extends BaseEntity<?>> void updateSendFailedConversation(final T chatMessageInfo,
                                                                        final MessageAction senderInfo,
                                                                        final MessageAction receiverInfo) {
        // Same io-pool trigger as updateSendingConversation; FailedConversationUpdateAction gets
        // the failed entity and both parties.
        Logger2.info("NWIMSDK", "通知回话显示发送失败:updateSendingConversation");
        rx.Observable.just(0).subscribeOn(rx.schedulers.Schedulers.io()).subscribe(new FailedConversationUpdateAction(this, chatMessageInfo, senderInfo, receiverInfo));
    }

    /**
     * 删除对话更新
     */
    void updateConversationForDelMsg(boolean fromUser, long newSequenceId, long sequenceId,
                                             int msgType) {
        Logger2.info("NWIMSDK", "删除最新消息通知会话更新:updateConversationForDelMsg");
        // The same trigger pattern runs the delete-driven conversation update on the rx.schedulers.Schedulers.io()
        // scheduler.
        rx.Observable.just(0).subscribeOn(rx.schedulers.Schedulers.io()).subscribe(new DeletedMessageConversationUpdateAction(this, fromUser, newSequenceId, sequenceId, msgType));
    }

    /**
     * 删除单个消息
     *
     * @param sessionOp       会话标识
     * @param completionCallback 结果回调
     */
    public void deleteMessage(ImSessionOp sessionOp, CompletionCallback completionCallback) {
        Logger2.info("NWIMSDK", "删除单个消息:deleteMessage");
        if (ParamChecker.isInvalidTarget(sessionOp.targetId, sessionOp.conversationType)) {
            // Invalid input is reported with -1001 and the same callback must be non-null.
            completionCallback.onFailure(-1001, "invalid parameters");
            return;
        }
        final long currentUserId = ImCenter.getInstance().getCurrentUid();
        // A messageId of 0 means the server never assigned one, so the message is deleted only
        // from local storage and no request is sent.
        if (sessionOp.messageId == 0) {
            // 本地消息操作，直接操作本地缓存
            ImStorage.getInstance().deleteMessageAsync(currentUserId, sessionOp.targetId, sessionOp.conversationType)
                    .filter(new NullMessageFilter(this, completionCallback)).map(
                    new SequenceMatchFilter(this, sessionOp, currentUserId))
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SuccessCallback(this, completionCallback),
                    new DeleteMessageErrorCallback(this, completionCallback));
            // Without this return a local-only message would also go to the server delete request
            // below.
            return;
        }
        // 调用删除接口
        MessageRequests.deleteMessage(sessionOp.targetId, sessionOp.messageId,
                sessionOp.conversationType, sessionOp.extra).filter(new ResultCallbackFilter(this, completionCallback))
                .observeOn(rx.schedulers.Schedulers.io()).map(new ReadStatusUpdater(this, currentUserId, sessionOp))
                .map(new SyncConversationFunc(this, sessionOp))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SuccessCallback(this, completionCallback),
                new DeleteMessageErrorCallback(this, completionCallback));
    }

    // 发送到UI
    <T extends BaseEntity<?>> void onSendResult(T finalChatMessage,
                                                        ItemActionCallback<T> sendCallback,
                                                        T chatMessageInfo, @androidx.annotation.Nullable MessageAction senderInfo,
                                                        @androidx.annotation.Nullable MessageAction receiverInfo) {
        // A valid server result is saved, handed to sendCallback.onUpdate and followed by a
        // conversation-list refresh.
        if (ParamChecker.isValidMessage(finalChatMessage)) {
            // 保存数据库
            ImStorage.getInstance().saveEntityAsync(finalChatMessage);
            // 通知
            if (sendCallback != null) {
                sendCallback.onUpdate(finalChatMessage);
            }
            notifyConversationRefresh();
        } else {
            // The failure branch marks the local entity with status 2, reports ABNORMAL_DATA with
            // that entity, saves it and updates the conversation as failed; the server result is
            // not stored.
            chatMessageInfo.status = 2;
            if (sendCallback != null) {
                sendCallback.onFailureWithItem(ErrorCode.ABNORMAL_DATA, "数据异常", chatMessageInfo);
            }
            // 保存数据库
            ImStorage.getInstance().saveEntityAsync(chatMessageInfo);
            // 更新发送失败会话
            updateSendFailedConversation(chatMessageInfo, senderInfo, receiverInfo);
        }
    }

    /**
     * 清除会话消息
     *
     * @param request  请求数据
     * @param callback 回调
     */
    public void clearConversationMessage(ConversationKey request, OperationCallback callback) {
        Logger2.info("NWIMSDK", "清除所有回话:clearConversationMessage");
        final long currentUserId = ImCenter.getInstance().getCurrentUid();
        // Invalid targets get -1001 before any network call; the user id above is read even then.
        if (ParamChecker.isInvalidTarget(request.targetId, request.conversationType)) {
            callback.onFailure(-1001, "invalid parameters");
            return;
        }
        // The server clear is checked by ResultErrorCallbackFilter, then ConversationReadHandler
        // updates local state. subscribeOn starts the subscription on the main thread; with no
        // observeOn, the map and the callbacks run on whichever thread the request emits on.
        ConversationApi.clearConversationMessage(currentUserId, request.targetId, request.conversationType,
                request.extra).filter(new ResultErrorCallbackFilter(this, callback))
                .map(new ConversationReadHandler(this, currentUserId, request))
                .subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SuccessCallbackHandler(this, callback),
                new ErrorPrinter(this, callback));
    }

    /**
     * 撤回消息
     *
     * @param recallParam      消息标识
     * @param recallCallback 撤回回调
     */
    public void recallMessage(MessageRecallRequest recallParam, final SingleConversationCallback recallCallback) {
        Logger2.info("NWIMSDK", "撤回消息:recallMessage");
        // Unlike the other validated calls, recall also checks the message id, and an invalid
        // triple is reported with -1001.
        if (ParamChecker.isInvalidMessageId(recallParam.targetId, recallParam.conversationType,
                recallParam.messageId)) {
            recallCallback.onFailure(-1001, "invalid parameters");
            return;
        }
        // The withdraw result passes ResultCheckFunc with the callback, LastMessageMapper turns it
        // into a conversation update using the request, and ConversationUpdateForwarder delivers
        // it; as in clearConversationMessage, only the subscription is placed on the main thread.
        MessageRequests.withdrawMessage(recallParam.targetId,
                recallParam.messageId, recallParam.conversationType, recallParam.extra)
                .filter(new ResultCheckFunc(this, recallCallback))
                .map(new LastMessageMapper(this, recallParam))
                .subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ConversationUpdateForwarder(this, recallCallback),
                new ThrowableCallback(this, recallCallback));
    }
}
