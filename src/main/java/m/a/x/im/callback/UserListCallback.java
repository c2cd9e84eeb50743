package m.a.x.im.callback;

import java.util.List;

import app.im.core.api.model.UserInfo;

/**
 * Callback interface used for receiving a user list
 *
 * @param <T> the user information base type
 */
public interface UserListCallback<T extends UserInfo> {
    /**
     * Called when the user list changes
     *
     * @param results the founded user list
     */
    void onResults(List<T> results);
}
