/*
 * One-shot AtomManager listener that hands the smid to a waiting consumer, then removes itself so
 * later smid updates are ignored. Uid changes are forwarded to Notifier.notifyOther, and oaid
 * changes are ignored.
 */
package app.push.comm;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import app.atom.AtomManager;
import app.atom.Notifier;

public class SmidCallback implements AtomManager.AtomListener
{

    public final PushConfigImpl owner;

    public final String smid;

    public final Consumer<String> callback;

    public SmidCallback(PushConfigImpl owner, String smid, Consumer<String> callback)
    {
        this.owner = owner;
        this.smid = smid;
        this.callback = callback;
    }

    @Override
    public void onSmid(@NonNull String smid)
    {
        Log.i("PushConfig", "getSmidAsync, smid: " + smid);
        // The consumer runs before removal, so an exception thrown by it leaves this listener
        // registered.
        this.callback.accept(smid);
        AtomManager.getInstance().removeListener(this);
    }

    @Override
    public void onUid(@Nullable String uid)
    {
        Notifier.notifyOther(this, uid);
    }

    @Override
    public void onOaid(@NonNull String oaid)
    {

    }
}
