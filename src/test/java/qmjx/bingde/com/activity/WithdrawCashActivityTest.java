package qmjx.bingde.com.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import qmjx.bingde.com.Phone;
import qmjx.bingde.com.R;
import qmjx.bingde.stub.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WithdrawCashActivityTest {

    @Before
    public void setUp() {
        Phone.backend();
    }

    /**
     * From the Mine tab: the first time the real-name check comes first (a bad ID number is refused by
     * the code, a wrong SMS code by the server; then the code sent to the user's phone passes, and the withdrawal account typed there shows on the withdrawal screen), then the withdrawal takes the amount off the server's balance; the second time the tab goes
     * straight to the withdrawal.
     */
    @Test
    public void firstWithdrawalAfterRealNameCheck() {
        MainActivity main = Phone.startApp();
        Phone.signIn();
        main.fthMainTab.setCurrentTab(4);
        Phone.idle();
        final TextView tickets = main.findViewById(R.id.tv_surprise_ticket);
        Phone.waitFor(() -> tickets.getText().toString().equals("20"));
        ProfileSteps.tap(main, R.id.tv_crash);
        Phone.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        RealNameVerifyActivity verify = (RealNameVerifyActivity) Phone.follow(main);

        ((EditText) verify.findViewById(R.id.et_reality_name)).setText("张三");
        ((EditText) verify.findViewById(R.id.et_verify)).setText("000000");
        ((EditText) verify.findViewById(R.id.et_identify_number)).setText("110105194912310021");
        ProfileSteps.tap(verify, R.id.btn_verify);
        ProfileSteps.toast("身份证号码有误");
        ((EditText) verify.findViewById(R.id.et_identify_number)).setText("11010519491231002X");
        ProfileSteps.tap(verify, R.id.btn_verify);
        ProfileSteps.toast("验证码错误");

        String phone = ProfileSteps.profile().get("phone").getAsString(), signUpCode = ApiServer.smsCode(phone);
        ProfileSteps.tap(verify, R.id.tv_send_verify);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.waitFor(() -> !signUpCode.equals(ApiServer.smsCode(phone)));
        ((EditText) verify.findViewById(R.id.et_verify)).setText(ApiServer.smsCode(phone));
        ((EditText) verify.findViewById(R.id.et_zhifubao_count)).setText("zhangsan@example.com");
        ProfileSteps.tap(verify, R.id.btn_verify);
        Phone.waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null);
        WithdrawCashActivity withdraw = (WithdrawCashActivity) Phone.follow(verify);
        Phone.waitFor(() -> ((TextView) withdraw.findViewById(R.id.tv_coupon)).getText().toString().equals("20"));
        assertEquals("zhangsan@example.com", ((TextView) withdraw.findViewById(R.id.tv_zhifubao_count)).getText().toString());

        ((EditText) withdraw.findViewById(R.id.et_withdraw_number)).setText("5");
        ProfileSteps.tap(withdraw, R.id.btn_withdraw);
        Phone.waitFor(() -> shadowOf(withdraw).peekNextStartedActivity() != null);
        OprateSeccessActivity done = (OprateSeccessActivity) Phone.follow(withdraw);
        assertEquals("提现申请成功", ((TextView) done.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(15, ProfileSteps.profile().get("u_coupon").getAsInt());

        ProfileSteps.tap(main, R.id.tv_crash);
        Phone.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(WithdrawCashActivity.class, Phone.follow(main).getClass());
    }

    /**
     * The screen keeps the amount within the balance it loaded; when the balance has gone down since
     * (a withdrawal from another screen), the server refuses the amount and nothing is taken.
     */
    @Test
    public void withdrawalOverTheBalanceRefused() {
        Phone.signIn();
        ProfileSteps.passRealNameCheck();
        WithdrawCashActivity first = Phone.launch(WithdrawCashActivity.class);
        Phone.waitFor(() -> ((TextView) first.findViewById(R.id.tv_coupon)).getText().toString().equals("20"));
        EditText amount = first.findViewById(R.id.et_withdraw_number);
        amount.setText("300");
        assertEquals("20", amount.getText().toString());
        assertEquals("1.0元", ((TextView) first.findViewById(R.id.tv_service_charge)).getText().toString());

        WithdrawCashActivity second = Phone.launch(WithdrawCashActivity.class);
        Phone.waitFor(() -> ((TextView) second.findViewById(R.id.tv_coupon)).getText().toString().equals("20"));
        ProfileSteps.tap(second, R.id.tv_withdraw_all);
        ((EditText) second.findViewById(R.id.et_withdraw_number)).setText("5");
        ProfileSteps.tap(second, R.id.btn_withdraw);
        Phone.waitFor(second::isFinishing);

        ProfileSteps.tap(first, R.id.btn_withdraw);
        ProfileSteps.toast("提现金额超出可提现余额");
        assertFalse(first.isFinishing());
        assertEquals(15, ProfileSteps.profile().get("u_coupon").getAsInt());
    }
}
