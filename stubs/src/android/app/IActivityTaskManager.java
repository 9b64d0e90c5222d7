package android.app;

// Host stand-in: the platform's addition to IActivityTaskManager, merged into android-all by
// stubs/src/HostMerger.java. The system's activity task service answers it.

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IActivityTaskManager extends IInterface {
    /** The task's desktop-mode flags (see DexTaskInfo). */
    int getDexTaskInfoFlags(IBinder token) throws RemoteException;
}
