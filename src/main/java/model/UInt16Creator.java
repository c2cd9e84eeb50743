/*
 * Parcelable.Creator for UInt16: createFromParcel rebuilds a value through UInt16's Parcel
 * constructor, and newArray returns an array of the requested size with every slot null.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

import tech.fenmeria.comm.conn.core.uint.UInt16;

/**
 * <br>
 * Creator use by UInt16.
 * </br>
 */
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
