/*
 * Covers saving pictures to a folder under the public Pictures directory from three places: the
 * full-screen viewer of a Discovery post, the photo viewer opened on a picked file, and the link
 * screen's QR code. Each path long-presses a picture to open a menu dialog whose btn_save is
 * tapped. assertSaved then checks the toast naming the folder and that the folder's file count
 * rose by one. press imitates a held finger by sending DOWN and UP touch events with main-looper
 * time advanced between them, so the hold length decides between long press and tap.
 */
package qmjx.bingde.com.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import byc.imagewatcher.ImageWatcher;
import qmjx.bingde.com.Phone;
import qmjx.bingde.com.R;
import qmjx.bingde.com.bean.PhotoInfo;
import qmjx.bingde.com.view.photoview.MessagePicturesLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PictureSaveTest {

    @Before
    public void setUp() {
        Phone.backend();
    }

    /** A show-off picture opened full screen (Discovery tab) is saved from its long-press menu. */
    @Test
    public void longPressInThePictureViewerSavesTheServedPicture() {
        MainActivity main = Phone.startApp();
        ((TabHost) main.findViewById(R.id.fth_main_tab)).setCurrentTab(3);
        Phone.idle();
        RecyclerView posts = main.findViewById(R.id.rv_discovery);
        Phone.waitFor(() -> posts.getChildCount() > 0);
        ((MessagePicturesLayout) posts.getChildAt(0).findViewById(R.id.l_pictures)).getChildAt(0).performClick();
        Phone.idle();
        ViewGroup content = main.findViewById(android.R.id.content);
        // The viewer is taken as the last child of the content view, where the tap has just added
        // it.
        ImageWatcher viewer = (ImageWatcher) content.getChildAt(content.getChildCount() - 1);
        ((ViewPager) viewer.getChildAt(0)).getChildAt(0).performLongClick();
        assertSaved();
    }

    /** A picked picture in the photo viewer: a long press saves it (a vanished file fails), a tap closes the viewer. */
    @Test
    public void pickedPictureIsSavedFromThePhotoViewerWhichATapCloses() throws IOException {
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // A real 64×64 red PNG in the cache dir, so the viewer has a file that decodes.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), selectPhotoActivity.class)
                .putExtra("info", new PhotoInfo(0, 1, Collections.singletonList(picked.getPath())));
        selectPhotoActivity photos = Phone.launch(selectPhotoActivity.class, intent);
        View photo = ((ViewPager) photos.findViewById(R.id.iv_photo)).getChildAt(0);
        // A 1000 ms hold counts as a long press and opens the save menu.
        press(photo, 1000);
        assertSaved();
        // With the file deleted, the second save must fail; the toast is reset first so the wait
        // below sees only the new toast.
        assertTrue(picked.delete());
        ShadowToast.reset();
        press(photo, 1000);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save).performClick();
        Phone.waitFor(() -> "保存失败！".equals(ShadowToast.getTextOfLatestToast()));
        // A 50 ms press is a tap, which closes the viewer.
        press(photo, 50);
        assertTrue(photos.isFinishing());
    }

    /** The link screen's invitation picture is saved from the QR code's long-press menu. */
    @Test
    public void invitationPictureIsSavedFromTheLinkScreen() {
        Phone.signIn();
        LinkActivity link = Phone.launch(LinkActivity.class);
        // Until the picture has loaded, saving does nothing; the user tries again.
        Phone.waitFor(() -> {
            link.findViewById(R.id.iv_qrcode).performLongClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_save).performClick();
            return ShadowToast.getTextOfLatestToast() != null;
        });
        assertEquals("已保存到" + saved(), ShadowToast.getTextOfLatestToast());
        // Only at least one file is required here, with no count taken before.
        assertTrue(saved().listFiles().length > 0);
    }

    private static File saved() {
        // The toast must end with this folder's absolute path, so the same File serves both the
        // path check and the file count.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile(), "全民惊喜图片");
    }

    /** Picks "save" in the long-press menu and waits for the picture to land in Pictures. */
    private static void assertSaved() {
        File saved = saved();
        // A missing folder counts as zero files, so a first save into a fresh folder expects
        // exactly one.
        int before = saved.exists() ? saved.listFiles().length : 0;
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save).performClick();
        // The wait ends at any toast; the text check after it tells success from failure.
        Phone.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已保存到" + saved, ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, saved.listFiles().length);
    }

    /** A finger held on the view for ms milliseconds, then lifted. */
    private static void press(View view, long ms) {
        long down = SystemClock.uptimeMillis();
        // Touches land at the view's centre.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Main-looper time runs ms milliseconds between DOWN and UP, letting the long-press
        // timeout fire for long holds only.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        // UP keeps the DOWN's downTime, so both events form one gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // The 500 ms after the lift let the work posted by the gesture run, such as the menu
        // dialog or the viewer closing.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }
}
