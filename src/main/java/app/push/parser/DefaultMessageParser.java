/*
 * Parses push JSON into a NotificationMessage when msgType is 0, and into a CustomMessage for
 * every other value. When asked, it checks the result before returning it.
 */
package app.push.parser;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.push.message.CustomMessage;
import app.push.message.NotificationMessage;
import app.push.message.PushMessage;
import app.push.util.Preconditions;

import org.json.JSONObject;

public class DefaultMessageParser implements MessageParser {

    public DefaultMessageParser() {
    }

    @Nullable
    @Override
    public <T extends PushMessage> T parse(int msgType,
                                           @NonNull final JSONObject data,
                                           boolean validate) {
        PushMessage message;

        if (msgType == 0) {
            message = NotificationMessage.parse(data);
        } else {
            message = CustomMessage.parse(data);
        }

        if (validate) {
            validate(message);
        }

        // This cast is unchecked, so a type mismatch only fails at the caller's assignment.
        return (T) message;
    }

    private <T extends PushMessage> void validate(@Nullable T model) {
        // With validation off, a null parse result is returned without any error.
        Preconditions.failIf(model == null, "pushModel is null");
        // With validation on, an id of -1 throws IllegalStateException.
        Preconditions.failIf(model.getId() == -1, "pushModel.notifyId = -1");
    }
}
