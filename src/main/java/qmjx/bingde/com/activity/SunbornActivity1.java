/*
 * Lets a user post a review of a won item, made of text and photos, and uploads it as one
 * multipart POST. initData copies the item fields from the launching Intent. The inner grid
 * adapter shows the path list photos plus a trailing add tile, and the camera and gallery flows
 * append paths to that list, which onResume then redisplays. Pressing submit decodes and rotates
 * each photo on a worker thread and writes it through saveBitmap as a JPEG under 1 MB. The files
 * collect in listFile and are then handed to submit. photos and listFile are shared by the UI
 * thread, the worker thread and the network callbacks, and listFile must be fully written before
 * submit reads it.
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

import jp.wasabeef.glide.transformations.CropSquareTransformation;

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

public class SunbornActivity1 extends BaseActivity {
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.title_simple)
    LinearLayout titleSimple;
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
    @BindView(R.id.tv_lucky_number1)
    TextView tvLuckyNumber1;
    @BindView(R.id.tv_lucky_number)
    TextView tvLuckyNumber;
    @BindView(R.id.layout)
    LinearLayout layout;
    @BindView(R.id.feedback_photo_gv)
    FeedBackGardView gvSubmitPhoto;
    @BindView(R.id.tv_inputsize)
    TextView tvInputsize;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    /**
     * Local file paths of the chosen photos, in display order. The grid adapter, the preview
     * launch, the delete badge and the submit worker all index into this list, and its size
     * decides whether the add tile is shown.
     */
    private List<String> photos;
    /**
     * Replaced by a fresh instance on every onResume.
     */
    private FeedBackGvAdapter adapter;
    /**
     * Built anew each time disPlayPhotoDialog runs; the shared click listener dismisses it after
     * any choice.
     */
    private Dialog mCameraDialog;
    private String name;
    /**
     * Together with the next three fields, copied from Intent extras in initData. rs_id is sent as
     * the as_id form field; the others are only displayed.
     */
    private int unit_price;
    private int rs_id;
    private String icon_min;
    private String surprise_number;

    /**
     * Scratch field reused by the submit worker for each photo in turn, so it holds only the most
     * recently decoded image.
     */
    private Bitmap bitmap;
    private Bitmap alterBitmap;
    /**
     * JPEG files written by saveBitmap during one submit, in the order of photos. The list is
     * cleared at the start of every submit so that a retry does not resend files from an earlier
     * attempt.
     */
    private List<File> listFile;
    /**
     * Session values read from shared preferences in initData. The user id and auth key are sent
     * with every upload as u_id and authkey.
     */
    private SPUtils spUser;
    private int userId;
    private String userAuthkey;

    /**
     * Upload endpoint, concatenated once from the two Apn constants when the activity is
     * constructed.
     */
    private String urlSunborn = Apn.SERVERURL1+ Apn.SUNBORN;





    @Override
    public int getLayoutId() {
        return R.layout.activity_sunborn1;
    }

    @Override
    public void initView() {
        // A touch listener on the decor view hides the cursor and the soft keyboard whenever the
        // window is touched. Returning false leaves the event unconsumed, so normal touch dispatch
        // continues.
        View view = getWindow().getDecorView();
        // 触摸事件，当软件盘弹出时，触摸其他地方是软键盘退出
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                etInput.setCursorVisible(false);
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(
                        MyApp.getContext().INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });

        // Both lists must exist before the adapter is set, since getCount reads photos.size() as
        // soon as the grid lays out.
        photos = new ArrayList<>();
        listFile = new ArrayList<>();
        adapter = new FeedBackGvAdapter(this);
        gvSubmitPhoto.setAdapter(adapter);
        // Tap handling mirrors getCount: the cell at index photos.size() is the add tile, and
        // lower indices are photos. With 3 photos, cells 0 to 2 open the preview and cell 3 opens
        // the photo-source sheet. With 6 photos there is no cell 6, so the sheet cannot be opened
        // from the grid.
        gvSubmitPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == photos.size()) {
                    // 添加图片
                    disPlayPhotoDialog();
                } else if (position < photos.size()) {
                    // The preview screen receives the tapped index, the total count and the whole
                    // path list in one PhotoInfo extra.
                    Intent intent = new Intent(context, selectPhotoActivity.class);
                    PhotoInfo info = new PhotoInfo(position, photos.size(), photos);
                    intent.putExtra("info", info);
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    public void initListener() {


        // The counter text is rebuilt from the current length on every edit; for example, 12 typed
        // characters show 12/300.
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tvInputsize.setText(s.length() + "/" + "300");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void initData() {
        tvTitle.setText("晒单");
        // The user id and auth key come from the preferences file named by Apn.USER.
        spUser = new SPUtils(context, Apn.USER);
        userId = spUser.getInt(Apn.USERID);
        userAuthkey = spUser.getString(Apn.USERAUTHKEY);
        // All five values are read from the launching Intent's extras, so the caller must attach a
        // Bundle. getExtras() returns null when none was supplied, and these calls would then
        // throw.
        unit_price = getIntent().getExtras().getInt("unit_price");
        rs_id = getIntent().getExtras().getInt("rs_id");
        name = getIntent().getExtras().getString("name");
        icon_min = getIntent().getExtras().getString("icon_min");
        surprise_number = getIntent().getExtras().getString("surprise_number");

        // The thumbnail path goes through CommonUtil.getUrl before Glide loads it, and a
        // placeholder shows until the image arrives.
        Glide.with(MyApp.getContext())
                .load(CommonUtil.getUrl(icon_min))
                .placeholder(R.drawable.placeholder)
                .into(ivGoods);
        tvGoodsName.setText(name);
        // The int is turned into text by concatenation because setText(int) would treat it as a
        // string resource id.
        tvGoodsPrice1.setText(unit_price + "");
        tvLuckyNumber1.setText(surprise_number + "");
    }

    /**
     * A fresh adapter is set on every resume so that the grid re-reads photos after returning from
     * the camera, the gallery selector or the preview. For the gallery, onActivityResult runs
     * before onResume, so paths added there are already in the list when the grid redraws.
     */
    @Override
    protected void onResume() {
        super.onResume();
        adapter = new FeedBackGvAdapter(context);
        gvSubmitPhoto.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void processClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Grid adapter over the outer photos list. It shows up to six photo cells and, while fewer
     * than six exist, one trailing camera tile. Each photo cell carries a delete badge that
     * removes its photo after confirmation.
     */
    class FeedBackGvAdapter extends BaseAdapter {
        private Activity context;
        LayoutInflater layoutInflater;
        private ImageView mImageView;
        private ImageView mImageDelete;

        public FeedBackGvAdapter(Activity context) {
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Below six photos, one extra cell is the add tile, so 4 photos give 5 cells. At six
            // the count stays at six and no add tile appears.
            return photos.size() < 6 ? photos.size() + 1 : 6;
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new cell instead of reusing convertView, so the image and
            // delete views start from the layout's defaults every time.
            View view = layoutInflater.inflate(R.layout.item_feedback_gv, null);
            mImageView = (ImageView) view.findViewById(R.id.feedback_iv);
            mImageDelete = (ImageView) view.findViewById(R.id.iv_delete);
            // Below six photos, positions under photos.size() show a square-cropped photo, and the
            // last position shows the camera background with its delete badge hidden. At six,
            // every position is a photo loaded the same way.
            if (photos.size() < 6) {
                if (position < photos.size()) {
                    Glide.with(MyApp.getContext())
                            .load(photos.get(position))
                            .bitmapTransform(new CropSquareTransformation(MyApp.getContext()))
                            .into(mImageView);

                } else {
                    mImageView.setBackgroundResource(R.drawable.feedback_camera);
                    mImageDelete.setVisibility(View.GONE);
                }
            } else {
                Glide.with(MyApp.getContext())
                        .load(photos.get(position))
                        .bitmapTransform(new CropSquareTransformation(MyApp.getContext()))
                        .into(mImageView);
            }
            // Delete asks for confirmation through the shared DialogUtils instance. The listener
            // is registered on that instance right after showDialog1 opens the dialog, so the
            // buttons act on this cell. On confirm, the photo at this cell's position is removed
            // and the grid redrawn, which brings the add tile back once the count drops below six.
            mImageDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.showDialog1(context, "删除图片", "确定", "取消");
                    DialogUtils.getInstance().setOnButtonClickListener(new DialogUtils.OnButtonClickListener() {
                        @Override
                        public void onPositiveButtonClick(AlertDialog dialog) {
                            photos.remove(position);
                            FeedBackGvAdapter.this.notifyDataSetChanged();
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegativeButtonClick(AlertDialog dialog) {
                            dialog.dismiss();
                        }
                    });
                }
            });
            return view;
        }

    }

    /**
     * Sends the written files and the message in one multipart POST. Each branch adds
     * listFile.size() parts, all with the field name file and named by userId plus a 1-based
     * index; for example, user 42 with two photos sends 421.jpg and 422.jpg. These are followed by
     * u_id, serial_code from DeviceUtils, authkey, as_id (taken from rs_id) and message. A count
     * above six matches no branch, so no request goes out.
     */
    private void submit(List<File> listFile, String s) {
        if (listFile.size() > 0) {
            if (listFile.size() == 1) {
                OkHttpUtils.post()
                        .addFile("file", userId + "1.jpg", listFile.get(0))
                        .addParams("u_id", userId + "")
                        .addParams("serial_code", DeviceUtils.getUniqueId(context))
                        .addParams("authkey", userAuthkey)
                        .addParams("as_id", rs_id + "")
                        .addParams("message", s)
                        .url(urlSunborn)
                        .build()
                        .execute(new GenericsCallback<UpdateIDcardPic>(new JsonGenericsSerializator()) {
                            // A network or parse failure only logs and closes the loading dialog.
                            // The screen, text and photos stay as they were, so the user can press
                            // submit again.
                            @Override
                            public void onError(Call call, Exception e, int i) {
                                KLog.d("Exception*******************************************" + e);
                                DialogUtils.dissDialog();
                            }
                            @Override
                            public void onResponse(UpdateIDcardPic response, int i) {
                                // Code 200 means accepted. The code opens the user's review list,
                                // closes the order detail and order list screens through
                                // FinishActivityManager, sets Apn.ISREFRESH, and finishes this
                                // screen. Any other code closes the dialog and shows the server's
                                // message while keeping the screen open.
                                if (response.getCode() == 200) {
                                    DialogUtils.dissDialog();
                                    UiUtils.showToast(context, "晒单成功！");
                                    startActivity(new Intent(context, MySunbornActivity1.class));
                                    FinishActivityManager.getManager().finishActivity(OrdersDetailActivity.class);
                                    FinishActivityManager.getManager().finishActivity(MyOdersActivity.class);
                                    Apn.ISREFRESH = true;
                                    finish();
                                } else {
                                    DialogUtils.dissDialog();
                                    UiUtils.showToast(context, response.getMsg());
                                }
                            }
                        });
            } else if (listFile.size() == 2) {
                // Same request and callback as the single-file branch, with two file parts.
                OkHttpUtils.post()
                        .addFile("file", userId + "1.jpg", listFile.get(0))
                        .addFile("file", userId + "2.jpg", listFile.get(1))
                        .addParams("u_id", userId + "")
                        .addParams("serial_code", DeviceUtils.getUniqueId(context))
                        .addParams("authkey", userAuthkey)
                        .addParams("as_id", rs_id + "")
                        .addParams("message", s)
                        .url(urlSunborn)
                        .build()
                        .execute(new GenericsCallback<UpdateIDcardPic>(new JsonGenericsSerializator()) {
                            @Override
                            public void onError(Call call, Exception e, int i) {
                                KLog.d("Exception*******************************************" + e);
                                DialogUtils.dissDialog();
                            }
                            @Override
                            public void onResponse(UpdateIDcardPic response, int i) {
                                if (response.getCode() == 200) {
                                    DialogUtils.dissDialog();
                                    UiUtils.showToast(context, "晒单成功！");
                                    startActivity(new Intent(context, MySunbornActivity1.class));
                                    FinishActivityManager.getManager().finishActivity(OrdersDetailActivity.class);
                                    FinishActivityManager.getManager().finishActivity(MyOdersActivity.class);
                                    Apn.ISREFRESH = true;
                                    finish();
                                } else {
                                    DialogUtils.dissDialog();
                                    UiUtils.showToast(context, response.getMsg());
                                }
                            }
                        });
            } else if (listFile.size() == 3) {
                // Same request and callback as above, with three file parts.
                OkHttpUtils.post()
                        .addFile("file", userId + "1.jpg", listFile.get(0))
                        .addFile("file", userId + "2.jpg", listFile.get(1))
                        .addFile("file", userId + "3.jpg", listFile.get(2))
                        .addParams("u_id", userId + "")
                        .addParams("serial_code", DeviceUtils.getUniqueId(context))
                        .addParams("authkey", userAuthkey)
                        .addParams("as_id", rs_id + "")
                        .addParams("message", s)
                        .url(urlSunborn)
                        .build()
                        .execute(new GenericsCallback<UpdateIDcardPic>(new JsonGenericsSerializator()) {
                            @Override
                            public void onError(Call call, Exception e, int i) {
                                KLog.d("Exception*******************************************" + e);
                                DialogUtils.dissDialog();
                            }
                            @Override
                            public void onResponse(UpdateIDcardPic response, int i) {
                                if (response.getCode() == 200) {
                                    DialogUtils.dissDialog();
                                    UiUtils.showToast(context, "晒单成功！");
                                    startActivity(new Intent(context, MySunbornActivity1.class));
                                    FinishActivityManager.getManager().finishActivity(OrdersDetailActivity.class);
                                    FinishActivityManager.getManager().finishActivity(MyOdersActivity.class);
                                    Apn.ISREFRESH = true;
                                    finish();
                                } else {
                                    DialogUtils.dissDialog();
                                    UiUtils.showToast(context, response.getMsg());
                                }
                            }
                        });
            } else if (listFile.size() == 4) {
                // Same request and callback as above, with four file parts.
                OkHttpUtils.post()
                        .addFile("file", userId + "1.jpg", listFile.get(0))
                        .addFile("file", userId + "2.jpg", listFile.get(1))
                        .addFile("file", userId + "3.jpg", listFile.get(2))
                        .addFile("file", userId + "4.jpg", listFile.get(3))
                        .addParams("u_id", userId + "")
                        .addParams("serial_code", DeviceUtils.getUniqueId(context))
                        .addParams("authkey", userAuthkey)
                        .addParams("as_id", rs_id + "")
                        .addParams("message", s)
                        .url(urlSunborn)
                        .build()
                        .execute(new GenericsCallback<UpdateIDcardPic>(new JsonGenericsSerializator()) {
                            @Override
                            public void onError(Call call, Exception e, int i) {
                                KLog.d("Exception*******************************************" + e);
                                DialogUtils.dissDialog();
                            }
                            @Override
                            public void onResponse(UpdateIDcardPic response, int i) {
                                if (response.getCode() == 200) {
                                    DialogUtils.dissDialog();
                                    UiUtils.showToast(context, "晒单成功！");
                                    startActivity(new Intent(context, MySunbornActivity1.class));
                                    FinishActivityManager.getManager().finishActivity(OrdersDetailActivity.class);
                                    FinishActivityManager.getManager().finishActivity(MyOdersActivity.class);
                                    Apn.ISREFRESH = true;
                                    finish();
                                } else {
                                    DialogUtils.dissDialog();
                                    UiUtils.showToast(context, response.getMsg());
                                }
                            }
                        });
            } else if (listFile.size() == 5) {
                // Same request and callback as above, with five file parts.
                OkHttpUtils.post()
                        .addFile("file", userId + "1.jpg", listFile.get(0))
                        .addFile("file", userId + "2.jpg", listFile.get(1))
                        .addFile("file", userId + "3.jpg", listFile.get(2))
                        .addFile("file", userId + "4.jpg", listFile.get(3))
                        .addFile("file", userId + "5.jpg", listFile.get(4))
                        .addParams("u_id", userId + "")
                        .addParams("serial_code", DeviceUtils.getUniqueId(context))
                        .addParams("authkey", userAuthkey)
                        .addParams("as_id", rs_id + "")
                        .addParams("message", s)
                        .url(urlSunborn)
                        .build()
                        .execute(new GenericsCallback<UpdateIDcardPic>(new JsonGenericsSerializator()) {
                            @Override
                            public void onError(Call call, Exception e, int i) {
                                KLog.d("Exception*******************************************" + e);
                                DialogUtils.dissDialog();
                            }
                            @Override
                            public void onResponse(UpdateIDcardPic response, int i) {
                                if (response.getCode() == 200) {
                                    DialogUtils.dissDialog();
                                    UiUtils.showToast(context, "晒单成功！");
                                    startActivity(new Intent(context, MySunbornActivity1.class));
                                    FinishActivityManager.getManager().finishActivity(OrdersDetailActivity.class);
                                    FinishActivityManager.getManager().finishActivity(MyOdersActivity.class);
                                    Apn.ISREFRESH = true;
                                    finish();
                                } else {
                                    DialogUtils.dissDialog();
                                    UiUtils.showToast(context, response.getMsg());
                                }
                            }
                        });
            } else if (listFile.size() == 6) {
                // Same request and callback as above, with six file parts, the most the grid and
                // the gallery selector let the user reach.
                OkHttpUtils.post()
                        .addFile("file", userId + "1.jpg", listFile.get(0))
                        .addFile("file", userId + "2.jpg", listFile.get(1))
                        .addFile("file", userId + "3.jpg", listFile.get(2))
                        .addFile("file", userId + "4.jpg", listFile.get(3))
                        .addFile("file", userId + "5.jpg", listFile.get(4))
                        .addFile("file", userId + "6.jpg", listFile.get(5))
                        .addParams("u_id", userId + "")
                        .addParams("serial_code", DeviceUtils.getUniqueId(context))
                        .addParams("authkey", userAuthkey)
                        .addParams("as_id", rs_id + "")
                        .addParams("message", s)
                        .url(urlSunborn)
                        .build()
                        .execute(new GenericsCallback<UpdateIDcardPic>(new JsonGenericsSerializator()) {
                            @Override
                            public void onError(Call call, Exception e, int i) {
                                KLog.d("Exception*******************************************" + e);
                                DialogUtils.dissDialog();
                            }
                            @Override
                            public void onResponse(UpdateIDcardPic response, int i) {
                                if (response.getCode() == 200) {
                                    DialogUtils.dissDialog();
                                    UiUtils.showToast(context, "晒单成功！");
                                    startActivity(new Intent(context, MySunbornActivity1.class));
                                    FinishActivityManager.getManager().finishActivity(OrdersDetailActivity.class);
                                    FinishActivityManager.getManager().finishActivity(MyOdersActivity.class);
                                    Apn.ISREFRESH = true;
                                    finish();
                                } else {
                                    DialogUtils.dissDialog();
                                    UiUtils.showToast(context, response.getMsg());
                                }
                            }
                        });
            }
        } else {
            // No photo could be written, so nothing is sent.
            DialogUtils.dissDialog();
        }
    }

    /**
     * Builds a sheet anchored to the bottom with three options (take photo, choose from gallery
     * and cancel), all routed to listener. The width is nine tenths of the screen, so 1080 px
     * gives 972 px. measure(0, 0) measures the content with an unspecified spec, so the window
     * height matches the natural height of the three rows. y = -20 shifts the window slightly from
     * its gravity position.
     */
    private void disPlayPhotoDialog() {
        mCameraDialog = new Dialog(context, R.style.my_share_dialog1);
        LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.item_pop_view1, null);

        root.findViewById(R.id.photo_take).setOnClickListener(listener);// 拍照
        root.findViewById(R.id.photo_sel).setOnClickListener(listener);// 从手机相册中选择
        root.findViewById(R.id.pohto_back).setOnClickListener(listener);// 取消

        mCameraDialog.setContentView(root);
        Window dialogWindow = mCameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = -20;
        lp.width = getResources().getDisplayMetrics().widthPixels * 9 / 10; // 宽度
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();

        lp.alpha = 1.0f;
        dialogWindow.setAttributes(lp);

        //隐藏底部导航栏
        DialogUtils.hideBottomBar(mCameraDialog);

        // Touching outside the sheet cancels it without choosing anything.
        mCameraDialog.setCanceledOnTouchOutside(true);
        mCameraDialog.show();
    }

    /**
     * On API 23 and above, each source first checks its runtime permission. If the permission is
     * missing, the listener requests it with code 1 (camera) or code 2 (storage), and
     * onRequestPermissionsResult resumes the action. Below API 23 the action runs directly. The
     * sheet is dismissed after every choice.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.photo_take:// 拍照
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);

                        } else {
                            takePhoto1();
                        }
                    }else {
                        takePhoto1();
                    }

                    if (mCameraDialog != null && mCameraDialog.isShowing()) {
                        mCameraDialog.dismiss();
                    }
                    break;
                case R.id.photo_sel:// 从手机相册中选择
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Gallery access needs both storage permissions; if either is missing,
                        // both are requested together.
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                        } else {
                            selectPhoto();
                        }
                    }else {
                        selectPhoto();
                    }

                    if (mCameraDialog != null && mCameraDialog.isShowing()) {
                        mCameraDialog.dismiss();
                    }
                    break;
                case R.id.pohto_back:
                    if (mCameraDialog != null && mCameraDialog.isShowing()) {
                        mCameraDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Resumes the action that asked for permission, or shows a toast when it was refused. Only
     * grantResults[0] is checked, so for code 2 the answer for write storage, which is first in
     * the request array, decides.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode){
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    takePhoto1();
                }else {
                    UiUtils.showToast(context,"没有获得拍照权限，不能使用该功能！");
                }
                break;
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    selectPhoto();
                }else {
                    UiUtils.showToast(context,"没有获得文件读取权限，不能使用该功能！");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the Album library camera. The returned image path is appended to photos, and the grid
     * shows it when onResume next rebuilds the adapter. Cancelling adds nothing.
     */
    private void takePhoto1() {
        Album.camera(this) // 设置相机。
                .image() // 拍摄图片。
                .onResult(new Action<String>() {
                    @Override
                    public void onAction(@NonNull String result) {
                        // 图片路径。
                        photos.add(result);
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(@NonNull String result) {
                        // 拍照结果取消回调。
                    }
                })
                .start();
    }

    private void takePhoto() {
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(takePhotoIntent, 100);
    }

    /**
     * Limits the gallery pick to the slots that remain. With 4 photos already chosen, count is 2.
     * At six, count is 0 and select shows the limit toast instead.
     */
    private void selectPhoto() {
        int size = photos.size();
        int count = 6 - size;//添加图片的最大个数
        select(count);
    }

    private void select(int count) {
        if (count > 0) {
            // showCamera(false) removes the selector's own camera cell, since taking a photo has
            // its own entry in the sheet. The selection comes back through onActivityResult with
            // request code 200.
            MultiImageSelector.create(this).multi().count(count)
                    .showCamera(false).start(this, 200);
        } else {
            UiUtils.showToast(MyApp.getContext(), "最多上传六张图片");
        }
    }

    /**
     * Only a successful result with code 200 is handled, and the selected paths are appended to
     * photos in the order returned. Cancelled results and other codes leave the list unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 200:
                    List<String> pathList = data.getStringArrayListExtra(MultiImageSelector.EXTRA_RESULT);
                    for (String path : pathList) {
                        photos.add(path);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    private void roundPic() {
        //按 feedback_camera 图片的形状裁剪当前图片
        Bitmap backBp = BitmapFactory.decodeResource(getResources(), R.drawable.feedback_camera);
        alterBitmap = Bitmap.createBitmap(backBp.getWidth(), backBp.getHeight(), backBp.getConfig());
        Canvas canvas = new Canvas(alterBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawBitmap(backBp, new Matrix(), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        bitmap = Bitmap.createScaledBitmap(bitmap, backBp.getWidth(), backBp.getHeight(), true);
        canvas.drawBitmap(bitmap, new Matrix(), paint);
    }

    /**
     * Compresses the bitmap to a JPEG under 1 MB, writes it under the app's private files
     * directory in the folder qmjx, and appends the file to listFile for submit. Quality starts at
     * 100 and drops by 10 on each pass while the whole-MB size is at least 1, that is, while the
     * data is 1,048,576 bytes or more. For example, 2.4 MB at 100 and 1.3 MB at 90 both repeat,
     * and 0.8 MB at 80 stops. Any exception is printed and the file is not added, so submit sends
     * fewer parts.
     */
    private void saveBitmap(Bitmap bitmap, String bitName, int identifier) {
        if (bitmap != null) {
            File externalStoragePublicDirectory = new File(getFilesDir(), "qmjx");
            // mkdir returns false when the folder already exists; the result is ignored and the
            // write proceeds either way.
            externalStoragePublicDirectory.mkdir();
            File file = new File(externalStoragePublicDirectory, bitName);
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int option = 100;
                bitmap.compress(Bitmap.CompressFormat.JPEG, option, baos);
                //循环判断压缩后图片是否不小于1MB,是则继续压缩
                while (baos.toByteArray().length / 1024 / 1024 >= 1) {
                    baos.reset();// 重置baos即清空baos
                    option -= 10;// 每次都减少10
                    bitmap.compress(Bitmap.CompressFormat.JPEG, option, baos);// 这里压缩option%，把压缩后的数据存放到baos中
                }
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
                listFile.add(file);
                KLog.i("filesize:" + file.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Submit requires non-blank trimmed text first and at least one photo second, with a separate
     * toast for each missing piece. Only then does it show the loading dialog and start the
     * worker.
     */
    @OnClick({R.id.tv_submit, R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.tv_submit:
                if (TextUtils.isEmpty(etInput.getText().toString().trim())) {
                    UiUtils.showToast(context, "您还没有表达任何感受呢！");
                } else if (photos.size() == 0) {
                    UiUtils.showToast(context, "请先选择晒单图片！");
                } else {
                    DialogUtils.LoadDialog(this, "晒单中");
                    // Decoding, rotating and compressing run off the UI thread. submit is called
                    // from this same thread after the loop, so listFile is complete when it is
                    // read.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // 清掉上次提交留下的文件
                            listFile.clear();
                            for (String path : photos) {
                                // The degree that ImageUtils reports for the file is applied by
                                // rotateBitmapByDegree before saving, so the written JPEG carries
                                // that rotation.
                                int degree = ImageUtils.getBitmapDegree(path);
                                bitmap = BitmapFactory.decodeFile(path);
                                bitmap = ImageUtils.rotateBitmapByDegree(bitmap, degree);
                                // A file that no longer decodes is left out of the upload.
                                if (bitmap != null) {
                                    // The file name passed to saveBitmap is taken from
                                    // bitmap.toString().
                                    saveBitmap(bitmap, bitmap.toString(), 1);
                                }
                            }
                            submit(listFile, etInput.getText().toString().trim());
                        }
                    }).start();

                }
                break;
            // Leaving asks for confirmation first. Only the positive button finishes the screen,
            // so the typed text and chosen photos are not dropped by a single tap on back.
            case R.id.back:
                DialogUtils.showDialog1(context, "没有提交，确定退出编辑吗？", "确定", "取消");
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
