/*
 * Passes each emitted list of user records, whole, to the DAO's insertUsers in a single call.
 */
package app.chat.store;

import java.util.List;

import database.entity.UserInfoRecord;
import rx.functions.Action1;

public class SaveListAction implements Action1<List<UserInfoRecord>> {

    public final ImStorage dataManager;

    public SaveListAction(ImStorage dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public void call(List<UserInfoRecord> userInfoRecords) {
        dataManager.dao().insertUsers(userInfoRecords);
    }
}
