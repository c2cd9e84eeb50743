/*
 * Gson type token for ArrayList<NetAddress>, used to decode stored IPv6 lists, and it carries the
 * store that built it.
 */
package app.connection;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import app.conn.common.address.NetAddress;

public class AddressListType extends TypeToken<ArrayList<NetAddress>> {

    public final IpManager.AddressStore addressStore;

    public AddressListType(IpManager.AddressStore addressStore) {
        this.addressStore = addressStore;
    }
}
