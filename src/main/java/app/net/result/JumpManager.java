/*
 * Contract for setting up with a Context and storing a JumpCallback.
 */
package app.net.result;

import android.content.Context;

public interface JumpManager {
    void init(Context ctx);
   void setCallback(JumpCallback cb);
   JumpCallback getCallback();
}
