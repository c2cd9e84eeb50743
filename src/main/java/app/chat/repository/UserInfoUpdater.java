/*
 * Keeps user-update listeners and pushes new or changed user infos to them and to storage. User
 * infos embedded in messages or conversations are collected by uid. saveUserInfos then loads the
 * stored records, drops unchanged users with UserInfoDiffFilter and passes the rest to
 * dispatchUserInfos through UserInfoMapAction. A single user goes through fetchUser instead, where
 * UserInfoChangedFilter and UserInsertOnMissing do the check and the insert. The dataClass set by
 * the latest registration decides the type that every listener receives.
 */
package app.chat.repository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

import m.a.x.im.callback.UserListCallback;
import app.im.core.api.model.BaseEntity;
import app.im.core.api.model.ConversationBase;
import app.im.core.api.model.ImUserDetail;
import app.im.core.api.model.UserInfo;
import app.chat.store.ImStorage;
import database.entity.UserInfoRecord;

public class UserInfoUpdater {

    /**
     * Shared by all listeners; when it is null, listeners get the ImUserDetail objects themselves.
     */
    public Class<? extends UserInfo> dataClass;
    /**
     * Registration order decides notification order.
     */
    public List<UserListCallback<?>> listeners = new ArrayList<>();

    public static void notifyUpdateListeners(UserInfoUpdater uu, List data) {
        uu.dispatchToListeners(data);
    }

    private <T extends UserInfo> void dispatchToListeners(List<T> list) {
        // Null or empty lists notify nobody.
        if (list == null || list.isEmpty()) {
            return;
        }
        for (UserListCallback listener : listeners) {
            if (listener != null) {
                listener.onResults(list);
            }
        }
    }

    public <T extends UserInfo> void fetchUser(T user) {
        // UserInsertOnMissing consumes the Boolean and notifies listeners and stores the user only
        // when it is true.
        checkUserInfoChanged(user).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new UserInsertOnMissing(this, user));
    }

    public <T extends UserInfo> void unRegisterUserUpdateListener(UserListCallback<T> listener) {
        // Removing a listener that was never registered does nothing.
        if (this.listeners.contains(listener)) {
            this.listeners.remove(listener);
        }
    }

    public <T extends UserInfo> void registerUserUpdateListener(Class<T> dataClz, UserListCallback<T> listener) {
        // dataClass is overwritten on every call, even for a listener that is already registered.
        this.dataClass = dataClz;
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public <T extends BaseEntity<?>, U extends UserInfo> void loadUserInfosFromMessages(List<T> localList) {
        if (localList.isEmpty()) {
            return;
        }
        List<Long> ids = new ArrayList<>();
        Map<Long, ImUserDetail> map = new HashMap<>();
        // Messages without userInfo are skipped; a uid seen twice keeps the last parsed user in
        // the map, while ids lists it twice.
        for (T msg : localList) {
            if (msg.userInfo != null) {
                ImUserDetail userInfo = (ImUserDetail) UserInfo.fromJsonUserInfo(msg, ImUserDetail.class);
                ids.add(userInfo.uid);
                map.put(userInfo.uid, userInfo);
            }
        }
        this.saveUserInfos(ids, map);
    }

    /**
     * Emits whether the stored record of the user is missing or differs from the given user.
     */
    public <T extends UserInfo> rx.Observable<Boolean> checkUserInfoChanged(T user) {
        return ImStorage.getInstance().loadDetail(user.uid).map(new UserInfoChangedFilter(this, user));
    }

    /**
     * Collects the user infos attached to conversations of type 1 and stores the changed ones.
     */
    public <T extends ConversationBase<?, ?>> void loadUserInfosFromConversations(List<T> conversationList) {
        if (conversationList.isEmpty()) {
            return;
        }
        List<Long> ids = new ArrayList<>();
        Map<Long, ImUserDetail> map = new HashMap<>();
        for (T conversation : conversationList) {
            // Only conversations of type 1 that have user info contribute, and a null parse result
            // is skipped.
            if (conversation.conversationType == 1 && conversation.userInfo != null) {
                ImUserDetail userInfo = (ImUserDetail) UserInfo.fromJsonUserInfo(conversation, ImUserDetail.class);
                if (userInfo != null) {
                    ids.add(userInfo.uid);
                    map.put(userInfo.uid, userInfo);
                }
            }
        }
        this.saveUserInfos(ids, map);
    }

    /**
     * Works asynchronously: the map is pruned after the stored records arrive, so callers return
     * before anything is dispatched.
     */
    private void saveUserInfos(List<Long> ids, Map<Long, ImUserDetail> map) {

        // check user and store to db
        ImStorage.getInstance().loadMapAsync(ids)
                .map(new UserInfoDiffFilter(this, map))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new UserInfoMapAction(this));
    }

    /**
     * For each remaining user it builds a storage record and the listener object, converting
     * originUserModel to dataClass when one is set; an empty map does nothing.
     */
    public <U extends UserInfo> void dispatchUserInfos(Map<Long, ImUserDetail> map) {
        if (map.size() > 0) {
            List<UserInfoRecord> list = new ArrayList<>();
            List<U> data = new ArrayList<>();

            for (ImUserDetail entity : map.values()) {
                list.add(UserInfoRecord.fromUserInfoEntity(entity));
                if (this.dataClass != null) {
                    data.add((U) UserInfo.fromJson(entity.originUserModel, this.dataClass));
                } else {
                    data.add((U) entity);
                }
            }
            // notify listeners of the changed user infos
            this.dispatchToListeners(data);
            // Listeners are notified before the records are stored.
            ImStorage.getInstance().storeUserInfos(list);
        }
    }

}
