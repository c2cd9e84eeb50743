/*
 * Trackable entity that extends BaseEntity typed with UserInfo and adds only the static patch
 * hook.
 */
package app.im.entity;

import com.meituan.robust.ChangeQuickRedirect;

import app.im.core.api.model.BaseEntity;
import app.im.core.api.model.UserInfo;
import app.util.TrackableModel;

public class ConversationBase extends BaseEntity<UserInfo> implements TrackableModel {
    public static ChangeQuickRedirect changeQuickRedirect;
}
