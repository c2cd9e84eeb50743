package tech.fenmeria.atom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.atom.AtomManager;

/**
 * Registered by AtomManager for connectivity changes: each change refreshes the network values of the atom.
 */
public class AtomNetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AtomManager.getInstance().refreshNetworkState();
    }
}
