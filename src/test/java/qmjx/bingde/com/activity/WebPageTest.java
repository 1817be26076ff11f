/*
 * Opens three server-hosted pages from three entry points: a Home banner slide, the user protocol
 * under Settings, and the first system message of type 1. Each one is followed from the activity
 * that started it. The helper open then plays the web engine's part for that WebActivity and
 * checks the page text. The banner and Settings steps run before sign-in, and the message step
 * runs after it.
 */
package qmjx.bingde.com.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import qmjx.bingde.com.Phone;
import qmjx.bingde.com.R;
import qmjx.bingde.com.bean.MessageBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Before
    public void setUp() {
        Phone.backend();
    }

    /** The Home banner with a link, the user protocol in Settings and a system message open the server's pages. */
    @Test
    public void bannerProtocolAndMessageOpenTheServersPages() throws IOException {
        MainActivity main = Phone.startApp();
        ViewPager slides = (ViewPager) ((ViewGroup) main.findViewById(R.id.my_banner)).getChildAt(0);
        Phone.waitFor(() -> slides.getAdapter() != null && slides.getAdapter().getCount() == 3);
        // Jumping without animation leaves slide 1 settled at the pager's scroll offset once the
        // looper idles.
        slides.setCurrentItem(1, false);
        Phone.idle();
        for (int i = 0; i < slides.getChildCount(); i++) {
            // The pager keeps neighbouring slides laid out too, so the visible one is the child
            // whose left edge equals scrollX; with a 1080-pixel-wide pager, slide 1 sits at left
            // 1080 when scrollX is 1080.
            if (slides.getChildAt(i).getLeft() == slides.getScrollX()) {
                slides.getChildAt(i).performClick();
            }
        }
        assertTrue(open((WebActivity) Phone.follow(main)).contains("新人福利"));

        ((TabHost) main.findViewById(R.id.fth_main_tab)).setCurrentTab(4);
        Phone.idle();
        main.findViewById(R.id.rl_setting_mine).performClick();
        SettingActivity settings = (SettingActivity) Phone.follow(main);
        settings.findViewById(R.id.rl_user_protocol).performClick();
        assertTrue(open((WebActivity) Phone.follow(settings)).contains("用户协议"));

        Phone.signIn();
        MyMessageActivity messages = Phone.launch(MyMessageActivity.class);
        messages.findViewById(R.id.rl_system_message).performClick();
        RecyclerView system = messages.findViewById(R.id.rv_system_message);
        Phone.waitFor(() -> system.getAdapter().getItemCount() > 0);
        List<?> rows = ((BaseQuickAdapter) system.getAdapter()).getData();
        int linked = 0;
        // Skips rows until news_type is 1, the kind expected to open a page; if no row has that
        // type, the index runs past the list and get throws.
        while (((MessageBean.DataBean) rows.get(linked)).getNews_type() != 1) {
            linked++;
        }
        Phone.tapRow(system, linked, 0);
        assertTrue(open((WebActivity) Phone.follow(messages)).contains("新人福利"));
    }

    /**
     * Does the web engine's part for the page WebActivity loads: fetches it from the server and
     * reports its title, which the title bar shows. Returns the page.
     */
    private static String open(WebActivity web) throws IOException {
        WebView view = web.findViewById(R.id.wb_container);
        // The URL the activity asked the WebView to load is read back from the shadow, because the
        // view itself fetches nothing.
        String url = shadowOf(view).getLastLoadedUrl();
        String page;
        // This is a real HTTP GET through OkHttp, and try-with-resources closes the response once
        // the body has been read.
        try (Response reply = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // The URL is the failure message, so a non-200 reply names the page that failed.
            assertEquals(url, 200, reply.code());
            page = reply.body().string();
        }
        // (?s) lets the dots cross line breaks so one match spans the whole page and keeps only
        // the title text; a page without a title tag does not match, and the whole page becomes
        // the title.
        String title = page.replaceAll("(?s).*<title>(.*)</title>.*", "$1");
        // Handing the title to the activity's WebChromeClient mimics a finished load, so the next
        // assertion shows that the activity copies it into tv_title.
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, title);
        assertEquals(title, ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        return page;
    }

}
