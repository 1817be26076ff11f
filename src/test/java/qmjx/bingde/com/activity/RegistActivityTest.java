package qmjx.bingde.com.activity;

import android.app.Activity;
import android.content.Intent;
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
import qmjx.bingde.stub.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static qmjx.bingde.com.Phone.settle;

@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest {

    @Before
    public void setUp() {
        Phone.backend();
    }

    static String freshPhone() {
        return String.format("137%08d", System.nanoTime() / 1000 % 100000000L);
    }

    static SPUtils user() {
        return new SPUtils(RuntimeEnvironment.getApplication(), Apn.USER);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        Phone.idle();
    }

    /** Types the phone, asks for the SMS code and returns the code the server "sent". */
    static String sendCode(Activity a, String phone) {
        type(a, R.id.et_phone, phone);
        click(a, R.id.tv_send_verify);
        settle();
        return ApiServer.smsCode(phone);
    }

    /** Waits for the server's reply and checks the toast it brought. */
    static void toast(String text) {
        settle();
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** Registers the phone on the sign-up screen; returns the new user id. */
    static int register(String phone, String password) {
        Activity regist = Phone.launch(RegistActivity.class, new Intent(RuntimeEnvironment.getApplication(), RegistActivity.class).putExtra("page", 1));
        type(regist, R.id.et_verify, sendCode(regist, phone));
        type(regist, R.id.et_pwd, password);
        click(regist, R.id.btn_regist);
        Phone.waitFor(regist::isFinishing);
        return user().getInt(Apn.USERID);
    }

    /** Log-in screen, "注册", SMS code, password: the new user is stored as logged in and both screens close. */
    @Test
    public void registerWithSmsCodeLogsTheNewUserIn() {
        LoggingActivity login = Phone.launch(LoggingActivity.class);
        click(login, R.id.tv_title_right);
        Activity regist = Phone.follow(login);
        String phone = freshPhone();
        type(regist, R.id.et_verify, sendCode(regist, phone));
        type(regist, R.id.et_pwd, "abc123");
        click(regist, R.id.btn_regist);
        Phone.waitFor(regist::isFinishing);
        assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        assertTrue(user().getInt(Apn.USERID) > 0);
        assertNotEquals("-1", user().getString(Apn.USERAUTHKEY));
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), user().getString(Apn.USERNAME));
    }

    /** The launch popup's sign-up: the checks before any request, and a registered phone gets no code. */
    @Test
    public void registerFromThePopupRefusesBadPhones() {
        MainActivity main = Phone.startApp();
        Phone.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.iv_activty) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_activty).performClick();
        Activity regist = Phone.follow(main);
        click(regist, R.id.btn_regist);
        assertEquals("请先填写手机号！", ShadowToast.getTextOfLatestToast());
        type(regist, R.id.et_phone, "12345");
        click(regist, R.id.tv_send_verify);
        assertEquals("请检查手机号码是否有误！", ShadowToast.getTextOfLatestToast());
        click(regist, R.id.btn_regist);
        assertEquals("请检查手机号码是否有误！", ShadowToast.getTextOfLatestToast());
        sendCode(regist, "13800000001");
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        assertFalse(regist.isFinishing());
    }

    /** An invitation's sign-up: empty code and password, a bad invitation and a wrong code are refused; then it registers. */
    @Test
    public void invitedRegisterRefusesMissingFieldsBadInvitationAndWrongCode() {
        Intent invited = new Intent(RuntimeEnvironment.getApplication(), RegistActivity.class).putExtra("page", 2).putExtra("pid", "999999");
        RegistActivity regist = Phone.launch(RegistActivity.class, invited);
        String code = sendCode(regist, freshPhone());
        click(regist, R.id.btn_regist);
        assertEquals("请填写验证码！", ShadowToast.getTextOfLatestToast());
        type(regist, R.id.et_verify, code);
        click(regist, R.id.btn_regist);
        assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
        type(regist, R.id.et_pwd, "abc123");
        click(regist, R.id.btn_regist);
        toast("邀请码无效");
        type(regist, R.id.et_invatation, "1");
        type(regist, R.id.et_verify, code.equals("000000") ? "000001" : "000000");
        click(regist, R.id.btn_regist);
        toast("验证码错误");
        type(regist, R.id.et_verify, code);
        click(regist, R.id.btn_regist);
        Phone.waitFor(regist::isFinishing);
        assertTrue(user().getInt(Apn.USERID) > 0);
    }

    /** Logs in on the log-in screen; true when it closes (logged in), false when it shows the toast. */
    static boolean logIn(String phone, String password) {
        ShadowToast.reset();
        LoggingActivity login = Phone.launch(LoggingActivity.class);
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pwd, password);
        click(login, R.id.btn_logg);
        settle();
        return login.isFinishing();
    }

    /** "忘记密码" on the log-in screen: an unregistered phone gets no code; the new password works at the next log-in, the old one not. */
    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() {
        String phone = freshPhone();
        register(phone, "abc123");
        LoggingActivity login = Phone.launch(LoggingActivity.class);
        click(login, R.id.tv_forget_pwd);
        Activity reset = Phone.follow(login);
        sendCode(reset, freshPhone());
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.et_verify, sendCode(reset, phone));
        type(reset, R.id.et_pwd, "new456");
        click(reset, R.id.btn_regist);
        Phone.waitFor(reset::isFinishing);
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        assertFalse(logIn(phone, "abc123"));
        assertTrue(logIn(phone, "new456"));
    }

    /** Settings, account info, "修改密码": the bound phone is filled in; a wrong code is refused, the right one changes the password. */
    @Test
    public void passwordIsChangedFromTheProfile() {
        String phone = freshPhone();
        register(phone, "abc123");
        SettingActivity setting = Phone.launch(SettingActivity.class);
        click(setting, R.id.rl_count_info);
        Activity profile = Phone.follow(setting);
        settle();
        click(profile, R.id.rl_modify_pws);
        Activity change = Phone.follow(profile);
        assertEquals(phone, ((EditText) change.findViewById(R.id.et_phone)).getText().toString());
        String code = sendCode(change, phone);
        type(change, R.id.et_pwd, "new789");
        type(change, R.id.et_verify, code.equals("000000") ? "000001" : "000000");
        click(change, R.id.btn_regist);
        toast("验证码错误");
        type(change, R.id.et_verify, code);
        click(change, R.id.btn_regist);
        Phone.waitFor(change::isFinishing);
        assertTrue(logIn(phone, "new789"));
    }
}
