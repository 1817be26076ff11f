/*
 * Robolectric tests of `LoggingActivity` and the WeChat bind-phone path. They reuse registration
 * helpers from `RegistActivityTest`, and they read the user preferences, in which an auth key of
 * "-1" marks a guest and `USERID` holds the signed-in id. For WeChat, `fromWeChat` builds the SDK
 * intent as if WeChat's package had sent it. `WXEntryActivity` stores the code in
 * `LoggingActivity.CODE`, and pausing and resuming the log-in screen makes it request a token.
 * `tokenAnswer` stands in for the token reply by posting to the screen's private handler, which
 * leads to the bind screen or straight to a log-in.
 */
package qmjx.bingde.com.activity;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import qmjx.bingde.com.Phone;
import qmjx.bingde.com.R;
import qmjx.bingde.com.bean.WxInform1;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.http.Comments;
import qmjx.bingde.com.wxapi.WXEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static qmjx.bingde.com.activity.RegistActivityTest.click;
import static qmjx.bingde.com.activity.RegistActivityTest.freshPhone;
import static qmjx.bingde.com.activity.RegistActivityTest.register;
import static qmjx.bingde.com.activity.RegistActivityTest.sendCode;
import static qmjx.bingde.com.Phone.settle;
import static qmjx.bingde.com.activity.RegistActivityTest.toast;
import static qmjx.bingde.com.activity.RegistActivityTest.type;
import static qmjx.bingde.com.activity.RegistActivityTest.user;

@RunWith(RobolectricTestRunner.class)
public class LoggingActivityTest {

    @Before
    public void setUp() {
        Phone.backend();
    }

    /** The log-in screen opens as a guest, logs in with phone and password; Settings logs out. */
    @Test
    public void logInWithPhoneAndPasswordThenLogOut() {
        // A fresh phone number, so that registration succeeds on every run.
        String phone = freshPhone();
        int id = register(phone, "abc123");
        LoggingActivity login = Phone.launch(LoggingActivity.class);
        // A freshly opened log-in screen leaves the user as a guest, with auth key "-1".
        assertEquals("-1", user().getString(Apn.USERAUTHKEY));
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pwd, "abc123");
        click(login, R.id.btn_logg);
        // The screen finishes only after the server accepts the credentials, so the test polls.
        Phone.waitFor(login::isFinishing);
        assertEquals(id, user().getInt(Apn.USERID));
        SettingActivity setting = Phone.launch(SettingActivity.class);
        Button out = setting.findViewById(R.id.btn_loggout);
        assertEquals("退出登录", out.getText().toString());
        click(setting, R.id.btn_loggout);
        // Logging out finishes Settings at once and resets the id to 0 and the key to "-1", with
        // no wait needed.
        assertTrue(setting.isFinishing());
        assertEquals(0, user().getInt(Apn.USERID));
        assertEquals("-1", user().getString(Apn.USERAUTHKEY));
    }

    @Test
    public void logInRefusesEmptyFieldsUnknownPhoneAndWrongPassword() {
        String phone = freshPhone();
        register(phone, "abc123");
        LoggingActivity login = Phone.launch(LoggingActivity.class);
        click(login, R.id.btn_logg);
        // The empty-field refusals come before any request, so the latest toast can be read right
        // away. Later refusals, which depend on the server, go through the `toast` helper instead.
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone, phone);
        click(login, R.id.btn_logg);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_pwd, "abc124");
        click(login, R.id.btn_logg);
        toast("密码错误");
        // A phone that was never registered, paired with the right password, isolates the
        // unknown-phone refusal.
        type(login, R.id.et_phone, freshPhone());
        type(login, R.id.et_pwd, "abc123");
        click(login, R.id.btn_logg);
        toast("该手机号未注册");
        assertFalse(login.isFinishing());
        assertEquals("-1", user().getString(Apn.USERAUTHKEY));
    }

    /** SendAuth's answer as WeChat hands it to the app: through the SDK's own message channel, sent from WeChat's package. */
    private static Intent fromWeChat(String code) {
        // An OK auth response that carries the given code and state "0".
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = "0";
        MMessageActV2.Args args = new MMessageActV2.Args();
        // Targets the app's own package, with content that names its WeChat app id, so the SDK
        // routes the response to this app.
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.content = "weixin://sendresp?appid=" + Comments.WEIXINAppID;
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        Application app = RuntimeEnvironment.getApplication();
        // The wrapper reports WeChat's package name as the sender. The activity the SDK starts
        // through the application is then picked up from the application's shadow.
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        return shadowOf(app).getNextStartedActivity();
    }

    /** Hands the log-in screen WeChat's token answer as its Volley listener does (WeChat's token server is not rebuilt). */
    private static void tokenAnswer(LoggingActivity login, String openid) throws Exception {
        // Reaches the private handler by reflection and posts message 3, which carries a
        // `WxInform1` parsed from JSON with the given openid. The handler runs on the next idle.
        Field f = LoggingActivity.class.getDeclaredField("handler");
        f.setAccessible(true);
        Handler h = (Handler) f.get(login);
        h.sendMessage(Message.obtain(h, 3, new Gson().fromJson("{\"openid\":\"" + openid + "\",\"access_token\":\"t1\"}", WxInform1.class)));
        Phone.idle();
    }

    /** QQ answers "not installed"; WeChat's answer reaches the app and the log-in screen asks for its token, an unknown WeChat account binds a phone, then logs straight in. */
    @Test
    public void weChatLogInOfANewAccountBindsAPhone() throws Exception {
        LoggingActivity login = Phone.launch(LoggingActivity.class);
        click(login, R.id.ll_qq);
        click(login, R.id.ll_wx);
        // Neither tap starts anything, because neither app is installed here.
        assertNull(shadowOf(login).getNextStartedActivity());
        WXEntryActivity entry = Phone.launch(WXEntryActivity.class, fromWeChat("wx-code-1"));
        // The entry screen stores the code in the static field and finishes.
        assertEquals("wx-code-1", LoggingActivity.CODE);
        assertTrue(entry.isFinishing());
        // Back on the log-in screen, it asks WeChat's token server through Volley (unreachable here: its error listener).
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(login);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(login);
        Phone.idle();
        // An openid that is unique on every run, so the server treats the account as new and sends
        // it to bind a phone.
        String openid = "wx-" + System.nanoTime();
        tokenAnswer(login, openid);
        settle();
        Activity band = Phone.follow(login);
        String phone = freshPhone();
        // `sendCode` requests a code for the phone and returns it, and the test types it into the
        // code field.
        type(band, R.id.et_verify, sendCode(band, phone));
        click(band, R.id.btn_band_phone);
        Phone.waitFor(band::isFinishing);
        // Binding also finishes the log-in screen that opened the bind screen.
        assertTrue(login.isFinishing());
        int id = user().getInt(Apn.USERID);
        assertTrue(id > 0);
        LoggingActivity again = Phone.launch(LoggingActivity.class);
        // The same openid again now logs straight in as the same user, with no bind screen.
        tokenAnswer(again, openid);
        Phone.waitFor(again::isFinishing);
        assertEquals(id, user().getInt(Apn.USERID));
    }

    /** Binding checks the phone and the code, and a WeChat account bound to a registered phone logs in as that user. */
    @Test
    public void bindPhoneRefusesBadInputAndJoinsTheRegisteredUser() throws Exception {
        String phone = freshPhone();
        int id = register(phone, "abc123");
        LoggingActivity login = Phone.launch(LoggingActivity.class);
        // A new openid leads to the bind screen, where the test checks each refusal in order.
        tokenAnswer(login, "wx-" + System.nanoTime());
        settle();
        Activity band = Phone.follow(login);
        click(band, R.id.btn_band_phone);
        assertEquals("请先填写手机号！", ShadowToast.getTextOfLatestToast());
        // A malformed number is refused when the test asks for a code, before any request is sent.
        type(band, R.id.et_phone, "2345");
        click(band, R.id.tv_send_verify);
        assertEquals("请检查手机号码是否有误！", ShadowToast.getTextOfLatestToast());
        String code = sendCode(band, phone);
        click(band, R.id.btn_band_phone);
        assertEquals("请先填写验证码！", ShadowToast.getTextOfLatestToast());
        // Picks a code guaranteed to differ from the real one, so the wrong-code refusal is
        // reached.
        type(band, R.id.et_verify, code.equals("000000") ? "000001" : "000000");
        click(band, R.id.btn_band_phone);
        toast("验证码错误");
        type(band, R.id.et_verify, code);
        click(band, R.id.btn_band_phone);
        Phone.waitFor(band::isFinishing);
        // Binding a phone that is already registered signs in as that phone's existing user.
        assertEquals(id, user().getInt(Apn.USERID));
    }
}
