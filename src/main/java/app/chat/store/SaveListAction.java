package app.chat.store;

import java.util.List;

import database.entity.UserInfoRecord;
import l.d.b_2;

public class SaveListAction implements b_2<List<UserInfoRecord>> {

    public final DataManager dataManager;

    public SaveListAction(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public void call(List<UserInfoRecord> userInfoRecords) {
        dataManager.dao().insertUsers(userInfoRecords);
    }
}
