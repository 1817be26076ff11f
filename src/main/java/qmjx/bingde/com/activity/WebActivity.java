/*
 * Shows the page named by the "url" intent extra in a WebView and puts the page title in the title
 * bar. A loading dialog stays up until a page finishes. Link navigation stays inside the same
 * WebView, except URLs with one checked prefix, which go to an external viewer and close this
 * screen. An empty or missing url closes the screen at once with a toast.
 */
package qmjx.bingde.com.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import qmjx.bingde.com.MyApp;
import qmjx.bingde.com.R;
import qmjx.bingde.com.base.BaseActivity;
import qmjx.bingde.com.utils.DialogUtils;
import qmjx.bingde.com.utils.UiUtils;

public class WebActivity extends BaseActivity {

    private String url;
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.wb_container)
    WebView wbContainer;
    @BindView(R.id.layout)
    LinearLayout layout;
    @BindView(R.id.pb)
    ProgressBar pb;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        // Read from the intent extras under the key "url"; the empty check comes later, after the
        // settings are applied.
        url = getIntent().getExtras().getString("url");

        wbContainer.getSettings().setJavaScriptEnabled(true);//可用JS
        wbContainer.getSettings().setUseWideViewPort(true);
        wbContainer.getSettings().setLoadWithOverviewMode(true);
        wbContainer.getSettings().setDomStorageEnabled(true);
        // Uses a cached copy whenever one exists, even if it has expired, and goes to the network
        // only when nothing is cached.
        wbContainer.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        wbContainer.getSettings().setSupportZoom(false);
        wbContainer.setVerticalScrollBarEnabled(false);
        wbContainer.setHorizontalScrollBarEnabled(false);
        wbContainer.getSettings().setAppCacheEnabled(true);
        wbContainer.getSettings().setAllowFileAccess(false);
        wbContainer.getSettings().setDatabaseEnabled(true);
        // Built-in zoom controls are enabled here even though setSupportZoom was set to false
        // above.
        wbContainer.getSettings().setBuiltInZoomControls(true);//设置可以支持缩放

        // The mixed-content setting exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wbContainer.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);//5.0以上允许加载http和https混合的页面
        }

        // The dialog is shown before the empty check, so that branch closes it before finishing;
        // the return skips loading and the client setup.
        DialogUtils.LoadDialog(this, "");
        if (TextUtils.isEmpty(url)) {
            DialogUtils.dissDialog();
            UiUtils.showToast(MyApp.getContext(), "请稍后再试！");
            finish();
            return;
        }
        wbContainer.loadUrl(url);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int densityDpi = dm.densityDpi;
        // Default zoom depends on screen density: 240 dpi uses FAR, 160 dpi uses MEDIUM, and every
        // other value (for example 320 or 480) uses CLOSE.
        if (densityDpi == 240) {
            wbContainer.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (densityDpi == 160) {
            wbContainer.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else {
            wbContainer.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        }
        wbContainer.setWebViewClient(new WebViewClient() {

            // Returning true tells the WebView the app has handled the navigation itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // A URL with this prefix is opened with ACTION_VIEW and this activity
                    // finishes. If that throws, for example because no app handles the intent, the
                    // method returns false and the WebView loads the URL itself.
                    if (url.startsWith("https://m.baidu")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        finish();
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }
                // Every other URL is loaded in the same WebView, so the user never leaves the
                // screen.
                wbContainer.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs on each finished page, including later navigations, so the dismiss call may
                // happen after the dialog is already gone.
                DialogUtils.dissDialog();

            }
        });
        wbContainer.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Replaces the title bar text with each page title as it arrives.
                tvTitle.setText(title);
                super.onReceivedTitle(view, title);
            }
        });
    }


    @Override
    public void processClick(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
