package chat.longlink.handler;

import com.meituan.robust.ChangeQuickRedirect;

import app.im.entity.ConversationPayload;
import chat.longlink.ImConstants;
import chat.longlink.route.MessageRoute;
import net.melsatia.ResultCallback;
import net.gardanex.ErrorInfo;

/**
 * 类描述：退群处理器
 */
@MessageRoute(tp = ImConstants.GroupEvents.quitGroup, bean = ConversationPayload.class)
public class QuitGroupHandler implements ResultCallback<ConversationPayload> {
    /**
     * tp is quitGroup, which has the same value as the dispatcher's quitGroupAlias key. That match
     * is what lets dispatch accept the tag.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * onSuccess hands a parsed ConversationPayload to dispatch (empty here, the hook of the handlers that extend this
     * one); a failure is dropped.
     */
    @Override
    public void onSuccess(final ConversationPayload result) {
        dispatch(result);
    }

    /** A parsed quit-group payload, handed on by onSuccess to the handlers that extend this one. */
    public void dispatch(final ConversationPayload payload) {
    }

    @Override
    public void onFailure(final ErrorInfo error) {
    }
}
