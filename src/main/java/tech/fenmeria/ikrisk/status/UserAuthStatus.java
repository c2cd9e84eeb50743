/*
 * Process-wide singleton flag for whether the user is authenticated; it is false until setAuth,
 * and atomic so threads see each other's writes.
 */
package tech.fenmeria.ikrisk.status;

import androidx.annotation.RestrictTo;

import java.util.concurrent.atomic.AtomicBoolean;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public enum UserAuthStatus {
    INSTANCE;

    public final AtomicBoolean hasAuthed;

    UserAuthStatus() {
        hasAuthed = new AtomicBoolean(false);
    }

    public boolean hasAuthed() {
        return hasAuthed.get();
    }

    public void setAuth(boolean isAuth) {
        hasAuthed.set(isAuth);
    }
}
