/*
 * Collects up to six photos and a written review for the product passed in by intent, then posts
 * them to the server as one multipart request. Photos come either from the camera through Album or
 * from a multi-image picker. Each photo yields a masked thumbnail in photoList for the grid and a
 * JPEG file in listFile for upload, and a deletion removes the same index from both lists so they
 * stay aligned. Files from the picker are written on a background thread held in thread, and the
 * preview, add, delete and submit actions each refuse with a toast while it is alive. A successful
 * upload sets Apn.ISREFRESH and closes the screen.
 */
package qmjx.bingde.com.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.socks.library.KLog;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.Call;

import qmjx.bingde.com.Interface.GenericsCallback;
import qmjx.bingde.com.Interface.JsonGenericsSerializator;
import qmjx.bingde.com.MyApp;
import qmjx.bingde.com.R;
import qmjx.bingde.com.base.BaseActivity;
import qmjx.bingde.com.bean.PhotoInfo;
import qmjx.bingde.com.bean.UpdateIDcardPic;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.utils.CommonUtil;
import qmjx.bingde.com.utils.DeviceUtils;
import qmjx.bingde.com.utils.DialogUtils;
import qmjx.bingde.com.utils.FinishActivityManager;
import qmjx.bingde.com.utils.ImageUtils;
import qmjx.bingde.com.utils.SPUtils;
import qmjx.bingde.com.utils.UiUtils;
import qmjx.bingde.com.view.FeedBackGardView;

//晒单
public class SunbornActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.feedback_photo_gv)
    FeedBackGardView gvSubmitPhoto;
    @BindView(R.id.tv_inputsize)
    TextView tvInputsize;
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.iv_goods)
    ImageView ivGoods;
    @BindView(R.id.tv_goods_name)
    TextView tvGoodsName;
    @BindView(R.id.tv_goods_price)
    TextView tvGoodsPrice;
    @BindView(R.id.tv_goods_price1)
    TextView tvGoodsPrice1;
    @BindView(R.id.tv_lucky_number)
    TextView tvLuckyNumber;
    @BindView(R.id.tv_lucky_number1)
    TextView tvLuckyNumber1;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.title_simple)
    LinearLayout titleSimple;
    @BindView(R.id.layout)
    LinearLayout layout;

    /**
     * Grid adapter; onResume replaces it with a new instance.
     */
    private FeedBackGvAdapter adapter;
    /**
     * Thumbnails shown in the grid, one per photo, in pick order; index i matches listFile index i
     * once saving has finished.
     */
    private List<Bitmap> photoList;
    /**
     * JPEG files that are uploaded, appended by saveBitmap after each successful write; its size,
     * not photoList's, is what submit checks.
     */
    private List<File> listFile;
    /**
     * Working bitmap shared by takePhoto1, roundPic, onActivityResult and the save thread;
     * roundPic reads it and replaces it with a scaled copy.
     */
    private Bitmap bitmap;
    private SPUtils spUser;
    private String userAuthkey;
    private int userId;
    /**
     * Upload endpoint built from the server base and the path constant in Apn.
     */
    private String urlSunborn = Apn.SERVERURL1 + Apn.SUNBORN;
    /**
     * Record id read from the "rs_id" extra and sent to the server as "as_id".
     */
    private int rs_id;
    private int unit_price;
    private String name;
    private String icon_min;
    private String surprise_number;
    /**
     * Starts as an unstarted Thread so that isAlive() is false before any picker save has begun;
     * onActivityResult replaces it for each picker result.
     */
    Thread thread = new Thread();
    private PopupWindow pop;
    private Dialog mCameraDialog;
    /**
     * Latest masked thumbnail produced by roundPic, read by callers right after they call it.
     */
    private Bitmap alterBitmap;
    private String feedbackid;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sunborn;
    }

    @Override
    public void initView() {
        View view = getWindow().getDecorView();
        // Any touch on the window hides the cursor and the soft keyboard; returning false leaves
        // the event unconsumed so normal touch handling goes on.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                etInput.setCursorVisible(false);
                //获取InputMethodManager，隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(MyApp.getContext().INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });
        // Both lists must exist before the adapter is set, since getCount reads photoList.
        photoList = new ArrayList<>();
        listFile = new ArrayList<>();
        adapter = new FeedBackGvAdapter(this);
        gvSubmitPhoto.setAdapter(adapter);
        gvSubmitPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cell just past the last photo is the add cell from getCount; it opens the
                // camera/gallery chooser, once the save thread has written the last pick.
                if (position == photoList.size()) {
                    if (thread.isAlive()) {
                        UiUtils.showToast(context, "\u64cd\u4f5c\u5931\u8d25\uff01\u8bf7\u91cd\u8bd5");
                    } else {
                        disPlayPhotoDialog();
                    }
                } else if (position < photoList.size()) {
                    if (thread.isAlive()) {
                        UiUtils.showToast(context, "\u64cd\u4f5c\u5931\u8d25\uff01\u8bf7\u91cd\u8bd5");
                    } else {
                        // The preview screen gets the file paths rather than the thumbnails, so
                        // the list is built from listFile; the isAlive check above ensures every
                        // picked file has been saved first.
                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < listFile.size(); i++) {
                            list.add(listFile.get(i).toString());
                        }
                        Intent intent = new Intent(context, selectPhotoActivity.class);
                        // PhotoInfo carries the tapped index, the photo count and the paths, e.g.
                        // tapping the second of three photos passes 1, 3 and three paths.
                        PhotoInfo photoInfo = new PhotoInfo(position, photoList.size(), list);
                        intent.putExtra("info", photoInfo);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void initListener() {

        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 300, e.g. 42 typed characters show "42/300";
                // the limit itself is not checked here.
                tvInputsize.setText(s.length() + "/300");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initData() {
        tvTitle.setText("\u6652\u5355");
        // The user id and auth key come from the Apn.USER preferences file and are sent with every
        // upload.
        spUser = new SPUtils(context, Apn.USER);
        userId = spUser.getInt(Apn.USERID);
        userAuthkey = spUser.getString(Apn.USERAUTHKEY);
        // The launching intent must carry extras for unit_price, rs_id, name, icon_min and
        // surprise_number; getExtras() would return null if none were set, and this line would
        // then throw.
        unit_price = getIntent().getExtras().getInt("unit_price");
        rs_id = getIntent().getExtras().getInt("rs_id");
        name = getIntent().getExtras().getString("name");
        icon_min = getIntent().getExtras().getString("icon_min");
        surprise_number = getIntent().getExtras().getString("surprise_number");
        // Loads the product image from the URL CommonUtil builds, showing the placeholder until it
        // arrives.
        Glide.with(MyApp.getContext())
                .load(CommonUtil.getUrl(icon_min))
                .placeholder(R.drawable.placeholder)
                .into(ivGoods);
        tvGoodsName.setText(name);
        tvGoodsPrice1.setText(unit_price + "");
        tvLuckyNumber1.setText(surprise_number + "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh adapter on each resume makes the grid redraw from photoList after returning from
        // the camera, the picker or the preview screen.
        adapter = new FeedBackGvAdapter(context);
        gvSubmitPhoto.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void processClick(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @BindView fields are filled only by this call, after the base class has run its own
        // onCreate.
        ButterKnife.bind(this);
    }

    /**
     * Sends one multipart POST with each file under the part name "file" plus the user, device,
     * record and message fields. The branch is chosen by the file count, one to six; for user id
     * 42 and three files the names are "421.jpg", "422.jpg" and "423.jpg". No request is sent for
     * any other count. Callers pass listFile only when it is non-empty and the save thread has
     * finished.
     */
    private void submit(List<File> fileList, String content) {
        DialogUtils.LoadDialog(this, "\u6652\u5355\u4e2d");
        if (fileList.size() > 0) {
            if (fileList.size() == 1) {
                // Single-file branch: on success it also opens MySunbornActivity1 and closes the
                // order screens, which the other branches do not do.
                OkHttpUtils.post()
                        .addFile("file", userId + "1.jpg", fileList.get(0))
                        .addParams("u_id", userId + "")
                        .addParams("serial_code", DeviceUtils.getUniqueId(context))
                        .addParams("authkey", userAuthkey)
                        .addParams("as_id", rs_id + "")
                        .addParams("message", content)
                        .url(urlSunborn)
                        .build()
                        .execute(new GenericsCallback<UpdateIDcardPic>(new JsonGenericsSerializator()) {
                            @Override
                            public void onError(Call call, Exception e, int i) {
                                // A network or parse failure only logs and hides the loading
                                // dialog, so the user stays on the form with everything still
                                // entered.
                                KLog.d("Exception*******************************************" + e);
                                DialogUtils.getInstance().dissDialog();
                            }

                            @Override
                            public void onResponse(UpdateIDcardPic updateIDcardPic, int i) {
                                // A code of 200 counts as success; any other code shows the
                                // server's message and keeps the form.
                                if (updateIDcardPic.getCode() == 200) {
                                    DialogUtils.getInstance().dissDialog();
                                    UiUtils.showToast(context, "\u6652\u5355\u6210\u529f\uff01");
                                    startActivity(new Intent(context, MySunbornActivity1.class));
                                    // FinishActivityManager closes any open order detail and order
                                    // list screens, so going back does not land on stale order
                                    // data.
                                    FinishActivityManager.getManager().finishActivity(OrdersDetailActivity.class);
                                    FinishActivityManager.getManager().finishActivity(MyOdersActivity.class);
                                    // Global flag that other screens can read to know they should
                                    // reload.
                                    Apn.ISREFRESH = true;
                                    finish();
                                } else {
                                    DialogUtils.getInstance().dissDialog();
                                    UiUtils.showToast(context, updateIDcardPic.getMsg());
                                }
                            }
                        });
            } else if (fileList.size() == 2) {
                // Two to six files follow the same pattern, adding one more numbered part per file
                // in listFile order.
                OkHttpUtils.post()
                        .addFile("file", userId + "1.jpg", fileList.get(0))
                        .addFile("file", userId + "2.jpg", fileList.get(1))
                        .addParams("u_id", userId + "")
                        .addParams("serial_code", DeviceUtils.getUniqueId(context))
                        .addParams("authkey", userAuthkey)
                        .addParams("as_id", rs_id + "")
                        .addParams("message", content)
                        .url(urlSunborn)
                        .build()
                        .execute(new GenericsCallback<UpdateIDcardPic>(new JsonGenericsSerializator()) {
                            @Override
                            public void onError(Call call, Exception e, int i) {
                                KLog.d("Exception*******************************************" + e);
                                DialogUtils.getInstance().dissDialog();
                            }

                            @Override
                            public void onResponse(UpdateIDcardPic updateIDcardPic, int i) {
                                if (updateIDcardPic.getCode() == 200) {
                                    DialogUtils.getInstance().dissDialog();
                                    UiUtils.showToast(context, "\u6652\u5355\u6210\u529f\uff01");
                                    Apn.ISREFRESH = true;
                                    finish();
                                } else {
                                    DialogUtils.getInstance().dissDialog();
                                    UiUtils.showToast(context, updateIDcardPic.getMsg());
                                }
                            }
                        });
            } else if (fileList.size() == 3) {
                OkHttpUtils.post()
                        .addFile("file", userId + "1.jpg", fileList.get(0))
                        .addFile("file", userId + "2.jpg", fileList.get(1))
                        .addFile("file", userId + "3.jpg", fileList.get(2))
                        .addParams("u_id", userId + "")
                        .addParams("serial_code", DeviceUtils.getUniqueId(context))
                        .addParams("authkey", userAuthkey)
                        .addParams("as_id", rs_id + "")
                        .addParams("message", content)
                        .url(urlSunborn)
                        .build()
                        .execute(new GenericsCallback<UpdateIDcardPic>(new JsonGenericsSerializator()) {
                            @Override
                            public void onError(Call call, Exception e, int i) {
                                KLog.d("Exception*******************************************" + e);
                                DialogUtils.getInstance().dissDialog();
                            }

                            @Override
                            public void onResponse(UpdateIDcardPic updateIDcardPic, int i) {
                                if (updateIDcardPic.getCode() == 200) {
                                    DialogUtils.getInstance().dissDialog();
                                    UiUtils.showToast(context, "\u6652\u5355\u6210\u529f\uff01");
                                    Apn.ISREFRESH = true;
                                    finish();
                                } else {
                                    DialogUtils.getInstance().dissDialog();
                                    UiUtils.showToast(context, updateIDcardPic.getMsg());
                                }
                            }
                        });
            } else if (fileList.size() == 4) {
                OkHttpUtils.post()
                        .addFile("file", userId + "1.jpg", fileList.get(0))
                        .addFile("file", userId + "2.jpg", fileList.get(1))
                        .addFile("file", userId + "3.jpg", fileList.get(2))
                        .addFile("file", userId + "4.jpg", fileList.get(3))
                        .addParams("u_id", userId + "")
                        .addParams("serial_code", DeviceUtils.getUniqueId(context))
                        .addParams("authkey", userAuthkey)
                        .addParams("as_id", rs_id + "")
                        .addParams("message", content)
                        .url(urlSunborn)
                        .build()
                        .execute(new GenericsCallback<UpdateIDcardPic>(new JsonGenericsSerializator()) {
                            @Override
                            public void onError(Call call, Exception e, int i) {
                                KLog.d("Exception*******************************************" + e);
                                DialogUtils.getInstance().dissDialog();
                            }

                            @Override
                            public void onResponse(UpdateIDcardPic updateIDcardPic, int i) {
                                if (updateIDcardPic.getCode() == 200) {
                                    DialogUtils.getInstance().dissDialog();
                                    UiUtils.showToast(context, "\u6652\u5355\u6210\u529f\uff01");
                                    Apn.ISREFRESH = true;
                                    finish();
                                } else {
                                    DialogUtils.getInstance().dissDialog();
                                    UiUtils.showToast(context, updateIDcardPic.getMsg());
                                }
                            }
                        });
            } else if (fileList.size() == 5) {
                OkHttpUtils.post()
                        .addFile("file", userId + "1.jpg", fileList.get(0))
                        .addFile("file", userId + "2.jpg", fileList.get(1))
                        .addFile("file", userId + "3.jpg", fileList.get(2))
                        .addFile("file", userId + "4.jpg", fileList.get(3))
                        .addFile("file", userId + "5.jpg", fileList.get(4))
                        .addParams("u_id", userId + "")
                        .addParams("serial_code", DeviceUtils.getUniqueId(context))
                        .addParams("authkey", userAuthkey)
                        .addParams("as_id", rs_id + "")
                        .addParams("message", content)
                        .url(urlSunborn)
                        .build()
                        .execute(new GenericsCallback<UpdateIDcardPic>(new JsonGenericsSerializator()) {
                            @Override
                            public void onError(Call call, Exception e, int i) {
                                KLog.d("Exception*******************************************" + e);
                                DialogUtils.getInstance().dissDialog();
                            }

                            @Override
                            public void onResponse(UpdateIDcardPic updateIDcardPic, int i) {
                                if (updateIDcardPic.getCode() == 200) {
                                    DialogUtils.getInstance().dissDialog();
                                    UiUtils.showToast(context, "\u6652\u5355\u6210\u529f\uff01");
                                    Apn.ISREFRESH = true;
                                    finish();
                                } else {
                                    DialogUtils.getInstance().dissDialog();
                                    UiUtils.showToast(context, updateIDcardPic.getMsg());
                                }
                            }
                        });
            } else if (fileList.size() == 6) {
                OkHttpUtils.post()
                        .addFile("file", userId + "1.jpg", fileList.get(0))
                        .addFile("file", userId + "2.jpg", fileList.get(1))
                        .addFile("file", userId + "3.jpg", fileList.get(2))
                        .addFile("file", userId + "4.jpg", fileList.get(3))
                        .addFile("file", userId + "5.jpg", fileList.get(4))
                        .addFile("file", userId + "6.jpg", fileList.get(5))
                        .addParams("u_id", userId + "")
                        .addParams("serial_code", DeviceUtils.getUniqueId(context))
                        .addParams("authkey", userAuthkey)
                        .addParams("as_id", rs_id + "")
                        .addParams("message", content)
                        .url(urlSunborn)
                        .build()
                        .execute(new GenericsCallback<UpdateIDcardPic>(new JsonGenericsSerializator()) {
                            @Override
                            public void onError(Call call, Exception e, int i) {
                                KLog.d("Exception*******************************************" + e);
                                DialogUtils.getInstance().dissDialog();
                            }

                            @Override
                            public void onResponse(UpdateIDcardPic updateIDcardPic, int i) {
                                if (updateIDcardPic.getCode() == 200) {
                                    DialogUtils.getInstance().dissDialog();
                                    UiUtils.showToast(context, "\u6652\u5355\u6210\u529f\uff01");
                                    Apn.ISREFRESH = true;
                                    finish();
                                } else {
                                    DialogUtils.getInstance().dissDialog();
                                    UiUtils.showToast(context, updateIDcardPic.getMsg());
                                }
                            }
                        });
            }
        }
    }

    /**
     * Builds the bottom sheet that offers the camera, the gallery or cancel; all three buttons
     * share listener.
     */
    private void disPlayPhotoDialog() {
        mCameraDialog = new Dialog(context, R.style.my_share_dialog1);
        LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_pop_view1, null);
        root.findViewById(R.id.photo_take).setOnClickListener(listener);
        root.findViewById(R.id.photo_sel).setOnClickListener(listener);
        root.findViewById(R.id.pohto_back).setOnClickListener(listener);
        mCameraDialog.setContentView(root);
        Window dialogWindow = mCameraDialog.getWindow();
        // With bottom gravity the dialog sits at the screen's bottom edge, offset by lp.x and
        // lp.y.
        dialogWindow.setGravity(Gravity.BOTTOM); // 显示在底部
        dialogWindow.setWindowAnimations(R.style.dialogstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = -20; // 新位置Y坐标
        // The width is 90% of the screen, e.g. 1080 pixels wide gives 972.
        lp.width = this.getResources().getDisplayMetrics().widthPixels * 9 / 10; // 宽度
        // Measuring with unspecified specs gives the layout's natural height, which becomes the
        // window height.
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 1.0f; // 透明度
        dialogWindow.setAttributes(lp);
        DialogUtils.hideBottomBar(mCameraDialog);
        // Tapping outside the sheet dismisses it without picking anything.
        mCameraDialog.setCanceledOnTouchOutside(true);
        mCameraDialog.show();
    }

    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Request code 1 is for the camera and 2 for storage; onRequestPermissionsResult uses
            // the same codes to resume the matching action once permission is granted.
            switch (v.getId()) {
                case R.id.photo_take:
                    // Runtime permissions exist only from Android 6.0 (M); older versions grant
                    // them at install, so the action starts at once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
                        } else {
                            takePhoto1();
                        }

                    } else {
                        takePhoto1();
                    }
                    // The sheet is dismissed whether the action started or a permission prompt was
                    // shown.
                    if (mCameraDialog != null || mCameraDialog.isShowing()) {
                        mCameraDialog.dismiss();
                    }
                    break;

                case R.id.photo_sel:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The picker needs both storage permissions; if either is missing, both
                        // are requested together.
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                ) {
                            selectPhoto();
                        } else {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                        }
                    } else {
                        selectPhoto();
                    }
                    if (mCameraDialog != null || mCameraDialog.isShowing()) {
                        mCameraDialog.dismiss();
                    }
                    break;

                case R.id.pohto_back:
                    if (mCameraDialog != null || mCameraDialog.isShowing()) {
                        mCameraDialog.dismiss();
                    }
                    break;
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty result array means the request was interrupted, and it is treated as a
                // denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//用户同意授权
                    takePhoto1();
                } else {//用户拒绝授权
                    UiUtils.showToast(context, "\u6ca1\u6709\u83b7\u5f97\u62cd\u7167\u6743\u9650\uff0c\u4e0d\u80fd\u4f7f\u7528\u8be5\u529f\u80fd\uff01");
                }
                break;
            case 2:
                // Only the first result, for WRITE_EXTERNAL_STORAGE, decides whether the picker
                // opens.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//用户同意授权
                    selectPhoto();
                } else {//用户拒绝授权
                    UiUtils.showToast(context, "\u6ca1\u6709\u83b7\u5f97\u6587\u4ef6\u8bfb\u53d6\u6743\u9650\uff0c\u4e0d\u80fd\u4f7f\u7528\u8be5\u529f\u80fd\uff01");
                }
                break;
        }
    }

    /**
     * Adapter for the photo grid, reading photoList from the enclosing activity; it shows one cell
     * per photo plus a trailing add cell while there is room.
     */
    class FeedBackGvAdapter extends BaseAdapter {
        private ImageView mImageView;
        private ImageView mImageDelete;
        private Activity context;
        LayoutInflater layoutInflater;

        public FeedBackGvAdapter(Activity context) {
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override

        public int getCount() {
            // Three photos give four cells with the add cell last; six photos give exactly six
            // cells and no add cell.
            return photoList.size() < 6 ? photoList.size() + 1 : 6;
        }

        @Override
        public Object getItem(int position) {
            return photoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new cell is inflated on every call, so no state from a recycled view carries over.
            convertView = layoutInflater.inflate(R.layout.item_feedback_gv, null);
            mImageView = (ImageView) convertView.findViewById(R.id.feedback_iv);
            mImageDelete = (ImageView) convertView.findViewById(R.id.iv_delete);
            // While under six photos, the cell at index photoList.size() is the add cell.
            if (photoList.size() < 6) {

                if (position < photoList.size()) {
                    mImageView.setImageBitmap(photoList.get(position));
                } else {
                    // The add cell shows the camera image as its background and hides its delete
                    // icon.
                    mImageView.setBackgroundResource(R.drawable.feedback_camera);
                    mImageDelete.setVisibility(View.GONE);
                }
            } else {
                mImageView.setImageBitmap(photoList.get(position));
            }
            // Deleting asks for confirmation first; the shared DialogUtils instance receives the
            // listener for this dialog.
            mImageDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.showDialog1(context, "\u5220\u9664\u56fe\u7247", "\u786e\u5b9a", "\u53d6\u6d88");
                    DialogUtils.getInstance().setOnButtonClickListener(new DialogUtils.OnButtonClickListener() {
                        @Override
                        public void onPositiveButtonClick(AlertDialog dialog) {
                            // The save thread is still appending to listFile, so removing now
                            // could drop the wrong file; the delete is refused until it finishes.
                            if (thread.isAlive()) {
                                UiUtils.showToast(context, "\u64cd\u4f5c\u5931\u8d25\uff01\u8bf7\u91cd\u8bd5");
                            } else {
                                // The same index is removed from both lists to keep each thumbnail
                                // matched with its upload file.
                                photoList.remove(position);
                                listFile.remove(position);
                                // Redrawing rebuilds every cell, so the positions captured by the
                                // remaining delete handlers match the shortened list.
                                notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onNegativeButtonClick(AlertDialog dialog) {
                            dialog.dismiss();
                        }
                    });
                }
            });
            return convertView;
        }
    }

    /**
     * Opens the camera through Album; the result is a file path, and the photo is decoded, rotated
     * upright from its stored orientation, saved for upload and added to the grid.
     */
    private void takePhoto1() {
        Album.camera(this) // Image capture function.
                .image()
                .onResult(new Action<String>() {
                    @Override
                    public void onAction(@NonNull String result) {
                        int degree = ImageUtils.getBitmapDegree(result);
                        Bitmap mbitmap = BitmapFactory.decodeFile(result);
                        // The rotated bitmap replaces the shared field that saveBitmap and
                        // roundPic use.
                        bitmap = ImageUtils.rotateBitmapByDegree(mbitmap, degree);
                        if (bitmap != null) {
                            // Saving comes before roundPic because roundPic replaces bitmap with a
                            // copy scaled to thumbnail size; this order saves the full-size photo.
                            // The save runs on the UI thread, so listFile grows at once.
                            saveBitmap(bitmap, bitmap.toString(),0);
                            roundPic();
                            photoList.add(alterBitmap);
                        }
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(@NonNull String result) {
                    }
                })
                .start();
    }

    private void takePhoto() {
        //相机intent
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, 100);
    }

    /**
     * Limits the picker to the slots left, e.g. four photos leave 6 - 4 = 2.
     */
    private void selectPhoto() {
        int size = photoList.size();
        int photoSize = 6 - size;
        select(photoSize);
    }

    private void select(int photoSize) {
        // With no slots left a toast is shown instead of opening the picker.
        if (photoSize > 0) {
            MultiImageSelector.create(this)
                    .multi()
                    .count(photoSize)
                    .showCamera(false)
                    .start(this, 200);
        } else {
            UiUtils.showToast(MyApp.getContext(), "\u6700\u591a\u4e0a\u4f20\u516d\u5f20\u56fe\u7247");
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled camera or picker results are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                // Code 100 is the system camera intent from takePhoto, which returns its image in
                // the "data" extra.
                bitmap = (Bitmap) data.getExtras().get("data");
                if (bitmap != null) {
                    saveBitmap(bitmap, bitmap.toString(),0);
                }
                photoList.add(alterBitmap);
            } else if (requestCode == 200) {
                // The picker returns the chosen file paths in the "select_result" extra, in
                // selection order.
                final List<String> paths = data.getStringArrayListExtra("select_result");
                for (String p : paths) {
                    // Thumbnails are made here on the UI thread so the grid can show them right
                    // away.
                    int degree = ImageUtils.getBitmapDegree(p);
                    Bitmap mbitmap = BitmapFactory.decodeFile(p);
                    bitmap = ImageUtils.rotateBitmapByDegree(mbitmap, degree);
                    // A file that does not decode is left out here and by the thread below.
                    if (bitmap != null) {
                        roundPic();
                        photoList.add(alterBitmap);
                    }
                }
                // Saving the files is moved to a background thread, which decodes each path again
                // and appends to listFile in the same order the thumbnails were added; the isAlive
                // checks elsewhere wait for it.
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (String p : paths) {
                            int degree = ImageUtils.getBitmapDegree(p);
                            Bitmap mbitmap = BitmapFactory.decodeFile(p);
                            bitmap = ImageUtils.rotateBitmapByDegree(mbitmap, degree);
                            if (bitmap != null) {
                                saveBitmap(bitmap, bitmap.toString(),1);
                            }
                        }
                    }
                });
                thread.start();
            }
        }
    }

    /**
     * Builds the grid thumbnail in alterBitmap: the feedback_camera drawable serves as a mask, and
     * the photo in bitmap is drawn only where the mask has pixels, at the mask's size. Requires
     * bitmap to be non-null.
     */
    private void roundPic() {
        Bitmap backBp = BitmapFactory.decodeResource(getResources(), R.drawable.feedback_camera);
        // A blank bitmap the size and config of the mask becomes the canvas target.
        alterBitmap = Bitmap.createBitmap(backBp.getWidth(), backBp.getHeight(), backBp.getConfig());
        Canvas canvas = new Canvas(alterBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawBitmap(backBp, new Matrix(), paint);
        // SRC_IN keeps the photo's pixels only where the mask already drew, so the thumbnail takes
        // the mask's shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Scaling to the mask size lets the photo cover the whole mask; the scaled copy replaces
        // the bitmap field.
        bitmap = Bitmap.createScaledBitmap(bitmap, backBp.getWidth(), backBp.getHeight(), true);
        canvas.drawBitmap(bitmap, new Matrix(), paint);
    }

    /**
     * Compresses the bitmap to JPEG under the app's "qmjx" files folder, named by bitName, and
     * appends the file to listFile only if the write succeeds; any exception is printed and
     * nothing is added.
     */
    private void saveBitmap(Bitmap bitmap, String bitName, int type) {
        if (bitmap != null) {
            // mkdir creates the folder on first use and simply returns false once it exists.
            File dir = new File(getFilesDir(), "qmjx");
            dir.mkdir();
            File file = new File(dir, bitName);
            FileOutputStream fOut;
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Compression starts at full quality and only steps down when needed.
                int quality = 100;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                // The integer division makes the loop run while the output is at least 1,048,576
                // bytes: 1,500,000 bytes gives 1464 KB and then 1, so it retries at 90, while
                // 1,000,000 bytes gives 976 KB and then 0, so it stops.
                while ((baos.toByteArray()).length / 1024 / 1024 >= 1) {  //循环判断如果压缩后图片是否大于1M,大于继续压缩
                    baos.reset();//重置baos即清空baos
                    quality -= 10;//每次都减少10
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);//这里压缩quality%，把压缩后的数据存放到baos中
                }
                // The final bytes from baos are written in one call, replacing any file that
                // already has this name.
                fOut = new FileOutputStream(file);
                fOut.write(baos.toByteArray());
                fOut.flush();
                fOut.close();
                listFile.add(file);
                KLog.i("filesize:" + file.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick({R.id.tv_submit, R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                // The review text is required and is checked first, after trimming spaces.
                if (TextUtils.isEmpty(etInput.getText().toString().trim())) {
                    UiUtils.showToast(context, "\u60a8\u8fd8\u6ca1\u6709\u8868\u8fbe\u4efb\u4f55\u611f\u53d7\u5462\uff01");
                } else {
                    // listFile is checked rather than photoList, since only saved files can be
                    // uploaded.
                    if (listFile.size() == 0) {
                        UiUtils.showToast(context, "\u8bf7\u5148\u9009\u62e9\u6652\u5355\u56fe\u7247\uff01");
                    } else {
                        // Submitting while picker files are still being saved would upload an
                        // incomplete list.
                        if (thread.isAlive()) {
                            UiUtils.showToast(context, "\u64cd\u4f5c\u5931\u8d25\uff01\u8bf7\u91cd\u8bd5");
                        } else {
                            submit(listFile, etInput.getText().toString().trim());
                        }
                    }
                }

                break;
            case R.id.back:
                // Leaving asks for confirmation because nothing entered is kept.
                DialogUtils.showDialog1(context, "\u6ca1\u6709\u63d0\u4ea4\uff0c\u786e\u5b9a\u9000\u51fa\u7f16\u8f91\u5417\uff1f", "\u786e\u5b9a", "\u53d6\u6d88");
                DialogUtils.getInstance().setOnButtonClickListener(new DialogUtils.OnButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick(AlertDialog dialog) {
                        finish();
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeButtonClick(AlertDialog dialog) {
                        dialog.dismiss();
                    }
                });
                break;
        }
    }
}
