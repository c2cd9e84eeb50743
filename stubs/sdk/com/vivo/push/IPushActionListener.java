// Stand-in for Vivo's push SDK, which no registry serves: the result of turning push on.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
