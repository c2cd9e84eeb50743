package app.chat.store;

import l.d.b_2;

import database.entity.UserInfoRecord;

public class SaveDataAction implements b_2<UserInfoRecord> {

    public final DataManager dataManager;

    public SaveDataAction(DataManager dataManager) {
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
