/*
 * Inserts each emitted user record through the DAO and returns early on null, so the insert never
 * receives null.
 */
package app.chat.store;

import rx.functions.Action1;

import database.entity.UserInfoRecord;

public class SaveDataAction implements Action1<UserInfoRecord> {

    public final ImStorage dataManager;

    public SaveDataAction(ImStorage dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public void call(UserInfoRecord result) {
        if (result == null) {
            return;
        }
        dataManager.dao().insertUser(result);
    }
}
