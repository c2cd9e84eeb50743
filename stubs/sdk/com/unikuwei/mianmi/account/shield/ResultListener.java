// Stand-in for China Unicom's Wo account SDK (a sign-in service that no registry serves): its JSON result listener
// type only, as the one-click login's pre-info and auth steps (app.auth.task) implement it.
package com.unikuwei.mianmi.account.shield;

public interface ResultListener {
    void onResult(String result);
}
