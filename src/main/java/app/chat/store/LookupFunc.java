package app.chat.store;

public class LookupFunc implements l.d.A<Long, Long> {

    public final DataManager dataManager;

    public LookupFunc(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public Long call(Long id) {
        return dataManager.dao().lookup(id);
    }
}
