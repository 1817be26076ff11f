/*
 * Runs a feedback form: the user writes a message, adds up to six images from the camera or the
 * gallery, and enters a phone number. The grid adapter, the two pickers and the submit step all
 * read or change the shared photos list of file paths. A submit that passes validation starts a
 * worker thread. That thread rotates each image and saves it as a JPEG under 1 MB into listFile.
 * submit then posts every file in one multipart request, together with the stored user id, auth
 * key, device serial, phone and message. A reply code of 200 shows a toast, sets Apn.ISREFRESH and
 * closes the screen; any other result only closes the loading dialog.
 */
package qmjx.bingde.com.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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
import qmjx.bingde.com.utils.DeviceUtils;
import qmjx.bingde.com.utils.DialogUtils;
import qmjx.bingde.com.utils.ImageUtils;
import qmjx.bingde.com.utils.PhoneUtils;
import qmjx.bingde.com.utils.SPUtils;
import qmjx.bingde.com.utils.UiUtils;
import qmjx.bingde.com.view.FeedBackGardView;

public class FeedBackActivity1 extends BaseActivity {

    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.title_simple)
    LinearLayout titleSimple;
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.tv_inputsize)
    TextView tvInputsize;
    @BindView(R.id.feedback_photo_gv)
    FeedBackGardView gvSubmitPhoto;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.layout)
    LinearLayout layout;
    private Dialog mCameraDialog;
    /**
     * Paths of the chosen images, in the order the grid shows them. The gallery picker is given
     * only the number of free slots, so this normally holds at most six entries.
     */
    private List<String> photos;
    /**
     * Compressed JPEG files that are ready to upload. The submit worker clears and refills this
     * list, saveBitmap appends to it, and submit reads it.
     */
    private List<File> listFile;
    /**
     * bitmap holds the most recently rotated image on the submit worker thread. roundPic also
     * reads and replaces it.
     */
    private Bitmap bitmap, alterBitmap;
    /**
     * Replaced by a new instance in each onResume, so the grid always draws from the current
     * photos list.
     */
    private FeedBackGvAdapter adapter;
    /**
     * Preference store opened in initData. userId and userAuthkey are read from it once per screen
     * and then sent with every upload.
     */
    private SPUtils spUser;
    private int userId;
    private String userAuthkey;
    /**
     * Built once when the object is created, by joining two Apn constants into the upload
     * endpoint.
     */
    private String urlFeedBack = Apn.SERVERURL1 + Apn.FEEDBACK;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feed_back1;
    }

    @Override
    public void initView() {
        //隐藏键盘
        View view = getWindow().getDecorView();
        // Any touch on the window background hides the cursor and the soft keyboard. The handler
        // returns false, so the touch still reaches the normal handlers.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                etInput.setCursorVisible(false);
                InputMethodManager im = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(v.getWindowToken(), 0);

                return false;
            }
        });
        photos = new ArrayList<>();
        listFile = new ArrayList<>();
        adapter = new FeedBackGvAdapter(this);
        gvSubmitPhoto.setAdapter(adapter);
        // The grid lists one tile per photo and ends with a camera tile. With 3 photos, positions
        // 0 to 2 are images and position 3 equals photos.size(), so a tap there opens the source
        // dialog.
        gvSubmitPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == photos.size()) {
                    disPlayPhotoDialog();
                } else if (position < photos.size()) {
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
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows start + count, which is the end offset of the text just
                // changed, followed by the 300 limit.
                tvInputsize.setText((start + count) + "/300");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void initData() {
        tvTitle.setText("意见反馈");
        // userId feeds both the u_id field and the upload file names. userAuthkey is sent as the
        // authkey field.
        spUser = new SPUtils(context, Apn.USER);
        userId = spUser.getInt(Apn.USERID);
        userAuthkey = spUser.getString(Apn.USERAUTHKEY);

    }

    @Override
    public void processClick(View v) {

    }

    /**
     * Image paths arrive through onActivityResult and the camera callback without any grid
     * refresh. Building a new adapter each time the screen comes back to the foreground redraws
     * the grid from the current photos list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        adapter = new FeedBackGvAdapter(context);
        gvSubmitPhoto.setAdapter(adapter);
        //刷新数据
        adapter.notifyDataSetChanged();
    }

    //提交数据
    private void submit(List<File> files, String content) {
        // Every chosen file is sent in a separate "file" part named userId plus its 1-based index.
        // For example, userId 42 gives "421.jpg", "422.jpg" and so on. Only lists of 1 to 6 files
        // send a request; an empty list sends nothing and closes the loading dialog.
        if (files.size() > 0) {
            // Each branch builds the same request and differs only in how many file parts it adds.
            // A list of 3 files takes this chain down to the size == 3 branch and attaches 421.jpg
            // to 423.jpg for userId 42.
            if (files.size() == 1) {
                // Every request carries u_id, a device serial, the stored auth key, the phone read
                // from the field at send time, and the trimmed message passed in by the caller.
                OkHttpUtils.post()
                        .addFile("file", userId + "1.jpg", files.get(0))
                        .addParams("u_id", userId + "")
                        .addParams("serial_code", DeviceUtils.getUniqueId(context))
                        .addParams("authkey", userAuthkey)
                        .addParams("contact_phone", etPhone.getText().toString())
                        .addParams("message", content)
                        .url(urlFeedBack)
                        .build()
                        .execute(new GenericsCallback<UpdateIDcardPic>(new JsonGenericsSerializator()) {

                            // A network or parsing failure only closes the loading dialog. The
                            // screen stays open with its input, so the user can tap submit again.
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                DialogUtils.dissDialog();

                            }

                            @Override
                            public void onResponse(UpdateIDcardPic response, int id) {
                                // Only code 200 counts as success. Any other code closes the
                                // dialog and shows the server's message as a toast.
                                if (response.getCode() == 200) {
                                    DialogUtils.dissDialog();
                                    UiUtils.showToast(context, "反馈成功！");
                                    // Sets a shared static flag before finish(), so code that
                                    // checks Apn.ISREFRESH can tell that a feedback was sent.
                                    Apn.ISREFRESH = true;
                                    finish();
                                } else {
                                    DialogUtils.getInstance();
                                    DialogUtils.dissDialog();
                                    UiUtils.showToast(context, response.getMsg());
                                }
                            }
                        });
            } else if (files.size() == 2) {
                OkHttpUtils.post()
                        .addFile("file", userId + "1.jpg", files.get(0))
                        .addFile("file", userId + "2.jpg", files.get(1))
                        .addParams("u_id", userId + "")
                        .addParams("serial_code", DeviceUtils.getUniqueId(context))
                        .addParams("authkey", userAuthkey)
                        .addParams("contact_phone", etPhone.getText().toString())
                        .addParams("message", content)
                        .url(urlFeedBack)
                        .build()
                        .execute(new GenericsCallback<UpdateIDcardPic>(new JsonGenericsSerializator()) {

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                DialogUtils.dissDialog();

                            }

                            @Override
                            public void onResponse(UpdateIDcardPic response, int id) {
                                if (response.getCode() == 200) {
                                    DialogUtils.dissDialog();
                                    UiUtils.showToast(context, "反馈成功！");
                                    Apn.ISREFRESH = true;
                                    finish();
                                } else {
                                    DialogUtils.dissDialog();
                                    UiUtils.showToast(context, response.getMsg());
                                }
                            }
                        });
            } else if (files.size() == 3) {
                OkHttpUtils.post()
                        .addFile("file", userId + "1.jpg", files.get(0))
                        .addFile("file", userId + "2.jpg", files.get(1))
                        .addFile("file", userId + "3.jpg", files.get(2))
                        .addParams("u_id", userId + "")
                        .addParams("serial_code", DeviceUtils.getUniqueId(context))
                        .addParams("authkey", userAuthkey)
                        .addParams("contact_phone", etPhone.getText().toString())
                        .addParams("message", content)
                        .url(urlFeedBack)
                        .build()
                        .execute(new GenericsCallback<UpdateIDcardPic>(new JsonGenericsSerializator()) {

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                KLog.d("Exception*******************************************" + e);
                                DialogUtils.dissDialog();

                            }

                            @Override
                            public void onResponse(UpdateIDcardPic response, int id) {
                                if (response.getCode() == 200) {
                                    DialogUtils.dissDialog();
                                    UiUtils.showToast(context, "反馈成功！");
                                    Apn.ISREFRESH = true;
                                    finish();
                                } else {
                                    DialogUtils.dissDialog();
                                    UiUtils.showToast(context, response.getMsg());
                                }
                            }
                        });
            } else if (files.size() == 4) {
                OkHttpUtils.post()
                        .addFile("file", userId + "1.jpg", files.get(0))
                        .addFile("file", userId + "2.jpg", files.get(1))
                        .addFile("file", userId + "3.jpg", files.get(2))
                        .addFile("file", userId + "4.jpg", files.get(3))
                        .addParams("u_id", userId + "")
                        .addParams("serial_code", DeviceUtils.getUniqueId(context))
                        .addParams("authkey", userAuthkey)
                        .addParams("contact_phone", etPhone.getText().toString())
                        .addParams("message", content)
                        .url(urlFeedBack)
                        .build()
                        .execute(new GenericsCallback<UpdateIDcardPic>(new JsonGenericsSerializator()) {

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                KLog.d("Exception*******************************************" + e);
                                DialogUtils.dissDialog();

                            }

                            @Override
                            public void onResponse(UpdateIDcardPic response, int id) {
                                if (response.getCode() == 200) {
                                    DialogUtils.dissDialog();
                                    UiUtils.showToast(context, "反馈成功！");
                                    Apn.ISREFRESH = true;
                                    finish();
                                } else {
                                    DialogUtils.dissDialog();
                                    UiUtils.showToast(context, response.getMsg());
                                }
                            }
                        });

            } else if (files.size() == 5) {
                OkHttpUtils.post()
                        .addFile("file", userId + "1.jpg", files.get(0))
                        .addFile("file", userId + "2.jpg", files.get(1))
                        .addFile("file", userId + "3.jpg", files.get(2))
                        .addFile("file", userId + "4.jpg", files.get(3))
                        .addFile("file", userId + "5.jpg", files.get(4))
                        .addParams("u_id", userId + "")
                        .addParams("serial_code", DeviceUtils.getUniqueId(context))
                        .addParams("authkey", userAuthkey)
                        .addParams("contact_phone", etPhone.getText().toString())
                        .addParams("message", content)
                        .url(urlFeedBack)
                        .build()
                        .execute(new GenericsCallback<UpdateIDcardPic>(new JsonGenericsSerializator()) {

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                KLog.d("Exception*******************************************" + e);
                                DialogUtils.dissDialog();

                            }

                            @Override
                            public void onResponse(UpdateIDcardPic response, int id) {
                                if (response.getCode() == 200) {
                                    DialogUtils.dissDialog();
                                    UiUtils.showToast(context, "反馈成功！");
                                    Apn.ISREFRESH = true;
                                    finish();
                                } else {
                                    DialogUtils.dissDialog();
                                    UiUtils.showToast(context, response.getMsg());
                                }
                            }
                        });
            } else if (files.size() == 6) {
                OkHttpUtils.post()
                        .addFile("file", userId + "1.jpg", files.get(0))
                        .addFile("file", userId + "2.jpg", files.get(1))
                        .addFile("file", userId + "3.jpg", files.get(2))
                        .addFile("file", userId + "4.jpg", files.get(3))
                        .addFile("file", userId + "5.jpg", files.get(4))
                        .addFile("file", userId + "6.jpg", files.get(5))
                        .addParams("u_id", userId + "")
                        .addParams("serial_code", DeviceUtils.getUniqueId(context))
                        .addParams("authkey", userAuthkey)
                        .addParams("contact_phone", etPhone.getText().toString())
                        .addParams("message", content)
                        .url(urlFeedBack)
                        .build()
                        .execute(new GenericsCallback<UpdateIDcardPic>(new JsonGenericsSerializator()) {

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                KLog.d("Exception*******************************************" + e);
                                DialogUtils.dissDialog();

                            }

                            @Override
                            public void onResponse(UpdateIDcardPic response, int id) {
                                if (response.getCode() == 200) {
                                    DialogUtils.dissDialog();
                                    UiUtils.showToast(context, "反馈成功！");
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
            // Reached when no photo could be decoded and saved. No request goes out, and only the
            // loading dialog is closed.
            DialogUtils.dissDialog();
        }

    }

    /**
     * Builds a new bottom sheet on each call. Its take-photo, choose-from-gallery and cancel
     * buttons all share the one listener below.
     */
    private void disPlayPhotoDialog() {
        // 构造对话框
        mCameraDialog = new Dialog(context, R.style.my_share_dialog1);
        // 设置布局
        LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.item_pop_view1, null);
        root.findViewById(R.id.photo_take).setOnClickListener(listener); // 拍照
        root.findViewById(R.id.photo_sel).setOnClickListener(listener);// 从相册中选择
        root.findViewById(R.id.pohto_back).setOnClickListener(listener); // 取消

        mCameraDialog.setContentView(root);
        Window dialogWindow = mCameraDialog.getWindow();
        // The dialog sits at the bottom of the screen. With bottom gravity, y = -20 shifts the
        // window 20 pixels away from that edge.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogstyle); // 设置窗口弹出动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = -20; // 新位置Y坐标
        // The width is 90% of the screen width. For example, a 1080-pixel-wide screen gives 1080 *
        // 9 / 10 = 972.
        lp.width = (int) getResources().getDisplayMetrics().widthPixels * 9 / 10; // 宽度
        // measure(0, 0) passes UNSPECIFIED for both sides, so the measured height is the natural
        // height of the inflated buttons. The window then takes exactly that height.
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();

        lp.alpha = 1.0f; // 透明度

        dialogWindow.setAttributes(lp);


        DialogUtils.hideBottomBar(mCameraDialog);

        // A tap outside the sheet closes it, just as the cancel button does.
        mCameraDialog.setCanceledOnTouchOutside(true);
        // 显示对话框
        mCameraDialog.show();
    }

    /**
     * Both choices follow the same pattern on Android 6 and above. With the permission granted,
     * the action starts at once. Without it, a request goes out, and onRequestPermissionsResult
     * later starts the action. Either way the sheet is then closed.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.photo_take://拍照
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            // Request code 1 marks the camera permission.
                            // onRequestPermissionsResult uses it to call takePhoto1.
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
                        } else {
                            takePhoto1();
                        }
                    } else {
                        takePhoto1();
                    }
                    if (mCameraDialog != null && mCameraDialog.isShowing()) {
                        mCameraDialog.dismiss();
                    }

                    break;
                case R.id.photo_sel://从图库选取
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // Request code 2 marks the storage permissions. Both are asked for in
                            // one request, because the check above fails if either one is missing.
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                        } else {
                            selectPhoto();
                        }
                    } else {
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
            }
        }
    };

    /**
     * For each code only grantResults[0] is checked. For code 2 that is the write-storage result,
     * because it comes first in the request array. An empty result array counts as a refusal and
     * shows the toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto1();
                } else {
                    UiUtils.showToast(context, "没有获得拍照权限，不能使用该功能！");
                }
                break;
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectPhoto();
                } else {
                    UiUtils.showToast(context, "没有获得文件读取权限，不能使用该功能！");
                }
                break;
        }
    }

    /**
     * Opens the camera through the Album library. On success the saved image path is added to
     * photos. A cancel leaves the list as it is.
     */
    private void takePhoto1() {
        Album.camera(this)
                .image()
                .onResult(new Action<String>() {
                    @Override
                    public void onAction(@NonNull String result) {
                        photos.add(result);
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(@NonNull String result) {
                    }
                })
                .start();
    }

    /**
     * Asks the gallery only for the free slots. For example, 4 photos already chosen gives 6 - 4 =
     * 2.
     */
    private void selectPhoto() {
        int i = 6;
        int size = photos.size();
        i = i - size;
        select(i);
    }

    private void select(int count) {
        // With zero free slots (six photos already chosen), no picker opens and the six-image
        // limit toast is shown.
        if (count > 0) {
            // Opens the picker in multi-select mode without its own camera entry. Request code 200
            // links its answer to onActivityResult.
            MultiImageSelector.create(this)
                    .multi()
                    .count(count)
                    .showCamera(false)
                    .start(this, 200);
        } else {
            UiUtils.showToast(MyApp.getContext(), "最多上传六张图片");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns a code other than RESULT_OK, so the list stays unchanged. Code
        // 200 matches only the gallery picker started in select.
        if (resultCode == RESULT_OK) {
            if (requestCode == 200) {
                // The picker returns its chosen paths under select_result. They are added after
                // the existing photos, so earlier choices keep their order.
                List<String> arrayListExtra = data.getStringArrayListExtra("select_result");
                for (String p : arrayListExtra) {
                    KLog.i(p);
                    photos.add(p);
                }
            }
        }
    }

    private void roundPic() {
        Bitmap backBp = BitmapFactory.decodeResource(getResources(), R.drawable.feedback_camera);
        alterBitmap = Bitmap.createBitmap(backBp.getWidth(), backBp.getHeight(), backBp.getConfig());
        Canvas canvas = new Canvas(alterBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawBitmap(backBp, new Matrix(), paint);//画背景
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        bitmap = Bitmap.createScaledBitmap(bitmap, backBp.getWidth(), backBp.getHeight(), true);
        canvas.drawBitmap(bitmap, new Matrix(), paint);
    }

    /**
     * Writes the bitmap into the qmjx folder under the app's internal files directory and records
     * the file in listFile for upload. A null bitmap is skipped without writing anything.
     */
    private void saveBitmap(Bitmap mbitmap, String name, int TYPE) {
        if (mbitmap != null) {
            File dir = new File(getFilesDir(), "qmjx");
            // mkdir returns false if the folder already exists. That result is ignored, so writing
            // goes ahead either way.
            dir.mkdir();
            File file = new File(dir, name);
            try {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                int quality = 100;
                mbitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
                // 压缩到 1MB 以下
                while (os.toByteArray().length / 1024 / 1024 >= 1) {
                    os.reset();
                    quality -= 10;
                    mbitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
                }
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(os.toByteArray());
                fos.flush();
                fos.close();
                // The file joins the upload list only after a full write. If any step throws, the
                // stack trace is printed and that image is not uploaded.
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
                // Checks run in a fixed order: non-empty message, then at least one photo, then a
                // phone number accepted by PhoneUtils. Only the first failing check shows its
                // toast.
                if (TextUtils.isEmpty(etInput.getText().toString().trim())) {
                    UiUtils.showToast(context, "您还没有表达任何感受呢！");
                } else if (photos.size() == 0) {
                    UiUtils.showToast(context, "请先选择晒单图片！");
                } else if (!PhoneUtils.isMobileNO(etPhone.getText().toString())) {
                    UiUtils.showToast(context, "检查手机号是否正确！");
                } else {
                    // The loading dialog stays open until a submit callback, or the empty-list
                    // branch of submit, closes it.
                    DialogUtils.LoadDialog(FeedBackActivity1.this, "意见反馈中");
                    // Decoding, rotating and compressing full-size images runs on this worker
                    // thread. submit is called only after every photo has been processed, so
                    // listFile is complete when the request is built.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Files left by an earlier submit that failed are not sent again.
                            listFile.clear();
                            for (String p : photos) {
                                // Reads the rotation stored for the photo and turns the decoded
                                // bitmap by that many degrees. The saved JPEG is then stored
                                // upright.
                                int bitmapDegree = ImageUtils.getBitmapDegree(p);
                                Bitmap mbitmap = BitmapFactory.decodeFile(p);
                                bitmap = ImageUtils.rotateBitmapByDegree(mbitmap, bitmapDegree);
                                // The file name comes from the rotated bitmap's toString() value.
                                // A file that no longer decodes is left out of the upload.
                                if (bitmap != null) {
                                    saveBitmap(bitmap, bitmap.toString(), 1);
                                }

                            }
                            submit(listFile, etInput.getText().toString().trim());
                        }
                    }).start();
                }

                break;
            case R.id.back:
                // Leaving asks for confirmation if any message text, phone text or photo is
                // present. A form with none of these closes at once.
                String s1 = etInput.getText().toString().trim();
                String s2 = etPhone.getText().toString().trim();
                if (!TextUtils.isEmpty(s1) || !TextUtils.isEmpty(s2) || photos.size() > 0) {
                    DialogUtils.showDialog1(context, "没有提交，确定退出编辑吗？", "确定", "取消");
                    // The listener is set on the DialogUtils instance after showDialog1 has run.
                    // Confirm closes both the screen and the dialog; cancel closes only the
                    // dialog.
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
                } else {
                    finish();
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The @BindView fields stay null until ButterKnife.bind runs after super.onCreate.
        super.onCreate(savedInstanceState);
        // 绑定ButterKnife
        ButterKnife.bind(this);

    }

    /**
     * Grid adapter that reads the outer activity's photos list directly, so any change to the list
     * shows after a data refresh.
     */
    class FeedBackGvAdapter extends BaseAdapter {
        LayoutInflater layoutInflater;
        private Activity context;
        private ImageView mImageView, mImageDelete;

        public FeedBackGvAdapter(Activity context) {
            super();
            this.context = context;
            layoutInflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            // Shows every photo plus one camera tile while fewer than six are chosen. At six or
            // more, only six tiles are shown. For example, 2 photos give 3 tiles, and 6 photos
            // give 6.
            return photos.size() < 6 ? photos.size() + 1 : 6;
        }

        @Override
        public Object getItem(int position) {
            // The camera tile's position equals photos.size(). Calling getItem with that position
            // would be out of range for the list.
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each call inflates a new tile and ignores convertView. mImageView and mImageDelete
            // point to the views of the tile just built.
            View view = layoutInflater.inflate(R.layout.item_feedback_gv, null);
            mImageView = (ImageView) view.findViewById(R.id.feedback_iv);
            mImageDelete = (ImageView) view.findViewById(R.id.iv_delete);
            if (photos.size() < 6) {
                // Photo tiles load through Glide with a square crop. The tile at position
                // photos.size() shows the camera drawable with its delete icon hidden, so it
                // cannot be removed.
                if (position < photos.size()) {
                    Glide.with(MyApp.getContext()).load(photos.get(position)).bitmapTransform(new CropSquareTransformation(MyApp.getContext())).into(mImageView);
                } else {
                    mImageView.setBackgroundResource(R.drawable.feedback_camera);
                    mImageDelete.setVisibility(View.GONE);
                }
            } else {
                Glide.with(MyApp.getContext()).load(photos.get(position)).bitmapTransform(new CropSquareTransformation(MyApp.getContext())).into(mImageView);
            }

            mImageDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The final position value given to this call marks which photo to remove.
                    // notifyDataSetChanged then rebuilds the tiles, so later photos move down one
                    // index.
                    photos.remove(position);
                    notifyDataSetChanged();
                }
            });


            return view;
        }
    }
}
