package qmjx.bingde.com.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import qmjx.bingde.com.Phone;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.stub.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the profile and settings tests. */
final class ProfileSteps {

    private ProfileSteps() {
    }

    /** The logged-in user's profile as the server keeps it (USERINFO "collection"). */
    static JsonObject profile() {
        return Phone.asUser(Apn.SERVERURL + Apn.USERINFO).getAsJsonObject("collection");
    }

    /** Passes the real-name check for the logged-in user on the server, as RealNameVerifyActivity does. */
    static void passRealNameCheck() {
        String phone = profile().get("phone").getAsString();
        String pcId = Phone.asUser(Apn.SERVERURL1 + Apn.VERIFICODE, "phone_number", phone, "event", "4").get("pc_id").getAsString();
        Phone.asUser(Apn.SERVERURL1 + Apn.UPDATEREALNAME, "code", ApiServer.smsCode(phone), "pc_id", pcId, "identity_name", "李四",
                "identity_card", "11010519491231002X", "bank_id", "1", "bank_account", "", "bank_phone", phone);
    }

    /** Taps a view and lets the frame end (ButterKnife takes one tap a frame, app-wide). */
    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        Phone.idle();
    }

    /** Waits for a toast with this text. */
    static void toast(String text) {
        Phone.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A small picture file, as the gallery holds one. */
    static File picture(String name) {
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    /** Removes the pictures the image selector handed over; as on a phone, a file that is gone then decodes to nothing. */
    static void losePickedPictures() {
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        for (File picked : new File(RuntimeEnvironment.getApplication().getCacheDir(), "multi_image_selector").listFiles()) {
            if (!picked.delete()) {
                throw new AssertionError("kept " + picked);
            }
        }
    }

    /** Answers the image selector {@code host} just opened with one picture picked in the system gallery. */
    static void pickFromGallery(Activity host, File picture) {
        ShadowActivity shadow = shadowOf(host);
        Intent toSelector = shadow.peekNextStartedActivityForResult().intent;
        Activity selector = Phone.follow(host);
        if (!(selector instanceof MultiImageSelectorActivity)) {
            throw new AssertionError("opened " + selector);
        }
        Intent toGallery = shadowOf(selector).getNextStartedActivity();
        shadowOf(selector).receiveResult(toGallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadow.receiveResult(toSelector, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        Phone.idle();
    }
}
