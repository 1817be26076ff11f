/*
 * Lets a user write a feedback message with a counter out of 300, attach photos from the camera or
 * the gallery, enter a mobile number, and post it all as one multipart request. Each photo lives
 * in two lists that stay in step by index: photoList holds a masked thumbnail for the grid, and
 * listFile holds the JPEG saved under the app's files directory that gets uploaded. Camera shots
 * are saved directly in the capture callback. Gallery picks are thumbnailed at once and then saved
 * by the background thread stored in thread. Adding, preview, delete and submit all wait until
 * that thread is no longer alive. Submitting checks the message, the saved files and the phone
 * number; a server code of 200 sets Apn.ISREFRESH and closes the screen.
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
import qmjx.bingde.com.utils.DeviceUtils;
import qmjx.bingde.com.utils.DialogUtils;
import qmjx.bingde.com.utils.ImageUtils;
import qmjx.bingde.com.utils.PhoneUtils;
import qmjx.bingde.com.utils.SPUtils;
import qmjx.bingde.com.utils.UiUtils;
import qmjx.bingde.com.view.FeedBackGardView;

public class FeedBackActivity extends BaseActivity {

    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.title_simple)
    LinearLayout titleSimple;
    @BindView(R.id.layout)
    LinearLayout layout;
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.tv_inputsize)
    TextView tvInputsize;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.feedback_photo_gv)
    FeedBackGardView gvSubmitPhoto;

    /**
     * Bottom sheet offering take photo, pick photos or back; it is built anew each time the add
     * tile is tapped.
     */
    private Dialog mCameraDialog;
    /**
     * bitmap is scratch space for the photo being processed: it is decoded and rotated, then read
     * by saveBitmap and roundPic, and roundPic replaces it with a copy scaled to the mask size.
     * alterBitmap holds roundPic's latest output, which callers add to photoList right after.
     */
    private Bitmap bitmap, alterBitmap;
    /**
     * Saved JPEG files in the order they were written; submit uploads them, and preview and delete
     * index them the same way as photoList.
     */
    private List<File> listFile;
    /**
     * Masked thumbnails shown in the grid; their count decides where the add tile sits and how
     * many more photos may be picked (6 minus the count).
     */
    private List<Bitmap> photoList;
    private SPUtils spUser;
    /**
     * The auth key and user id are read once in initData and sent as authkey and u_id with every
     * feedback post.
     */
    private String userAuthkey;
    private int userId;
    private String urlFeedBack = Apn.SERVERURL1 + Apn.FEEDBACK;
    /**
     * Replaced by a fresh adapter on every onResume.
     */
    private FeedBackGvAdapter adapter;


    @Override
    public int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    public void initView() {
        // Touching anywhere on the window hides the edit cursor and the soft keyboard. Returning
        // false leaves the event unconsumed, so the views under the touch still receive it.
        View view=getWindow().getDecorView();
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                etInput.setCursorVisible(false);   //输入点光标不显示

                final InputMethodManager im1 = (InputMethodManager) FeedBackActivity.this.getApplicationContext()
                        .getSystemService(MyApp.getContext().INPUT_METHOD_SERVICE);
                im1.hideSoftInputFromWindow(v.getWindowToken(), 0);//隐藏键盘
                return false;
            }
        });

        // Both lists must exist before the adapter is attached, because getCount reads
        // photoList.size() as soon as the grid asks for tiles.
        photoList = new ArrayList<>();
        listFile = new ArrayList<>();

        adapter = new FeedBackGvAdapter(this);
        gvSubmitPhoto.setAdapter(adapter);
        gvSubmitPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // With fewer than 6 photos the last tile (position == photoList.size()) is the add
                // tile. At 6 photos getCount() is 6, so this branch cannot be reached. A new photo
                // waits, as preview does, until the background save has written the last ones.
                if (position == photoList.size()) {
                    if (thread.isAlive()) {
                        UiUtils.showToast(context, "操作失败！请重试");
                    } else {
                        disPlayPhotoDialog();
                    }
                } else if (position < photoList.size()) {
                    if (thread.isAlive()) {
                        UiUtils.showToast(context, "操作失败！请重试");
                    } else {
                        // Preview receives the saved file paths (File + "" gives the path string),
                        // the tapped index and the photo count, packed into a PhotoInfo extra.
                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < listFile.size(); i++) {
                            list.add(listFile.get(i) + "");
                        }
                        Intent intent = new Intent(context, selectPhotoActivity.class);
                        PhotoInfo info = new PhotoInfo(position, photoList.size(), list);
                        intent.putExtra("info", info);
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
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // start + count is the end offset of the latest change. It equals the length when
                // typing at the end: one character typed after five gives start 5, count 1, so the
                // counter reads 6/300.
                tvInputsize.setText(start + count + "/" + "300");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void initData() {
        tvTitle.setText("意见反馈");
        // The user id and auth key come from the SPUtils store named Apn.USER and are used later
        // by submit.
        spUser = new SPUtils(context, Apn.USER);
        userId = spUser.getInt(Apn.USERID);
        userAuthkey = spUser.getString(Apn.USERAUTHKEY);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Building a new adapter on resume redraws the grid from photoList. onActivityResult runs
        // before onResume, so photos just picked or taken appear here.
        adapter = new FeedBackGvAdapter(context);
        gvSubmitPhoto.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * 意见反馈
     */
    private void submit(List<File> files, String message) {
        // The loading dialog opens first. Only lists of 1 to 6 files send a request, and each
        // branch below is the same multipart POST with one more file.
        DialogUtils.LoadDialog(FeedBackActivity.this, "意见反馈中");
        if (files.size() > 0) {
            if (files.size() == 1) {
                // Every file goes under the part name "file", named with userId plus its 1-based
                // index; for user 42, the second photo is sent as 422.jpg. The JSON reply is
                // parsed into UpdateIDcardPic through GenericsCallback and
                // JsonGenericsSerializator.
                OkHttpUtils
                        .post()
                        .addFile("file", userId + "1.jpg", files.get(0))
                        .addParams("u_id", userId + "")
                        .addParams("serial_code", DeviceUtils.getUniqueId(context))
                        .addParams("authkey", userAuthkey)
                        .addParams("contact_phone", etPhone.getText().toString())
                        .addParams("message", message)
                        .url(urlFeedBack)
                        .build()
                        .execute(new GenericsCallback<UpdateIDcardPic>(new JsonGenericsSerializator()) {
                            // A network or parse failure is only logged and the loading dialog is
                            // closed. The screen keeps its text and photos, so the user can submit
                            // again.
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                KLog.d("Exception*******************************************" + e);
                                DialogUtils.getInstance();
                                DialogUtils.dissDialog();
                            }

                            @Override
                            public void onResponse(UpdateIDcardPic response, int id) {
                                // Only code 200 counts as success: it sets the static
                                // Apn.ISREFRESH flag, shows a toast and closes the screen. Any
                                // other code shows the server's msg and leaves the screen open.
                                if (response.getCode() == 200) {
                                    DialogUtils.getInstance();
                                    DialogUtils.dissDialog();
                                    UiUtils.showToast(context, "反馈成功！");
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
                // Two files: the same parameters as the single-file branch, with parts 1.jpg and
                // 2.jpg after the user id.
                OkHttpUtils
                        .post()
                        .addFile("file", userId + "1.jpg", files.get(0))
                        .addFile("file", userId + "2.jpg", files.get(1))
                        .addParams("u_id", userId + "")
                        .addParams("serial_code", DeviceUtils.getUniqueId(context))
                        .addParams("authkey", userAuthkey)
                        .addParams("contact_phone", etPhone.getText().toString())
                        .addParams("message", message)
                        .url(urlFeedBack)
                        .build()
                        .execute(new GenericsCallback<UpdateIDcardPic>(new JsonGenericsSerializator()) {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                KLog.d("Exception*******************************************" + e);
                                DialogUtils.getInstance();
                                DialogUtils.dissDialog();
                            }

                            @Override
                            public void onResponse(UpdateIDcardPic response, int id) {
                                if (response.getCode() == 200) {
                                    DialogUtils.getInstance();
                                    DialogUtils.dissDialog();
                                    UiUtils.showToast(context, "反馈成功！");
                                    Apn.ISREFRESH = true;
                                    finish();
                                } else {
                                    DialogUtils.getInstance();
                                    DialogUtils.dissDialog();
                                    UiUtils.showToast(context, response.getMsg());
                                }
                            }
                        });

            } else if (files.size() == 3) {
                // Three files, named 1.jpg to 3.jpg after the user id; the callback matches the
                // other branches.
                OkHttpUtils
                        .post()
                        .addFile("file", userId + "1.jpg", files.get(0))
                        .addFile("file", userId + "2.jpg", files.get(1))
                        .addFile("file", userId + "3.jpg", files.get(2))
                        .addParams("u_id", userId + "")
                        .addParams("serial_code", DeviceUtils.getUniqueId(context))
                        .addParams("authkey", userAuthkey)
                        .addParams("contact_phone", etPhone.getText().toString())
                        .addParams("message", message)
                        .url(urlFeedBack)
                        .build()
                        .execute(new GenericsCallback<UpdateIDcardPic>(new JsonGenericsSerializator()) {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                KLog.d("Exception*******************************************" + e);
                                DialogUtils.getInstance();
                                DialogUtils.dissDialog();
                            }

                            @Override
                            public void onResponse(UpdateIDcardPic response, int id) {
                                if (response.getCode() == 200) {
                                    DialogUtils.getInstance();
                                    DialogUtils.dissDialog();
                                    UiUtils.showToast(context, "反馈成功！");
                                    Apn.ISREFRESH = true;
                                    finish();
                                } else {
                                    DialogUtils.getInstance();
                                    DialogUtils.dissDialog();
                                    UiUtils.showToast(context, response.getMsg());
                                }
                            }
                        });
            } else if (files.size() == 4) {
                // Four files, named 1.jpg to 4.jpg after the user id.
                OkHttpUtils
                        .post()
                        .addFile("file", userId + "1.jpg", files.get(0))
                        .addFile("file", userId + "2.jpg", files.get(1))
                        .addFile("file", userId + "3.jpg", files.get(2))
                        .addFile("file", userId + "4.jpg", files.get(3))
                        .addParams("u_id", userId + "")
                        .addParams("serial_code", DeviceUtils.getUniqueId(context))
                        .addParams("authkey", userAuthkey)
                        .addParams("contact_phone", etPhone.getText().toString())
                        .addParams("message", message)
                        .url(urlFeedBack)
                        .build()
                        .execute(new GenericsCallback<UpdateIDcardPic>(new JsonGenericsSerializator()) {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                KLog.d("Exception*******************************************" + e);
                                DialogUtils.getInstance();
                                DialogUtils.dissDialog();
                            }

                            @Override
                            public void onResponse(UpdateIDcardPic response, int id) {
                                if (response.getCode() == 200) {
                                    DialogUtils.getInstance();
                                    DialogUtils.dissDialog();
                                    UiUtils.showToast(context, "反馈成功！");
                                    Apn.ISREFRESH = true;
                                    finish();
                                } else {
                                    DialogUtils.getInstance();
                                    DialogUtils.dissDialog();
                                    UiUtils.showToast(context, response.getMsg());
                                }
                            }
                        });
            } else if (files.size() == 5) {
                // Five files, named 1.jpg to 5.jpg after the user id.
                OkHttpUtils
                        .post()
                        .addFile("file", userId + "1.jpg", files.get(0))
                        .addFile("file", userId + "2.jpg", files.get(1))
                        .addFile("file", userId + "3.jpg", files.get(2))
                        .addFile("file", userId + "4.jpg", files.get(3))
                        .addFile("file", userId + "5.jpg", files.get(4))
                        .addParams("u_id", userId + "")
                        .addParams("serial_code", DeviceUtils.getUniqueId(context))
                        .addParams("authkey", userAuthkey)
                        .addParams("contact_phone", etPhone.getText().toString())
                        .addParams("message", message)
                        .url(urlFeedBack)
                        .build()
                        .execute(new GenericsCallback<UpdateIDcardPic>(new JsonGenericsSerializator()) {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                KLog.d("Exception*******************************************" + e);
                                DialogUtils.getInstance();
                                DialogUtils.dissDialog();
                            }

                            @Override
                            public void onResponse(UpdateIDcardPic response, int id) {
                                if (response.getCode() == 200) {
                                    DialogUtils.getInstance();
                                    DialogUtils.dissDialog();
                                    UiUtils.showToast(context, "反馈成功！");
                                    Apn.ISREFRESH = true;
                                    finish();
                                } else {
                                    DialogUtils.getInstance();
                                    DialogUtils.dissDialog();
                                    UiUtils.showToast(context, response.getMsg());
                                }
                            }
                        });
            } else if (files.size() == 6) {
                // Six files, the most any branch sends; a list of any other size posts nothing.
                OkHttpUtils
                        .post()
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
                        .addParams("message", message)
                        .url(urlFeedBack)
                        .build()
                        .execute(new GenericsCallback<UpdateIDcardPic>(new JsonGenericsSerializator()) {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                KLog.d("Exception*******************************************" + e);
                                DialogUtils.getInstance();
                                DialogUtils.dissDialog();
                            }

                            @Override
                            public void onResponse(UpdateIDcardPic response, int id) {
                                if (response.getCode() == 200) {
                                    DialogUtils.getInstance();
                                    DialogUtils.dissDialog();
                                    UiUtils.showToast(context, "反馈成功！");
                                    Apn.ISREFRESH = true;
                                    finish();
                                } else {
                                    DialogUtils.getInstance();
                                    DialogUtils.dissDialog();
                                    UiUtils.showToast(context, response.getMsg());
                                }
                            }
                        });
            }
        }
    }


    private void disPlayPhotoDialog() {
        // The sheet inflates item_pop_view1, and all three of its buttons share one click
        // listener.
        mCameraDialog = new Dialog(context, R.style.my_share_dialog1);
        LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.item_pop_view1, null);
        root.findViewById(R.id.photo_take).setOnClickListener(listener);
        root.findViewById(R.id.photo_sel).setOnClickListener(listener);
        root.findViewById(R.id.pohto_back).setOnClickListener(listener);

        mCameraDialog.setContentView(root);
        Window dialogWindow = mCameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.x = 0; // 新位置X坐标
        lp.y = -20; // 新位置Y坐标
        // The sheet spans 90% of the screen width; on a 1080 px wide screen, lp.width is 1080 * 9
        // / 10 = 972.
        lp.width = (int) getResources().getDisplayMetrics().widthPixels * 9 / 10; // 宽度
        // measure(0, 0) passes an UNSPECIFIED spec, so getMeasuredHeight returns the layout's
        // natural height, which becomes the window height.
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();

        lp.alpha = 1f; // 透明度
        dialogWindow.setAttributes(lp);
        DialogUtils.hideBottomBar(mCameraDialog);
        mCameraDialog.setCanceledOnTouchOutside(true);
        mCameraDialog.show();
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.photo_take:
                    // Runtime permission requests exist only from Android 6 (M); on older versions
                    // the photo is taken at once. Request code 1 is matched in
                    // onRequestPermissionsResult.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            //权限还没有授予，在这里申请权限
                            //第二个参数是一个字符串数组，里面写你需要申请的权限，可以设置申请多个权限
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
                        } else {
                            takePhoto1();
                        }
                    } else {
                        takePhoto1();
                    }


                    // The sheet closes even while a permission request is pending; once permission
                    // is granted, onRequestPermissionsResult resumes the action.
                    if (mCameraDialog != null && mCameraDialog.isShowing())
                        mCameraDialog.dismiss();
                    break;
                case R.id.photo_sel:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Picking needs both storage permissions granted; otherwise both are
                        // requested with code 2.
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            selectPhoto();
                        } else {
                            //权限还没有授予，在这里申请权限
                            //第二个参数是一个字符串数组，里面写你需要申请的权限，可以设置申请多个权限
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                        }

                    } else {
                        selectPhoto();
                    }


                    if (mCameraDialog != null && mCameraDialog.isShowing())
                        mCameraDialog.dismiss();
                    break;
                case R.id.pohto_back:
                    if (mCameraDialog != null && mCameraDialog.isShowing())
                        mCameraDialog.dismiss();
                    break;
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 1 continues taking a photo and code 2 continues picking. Case 2 checks only
        // grantResults[0], the write-storage result.
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //申请成功，可以拍照
                    takePhoto1();
                } else {
                    UiUtils.showToast(context, "没有获得拍照权限，不能使用该功能！");
                }
                return;
            }
            case 2: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectPhoto();
                } else {
                    UiUtils.showToast(context, "没有获得文件读取权限，不能使用该功能！");
                }
                return;
            }
        }
    }

    private void takePhoto1() {
        // The Album library opens the camera and passes the captured image's file path to
        // onResult. Cancelling does nothing.
        Album.camera(this) // Image capture.
                .image()
                .onResult(new Action<String>() {
                    @Override
                    public void onAction(@NonNull String result) {
                        // The rotation is read from the file and the bitmap is turned upright
                        // before it is saved or thumbnailed.
                        int degree = ImageUtils.getBitmapDegree(result);
                        Bitmap mbitmap = BitmapFactory.decodeFile(result);
                        bitmap = ImageUtils.rotateBitmapByDegree(mbitmap, degree);
                        if (bitmap != null) {
                            // Saving comes before roundPic because roundPic replaces bitmap with
                            // its mask-sized copy; saving after it would store the small image.
                            // listFile and photoList each gain one entry, so their indices stay
                            // aligned.
                            saveBitmap(bitmap, bitmap.toString(), 0);
                            roundPic();
                            photoList.add(alterBitmap);

                        }
                    }
                }).onCancel(new Action<String>() {
            @Override
            public void onAction(@NonNull String result) {

            }
        })
                .start();

    }

    private void selectPhoto() {

        int size = photoList.size();
        int count = 0;
        // The remaining picks are 6 minus the photos held; with 4 photos the selector allows 2,
        // and at 6 it shows a toast instead.
        count = 6 - size;
        select(count);
    }

    private void select(int count) {
        if (count > 0) {
            // The selector returns under request code 200 in onActivityResult. showCamera(false)
            // leaves the camera to the sheet's take-photo button.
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
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                // Request 100 takes the Bitmap in the result's "data" extra and saves it as a
                // file.
                bitmap = (Bitmap) data.getExtras().get("data");

                if (bitmap != null) {
                    saveBitmap(bitmap, bitmap.toString(), 0);
                }

                photoList.add(alterBitmap);

            } else if (requestCode == 200) {
                // The selector returns the chosen file paths under "select_result", in selection
                // order.
                final List<String> paths = data.getStringArrayListExtra("select_result");
                for (String p : paths) {
                    // Thumbnails are made on the UI thread, so onResume can show them at once
                    // while the full files are still being written.
                    int degree = ImageUtils.getBitmapDegree(p);
                    Bitmap mbitmap = BitmapFactory.decodeFile(p);
                    bitmap = ImageUtils.rotateBitmapByDegree(mbitmap, degree);
                    // A file that does not decode is left out here and by the thread below.
                    if (bitmap != null) {
                        roundPic();
                        photoList.add(alterBitmap);
                    }
                }
                // Writing JPEGs runs off the UI thread. Until it finishes, listFile lags
                // photoList, which is why adding, preview, delete and submit check
                // thread.isAlive().
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The background pass decodes each path again and writes the full-size,
                        // upright JPEG. It skips the same undecodable files as the loop above, so
                        // listFile ends in step with photoList.
                        for (String p : paths) {
                            int degree = ImageUtils.getBitmapDegree(p);
                            Bitmap mbitmap = BitmapFactory.decodeFile(p);
                            bitmap = ImageUtils.rotateBitmapByDegree(mbitmap, degree);
                            if (bitmap != null) {
                                saveBitmap(bitmap, bitmap.toString(), 1);
                            }
                        }

                    }
                });
                thread.start();

            }
        }

    }

    private void roundPic() {
        // roundPic shapes the photo in bitmap with the feedback_camera drawable, which acts as a
        // mask; the result lands in alterBitmap at the mask's size and config. bitmap must be
        // non-null.
        Bitmap backBp = BitmapFactory.decodeResource(getResources(), R.drawable.feedback_camera);
        alterBitmap = Bitmap.createBitmap(backBp.getWidth(), backBp.getHeight(), backBp.getConfig());
        Canvas canvas = new Canvas(alterBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawBitmap(backBp, new Matrix(), paint);
        // With SRC_IN, the photo drawn next keeps only the pixels where the mask is opaque, taking
        // the mask's alpha; where the mask is transparent, nothing is left.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The photo is stretched to exactly the mask's width and height, so a 4000x3000 shot loses
        // its aspect ratio. bitmap now holds this scaled copy.
        bitmap = Bitmap.createScaledBitmap(bitmap, backBp.getWidth(), backBp.getHeight(), true);
        canvas.drawBitmap(bitmap, new Matrix(), paint);
    }

    /**
     * Writes bitmap as a JPEG into the qmjx folder under the app's internal files directory.
     * Callers pass the bitmap's toString() as the file name, which has no extension. The file is
     * appended to listFile only when writing succeeds.
     */
    private void saveBitmap(Bitmap bitmap, String path, int type) {
        if (bitmap != null) {
            // 保存图片
            File filesDir = new File(getFilesDir(), "qmjx");
            // mkdir returns false when the folder already exists; that result is ignored and the
            // write goes ahead.
            filesDir.mkdir();
            File file = new File(filesDir, path);
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int options = 100;
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                // The check uses integer division, so it passes only from 1,048,576 bytes up. An
                // image of 1,500,000 bytes at quality 100 gives 1, so it is recompressed at 90;
                // once it is 900,000 bytes the check gives 0 and the loop stops.
                while (baos.toByteArray().length / 1024 / 1024 >= 1) {
                    baos.reset();
                    options -= 10;
                    bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                }
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
                // Any exception before this line prints a stack trace and adds nothing to
                // listFile.
                listFile.add(file);
                KLog.i("filesize:" + file.length());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

    }

    @Override
    public void processClick(View view) {

    }

    /**
     * The grid adapter reads the activity's photoList and listFile directly, so deleting here
     * changes the same lists that submit uploads.
     */
    class FeedBackGvAdapter extends BaseAdapter {

        private Activity context;
        private ImageView mImageView, mImageDelete;
        LayoutInflater layoutInflater;

        public FeedBackGvAdapter(Activity context) {
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // With 3 photos there are 4 tiles, and the last one is the add tile. With 6 photos
            // there are 6 tiles and no add tile.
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
            // A new tile is inflated on every call and convertView is never reused; the grid has
            // at most six tiles.
            View view = layoutInflater.inflate(R.layout.item_feedback_gv, null);
            mImageView = (ImageView) view.findViewById(R.id.feedback_iv);
            mImageDelete = (ImageView) view.findViewById(R.id.iv_delete);
            if (photoList.size() < 6) {
                if (position < photoList.size()) {
                    mImageView.setImageBitmap(photoList.get(position));
                } else {
                    // The add tile shows the camera drawable as its background and hides its
                    // delete button.
                    mImageView.setBackgroundResource(R.drawable.feedback_camera);
                    mImageDelete.setVisibility(View.GONE);
                }
            } else {
                // At six photos, every position is a photo tile.
                mImageView.setImageBitmap(photoList.get(position));
            }
            // The listener captures this tile's position and removes that same index from both
            // lists, which stay aligned only if they were filled in the same order.
            mImageDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.showDialog1(context, "删除图片", "确定", "取消");
                    DialogUtils.getInstance().setOnButtonClickListener(new DialogUtils.OnButtonClickListener() {
                        @Override
                        public void onPositiveButtonClick(AlertDialog mAlertDialog) {
                            // While the background save is running, listFile may not yet have a
                            // file at this index, so deletion is refused.
                            if (thread.isAlive()) {
                                UiUtils.showToast(context, "操作失败！请重试");
                            } else {
                                photoList.remove(position);
                                listFile.remove(position);
                                notifyDataSetChanged();
                                mAlertDialog.dismiss();
                            }


                        }

                        @Override
                        public void onNegativeButtonClick(AlertDialog mAlertDialog) {
                            mAlertDialog.dismiss();

                        }
                    });


                }
            });

            return view;
        }
    }

    @OnClick({R.id.tv_submit, R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                // The checks run in order: the trimmed message is not empty, at least one file is
                // saved, and the phone number passes PhoneUtils.isMobileNO. Only then is the
                // background save checked.
                if (TextUtils.isEmpty(etInput.getText().toString().trim())) {
                    UiUtils.showToast(context, "您还没有表达任何感受呢！");
                } else if (listFile.size() == 0) {
                    UiUtils.showToast(context, "请先选择晒单图片！");
                } else if (!PhoneUtils.isMobileNO(etPhone.getText().toString())) {
                    UiUtils.showToast(context, "检查手机号是否正确！");
                } else {
                    if (thread.isAlive()) {
                        UiUtils.showToast(context, "操作失败！请重试");
                    } else {
                        submit(listFile, etInput.getText().toString().trim());
                    }
                }
                break;
            case R.id.back:
                // Leaving asks for confirmation; confirming finishes the activity without sending
                // anything.
                DialogUtils.showDialog1(context, "没有提交，确定退出编辑吗？", "确定", "取消");
                DialogUtils.getInstance().setOnButtonClickListener(new DialogUtils.OnButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick(AlertDialog mAlertDialog) {
                        finish();
                        mAlertDialog.dismiss();
                    }

                    @Override
                    public void onNegativeButtonClick(AlertDialog mAlertDialog) {
                        mAlertDialog.dismiss();
                    }
                });
                break;
        }
    }
    /**
     * Placeholder that is never started, so every isAlive() check passes until onActivityResult
     * replaces it with the background save thread. Adding, preview, delete and submit all refuse
     * to act while it is alive.
     */
    Thread thread = new Thread();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife looks the bound views up in the activity's window, so the layout has to be
        // inflated before this call.
        ButterKnife.bind(this);
    }
}
