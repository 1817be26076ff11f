package qmjx.bingde.com.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;

import qmjx.bingde.com.Phone;
import qmjx.bingde.com.R;
import qmjx.bingde.com.http.Apn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Taps the join-and-pay tests share: buttons, dialog buttons, the address dialog. */
final class PayTaps {

    private PayTaps() {
    }

    /** A tap on a view of the screen; then the main looper runs (ButterKnife takes one click a frame). */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        Phone.idle();
    }

    /** Presses a button (DialogInterface.BUTTON_POSITIVE ...) of the alert dialog shown last. */
    static void press(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(which).performClick();
        Phone.idle();
    }

    /** The dialog shown last, which must be showing. */
    static Dialog shown() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        return d;
    }

    /** Fills the shown add/edit address dialog (region from the picker's own lists) and saves it. */
    static void fillAddress(String name, String phone, String detail) {
        Dialog form = shown();
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) form.findViewById(R.id.et_detail_address)).setText(detail);
        form.findViewById(R.id.rl_select_address).performClick();
        Phone.idle();
        press(DialogInterface.BUTTON_POSITIVE);
        form.findViewById(R.id.btn_save_address).performClick();
        Phone.settle();
    }

    /** The signed-in user's tickets (u_coupon) and beans (u_bonus) on the server. */
    static int[] balance() {
        JsonObject u = Phone.asUser(Apn.SERVERURL + Apn.USERINFO).getAsJsonObject("collection");
        return new int[]{u.get("u_coupon").getAsInt(), u.get("u_bonus").getAsInt()};
    }

    /** Spends the user's tickets on goods dId's open rounds until keep are left. */
    static void spendDownTo(int dId, int keep) {
        int coupon = balance()[0];
        while (true) {
            if (coupon <= keep) {
                return;
            }
            JsonObject round = Phone.asUser(Apn.SERVERURL + Apn.PARTICIPATE, "d_id", dId + "").getAsJsonArray("activity_info").get(0).getAsJsonObject();
            int aId = round.get("a_id").getAsInt();
            int n = Math.min(round.get("a_overall_num").getAsInt() - round.get("a_user_num").getAsInt(), coupon - keep);
            JsonObject paid = Phone.asUser(Apn.SERVERURL1 + Apn.SUBMITORDER, "a_id", aId + "", "num", n + "", "address_info", "x", "address_name", "x",
                    "address_phone", "13900000000", "is_insurance", "0", "is_deductible", "0");
            assertEquals(200, paid.get("code").getAsInt());
            coupon -= n;
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
