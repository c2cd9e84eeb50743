package app.chat.repository;

import java.util.Map;

import l.d.b_2;

import app.sdk.im.api.model.ImUserDetail;

/**
 * Hands the map of changed users to the updater, which notifies listeners and then stores the
 * users.
 */
public class UserInfoMapAction implements b_2<Map<Long, ImUserDetail>> {
    public final UserInfoUpdater updater;

    public UserInfoMapAction(UserInfoUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void call(Map<Long, ImUserDetail> longImUserDetailMap) {
        this.updater.dispatchUserInfos(longImUserDetailMap);
    }
}
