/*
 * Parcelable value for a cast peer, holding its address, device and peer names, local and remote
 * roles, and cast type. Devices are made by the package-private constructor, as the adapter's
 * factory does, or by CREATOR when one arrives in a parcel. The setters fill in everything but the
 * address, and equality and hashing use the address alone.
 */
package com.samsung.android.bluetooth;

import android.os.Debug;
import android.os.Parcel;
import android.os.Parcelable;

public class SemBluetoothCastDevice implements Parcelable {
    public static final String ACTION_BLUETOOTH_CAST_DEVICE_FOUND = "com.samsung.android.bluetooth.cast.device.action.FOUND";
    public static final String ACTION_BLUETOOTH_CAST_DEVICE_REMOVED = "com.samsung.android.bluetooth.cast.device.action.REMOVED";
    /**
     * Reads in exactly the order writeToParcel writes: address, device name, peer name, local
     * role, remote role, cast type. Changing one side alone shifts every later field. mState is
     * not in the parcel, so a received device reports 0.
     */
    public static final Creator<SemBluetoothCastDevice> CREATOR = new Creator<SemBluetoothCastDevice>() {
        public SemBluetoothCastDevice createFromParcel(Parcel in) {
            SemBluetoothCastDevice device = new SemBluetoothCastDevice(in.readString());
            device.setDeviceName(in.readString());
            device.setPeerName(in.readString());
            device.setLocalDeviceRole(in.readInt());
            device.setRemoteDeviceRole(in.readInt());
            device.setCastType(in.readInt());
            return device;
        }

        public SemBluetoothCastDevice[] newArray(int size) {
            return new SemBluetoothCastDevice[size];
        }
    };
    public static final String EXTRA_CAST_DEVICE = "com.samsung.android.bluetooth.cast.device.extra.DEVICE";
    public static final String EXTRA_CAST_DEVICE_CONNECTION_STATE = "com.samsung.android.bluetooth.cast.device.extra.CONNECTION_STATE";
    public static final String EXTRA_CAST_DEVICE_ERROR_REASON = "com.samsung.android.bluetooth.cast.device.extra.ERROR_REASON";
    public static final String EXTRA_CAST_DEVICE_LOCAL_ROLE = "com.samsung.android.bluetooth.cast.device.extra.LOCALROLE";
    public static final String EXTRA_CAST_DEVICE_NAME = "com.samsung.android.bluetooth.cast.device.extra.DEVICENAME";
    public static final String EXTRA_CAST_DEVICE_PEER_NAME = "com.samsung.android.bluetooth.cast.device.extra.PEERNAME";
    public static final String EXTRA_CAST_DEVICE_REMOTE_ROLE = "com.samsung.android.bluetooth.cast.device.extra.REMOTEROLE";
    /**
     * Fixed at construction; equals and hashCode depend only on it.
     */
    private String mAddress;
    private int mCastType;
    private String mDevName;
    private int mLocalRole;
    private String mPeerName;
    private int mRemoteRole;
    private int mState = 0;

    SemBluetoothCastDevice(String address) {
        this.mAddress = address;
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object o) {
        // Requires the exact same runtime class, so a subclass never equals a base instance.
        // Names, roles and state are ignored.
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        return this.mAddress.equals(((SemBluetoothCastDevice) o).getAddress());
    }

    public String getAddress() {
        return this.mAddress;
    }

    /**
     * When Debug.semIsProductDev() returns false, only the first eight characters are kept and
     * colons are removed, so "AA:BB:CC:DD:EE:FF" logs as "AABBCC", and a null address logs as
     * "null". Otherwise the full address is followed by the device name and, in brackets, the peer
     * name.
     */
    public String getAddressForLog() {
        if (!Debug.semIsProductDev()) {
            return this.mAddress != null ? this.mAddress.substring(0, 8).replaceAll(":", "") : "null";
        }
        return this.mAddress + " (" + getDeviceName() + "[" + getPeerName() + "])";
    }

    public int getBluetoothCastType() {
        return this.mCastType;
    }

    public int getConnectionState() {
        return this.mState;
    }

    public long getConnectionTimeStamp() {
        return 0;
    }

    public String getDeviceName() {
        return this.mDevName;
    }

    public int getLocalDeviceRole() {
        return this.mLocalRole;
    }

    public String getPeerName() {
        return this.mPeerName;
    }

    public int getRemoteDeviceRole() {
        return this.mRemoteRole;
    }

    public int hashCode() {
        return this.mAddress.hashCode();
    }

    public void setCastType(int castType) {
        this.mCastType = castType;
    }

    public void setDeviceName(String name) {
        this.mDevName = name;
    }

    public void setLocalDeviceRole(int role) {
        this.mLocalRole = role;
    }

    public void setPeerName(String name) {
        this.mPeerName = name;
    }

    public void setRemoteDeviceRole(int role) {
        this.mRemoteRole = role;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mAddress);
        dest.writeString(this.mDevName);
        dest.writeString(this.mPeerName);
        dest.writeInt(this.mLocalRole);
        dest.writeInt(this.mRemoteRole);
        dest.writeInt(this.mCastType);
    }
}
