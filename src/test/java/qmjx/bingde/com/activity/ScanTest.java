/*
 * Exercises the QR scanner reached from the main screen's scan entry: the camera permission
 * request, decoding, the album picker and a stop/restart cycle. No camera frames are used. Bitmaps
 * go straight to ZXingView.decodePicture, either the invitation code rendered by the link screen
 * (invitationCode) or any text encoded by code(). Each outcome is read from the activity the
 * scanner starts, the latest toast or the clipboard. Tests that need the scanner open call
 * openScanner, which grants the camera permission first, while answerCameraRequest leaves it
 * ungranted so the request has to be answered.
 */
package qmjx.bingde.com.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;
import cn.bingoogolapple.qrcode.zxing.ZXingView;
import qmjx.bingde.com.Phone;
import qmjx.bingde.com.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @Before
    public void setUp() {
        Phone.backend();
    }

    /**
     * A guest on a fresh install scans a user's invitation code: the camera permission is asked for
     * (refused: a toast; allowed: the scanner), then sign-up opens with the inviter filled in.
     */
    @Test
    public void guestScanningAnInvitationCodeOpensSignUpWithTheInviter() {
        // The invitation bitmap is taken while this user is signed in, so its link carries the
        // returned id.
        int inviter = Phone.signIn();
        Bitmap invitation = invitationCode();
        MainActivity main = Phone.startApp();
        // A refusal must end in a toast with no screen started; only the later grant opens the
        // scanner.
        answerCameraRequest(main, PackageManager.PERMISSION_DENIED);
        assertEquals("没有获得拍照权限，不能使用该功能！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        answerCameraRequest(main, PackageManager.PERMISSION_GRANTED);
        ScanActivity scan = (ScanActivity) Phone.follow(main);
        // The decoder reports success, and the scanner's reaction to an invitation is to start
        // sign-up.
        assertTrue(((ZXingView) scan.findViewById(R.id.zxingview)).decodePicture(invitation));
        RegistActivity regist = (RegistActivity) Phone.follow(scan);
        // The inviter id shows in the invitation field as its decimal string.
        assertEquals(String.valueOf(inviter), ((EditText) regist.findViewById(R.id.et_invatation)).getText().toString());
    }

    /** No code: a toast, scanning goes on. Plain text, or an invitation link for a signed-in user: the result screen, which copies it. */
    @Test
    public void otherTextShowsInTheResultScreenWhichCopiesIt() {
        MainActivity main = Phone.startApp();
        ScanActivity scan = openScanner(main);
        ZXingView camera = scan.findViewById(R.id.zxingview);
        // A blank 200x200 bitmap holds no code, so only a toast follows and nothing is started.
        assertTrue(camera.decodePicture(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        assertEquals("未发现二维码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(scan).getNextStartedActivity());
        assertTrue(camera.decodePicture(code("抽奖码 A-1024")));
        ScanSeccessActivity result = (ScanSeccessActivity) Phone.follow(scan);
        assertEquals("抽奖码 A-1024", ((TextView) result.findViewById(R.id.tv_content)).getText().toString());
        result.findViewById(R.id.btn_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("抽奖码 A-1024", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // After signing in, the same kind of invitation code goes to the result screen instead of
        // sign-up, with the link text shown.
        Phone.signIn();
        Bitmap invitation = invitationCode();
        scan = openScanner(main);
        assertTrue(((ZXingView) scan.findViewById(R.id.zxingview)).decodePicture(invitation));
        result = (ScanSeccessActivity) Phone.follow(scan);
        assertTrue(((TextView) result.findViewById(R.id.tv_content)).getText().toString().contains("quanminjingxi.com/home?pid="));
    }

    /** The album button: the picture chosen in the system picker is decoded and its text shown. */
    @Test
    public void albumPictureIsDecoded() throws IOException {
        // The PNG is written to the cache dir so that a file Uri can be handed back as the picked
        // picture.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            code("相册里的二维码").compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ScanActivity scan = openScanner(Phone.startApp());
        scan.findViewById(R.id.tv_title_right).performClick();
        // Peeking keeps the request in the queue so follow() can still open the selector; the
        // intent is kept to route the result back later.
        Intent request = shadowOf(scan).peekNextStartedActivityForResult().intent;
        Activity selector = Phone.follow(scan);
        // The selector in turn asks the system picker, whose answer carries the picture's Uri.
        Intent pick = shadowOf(selector).getNextStartedActivityForResult().intent;
        shadowOf(selector).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The selector's own result code and intent are forwarded to the scanner as if the
        // selector had finished.
        shadowOf(scan).receiveResult(request, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        // The decoded text arrives as a toast after decoding, hence the wait.
        Phone.waitFor(() -> "相册里的二维码".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Back from the background (stopped, then started again), the scanner reads codes again. */
    @Test
    public void scanningGoesOnAfterTheScreenComesBack() {
        // setup() already runs create, start and resume, so the chain below goes through a full
        // background and return.
        ActivityController<ScanActivity> scan = Robolectric.buildActivity(ScanActivity.class).setup();
        scan.pause().stop().restart().start().resume();
        assertTrue(((ZXingView) scan.get().findViewById(R.id.zxingview)).decodePicture(code("抽奖码 B-2048")));
    }

    /** Taps 扫码 without the camera permission and gives the system's answer to the request it makes. */
    private static void answerCameraRequest(MainActivity main, int answer) {
        // Without the permission, the tap makes a request that shows up as a started activity; its
        // intent is answered below.
        main.findViewById(R.id.ll_scan).performClick();
        Intent request = shadowOf(main).getNextStartedActivity();
        // The result carries the permission names and grant codes in the extras PackageManager
        // defines for permission requests, one code per name.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.CAMERA})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{answer}));
        // Lets the permission callback and the screen it may start run before the caller checks
        // them.
        Phone.idle();
    }

    private static ScanActivity openScanner(MainActivity main) {
        // Granting first means the tap starts the scanner at once instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.findViewById(R.id.ll_scan).performClick();
        return (ScanActivity) Phone.follow(main);
    }

    /** The QR code the signed-in user's link screen shows. */
    private static Bitmap invitationCode() {
        LinkActivity link = Phone.launch(LinkActivity.class);
        ImageView qr = link.findViewById(R.id.iv_qrcode);
        // The QR image is set after the link screen loads, so the wait is for a bitmap drawable,
        // not just any drawable.
        Phone.waitFor(() -> qr.getDrawable() instanceof BitmapDrawable);
        return ((BitmapDrawable) qr.getDrawable()).getBitmap();
    }

    private static Bitmap code(String text) {
        // Encodes the text as a 240-pixel black-on-white code with no logo in the middle.
        return QRCodeEncoder.syncEncodeQRCode(text, 240, Color.BLACK, Color.WHITE, null);
    }
}
