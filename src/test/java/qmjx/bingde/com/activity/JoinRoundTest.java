package qmjx.bingde.com.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import qmjx.bingde.com.Phone;
import qmjx.bingde.com.R;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.utils.SPUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static qmjx.bingde.com.activity.PayTaps.fillAddress;
import static qmjx.bingde.com.Phone.settle;
import static qmjx.bingde.com.activity.PayTaps.shown;
import static qmjx.bingde.com.activity.PayTaps.text;

@RunWith(RobolectricTestRunner.class)
public class JoinRoundTest {

    @Before
    public void setUp() {
        Phone.backend();
    }

    /** The detail screen of round aId, as the home banner opens it. */
    private static SurpriseDetailActivity detail(int aId) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), SurpriseDetailActivity.class).putExtra("page", 2).putExtra("goodsAid", aId);
        SurpriseDetailActivity screen = Phone.launch(SurpriseDetailActivity.class, in);
        settle();
        return screen;
    }

    /** "参与", the quantity in the join dialog, "确定": returns the screen that opens. */
    private static Activity join(SurpriseDetailActivity screen, int num) {
        screen.findViewById(R.id.tv_join).performClick();
        settle();
        Dialog dialog = shown();
        ((EditText) dialog.findViewById(R.id.et_input)).setText(String.valueOf(num));
        dialog.findViewById(R.id.tv_confirm).performClick();
        Activity next = Phone.follow(screen);
        settle();
        return next;
    }

    /** Joins 2 places of goods 6, adds an address from the confirm screen's picker, pays in tickets and sees the order. */
    @Test
    public void joinAndPayOpensTheOrderWithItsLuckyNumbers() {
        Phone.signIn();
        SurpriseDetailActivity screen = detail(1011);
        int joined = Integer.parseInt(text(screen, R.id.tv_join_count));
        ConfirmOdersActivity confirm = (ConfirmOdersActivity) join(screen, 2);
        assertEquals("2", text(confirm, R.id.et_amount));
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.rl_address).getVisibility());

        confirm.findViewById(R.id.rl_address).performClick();
        ReceiveAddressActivity picker = (ReceiveAddressActivity) Phone.follow(confirm);
        settle();
        picker.findViewById(R.id.btn_add_address).performClick();
        fillAddress("张三", "13912345678", "中关村大街1号");
        Phone.tapRow(picker.findViewById(R.id.rv_receive_address), 0, 0);
        assertTrue(picker.isFinishing());
        shadowOf(confirm).receiveResult(shadowOf(confirm).getNextStartedActivityForResult().intent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        assertEquals("北京市 北京市 海淀区中关村大街1号", text(confirm, R.id.tv_address));
        assertEquals("2", text(confirm, R.id.tv_pay_num));

        submit(confirm);
        OrdersDetailActivity order = (OrdersDetailActivity) Phone.follow(confirm);
        settle();
        assertTrue(confirm.isFinishing() && screen.isFinishing());
        assertEquals("惊喜券：1×2", text(order, R.id.tv_goods_price));
        assertEquals("2", text(order, R.id.tv_pay_ticket));
        assertEquals(String.valueOf(joined + 2), text(order, R.id.tv_join_count));
        assertEquals(2, ((RecyclerView) order.findViewById(R.id.rv_surprise_number)).getAdapter().getItemCount());
    }

    /** "提交订单" and the check dialog's "确认". */
    private static void submit(ConfirmOdersActivity confirm) {
        PayTaps.click(confirm, R.id.btn_sub);
        shown().findViewById(R.id.tv_confirm).performClick();
        settle();
    }

    /**
     * Joining again from a revealed round: tickets short of the total with insurance are refused, the balance kept and
     * recharge offered; beans then cover the rest.
     */
    @Test
    public void shortTicketsAreRefusedUntilBeansCoverTheRest() {
        Phone.signIn();
        // MainActivity keeps the server's default pay method (0), which the recharge screen reads.
        new SPUtils(RuntimeEnvironment.getApplication(), Apn.DEFAULTPAY).putString(Apn.DEFAULTPAY, "0");
        Phone.asUser(Apn.SERVERURL1 + Apn.ADDADDRESS, "a_address", "北京市 北京市 海淀区", "b_address", "中关村大街1号", "address_name", "张三",
                "address_phone", "13912345678", "ad_id", "0");
        PayTaps.spendDownTo(5, 1);
        // "再次参与" from the revealed round 1009 joins the goods' open round, with that round's places.
        SurpriseDetailActivity screen = detail(1009);
        assertEquals("再次参与", text(screen, R.id.tv_join));
        ConfirmOdersActivity confirm = (ConfirmOdersActivity) join(screen, 2);
        assertEquals("2", text(confirm, R.id.et_amount));
        assertEquals("北京市 北京市 海淀区中关村大街1号", text(confirm, R.id.tv_address));
        PayTaps.click(confirm, R.id.cb_insurance);
        assertEquals("3", text(confirm, R.id.tv_pay_num));
        submit(confirm);
        assertEquals("惊喜券余额不足，请先充值", ShadowToast.getTextOfLatestToast());
        RechargeActivity recharge = (RechargeActivity) Phone.follow(confirm);
        assertEquals("1", text(recharge, R.id.tv_surprise_tickets));
        assertArrayEquals(new int[]{1, 100}, PayTaps.balance());

        PayTaps.click(confirm, R.id.cb_insurance);
        PayTaps.click(confirm, R.id.cb_deduction);
        assertEquals("1", text(confirm, R.id.tv_pay_num));
        submit(confirm);
        OrdersDetailActivity order = (OrdersDetailActivity) Phone.follow(confirm);
        settle();
        assertEquals("1", text(order, R.id.tv_pay_ticket));
        assertEquals("-100", text(order, R.id.tv_re_bonus));
        assertArrayEquals(new int[]{0, 0}, PayTaps.balance());
    }

    /** A checkbox tapped while the quantity is cleared keeps the screen and its total. */
    @Test
    public void checkboxTappedWithTheQuantityClearedKeepsTheTotal() {
        Phone.signIn();
        ConfirmOdersActivity confirm = (ConfirmOdersActivity) join(detail(1011), 2);
        ((EditText) confirm.findViewById(R.id.et_amount)).setText("");
        PayTaps.click(confirm, R.id.cb_insurance);
        assertEquals("2", text(confirm, R.id.tv_pay_num));
    }

    /** An order confirmed without a network shows the toast and closes the loading dialog. */
    @Test
    public void orderConfirmedWithoutANetworkClosesTheLoadingDialog() {
        Phone.signIn();
        Phone.asUser(Apn.SERVERURL1 + Apn.ADDADDRESS, "a_address", "北京市 北京市 海淀区", "b_address", "中关村大街1号", "address_name", "张三",
                "address_phone", "13912345678", "ad_id", "0");
        ConfirmOdersActivity confirm = (ConfirmOdersActivity) join(detail(1011), 1);
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(net).setActiveNetworkInfo(null);
        submit(confirm);
        assertEquals("网络异常，请检查网络后重试！", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A guest who confirms the join dialog is sent to the login screen. */
    @Test
    public void guestIsSentToLogin() {
        new SPUtils(RuntimeEnvironment.getApplication(), Apn.USER).putString(Apn.USERAUTHKEY, "-1");
        assertTrue(join(detail(1011), 1) instanceof LoggingActivity);
    }
}
