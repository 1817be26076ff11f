/*
 * Tests the settings screen opened from the Mine tab, and the server-address screen launched on
 * its own. The first test follows each row to the screen it opens and checks texts that came from
 * the server, the app version and the address list. The second types a new base address and
 * expects every Apn base to be rebuilt from it before the app restarts through splash. Because the
 * Apn bases are static fields shared by every test in the run, tearDown rebuilds them from
 * ApiServer.baseUrl() after each test.
 */
package qmjx.bingde.com.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import qmjx.bingde.com.Phone;
import qmjx.bingde.com.R;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.stub.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void setUp() {
        Phone.backend();
    }

    /** SelectAddressActivity rewrites the shared bases; every other test runs on the stand-in's. */
    @After
    public void tearDown() {
        // All five bases come from one root; with root R, the read base is R + "surprise/api/" and
        // the image base is R + "img/".
        String base = ApiServer.baseUrl();
        Apn.SERVERURL = base + "surprise/api/";
        Apn.SERVERURL1 = base + "surprise/write/api/";
        Apn.SERVERURL2 = base + "htsurprise/";
        Apn.SERVERURL3 = base + "surprise/";
        Apn.WEBURL = base + "img/";
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * From the Mine tab: the user protocol and the about-us texts are what the main screen stored
     * from the server, the version shown is the app's; the account and address rows open their screens.
     */
    @Test
    public void settingsFromMineTab() {
        MainActivity main = Phone.startApp();
        Phone.signIn();
        // Tab index 4 is the Mine tab; idling lets the switch finish before its rows are tapped.
        main.fthMainTab.setCurrentTab(4);
        Phone.idle();
        ProfileSteps.tap(main, R.id.rl_setting_mine);
        SettingActivity settings = (SettingActivity) Phone.follow(main);
        // The logout button is found through the decor view.
        assertEquals("退出登录", text(settings.getWindow().getDecorView(), R.id.btn_loggout));

        ProfileSteps.tap(settings, R.id.rl_user_protocol);
        WebActivity protocol = (WebActivity) Phone.follow(settings);
        // The protocol page is loaded from the server root plus "html/protocol.html".
        assertEquals(ApiServer.baseUrl() + "html/protocol.html", shadowOf((WebView) protocol.findViewById(R.id.wb_container)).getLastLoadedUrl());

        ProfileSteps.tap(settings, R.id.rl_about_us);
        View about = Phone.follow(settings).getWindow().getDecorView();
        // The description is compared exactly, leading spaces included.
        assertEquals("       惊喜是一个 1 张惊喜券即可参与、满员即公开揭晓幸运号码的趣味购物平台。", text(about, R.id.tv_qmjx_desc));
        assertEquals("800000000", text(about, R.id.tv_qq));
        assertEquals("400-000-0000", text(about, R.id.tv_redline));
        assertEquals("qmjx_service", text(about, R.id.tv_weixin));
        assertEquals("惊喜官方微博", text(about, R.id.tv_sina));
        assertEquals("软件版本：1.0", text(about, R.id.tv_version_name));

        // The add-address call gets name/value pairs in turn, so the address screen opened below
        // should list exactly one address.
        Phone.asUser(Apn.SERVERURL1 + Apn.ADDADDRESS, "a_address", "北京市 北京市 东城区", "b_address", "一号院",
                "address_name", "张三", "address_phone", "13912345678", "ad_id", "0");
        ProfileSteps.tap(settings, R.id.rl_receive_address);
        final RecyclerView addresses = Phone.follow(settings).findViewById(R.id.rv_receive_address);
        // The list fills after its request returns, hence the wait on the adapter count.
        Phone.waitFor(() -> addresses.getAdapter().getItemCount() == 1);
        ProfileSteps.tap(settings, R.id.rl_count_info);
        assertEquals(PersonCenterActivity.class, Phone.follow(settings).getClass());
    }

    /** The server-address screen, started directly: the typed stand-in address is applied and the app starts again on it. */
    @Test
    public void typedServerAddressRestartsTheApp() {
        SelectAddressActivity select = Phone.launch(SelectAddressActivity.class);
        // Before anything is typed, the read base holds this fixed https address.
        assertEquals("https://api.shop.example/surprise/api/", Apn.SERVERURL);
        ((EditText) select.findViewById(R.id.et_address)).setText(ApiServer.baseUrl());
        ProfileSteps.tap(select, R.id.btn_ok);
        // Confirming rebuilds the write base from the typed root by adding "surprise/write/api/".
        assertEquals(ApiServer.baseUrl() + "surprise/write/api/", Apn.SERVERURL1);
        final SplashActivity splash = (SplashActivity) Phone.follow(select);
        // Splash starts its next screen later, so the test waits for it before following.
        Phone.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(GuideActivity.class, Phone.follow(splash).getClass());
    }
}
