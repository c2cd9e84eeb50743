/*
 * Maps each emitted id to the Long the storage DAO's lookup returns for it.
 */
package app.chat.store;

public class LookupFunc implements rx.functions.Func1<Long, Long> {

    public final ImStorage dataManager;

    public LookupFunc(ImStorage dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public Long call(Long id) {
        return dataManager.dao().lookup(id);
    }
}
