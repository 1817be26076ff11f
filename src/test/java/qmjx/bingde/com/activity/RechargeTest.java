/*
 * Exercises the recharge screen opened from the Mine tab. One test checks that a paid Alipay
 * answer leads to the success screen. The other checks that unpaid answers leave the user's
 * balance on the server untouched. setUp reaches RechargeActivity through the running app and
 * checks the ticket count it shows before each test.
 */
package qmjx.bingde.com.activity;

import android.widget.EditText;

import com.alipay.sdk.app.PayTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import qmjx.bingde.com.Phone;
import qmjx.bingde.com.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static qmjx.bingde.com.activity.PayTaps.click;
import static qmjx.bingde.com.Phone.settle;
import static qmjx.bingde.com.activity.PayTaps.text;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    private RechargeActivity recharge;

    /** The app started, a user signed in, the Mine tab's "充值". */
    @Before
    public void setUp() {
        Phone.backend();
        MainActivity main = Phone.startApp();
        Phone.signIn();
        // Tab index 4 is the Mine tab holding tv_recharge.
        main.fthMainTab.setCurrentTab(4);
        settle();
        main.findViewById(R.id.tv_recharge).performClick();
        recharge = (RechargeActivity) Phone.follow(main);
        settle();
        // The signed-in test user starts with 20 tickets shown.
        assertEquals("20", text(recharge, R.id.tv_surprise_tickets));
    }

    private void confirm() {
        click(recharge, R.id.btn_confirm);
        settle();
        // Waiting until btn_confirm is clickable again marks the end of a payment attempt, so the
        // checks after confirm see its outcome.
        Phone.waitFor(() -> recharge.findViewById(R.id.btn_confirm).isClickable());
    }

    /** Alipay answers paid (the stand-in's test hook): the success screen shows, and its button closes the recharge screen too. */
    @Test
    public void paidAlipayRechargeShowsSuccess() {
        click(recharge, R.id.tv_100);
        // nextResultStatus sets the status the next PayTask payment reports; these tests treat
        // "9000" as paid.
        PayTask.nextResultStatus = "9000";
        confirm();
        OprateSeccessActivity done = (OprateSeccessActivity) Phone.follow(recharge);
        assertEquals("恭喜您充值成功", text(done, R.id.tv_content));
        click(done, R.id.btn_finish);
        assertTrue(done.isFinishing() && recharge.isFinishing());
    }

    /** Unpaid answers (Alipay's stand-in, WeChat absent) leave the balance as it was and the screen ready to retry. */
    @Test
    public void unpaidRechargeLeavesTheBalance() {
        int[] before = PayTaps.balance();
        // With nothing set on PayTask, the first confirm ends in the "支付取消" toast.
        confirm();
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());

        click(recharge, R.id.rl_weixin);
        // The amount field is tapped before its text is set, as a user would focus it.
        click(recharge, R.id.et_input);
        ((EditText) recharge.findViewById(R.id.et_input)).setText("30");
        confirm();
        assertFalse(recharge.isFinishing());
        // The server balance must match the one read before both attempts.
        assertArrayEquals(before, PayTaps.balance());
        // No activity may have been started, so no success screen opened.
        assertNull(shadowOf(recharge).getNextStartedActivity());
    }
}
