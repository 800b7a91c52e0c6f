/*
 * Drives MainActivity under Robolectric and checks what it passes to the game by reading messages
 * logged under the "Unity" and "UnityPlayer" tags. The checks cover the locale sent at launch, the
 * permission flow, account data, quitting, clipboard, toasts, vibration, and lifecycle forwarding.
 * The static unity helper is shared with the other test classes. Each test gets its own controller
 * and activity, already set up.
 */
package com.brirovik.psrmanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.mobvista.msdk.videocommon.download.NetStateOnReceive;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Expected order of the permission request, compared element by element with what the activity
     * asks for.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS};

    /**
     * The controller is kept so tests can drive configuration changes and the later lifecycle
     * steps on the same activity.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();

    /** What was logged under the tag: under "Unity", what the game received as "gameObject.method: message". */
    public static List<String> unity(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    @Config(qualifiers = "ko-rKR")
    public void launchShowsThePlayerFullScreenAndSendsTheLocale() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // The activity stores itself in a static field during setup, which this checks.
        assertSame(activity, MainActivity.context);
        assertEquals(Arrays.asList("AccountManager.CountryCodeGetCountry: KR", "AccountManager.CountryCode: KOR",
                "AccountManager.CountryCodeGetLanguage: ko"), unity("Unity"));
        assertEquals("KOR", activity.getConutry());
    }

    @Test
    public void permissionsAreAskedAndTheAnswerReachesTheGame() {
        ShadowLog.clear();
        activity.requestOnPermission();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(124, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        // Asking for permissions sends nothing to the game; the answer only comes with the result
        // callback.
        assertTrue(unity("Unity").isEmpty());

        activity.onRequestPermissionsResult(124, PERMISSIONS, new int[] {0, 0, 0});
        // One denied entry among three grants is enough to answer "no". The all-grant call before
        // it answers "ok", with 0 being PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(124, PERMISSIONS, new int[] {0, PackageManager.PERMISSION_DENIED, 0});
        assertEquals(Arrays.asList("AccountManager.setPermissionOk: ok", "AccountManager.setPermissionOk: no"), unity("Unity"));
    }

    @Test
    public void permissionsAlreadyHeldAnswerOkAtOnceAndOnlyMissingOnesAreAskedAgain() {
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS[0], PERMISSIONS[1]);
        activity.OnPermissonOK();
        // With two of the three already granted, only the missing contacts permission is
        // requested.
        assertArrayEquals(new String[] {Manifest.permission.READ_CONTACTS},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS[2]);
        ShadowLog.clear();
        activity.requestOnPermission();
        // Once all three are held, the request is skipped and "ok" is sent at once.
        assertEquals(Arrays.asList("AccountManager.setPermissionOk: ok"), unity("Unity"));
    }

    @Test
    public void quitAndPermissionCancelFinishAndEndTheProcess() {
        activity.OnApplicationQuit();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Cleared so the next check proves that the cancel path ended the process, not the earlier
        // quit.
        ShadowProcess.clearKilledProcesses();
        other.OnPermissonCancle();
        assertTrue(other.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void accountInfoReachesTheGame() {
        // Set before the call so the device id message carries a known value.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        ShadowLog.clear();
        activity.RequestAccount();
        // The version values come from the build under test, and the model and OS version from
        // Robolectric's simulated device.
        assertEquals(Arrays.asList("AccountManager.GetDeviceID: a1b2c3", "AccountManager.VersCode: 53",
                "AccountManager.VersionName: 1.5.3", "AccountManager.DeviceModel: robolectric",
                "AccountManager.OSVersion: 15", "AccountManager.OnPermission: YES"), unity("Unity"));
    }

    @Test
    public void cheatAndRootChecksRunAndSendNothing() {
        PackageInfo cheat = new PackageInfo();
        cheat.packageName = "com.cih.gamecih2";
        // Installs a package on the simulated device so the cheat scan has something to find. The
        // test expects no message to the game either way.
        shadowOf(activity.getPackageManager()).installPackage(cheat);
        ShadowLog.clear();
        activity.noCheat();
        activity.noRooting();
        assertTrue(unity("Unity").isEmpty());
    }

    @Test
    public void clipboardToastsAndVibration() {
        activity.setClipBoardLink("https://example.com/club/7");
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("https://example.com/club/7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        activity.showToast("Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        activity.OnShowToast("Club joined");
        assertEquals("Club joined", ShadowToast.getTextOfLatestToast());

        ShadowVibrator vibrator = shadowOf(activity.getSystemService(Vibrator.class));
        assertTrue(activity.vibration.hasVibrator());
        activity.vibration.vibrate();
        // vibrate() with no argument uses 100 ms.
        assertEquals(100, vibrator.getMilliseconds());
        activity.vibration.vibrate(350);
        assertEquals(350, vibrator.getMilliseconds());
        activity.vibration.vibrate(new long[] {0, 200, 100}, 1);
        assertArrayEquals(new long[] {0, 200, 100}, vibrator.getPattern());
        assertEquals(1, vibrator.getRepeat());
        activity.vibration.cancel();
        assertFalse(vibrator.isVibrating());
    }

    @Test
    public void focusAndConfigurationReachThePlayerAndDestroyUnregistersTheReceiver() {
        activity.onWindowFocusChanged(false);
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The activity handles this change itself: the same instance stays in the controller and
        // the player logs the new orientation, 2 for landscape.
        controller.configurationChange(landscape);
        assertEquals(Arrays.asList("init gles_mode 1", "windowFocusChanged false", "configurationChanged 2"),
                unity("UnityPlayer"));
        assertSame(activity, controller.get());

        activity.initRewardHandler("u1");
        Intent change = new Intent("android.net.conn.CONNECTIVITY_CHANGE");
        // The network receiver exists only after initRewardHandler, and destroying the activity
        // must unregister it.
        assertTrue(shadowOf(activity.getApplication()).getReceiversForIntent(change).get(0) instanceof NetStateOnReceive);
        controller.pause().stop().destroy();
        assertFalse(shadowOf(activity.getApplication()).hasReceiverForIntent(change));
    }
}
