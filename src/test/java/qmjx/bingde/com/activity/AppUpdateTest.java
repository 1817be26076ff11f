/*
 * Robolectric tests of the update check that `MainActivity` runs at startup. The first test raises
 * the server's android_version, then drives the flow in order: the permission request, the grant
 * delivered by hand, the update prompt, the mobile-data prompt, and the download notification. It
 * then checks the file that landed and checks that no install was started. The second test leaves
 * the version unchanged and checks that no dialog and no permission request appear. Both tests
 * share the application field, which they use for permission grants, system services and
 * started-activity checks.
 */
package qmjx.bingde.com.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import qmjx.bingde.com.Phone;
import qmjx.bingde.com.StandInStore;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    /**
     * The Robolectric application, used for granting permissions, reading the notification manager
     * and checking for activities started outside `MainActivity`.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Phone.backend();
    }

    /**
     * A newer android_version: once storage access is granted, the app asks to update, asks again on
     * mobile data, downloads the server's APK with a progress notification, and, the APK not being
     * signed like the app, does not install it.
     */
    @Test
    public void newerVersionIsDownloadedWithProgressButAnApkNotSignedLikeTheAppIsNotInstalled() {
        // Keeps the value that `instruction` returns, so the `finally` block can put it back for
        // later tests.
        String old = StandInStore.instruction("android_version", "1.1");
        try {
            MainActivity main = Phone.startApp();
            // The permission request comes only after the startup version check answers, so the
            // test polls for it.
            Phone.waitFor(() -> shadowOf(main).getLastRequestedPermission() != null);
            ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
            // The permission request is also recorded as a started activity. Taking it off the
            // queue here means the null check near the end sees only what happens after the
            // download.
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
            // Robolectric does not deliver permission results. The test grants the permissions in
            // the shadow first, then calls the callback itself with one GRANTED entry for each of
            // the two results it passes.
            shadowOf(app).grantPermissions(asked.requestedPermissions);
            main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            Phone.idle();
            assertEquals("发现新版本，是否更新？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Phone.idle();
            assertEquals("当前网络为数据流量，是否下载?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Phone.idle();

            NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // Polls notification id 0 until its progress reaches 100, which the test treats as the
            // download being finished.
            Phone.waitFor(() -> shadowOf(notices).getNotification(0) != null && shadowOf(shadowOf(notices).getNotification(0)).getProgress() == 100);
            Notification done = shadowOf(notices).getNotification(0);
            assertEquals("下载完毕，点击安装", shadowOf(done).getContentText().toString());
            // The APK lands in the root of external storage, under a name that ends in the new
            // version, 1.1.
            assertTrue(new File(Environment.getExternalStorageDirectory(), "全民惊喜1.1.apk").isFile());
            // Nothing is started from the application or from the activity, and the completed
            // notification's content intent carries no data URI, so no install is set up.
            assertNull(shadowOf(app).getNextStartedActivity());
            assertNull(shadowOf(main).getNextStartedActivity());
            assertNull(shadowOf(done.contentIntent).getSavedIntent().getData());
        } finally {
            // Restores the version even when an assertion fails, so the other test still sees the
            // same version as the app.
            StandInStore.instruction("android_version", old);
        }
    }

    /** The server's android_version equal to the app's versionName 1.0: nothing is offered. */
    @Test
    public void noUpdateIsOfferedForTheSameVersion() {
        MainActivity main = Phone.startApp();
        // Waits until the ABOUTUS preference is filled, as a sign that the startup requests have
        // answered. Without this wait, the null checks below could pass before the version check
        // had run.
        Phone.waitFor(() -> !new SPUtils(app, Apn.ABOUTUS).getString(Apn.ABOUTUS).isEmpty());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(main).getLastRequestedPermission());
    }
}
