/*
 * Action that forwards the filtered user map to UserInfoUpdater.dispatchUserInfos, which notifies
 * listeners and stores the records.
 */
package app.chat.repository;

import java.util.Map;

import rx.functions.Action1;

import app.im.core.api.model.ImUserDetail;

public class UserInfoMapAction implements Action1<Map<Long, ImUserDetail>> {
    public final UserInfoUpdater updater;

    public UserInfoMapAction(UserInfoUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void call(Map<Long, ImUserDetail> longImUserDetailMap) {
        this.updater.dispatchUserInfos(longImUserDetailMap);
    }
}
