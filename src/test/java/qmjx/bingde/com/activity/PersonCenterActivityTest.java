/*
 * Checks the personal-info screen against the test backend: nickname change, avatar from gallery
 * or camera, a gallery file that does not decode, and QQ/WeChat binding. Each test signs in and
 * reaches PersonCenterActivity by a tap, either the Mine tab's name or Settings' account row. It
 * takes the opened activity with Phone.follow. Results are confirmed by reading the user's profile
 * back from the server through ProfileSteps.profile, not only from the screen. Taps go through
 * ProfileSteps.tap, which idles the main looper so a following tap is not dropped.
 */
package qmjx.bingde.com.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import qmjx.bingde.com.Phone;
import qmjx.bingde.com.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonCenterActivityTest {

    @Before
    public void setUp() {
        Phone.backend();
        // Camera and storage permissions are granted up front so the avatar tests don't stop at a
        // runtime permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** From the Mine tab's name: a new nickname is saved on the server and shown. */
    @Test
    public void nicknameFromMineTab() {
        MainActivity main = Phone.startApp();
        Phone.signIn();
        // Tab index 4 is the Mine tab, where tv_mine_name lives.
        main.fthMainTab.setCurrentTab(4);
        Phone.idle();
        final TextView name = main.findViewById(R.id.tv_mine_name);
        final String signedUp = ProfileSteps.profile().get("u_name").getAsString();
        // The name arrives from the server, so the test waits until it equals the server's u_name
        // before tapping it.
        Phone.waitFor(() -> name.getText().toString().equals(signedUp));
        name.performClick();
        PersonCenterActivity person = (PersonCenterActivity) Phone.follow(main);
        assertEquals(signedUp, ((TextView) person.findViewById(R.id.tv_name_mine)).getText().toString());

        ProfileSteps.tap(person, R.id.rl_name_mine);
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.et_comment)).setText("  新昵称  ");
        edit.findViewById(R.id.btn_ok).performClick();
        ProfileSteps.toast("修改成功！");
        assertEquals("新昵称", ((TextView) person.findViewById(R.id.tv_name_mine)).getText().toString());
        assertEquals("新昵称", ProfileSteps.profile().get("u_name").getAsString());
    }

    /** From Settings' account row: a gallery picture becomes the avatar on the server, and the screen closes. */
    @Test
    public void avatarFromGallery() {
        Phone.signIn();
        SettingActivity settings = Phone.launch(SettingActivity.class);
        ProfileSteps.tap(settings, R.id.rl_count_info);
        final PersonCenterActivity person = (PersonCenterActivity) Phone.follow(settings);
        // The old head_icon is kept only for the assertion's failure message.
        String before = ProfileSteps.profile().get("head_icon").getAsString();
        // An 11-character bound phone shows the profile data has arrived before the avatar row is
        // tapped.
        Phone.waitFor(() -> ((TextView) person.findViewById(R.id.tv_bind_phone)).getText().length() == 11);

        ProfileSteps.tap(person, R.id.rl_avator_mine);
        // photo_sel in the dialog the avatar row opens leads to the image selector; the camera
        // test uses photo_take instead.
        ShadowDialog.getLatestDialog().findViewById(R.id.photo_sel).performClick();
        ProfileSteps.pickFromGallery(person, ProfileSteps.picture("avatar.jpg"));
        ProfileSteps.toast("修改成功！");
        assertTrue(person.isFinishing());
        String after = ProfileSteps.profile().get("head_icon").getAsString();
        // The new server path containing upload/head/ shows an upload reached the server, not just
        // a local picture change.
        assertTrue(before + " -> " + after, after.contains("upload/head/"));
    }

    /** A gallery pick that doesn't decode: nothing is sent, the loading dialog closes and the screen stays. */
    @Test
    public void avatarPickThatDoesNotDecodeClosesTheLoadingDialog() throws IOException {
        Phone.signIn();
        SettingActivity settings = Phone.launch(SettingActivity.class);
        ProfileSteps.tap(settings, R.id.rl_count_info);
        PersonCenterActivity person = (PersonCenterActivity) Phone.follow(settings);
        String before = ProfileSteps.profile().get("head_icon").getAsString();
        // A file with a .jpg name but plain text inside.
        File notAPicture = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "notes.jpg");
        try (FileOutputStream out = new FileOutputStream(notAPicture)) {
            out.write("not a picture".getBytes());
        }
        // As on a phone, a file that isn't a picture decodes to nothing.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        ProfileSteps.tap(person, R.id.rl_avator_mine);
        ShadowDialog.getLatestDialog().findViewById(R.id.photo_sel).performClick();
        ProfileSteps.pickFromGallery(person, notAPicture);
        // The latest dialog right after the pick is the loading dialog; the test waits until it
        // hides, then requires the screen to stay open and the server's head_icon to be unchanged.
        Dialog loading = ShadowDialog.getLatestDialog();
        Phone.waitFor(() -> !loading.isShowing());
        assertFalse(person.isFinishing());
        assertEquals(before, ProfileSteps.profile().get("head_icon").getAsString());
    }

    /** A camera shot (its small bitmap in the "data" extra) becomes the avatar on the server. */
    @Test
    public void avatarFromCamera() {
        Phone.signIn();
        SettingActivity settings = Phone.launch(SettingActivity.class);
        ProfileSteps.tap(settings, R.id.rl_count_info);
        PersonCenterActivity person = (PersonCenterActivity) Phone.follow(settings);
        ProfileSteps.tap(person, R.id.rl_avator_mine);
        ShadowDialog.getLatestDialog().findViewById(R.id.photo_take).performClick();
        // getNextStartedActivityForResult consumes the camera request; receiveResult answers it
        // with a 40×30 bitmap in the "data" extra, the form of a camera thumbnail result.
        Intent camera = shadowOf(person).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap shot = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        shadowOf(person).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", shot));
        ProfileSteps.toast("修改成功！");
        assertTrue(person.isFinishing());
        assertTrue(ProfileSteps.profile().get("head_icon").getAsString().contains("upload/head/"));
    }

    /** Binding QQ or WeChat: both services answer as where the app is absent, so nothing gets bound. */
    @Test
    public void bindingWithoutQqOrWechatInstalled() {
        Phone.signIn();
        SettingActivity settings = Phone.launch(SettingActivity.class);
        ProfileSteps.tap(settings, R.id.rl_count_info);
        PersonCenterActivity person = (PersonCenterActivity) Phone.follow(settings);
        // Each row runs the same steps: tap, confirm the alert with BUTTON_POSITIVE, idle.
        for (int row : new int[]{R.id.rl_bind_qq, R.id.rl_bind_wx}) {
            person.findViewById(row).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Phone.idle();
        }
        // has checks only whether the key exists, so an openid stored even as an empty value fails
        // the test.
        assertFalse(ProfileSteps.profile().has("qq_openid") || ProfileSteps.profile().has("wechat_openid"));
    }
}
