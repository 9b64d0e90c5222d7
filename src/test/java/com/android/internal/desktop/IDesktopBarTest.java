/*
 * Checks the IDesktopBar binder interface: every method reaches the implementation with its
 * arguments, a default implementation answers a binder that handles nothing, and transaction codes
 * map to method names. RecordingBar turns each call it receives into one string in mCalls and
 * keeps the callback's binder in mCallbackBinder; both fields belong to the test instance, so each
 * test starts with them empty. The first test reaches RecordingBar through RemoteBinder and
 * asInterface rather than calling it directly, then compares the whole recorded sequence. The
 * second installs a RecordingBar as the static default and drives a proxy over a plain Binder.
 */
package com.android.internal.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.samsung.android.bluetooth.CastRecordsAndContractTest.RemoteBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IDesktopBarTest {
    /**
     * Shared by every RecordingBar the test creates, including the one installed as the default,
     * so asserts read it directly.
     */
    private final List<String> mCalls = new ArrayList<>();
    private IBinder mCallbackBinder;

    private class RecordingBar extends IDesktopBar.Stub {
        /**
         * Joins the parts with single spaces and no leading space; a null part is appended as
         * "null", so record("ib", 5, null) gives "ib 5 null".
         */
        private void record(Object... call) {
            StringBuilder sb = new StringBuilder();
            for (Object part : call) {
                sb.append(sb.length() == 0 ? "" : " ").append(part);
            }
            mCalls.add(sb.toString());
        }

        public void setDesktopBarCallback(IDesktopBarCallback callback) {
            // Keeps the binder that arrived so the test can check it is the very one the callback
            // owns.
            mCallbackBinder = callback.asBinder();
            record("setDesktopBarCallback");
        }

        public void notifyDismissKeyguard() { record("notifyDismissKeyguard"); }
        public void notifyLockout() { record("notifyLockout"); }
        public void doKeyguard() { record("doKeyguard"); }
        public void onScreenTurnedOn() { record("onScreenTurnedOn"); }
        public void onScreenTurnedOff() { record("onScreenTurnedOff"); }
        public void notifyIBAuthenticationError(int msgId, CharSequence msg) { record("ib", msgId, msg); }
        public void notifyIrisAuthenticationError(int msgId, CharSequence msg) { record("iris", msgId, msg); }
        public void notifyFaceAuthenticationError(int msgId, CharSequence msg) { record("face", msgId, msg); }
        public void notifyFaceAuthenticationFailed() { record("faceFailed"); }
        public void notifyFingerprintHelp(int msgId, String msg) { record("fpHelp", msgId, msg); }
        public void notifyFingerprintError(int msgId, String msg) { record("fpError", msgId, msg); }
        public void notifyFingerprintAuthFailed() { record("fpFailed"); }
        public void notifyFingerprintAuthenticated(int uid, int userId) { record("fpOk", uid, userId); }
        public void notifyBiometricLockoutChanged(boolean lockout, int callingUid) { record("lockout", lockout, callingUid); }
        public void notifyIBRunningStateChange(int lockoutMode) { record("ibRunning", lockoutMode); }
        public void notifyIrisRunningStateChange(int lockoutMode) { record("irisRunning", lockoutMode); }
        public void notifyFaceAuthenticationRunningStateChange(int lockoutMode) { record("faceRunning", lockoutMode); }
        public void startKeyguardExitAnimationIfNeeded() { record("exitAnimation"); }
        public void notifySimStateInitInfo(int slotId, int phoneId, int subId, boolean ready) { record("simInit", slotId, phoneId, subId, ready); }
        public void notifySimStateInfo(int slotId, int state, int cause) { record("sim", slotId, state, cause); }
        public void notifyRemoteLockState(boolean lockState) { record("remoteLock", lockState); }
    }

    @Test
    public void everyNotificationCrossesWithItsArguments() throws RemoteException {
        // Calls go through the interface asInterface returns for the wrapped stub, not to
        // RecordingBar itself.
        IDesktopBar bar = IDesktopBar.Stub.asInterface(new RemoteBinder(new RecordingBar()));
        // Only its binder identity is checked, so it needs no behavior.
        IDesktopBarCallback callback = new IDesktopBarCallback.Stub() { };
        bar.setDesktopBarCallback(callback);
        bar.notifyDismissKeyguard();
        bar.notifyLockout();
        bar.doKeyguard();
        bar.onScreenTurnedOn();
        bar.onScreenTurnedOff();
        // A null CharSequence is sent here and must arrive as null, recorded as "ib 5 null".
        bar.notifyIBAuthenticationError(5, null);
        bar.notifyIrisAuthenticationError(6, "iris text");
        bar.notifyFaceAuthenticationError(7, "face text");
        bar.notifyFaceAuthenticationFailed();
        bar.notifyFingerprintHelp(8, "help");
        // Same for a null String.
        bar.notifyFingerprintError(9, null);
        bar.notifyFingerprintAuthFailed();
        bar.notifyFingerprintAuthenticated(1000, 10);
        bar.notifyBiometricLockoutChanged(true, 1001);
        bar.notifyIBRunningStateChange(1);
        bar.notifyIrisRunningStateChange(2);
        bar.notifyFaceAuthenticationRunningStateChange(3);
        bar.startKeyguardExitAnimationIfNeeded();
        bar.notifySimStateInitInfo(0, 1, 2, true);
        bar.notifySimStateInfo(1, 5, 9);
        bar.notifyRemoteLockState(false);

        // assertSame demands the identical object, not an equal one.
        assertSame(callback.asBinder(), mCallbackBinder);
        // Comparing the full list checks order and that no call is lost or doubled, along with
        // each argument.
        assertEquals(List.of("setDesktopBarCallback", "notifyDismissKeyguard", "notifyLockout", "doKeyguard",
                "onScreenTurnedOn", "onScreenTurnedOff", "ib 5 null", "iris 6 iris text", "face 7 face text",
                "faceFailed", "fpHelp 8 help", "fpError 9 null", "fpFailed", "fpOk 1000 10", "lockout true 1001",
                "ibRunning 1", "irisRunning 2", "faceRunning 3", "exitAnimation", "simInit 0 1 2 true",
                "sim 1 5 9", "remoteLock false"), mCalls);
    }

    @Test
    public void defaultAnswersUnhandledCodesAndNamesAreKnown() throws RemoteException {
        // The default is static state; this RecordingBar writes into this test's mCalls.
        IDesktopBar.Stub.setDefaultImpl(new RecordingBar());
        // A bare Binder carries no IDesktopBar, so asInterface wraps it in a proxy; the Binder
        // does not handle the transaction, and the call is expected to end up in the default.
        IDesktopBar.Stub.asInterface(new Binder()).notifySimStateInfo(2, 3, 4);
        assertEquals(List.of("sim 2 3 4"), mCalls);

        assertEquals("setDesktopBarCallback", IDesktopBar.Stub.getDefaultTransactionName(1));
        assertEquals("notifyFingerprintAuthenticated", IDesktopBar.Stub.getDefaultTransactionName(14));
        assertEquals("notifyRemoteLockState", IDesktopBar.Stub.getDefaultTransactionName(22));
        // Codes below the first and above the last, 0 and 23, have no name; 1, 14 and 22 fall
        // inside.
        assertNull(IDesktopBar.Stub.getDefaultTransactionName(0));
        assertNull(IDesktopBar.Stub.getDefaultTransactionName(23));
    }
}
