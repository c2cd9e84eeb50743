package app.im.entity;

import com.meituan.robust.ChangeQuickRedirect;

import lib.common.im.api.model.BaseEntity;
import lib.common.im.api.model.UserInfo;
import app.util.TrackableModel;

/**
 * Declares no fields of its own; everything comes from BaseEntity with UserInfo.
 */
public class ConversationBase extends BaseEntity<UserInfo> implements TrackableModel {
    public static ChangeQuickRedirect changeQuickRedirect;
}
