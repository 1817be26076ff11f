/*
 * Runs a camera scanner for QR and bar codes and routes the decoded text. The ZXingView takes this
 * activity as its delegate; spotting first starts in initData, camera work follows onStart and
 * onStop, and the view is released in onDestroy. A non-empty camera result opens RegistActivity in
 * invitation mode (page 2) when the stored authkey is "-1" and the text holds the invitation
 * home-page address with a pid. Otherwise it opens ScanSeccessActivity with the text, and the
 * scanner then finishes. The "相册" title button picks one gallery image, which is decoded in the
 * background and only shown as a toast.
 */
package qmjx.bingde.com.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.skydoves.powermenu.MenuAnimation;
import com.skydoves.powermenu.OnMenuItemClickListener;
import com.skydoves.powermenu.PowerMenu;
import com.skydoves.powermenu.PowerMenuItem;
import com.socks.library.KLog;

import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import qmjx.bingde.com.R;
import qmjx.bingde.com.base.BaseActivity;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.utils.CRequest;
import qmjx.bingde.com.utils.SPUtils;
import qmjx.bingde.com.utils.UiUtils;

public class ScanActivity extends BaseActivity implements QRCodeView.Delegate {

    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.title_simple)
    LinearLayout titleSimple;

    @BindView(R.id.zxingview)
    ZXingView mQRCodeView;

    /**
     * Request code sent with the image picker and checked in onActivityResult to recognise its
     * result.
     */
    private final static int CODE_GALLERY_REQUEST = 666;
    /**
     * Created only by createMenu; the item listener calls setSelected and dismiss on it, so
     * createMenu must have run before any menu click.
     */
    private PowerMenu powerMenu;
    private List<String> path;
    private SPUtils spUser;
    private int userId;
    private String userAuthkey;
    /**
     * popMenu监听事件
     */
    private OnMenuItemClickListener<PowerMenuItem> onMenuItemClickListener = new OnMenuItemClickListener<PowerMenuItem>() {
        @Override
        public void onItemClick(int position, PowerMenuItem item) {
            if (item.getTitle().equals("二维码")) {
// 切换成扫描二维码样式
                mQRCodeView.changeToScanQRCodeStyle();
            } else if (item.getTitle().equals("条形码")) {
                // 切换成扫描条码样式
                mQRCodeView.changeToScanBarcodeStyle();
            } else if (item.getTitle().equals("从相册选择图片")) {
                // Opens the picker for one image with no camera tile; the chosen path comes back
                // through onActivityResult under CODE_GALLERY_REQUEST.
                MultiImageSelector.create(ScanActivity.this)
                        .multi()
                        .count(1)
                        .showCamera(false)
                        .start(ScanActivity.this, CODE_GALLERY_REQUEST);
            }
            powerMenu.setSelected(position); // change selected item
            powerMenu.dismiss();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan;
    }

    @Override
    public void initView() {


    }

    @Override
    public void initListener() {

    }


    @Override
    public void initData() {
        tvTitle.setText("扫描");
        tvTitleRight.setText("相册");
        spUser = new SPUtils(context, Apn.USER);
        userId = spUser.getInt(Apn.USERID);
        // Read once at startup; onScanQRCodeSuccess compares it with "-1" to decide whether to
        // look for an invitation link.
        userAuthkey = spUser.getString(Apn.USERAUTHKEY);
        mQRCodeView.setDelegate(this);
        mQRCodeView.startSpot();
        tvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MultiImageSelector.create(ScanActivity.this)
                        .multi()
                        .count(1)
                        .showCamera(false)
                        .start(ScanActivity.this, CODE_GALLERY_REQUEST);
            }
        });
    }

    private void createMenu() {
        powerMenu = new PowerMenu.Builder(context)
                .addItem(new PowerMenuItem("二维码", true)) // add an item.
                .addItem(new PowerMenuItem("条形码", false))
                .addItem(new PowerMenuItem("从相册选择图片", false))
                .setAnimation(MenuAnimation.SHOWUP_TOP_LEFT) // Animation start point (TOP | LEFT).
                .setMenuRadius(10f) // sets the corner radius.
                .setMenuShadow(10f) // sets the shadow.
                .setTextColor(context.getResources().getColor(R.color.actionBarTitleColor))
                .setSelectedTextColor(Color.WHITE)
                .setMenuColor(Color.WHITE)
                .setSelectedMenuColor(context.getResources().getColor(R.color.colorPrimary))
                .setOnMenuItemClickListener(onMenuItemClickListener)
                .build();
    }

    @Override
    public void processClick(View view) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * The camera opens and spotting starts in onStart, and both stop in onStop, so they run only
     * while the screen is visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mQRCodeView.startCamera();
        mQRCodeView.startSpot();
        mQRCodeView.showScanRect();
    }

    @Override
    protected void onStop() {
        mQRCodeView.stopSpot();
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mQRCodeView.onDestroy();
        super.onDestroy();
    }


    @Override
    public void onScanQRCodeSuccess(String result) {
        if (TextUtils.isEmpty(result)) {
            UiUtils.showToast(context, "未发现二维码");
        } else {
            // The invitation check happens only when the stored authkey is "-1"; for any other
            // authkey, every result goes to the result screen.
            if (userAuthkey.equals("-1")) {
                if (result.contains("quanminjingxi.com/home")) {
                    // CRequest.URLRequest splits the scanned URL into query parameters. If pid is
                    // missing or empty, no screen opens, but the scanner still finishes below.
                    String pid = CRequest.URLRequest(result).get("pid");
                    if (!TextUtils.isEmpty(pid)) {
                        Intent intent = new Intent(context, RegistActivity.class);
                        intent.putExtra("page", 2);
                        intent.putExtra("pid", pid);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(context, ScanSeccessActivity.class);
                    intent.putExtra("content", result);
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent(context, ScanSeccessActivity.class);
                intent.putExtra("content", result);
                startActivity(intent);
            }

            // Runs after every non-empty result, whichever branch handled it.
            finish();
        }
        // Vibration and a fresh start of spotting follow every callback, including an empty
        // result.
        vibrate();
        mQRCodeView.startSpot();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 200 milliseconds.
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Shows the scan frame again on return from any launched activity, before resultCode is
        // checked.
        mQRCodeView.showScanRect();
        if (resultCode == RESULT_OK) {
            if (requestCode == CODE_GALLERY_REQUEST) {
                if (data != null) {
                    // "select_result" is the key the picker uses for its list of chosen paths;
                    // with count(1) the list holds a single entry.
                    path = data.getStringArrayListExtra("select_result");
                    KLog.i(path);
                }
                final String picturePath = path.get(0);
                // Decodes the image off the main thread. The result is only shown as a toast and
                // logged, not routed the way camera scans are.
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(Void... params) {
                        return QRCodeDecoder.syncDecodeQRCode(picturePath);
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        if (TextUtils.isEmpty(result)) {
                            Toast.makeText(ScanActivity.this, "未发现二维码", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ScanActivity.this, result, Toast.LENGTH_SHORT).show();
                            KLog.i(result);
                        }
                    }
                }.execute();
            }
        }
    }

}
