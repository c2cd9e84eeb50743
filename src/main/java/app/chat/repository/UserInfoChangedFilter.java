/*
 * Decides whether a user's stored record must be replaced by comparing the stored original JSON
 * with the user's original model string.
 */
package app.chat.repository;

import android.text.TextUtils;

import app.im.core.api.model.ImUserDetail;
import app.im.core.api.model.UserInfo;
import database.entity.UserInfoRecord;

public class UserInfoChangedFilter implements rx.functions.Func1<UserInfoRecord, Boolean> {
    public final UserInfoUpdater updater;
    public final UserInfo user;

    public UserInfoChangedFilter(UserInfoUpdater updater, UserInfo user) {
        this.updater = updater;
        this.user = user;
    }

    @Override
    public Boolean call(UserInfoRecord userInfoRecord) {
        // A missing stored record counts as a change.
        if (userInfoRecord == null) {
            return true;
        }
        if (user instanceof ImUserDetail) {
            // If either string is empty the result is false, so the existing record is kept.
            if (TextUtils.isEmpty(userInfoRecord.originDataString) || TextUtils.isEmpty(((ImUserDetail) user).originUserModel)) {
                return false;
            }
            return !userInfoRecord.originDataString.equals(((ImUserDetail) user).originUserModel);
        }
        // Other UserInfo types are converted to ImUserDetail first and then compared the same way;
        // for example, stored "a" against "b" gives true.
        ImUserDetail userDetail = ImUserDetail.fromObjectToDefaultUserInfo(user);
        if (TextUtils.isEmpty(userInfoRecord.originDataString) || TextUtils.isEmpty(userDetail.originUserModel)) {
            return false;
        }
        return !userInfoRecord.originDataString.equals(userDetail.originUserModel);
    }
}
