package app.chat.db;

import androidx.room.RoomDatabase;

import b.C.qb;

import com.meituan.robust.ChangeQuickRedirect;

public class OnlineChatDeleteStatement extends qb {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final OnlineChatDaoImpl dao;

    public OnlineChatDeleteStatement(OnlineChatDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String c() {
        // Deletes strictly earlier rows for one owner only. A NULL time or owner matches nothing.
        return "DELETE FROM onlinechat WHERE time < ? AND ownerId = ?";
    }
}
