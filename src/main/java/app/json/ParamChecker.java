/*
 * Static argument checks for the messaging layer: a message is valid only with positive versionId
 * and messageId, a conversation only with positive versionId, and a target only with a positive id
 * and conversation type 1 or 2. The isValid methods return true on success and the isInvalid
 * methods return true on failure. Failures are logged under the NWIMSDK tag, except a null message
 * or conversation, which is rejected without a log entry.
 */
package app.json;

import android.text.TextUtils;

import app.json.JsonUtil;
import app.log.Logger2;
import app.im.core.api.model.BaseEntity;
import app.im.core.api.model.ConversationBase;
import m.a.x.im.callback.ItemActionCallback;
import database.entity.ChatMessageRecord;
import database.entity.ConversationRecord;
import database.entity.MessageStatusRecord;

public class ParamChecker {
	/**
	 * A non-null entity with versionId or messageId at zero or below is dumped as JSON to the
	 * error log before false is returned.
	 */
	public static <T extends BaseEntity<?>> boolean isValidMessage(T msg) {
		if (msg == null || msg.versionId <= 0 || msg.messageId <= 0) {
			if (msg != null)
				Logger2.e("NWIMSDK", "[msg] 消息原始数据:" + JsonUtil.toJson(msg));
			return false;
		}
		return true;
	}

	/**
	 * Unlike messages, conversations need only a positive versionId; no messageId is examined.
	 */
	public static <T extends ConversationBase<?, ?>> boolean isValidConversation(T msg) {
		if (msg == null || msg.versionId <= 0) {
			if (msg != null)
				Logger2.e("NWIMSDK", "[Conversations] 会话原始数据:" + JsonUtil.toJson(msg));
			return false;
		}
		return true;
	}

	/**
	 * Example: targetId 7 with conversationType 3 returns true and logs both values; targetId 0
	 * fails whatever the type.
	 */
	public static <T extends BaseEntity<?>> boolean isInvalidTarget(long targetId, int conversationType) {
		// only conversation types 1 and 2 are accepted
		if (targetId <= 0 || conversationType != 1 && conversationType != 2) {
			Logger2.e("NWIMSDK",
					"⚠️⚠️⚠️⚠️⚠️⚠️ invalid parameters! targetId = %s ,conversationType = %s", targetId,
					conversationType);
			return true;
		}
		return false;
	}

	public static boolean isValidMessage(MessageStatusRecord msg) {
		if (msg == null || msg.versionId <= 0 || msg.messageId <= 0) {
			if (msg != null)
				Logger2.e("NWIMSDK", "[msg] 消息原始数据:" + JsonUtil.toJson(msg));
			return false;
		}
		return true;
	}

	/**
	 * Same positive versionId and messageId rule as the entity overload, applied to the database
	 * record.
	 */
	public static boolean isValidMessage(ChatMessageRecord msg) {
		if (msg == null || msg.versionId <= 0 || msg.messageId <= 0) {
			if (msg != null)
				Logger2.e("NWIMSDK", "[msg] 消息原始数据:" + JsonUtil.toJson(msg));
			return false;
		}
		return true;
	}

	public static boolean isValidConversation(ConversationRecord msg) {
		if (msg == null || msg.versionId <= 0) {
			if (msg != null)
				Logger2.e("NWIMSDK", "[Conversations] 会话原始数据:" + JsonUtil.toJson(msg));
			return false;
		}
		return true;
	}

	/**
	 * Returns true after reporting code -1001 with msg to the callback; the callback is
	 * dereferenced only when the target check fails.
	 */
	public static <T extends BaseEntity<?>> boolean rejectIfInvalid(long targetId, int conversationType,
			ItemActionCallback<T> callback, T msg) {
		if (isInvalidTarget(targetId, conversationType)) {
			// -1001: invalid parameters error code
			callback.onFailureWithItem(-1001, "invalid parameters", msg);
			return true;
		}
		return false;
	}

	public static boolean isInvalidDraft(long targetId, int conversationType, String draft) {
		// Both checks run before deciding, so an invalid target is logged twice: once inside
		// isInvalidTarget and once with the draft.
		boolean invalidTarget = isInvalidTarget(targetId, conversationType);
		// A null or empty draft fails even when the target is valid.
		boolean hasDraft = !TextUtils.isEmpty(draft);
		if (!invalidTarget && hasDraft) return false;
		Logger2.e("NWIMSDK",
				"⚠️⚠️⚠️⚠️⚠️⚠️ invalid parameters! draft = %s", draft);
		return true;
	}

	public static boolean isInvalidNotificationStatus(long targetId, int conversationType, long notificationStatus) {
		boolean invalidTarget = isInvalidTarget(targetId, conversationType);
		// Only 0 and 1 are accepted; a value such as 2 fails.
		boolean hasStatus = notificationStatus == 0 || notificationStatus == 1;
		if (!invalidTarget && hasStatus) return false;
		Logger2.e("NWIMSDK",
				"⚠️⚠️⚠️⚠️⚠️⚠️ invalid parameters! notificationStatus = %s", notificationStatus);
		return true;
	}

	public static boolean isInvalidMessageId(long targetId, int conversationType, long messageId) {
		boolean invalidTarget = isInvalidTarget(targetId, conversationType);
		// Zero and negative ids fail alongside any target failure.
		boolean hasValidMessageId = messageId > 0;
		if (!invalidTarget && hasValidMessageId) return false;
		Logger2.e("NWIMSDK",
				"⚠️⚠️⚠️⚠️⚠️⚠️ invalid parameters! messageId = %s", messageId);
		return true;
	}

	public static boolean isInvalidTopSign(long targetId, int conversationType, long topSign) {
		boolean invalidTarget = isInvalidTarget(targetId, conversationType);
		// Like the notification status, only 0 and 1 pass.
		boolean hasTopSign = topSign == 0 || topSign == 1;
		if (!invalidTarget && hasTopSign) return false;
		Logger2.e("NWIMSDK",
				"⚠️⚠️⚠️⚠️⚠️⚠️ invalid parameters! topSign = %s", topSign);
		return true;
	}
}
