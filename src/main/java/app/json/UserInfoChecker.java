/*
 * Logs problems with a user without rejecting it: a non-positive uid as an error, an empty nick or
 * portrait as info.
 */
package app.json;

import android.text.TextUtils;

import app.log.Logger2;
import app.im.core.api.model.UserInfo;

public class UserInfoChecker {
	public static <T extends UserInfo> void checkUser(T t) {
		if (t.uid <= 0)
			Logger2.e("NWIMSDK", "用户uid非法：" + t.uid);
		if (TextUtils.isEmpty(t.nick)) {
			Logger2.i("NWIMSDK", "用户昵为空");
		}
		if (TextUtils.isEmpty(t.portrait)) {
			Logger2.i("NWIMSDK", "用头像为空");
		}
	}
}
