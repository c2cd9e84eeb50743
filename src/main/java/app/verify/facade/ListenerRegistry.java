/*
 * Contract for adding and removing listeners and starting notification; LISTENERS is one static
 * list shared by every implementer.
 */
package app.verify.facade;

import java.util.ArrayList;
import java.util.List;

public interface ListenerRegistry<T> {
    final List<ProfileCallback> LISTENERS = new ArrayList<>();

    void notifyStart();

    void addListener(T listener);

    void removeListener(T listener);
}
