/*
 * Lets Android rebuild UInt16 values from a Parcel through UInt16's Parcel constructor, and
 * allocates UInt16 arrays of the requested size.
 */
package app.tcpping.uint;

import android.os.Parcel;
import android.os.Parcelable;

import tech.fenmeria.tcpping.conn.codec.uint.UInt16;

public class UInt16Creator implements Parcelable.Creator<UInt16> {
    @Override
    public UInt16 createFromParcel(Parcel source) {
        return new UInt16(source);
    }

    @Override
    public UInt16[] newArray(int size) {
        return new UInt16[size];
    }
}
