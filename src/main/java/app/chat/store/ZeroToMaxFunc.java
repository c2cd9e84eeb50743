package app.chat.store;

public class ZeroToMaxFunc implements l.d.A<Long, Long> {

    public final DataManager dataManager;

    public ZeroToMaxFunc(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public Long call(Long value) {
        return value == 0 ? Long.MAX_VALUE : value;
    }
}
