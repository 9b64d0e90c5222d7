/*
 * A Parcelable value object that describes a display or casting target: its connect type, its
 * addresses and identifiers, its DLNA state, and a bit set of mode flags. Instances cross process
 * boundaries through writeToParcel and the Parcel constructor. Those two methods handle the same
 * 23 fields in the same order, so adding a field means editing both at the same position. The flag
 * helpers read and change mFlag, while isSwitchingMode also checks mDisableSwitchingMode. toString
 * uses typeToString and flagToString to build a readable dump, which the Parcel constructor logs
 * each time it runs.
 */
package android.hardware.display;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public final class SemDeviceInfo implements Parcelable {
    /**
     * Connect-type codes run from NONE (0) to CAST (7). They are stored in mConnectType, and
     * typeToString turns them back into names.
     */
    public static final int BLUETOOTH = 5;
    public static final int BLUETOOTH_RECEIVER = 6;
    public static final int CAST = 7;
    /**
     * The Parcelable framework uses this CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<SemDeviceInfo> CREATOR = new DeviceInfoCreator();
    public static final int DLNA = 4;
    /**
     * These values are meant for mDlnaConnectionState. This class stores and prints them but never
     * checks them.
     */
    public static final int DLNA_STATE_CONNECTED = 1;
    public static final int DLNA_STATE_CONNECTING = 3;
    public static final int DLNA_STATE_ERROR = 2;
    public static final int DLNA_STATE_NOT_CONNECTED = 0;
    /**
     * Each FLAG_ value is a distinct single bit, from 1 (bit 0) to 4096 (bit 12), so several can
     * be ORed together into mFlag without clashing.
     */
    public static final int FLAG_AUDIO_ONLY = 8;
    public static final int FLAG_AU_SHARING_LINK = 64;
    public static final int FLAG_DEX_ON_PC = 512;
    public static final int FLAG_DLNA_STANDBY_MODE_READY = 2048;
    public static final int FLAG_INITIATE_MIRRORING = 32;
    public static final int FLAG_MIRROR_LINK = 4;
    public static final int FLAG_NFC = 1;
    public static final int FLAG_PORTRAIT_DISPLAY = 256;
    public static final int FLAG_SIDE_SYNC = 2;
    public static final int FLAG_SUPPORT_DEX_AUTO_RUN = 4096;
    public static final int FLAG_SUPPORT_SWITCHING = 16;
    public static final int FLAG_SUPPORT_WIRELESS_DEX = 1024;
    public static final int FLAG_WATCH_CAMERA = 128;
    public static final int GOOGLE_CAST = 3;
    public static final int NONE = 0;
    /**
     * The remote display states share numbers with the connect types (7 is also CAST, 6 is also
     * BLUETOOTH_RECEIVER). They belong to a separate field, mRemoteDisplayState, so the values
     * never collide in practice.
     */
    public static final int REMOTE_DISPLAY_PAUSED = 7;
    public static final int REMOTE_DISPLAY_RESUMED = 6;
    public static final int WIFI_DISPLAY_AP = 2;
    public static final int WIFI_DISPLAY_P2P = 1;
    /**
     * Tag for the log line written by the Parcel constructor.
     */
    private static final String TAG = "SemDeviceInfo";
    private int mConnectType;
    private int mDetailType;
    private String mDeviceId;
    private String mDeviceName;
    /**
     * Lets isSwitchingMode report false without clearing FLAG_SUPPORT_SWITCHING from mFlag.
     */
    private boolean mDisableSwitchingMode;
    private int mDlnaConnectionState;
    private int mDlnaPlayerType;
    private int mDlnaSupportTypes;
    private String mDlnaUid;
    /**
     * A bit set of FLAG_ values. addFlag and removeFlag change it, and each is...Mode getter tests
     * one bit.
     */
    private int mFlag;
    private String mIpAddress;
    private String mKey;
    private String mOption;
    private String mP2pMacAddress;
    private boolean mPendingRequest;
    private boolean mPinRequest;
    private String mPort;
    private String mProviderId;
    private String mProviderUri;
    /**
     * Defaults to REMOTE_DISPLAY_PAUSED, so instances built by the public constructors start
     * paused. The Parcel constructor overwrites this with whatever was sent.
     */
    private int mRemoteDisplayState = REMOTE_DISPLAY_PAUSED;
    private String mSessionId;
    private String mUri;
    private String mViewMode;

    /**
     * Passes unmarshalling to the protected Parcel constructor, so read order is defined in one
     * place.
     */
    static class DeviceInfoCreator implements Creator<SemDeviceInfo> {
        DeviceInfoCreator() {
        }

        public SemDeviceInfo createFromParcel(Parcel in) {
            return new SemDeviceInfo(in);
        }

        /**
         * Returns an array whose entries are all null. The caller fills it.
         */
        public SemDeviceInfo[] newArray(int size) {
            return new SemDeviceInfo[size];
        }
    }

    /**
     * All ints start at 0 (connect type NONE), strings at null and booleans at false, except
     * mRemoteDisplayState, which starts at REMOTE_DISPLAY_PAUSED.
     */
    public SemDeviceInfo() {
    }

    /**
     * Sets only the flag bits. The connect type stays NONE and every string stays null.
     */
    public SemDeviceInfo(int flag) {
        this.mFlag = flag;
    }

    public SemDeviceInfo(int connectType, String key) {
        this.mConnectType = connectType;
        this.mKey = key;
    }

    /**
     * Fields not listed here stay at their defaults: addresses null, DLNA values 0, flags 0.
     */
    public SemDeviceInfo(int connectType, String key, String deviceId, String deviceName, String providerId, String providerUri, String sessionId, int detailType) {
        this.mConnectType = connectType;
        this.mKey = key;
        this.mDeviceId = deviceId;
        this.mDeviceName = deviceName;
        this.mProviderId = providerId;
        this.mProviderUri = providerUri;
        this.mSessionId = sessionId;
        this.mDetailType = detailType;
    }

    /**
     * Must read in exactly the order writeToParcel writes. Swapping two reads of the same kind
     * silently puts data in the wrong field, and mixing a readString with a readInt throws the
     * whole stream out of step.
     */
    protected SemDeviceInfo(Parcel in) {
        this.mKey = in.readString();
        this.mConnectType = in.readInt();
        this.mP2pMacAddress = in.readString();
        this.mIpAddress = in.readString();
        this.mDeviceName = in.readString();
        // Booleans travel as ints, and any nonzero value reads back as true.
        this.mPinRequest = in.readInt() != 0;
        this.mPendingRequest = in.readInt() != 0;
        this.mFlag = in.readInt();
        this.mUri = in.readString();
        this.mOption = in.readString();
        this.mDlnaConnectionState = in.readInt();
        this.mDlnaPlayerType = in.readInt();
        this.mDlnaUid = in.readString();
        // Replaces the REMOTE_DISPLAY_PAUSED default with the sender's value.
        this.mRemoteDisplayState = in.readInt();
        this.mPort = in.readString();
        this.mDeviceId = in.readString();
        this.mProviderId = in.readString();
        this.mProviderUri = in.readString();
        this.mSessionId = in.readString();
        this.mDetailType = in.readInt();
        this.mDlnaSupportTypes = in.readInt();
        this.mViewMode = in.readString();
        this.mDisableSwitchingMode = in.readInt() != 0;
        // Every unmarshal logs the full toString at debug level, including the key, the MAC
        // address and the IP address.
        Log.d(TAG, "SemDeviceConnectInfo " + toString());
    }

    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * The write order here is the wire format the Parcel constructor expects. Null strings are
     * allowed, since Parcel.writeString encodes null and readString returns null.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mKey);
        dest.writeInt(this.mConnectType);
        dest.writeString(this.mP2pMacAddress);
        dest.writeString(this.mIpAddress);
        dest.writeString(this.mDeviceName);
        // Each boolean is written as 1 or 0 to match the int read on the other side.
        dest.writeInt(this.mPinRequest ? 1 : 0);
        dest.writeInt(this.mPendingRequest ? 1 : 0);
        dest.writeInt(this.mFlag);
        dest.writeString(this.mUri);
        dest.writeString(this.mOption);
        dest.writeInt(this.mDlnaConnectionState);
        dest.writeInt(this.mDlnaPlayerType);
        dest.writeString(this.mDlnaUid);
        dest.writeInt(this.mRemoteDisplayState);
        dest.writeString(this.mPort);
        dest.writeString(this.mDeviceId);
        dest.writeString(this.mProviderId);
        dest.writeString(this.mProviderUri);
        dest.writeString(this.mSessionId);
        dest.writeInt(this.mDetailType);
        dest.writeInt(this.mDlnaSupportTypes);
        dest.writeString(this.mViewMode);
        dest.writeInt(this.mDisableSwitchingMode ? 1 : 0);
    }

    /**
     * Any code outside 1 to 7 falls to the default and prints as "NONE". For example, 0 and 8 both
     * give "NONE".
     */
    public String typeToString(int connectType) {
        switch (connectType) {
            case WIFI_DISPLAY_P2P:
                return "WIFI_DISPLAY_P2P";
            case WIFI_DISPLAY_AP:
                return "WIFI_DISPLAY_AP";
            case GOOGLE_CAST:
                return "GOOGLE_CAST";
            case DLNA:
                return "DLNA";
            case BLUETOOTH:
                return "BLUETOOTH";
            case BLUETOOTH_RECEIVER:
                return "BLUETOOTH_RECEIVER";
            case CAST:
                return "CAST";
            default:
                return "NONE";
        }
    }

    /**
     * Always starts with "NORMAL", then adds one name for each set bit, in ascending bit order.
     * For example, flag 18 (2|16) gives "NORMAL, FLAG_SIDE_SYNC, FLAG_SUPPORT_SWITCHING", and 0
     * gives just "NORMAL". Bits above 4096 are ignored.
     */
    public String flagToString(int flag) {
        StringBuilder sb = new StringBuilder("NORMAL");
        if ((flag & FLAG_NFC) != 0) {
            sb.append(", FLAG_NFC");
        }
        if ((flag & FLAG_SIDE_SYNC) != 0) {
            sb.append(", FLAG_SIDE_SYNC");
        }
        if ((flag & FLAG_MIRROR_LINK) != 0) {
            sb.append(", FLAG_MIRROR_LINK");
        }
        if ((flag & FLAG_AUDIO_ONLY) != 0) {
            sb.append(", FLAG_AUDIO_ONLY");
        }
        if ((flag & FLAG_SUPPORT_SWITCHING) != 0) {
            sb.append(", FLAG_SUPPORT_SWITCHING");
        }
        if ((flag & FLAG_INITIATE_MIRRORING) != 0) {
            sb.append(", FLAG_INITIATE_MIRRORING");
        }
        if ((flag & FLAG_AU_SHARING_LINK) != 0) {
            sb.append(", FLAG_AU_SHARING_LINK");
        }
        if ((flag & FLAG_WATCH_CAMERA) != 0) {
            sb.append(", FLAG_WATCH_CAMERA");
        }
        if ((flag & FLAG_PORTRAIT_DISPLAY) != 0) {
            sb.append(", FLAG_PORTRAIT_DISPLAY");
        }
        if ((flag & FLAG_DEX_ON_PC) != 0) {
            sb.append(", FLAG_DEX_ON_PC");
        }
        if ((flag & FLAG_SUPPORT_WIRELESS_DEX) != 0) {
            sb.append(", FLAG_SUPPORT_WIRELESS_DEX");
        }
        if ((flag & FLAG_DLNA_STANDBY_MODE_READY) != 0) {
            sb.append(", FLAG_DLNA_STANDBY_MODE_READY");
        }
        if ((flag & FLAG_SUPPORT_DEX_AUTO_RUN) != 0) {
            sb.append(", FLAG_SUPPORT_DEX_AUTO_RUN");
        }
        return sb.toString();
    }

    /**
     * Only connectType and mFlag are turned into names. The other ints, including
     * remoteDisplayState and dlnaSupportTypes, print as raw numbers, and null strings print as
     * "null".
     */
    public String toString() {
        return "SemDeviceInfo" + "  = {connectType = " + typeToString(this.mConnectType) + ", key = " + this.mKey + ", p2p mac = " + this.mP2pMacAddress + ", ip addr = " + this.mIpAddress + ", deviceName = " + this.mDeviceName + ", mFlag : " + flagToString(this.mFlag) + "\n\t WifiDisplayInfo = {pinRequest: " + this.mPinRequest + ", pendingRequest: " + this.mPendingRequest + ", option: " + this.mOption + ", remoteDisplayState: " + this.mRemoteDisplayState + ", port: " + this.mPort + ", deviceId: " + this.mDeviceId + ", providerId: " + this.mProviderId + ", providerUri: " + this.mProviderUri + ", sessionId: " + this.mSessionId + ", detailType: " + this.mDetailType + ", viewMode: " + this.mViewMode + ", disableSwitchingMode: " + this.mDisableSwitchingMode + "}\n\t DlnaInfo = {dlnaConnectionState: " + this.mDlnaConnectionState + ", dlnaPlayerType: " + this.mDlnaPlayerType + ", dlnaUid : " + this.mDlnaUid + ", uri : " + this.mUri + ", dlnaSupportTypes : " + this.mDlnaSupportTypes + "}}";
    }

    /**
     * ORs the given bits in. Calling it twice has no further effect, and a combined mask such as
     * FLAG_NFC|FLAG_AUDIO_ONLY sets both bits at once.
     */
    public void addFlag(int flag) {
        this.mFlag |= flag;
    }

    /**
     * Clears the given bits and leaves every other bit as it was. Bits that were not set are
     * unaffected.
     */
    public void removeFlag(int flag) {
        this.mFlag &= ~flag;
    }

    /**
     * Each is...Mode method below tests one bit of mFlag and ignores all the others.
     */
    public boolean isNfcMode() {
        return (this.mFlag & FLAG_NFC) != 0;
    }

    public boolean isSideSyncMode() {
        return (this.mFlag & FLAG_SIDE_SYNC) != 0;
    }

    public boolean isMirrorLinkMode() {
        return (this.mFlag & FLAG_MIRROR_LINK) != 0;
    }

    public boolean isAudioOnlyMode() {
        return (this.mFlag & FLAG_AUDIO_ONLY) != 0;
    }

    public boolean isAuSharingLinkMode() {
        return (this.mFlag & FLAG_AU_SHARING_LINK) != 0;
    }

    public boolean isWatchCameraMode() {
        return (this.mFlag & FLAG_WATCH_CAMERA) != 0;
    }

    public boolean isInitiateMirroringMode() {
        return (this.mFlag & FLAG_INITIATE_MIRRORING) != 0;
    }

    public boolean isPortraitDisplayMode() {
        return (this.mFlag & FLAG_PORTRAIT_DISPLAY) != 0;
    }

    public boolean isDexOnPcMode() {
        return (this.mFlag & FLAG_DEX_ON_PC) != 0;
    }

    public boolean isSupportWirelessDex() {
        return (this.mFlag & FLAG_SUPPORT_WIRELESS_DEX) != 0;
    }

    public boolean isDlnaStandbyModeReady() {
        return (this.mFlag & FLAG_DLNA_STANDBY_MODE_READY) != 0;
    }

    public boolean isSupportDexAutoRun() {
        return (this.mFlag & FLAG_SUPPORT_DEX_AUTO_RUN) != 0;
    }

    /**
     * Returns true only when FLAG_SUPPORT_SWITCHING is set and switching has not been disabled.
     * For example, mFlag=16 gives true, but after disableSwitchingMode(true) it gives false while
     * mFlag is still 16.
     */
    public boolean isSwitchingMode() {
        if (this.mDisableSwitchingMode || (this.mFlag & FLAG_SUPPORT_SWITCHING) == 0) {
            return false;
        }
        return true;
    }

    /**
     * Leaves mFlag untouched, so calling it again with false restores what isSwitchingMode reports
     * from the flag.
     */
    public void disableSwitchingMode(boolean disable) {
        this.mDisableSwitchingMode = disable;
    }

    public String getKey() {
        return this.mKey;
    }

    public void setKey(String key) {
        this.mKey = key;
    }

    public int getConnectType() {
        return this.mConnectType;
    }

    /**
     * No range check is made. Unknown codes are stored as given but print as "NONE" in toString.
     */
    public void setConnectType(int connectType) {
        this.mConnectType = connectType;
    }

    public String getOption() {
        return this.mOption;
    }

    public void setOption(String option) {
        this.mOption = option;
    }

    /**
     * Returns REMOTE_DISPLAY_PAUSED until a setter call or unparceling replaces it.
     */
    public int getRemoteDisplayState() {
        return this.mRemoteDisplayState;
    }

    /**
     * Any int is accepted. The value is printed raw, not mapped to a name.
     */
    public void setRemoteDisplayState(int remoteDisplayState) {
        this.mRemoteDisplayState = remoteDisplayState;
    }

    public String getPort() {
        return this.mPort;
    }

    public void setPort(String port) {
        this.mPort = port;
    }

    public String getDeviceId() {
        return this.mDeviceId;
    }

    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }

    public String getDeviceName() {
        return this.mDeviceName;
    }

    public void setDeviceName(String deviceName) {
        this.mDeviceName = deviceName;
    }

    public String getProviderId() {
        return this.mProviderId;
    }

    public void setProviderId(String providerId) {
        this.mProviderId = providerId;
    }

    public String getProviderUri() {
        return this.mProviderUri;
    }

    public void setProviderUri(String providerUri) {
        this.mProviderUri = providerUri;
    }

    public String getSessionId() {
        return this.mSessionId;
    }

    public void setSessionId(String sessionId) {
        this.mSessionId = sessionId;
    }

    public String getP2pMacAddress() {
        return this.mP2pMacAddress;
    }

    public void setP2pMacAddress(String p2pMacAddress) {
        this.mP2pMacAddress = p2pMacAddress;
    }

    public String getIpAddress() {
        return this.mIpAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.mIpAddress = ipAddress;
    }

    public int getDlnaConnectionState() {
        return this.mDlnaConnectionState;
    }

    /**
     * Any int is accepted, not only the DLNA_STATE_ values.
     */
    public void setDlnaConnectionState(int dlnaConnectionState) {
        this.mDlnaConnectionState = dlnaConnectionState;
    }

    public boolean isPinRequest() {
        return this.mPinRequest;
    }

    public void setPinRequest(boolean pinRequest) {
        this.mPinRequest = pinRequest;
    }

    public boolean isPendingRequest() {
        return this.mPendingRequest;
    }

    public void setPendingRequest(boolean pendingRequest) {
        this.mPendingRequest = pendingRequest;
    }

    public int getDetailType() {
        return this.mDetailType;
    }

    public void setDetailType(int detailType) {
        this.mDetailType = detailType;
    }

    public int getDlnaPlayerType() {
        return this.mDlnaPlayerType;
    }

    public void setDlnaPlayerType(int playerType) {
        this.mDlnaPlayerType = playerType;
    }

    public String getDlnaUid() {
        return this.mDlnaUid;
    }

    public void setDlnaUid(String dlnaUid) {
        this.mDlnaUid = dlnaUid;
    }

    public int getDlnaSupportTypes() {
        return this.mDlnaSupportTypes;
    }

    /**
     * Sent through the parcel and printed raw. Nothing in this class reads its bits.
     */
    public void setDlnaSupportTypes(int dlnaSupportTypes) {
        this.mDlnaSupportTypes = dlnaSupportTypes;
    }

    public String getUri() {
        return this.mUri;
    }

    public void setUri(String uri) {
        this.mUri = uri;
    }

    public String getViewMode() {
        return this.mViewMode;
    }

    /**
     * Stored, sent through the parcel and printed by toString. This class does not read it in any
     * other way.
     */
    public void setViewMode(String viewMode) {
        this.mViewMode = viewMode;
    }
}
