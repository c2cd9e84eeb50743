package app.verify.facade;

import java.util.ArrayList;
import java.util.List;

public interface ListenerRegistry<T> {
    /**
     * Interface fields are implicitly static final, so every implementer shares this one list.
     */
    final List<ProfileCallback> listeners = new ArrayList<>();

    void notifyStart();

    void notifyResult(T model);

    void notifyError(T error);
}
