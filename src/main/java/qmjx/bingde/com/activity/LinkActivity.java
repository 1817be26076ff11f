/*
 * Shows the signed-in user's invitation code, QR code and bonus list, and lets the user copy the
 * code, save the invitation picture or share the link to WeChat, QQ or Qzone. initData reads the
 * user id and auth key from preferences and calls loadDataAndSet, which posts them to the server.
 * A 200 reply fills shareUrl, invitation_content and bitmap1, starts QR generation and feeds the
 * adapter. Click handlers, dialogs and share methods only read those fields, so before a reply
 * arrives they see null or empty values. One Dialog field and one shared click listener serve both
 * the save and share dialogs.
 */
package qmjx.bingde.com.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.socks.library.KLog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import qmjx.bingde.com.Interface.GenericsCallback;
import qmjx.bingde.com.Interface.JsonGenericsSerializator;
import qmjx.bingde.com.MyApp;
import qmjx.bingde.com.R;
import qmjx.bingde.com.adapter.LinkAdapter;
import qmjx.bingde.com.base.BaseActivity;
import qmjx.bingde.com.bean.LinkBean;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.http.Comments;
import qmjx.bingde.com.utils.ClipboardUtil;
import qmjx.bingde.com.utils.CommonUtil;
import qmjx.bingde.com.utils.DeviceUtils;
import qmjx.bingde.com.utils.DialogUtils;
import qmjx.bingde.com.utils.NetworkUtils;
import qmjx.bingde.com.utils.SPUtils;
import qmjx.bingde.com.utils.UiUtils;

public class LinkActivity extends BaseActivity {


    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.title_simple)
    LinearLayout titleSimple;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.tv_my_invate)
    TextView tvMyInvate;
    @BindView(R.id.ll_link)
    LinearLayout llLink;
    @BindView(R.id.tv_ivatation_text)
    TextView tvIvatationText;
    @BindView(R.id.iv_qrcode)
    ImageView ivQrcode;
    @BindView(R.id.tv_surprise_bean)
    TextView tvSurpriseBean;
    @BindView(R.id.rv_bonus)
    RecyclerView rvBonus;
    @BindView(R.id.tv_share)
    TextView tvShare;

    /**
     * Endpoint built once from the server base plus the user-link path; every load posts to it.
     */
    private String urlUserLink = Apn.SERVERURL + Apn.USERLINK;
    /**
     * Filled in initData and sent with each request together with userAuthkey and the device id.
     */
    private int userId;
    private String userAuthkey;
    private SPUtils spUser;
    /**
     * Starts empty so shares made before a reply send an empty summary rather than null; replaced
     * by the server's invitation content.
     */
    private String invitation_content = "";
    /**
     * Invitation picture. Glide sets it asynchronously after a successful reply, so it stays null
     * until then; saving checks for null, and share only attaches a thumbnail when it is non-null.
     */
    private Bitmap bitmap1;
    /**
     * Null until a 200 reply. The copy handlers test it for emptiness, but the share methods pass
     * it on as it is.
     */
    private String shareUrl;
    /**
     * Holds whichever dialog was opened last, the save one or the share one; btnlistener dismisses
     * whatever it currently references.
     */
    private Dialog mCameraDialog;
    private LinkAdapter linkAdapter;
    private List<LinkBean.UserInvitationBean> user_invitation;
    private File currentFile;


    @Override
    public int getLayoutId() {
        return R.layout.activity_link;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        //长按图片保存到本地
        ivQrcode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                saveDialog();
                return true;
            }
        });

        // 复制邀请码
        llLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(shareUrl)) {
                    // The invitation code is the piece after the first "=": for "x?code=1234" the
                    // split gives ["x?code", "1234"] and "1234" is copied. If the URL has a second
                    // "=", only the text between the first and second one is used.
                    String[] split1 = shareUrl.split("=");
                    String s = split1[1];
                    ClipboardUtil.copyToClipboardSupport(MyApp.getContext(), s);
                    UiUtils.showToast(context,"已将邀请码"+s+"复制到剪切板！");
                }
            }
        });
        // A short tap on the QR image copies the code exactly as tapping the link row does.
        ivQrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(shareUrl)) {
                    String[] split1 = shareUrl.split("=");
                    String s = split1[1];
                    ClipboardUtil.copyToClipboardSupport(MyApp.getContext(), s);
                    UiUtils.showToast(context,"已将邀请码"+s+"复制到剪切板！");
                }
            }
        });
    }

    /**
     * Bottom sheet with cancel and save buttons; both clicks go to btnlistener, which tells them
     * apart by view id.
     */
    private void saveDialog() {

       //弹出dialog保存图片
        mCameraDialog = new Dialog(context, R.style.my_share_dialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_save, null);
        root.findViewById(R.id.btn_cancel).setOnClickListener(btnlistener);// 取消按钮
        root.findViewById(R.id.btn_save).setOnClickListener(btnlistener);// 保存按钮
        mCameraDialog.setContentView(root);
        Window dialogWindow = mCameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = -20;
        // Width is the full screen width in pixels. measure(0, 0) uses UNSPECIFIED for both
        // dimensions, so the height is the layout's natural content height.
        lp.width = (int) getResources().getDisplayMetrics().widthPixels;
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 9f;
        dialogWindow.setAttributes(lp);
        DialogUtils.hideBottomBar(mCameraDialog);
        mCameraDialog.setCanceledOnTouchOutside(true);
        mCameraDialog.show();
    }

    @Override
    public void initData() {
        tvTitle.setText("链接推广");
        //获取用户id
        spUser = new SPUtils(context, Apn.USER);
        // The user id and auth key must be read before loadDataAndSet runs at the end of this
        // method, because the request sends them.
        userId = spUser.getInt(Apn.USERID);
        //登录令牌验证
        userAuthkey = spUser.getString(Apn.USERAUTHKEY);

        linkAdapter = new LinkAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvBonus.setLayoutManager(manager);
        rvBonus.setAdapter(linkAdapter);
        // The list does not take part in nested scrolling, so its scrolling is left to its parent.
        rvBonus.setNestedScrollingEnabled(false);
        loadDataAndSet();

    }

    private void loadDataAndSet() {
        // Without a connection nothing is requested, and shareUrl, bitmap1 and the list stay
        // empty.
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
            return;
        }
        OkHttpUtils.post()
                .url(urlUserLink)
                .addParams("u_id", "" + userId)
                .addParams("serial_code", DeviceUtils.getUniqueId(context))
                .addParams("authkey", userAuthkey)
                .build()
                .execute(new GenericsCallback<LinkBean>(new JsonGenericsSerializator()) {


                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are logged and reported to the user with a toast.
                        KLog.i(e);
                        UiUtils.showToast(context, "网络异常，请检查网络后重试！");
                    }

                    @Override
                    public void onResponse(LinkBean responseJson, int id) {
                        int code = responseJson.getCode();
                        // Only code 200 fills the screen; any other code just shows the server's
                        // message.
                        if (code == 200) {
                            shareUrl = responseJson.getInvitation_url();
                            if (!TextUtils.isEmpty(shareUrl)) {
                                String[] split1 = shareUrl.split("=");
                                // Same rule as the copy handlers: the text after the first "=" is
                                // shown as the user's invitation code.
                                String s1 = split1[1];
                                tvMyInvate.setText(s1);
                            }
                            // Must run after shareUrl is assigned, because the background task
                            // reads the field when it encodes.
                            createEnglishQRCodeWithLogo();

                            String inviation_icon = responseJson.getInviation_icon();

                            // The icon path is turned into a full URL by CommonUtil.getUrl and
                            // loaded as a Bitmap. Loading is asynchronous, so a save or share made
                            // right after the reply can still find bitmap1 null.
                            Glide.with(((Activity) context)).load(CommonUtil.getUrl(inviation_icon)).asBitmap()
                                    .into(new SimpleTarget<Bitmap>() {

                                        @Override
                                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                               bitmap1 = resource;
                                        }
                                    });
                            tvIvatationText.setText(responseJson.getInvitation_text());
                            tvSurpriseBean.setText(responseJson.getAll_party_bonus() + "个惊喜豆");
                            user_invitation = responseJson.getUser_invitation();
                            invitation_content = responseJson.getInvitation_content();
                            //设置数据
                             linkAdapter.setNewData(user_invitation);
                             linkAdapter.notifyDataSetChanged();
                        } else {
                            // Concatenating with "" turns a null message into the text "null"
                            // instead of passing null to the toast.
                            UiUtils.showToast(context, "" + responseJson.getMsg());
                        }
                    }
                });
    }


    @Override
    public void processClick(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound after super.onCreate. The WeChat API is registered with the app id and
        // the Tencent instance is created, because the share methods use both later.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp(Comments.WEIXINAppID);

        mTencent = Tencent.createInstance(Comments.QQAppID, getApplicationContext());
    }

    @OnClick(R.id.tv_share)
    public void onViewClicked() {
        disShareDialog();
    }

    /**
     * Builds the share sheet with the same window setup as saveDialog: bottom gravity, full width,
     * natural height. Each share target and cancel routes to btnlistener.
     */
    private void disShareDialog() {
        // 分享弹窗
        mCameraDialog = new Dialog(context, R.style.my_share_dialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        root.findViewById(R.id.btn_cancel).setOnClickListener(btnlistener);// 取消按钮
        root.findViewById(R.id.ll_share_tecent).setOnClickListener(btnlistener);// QQ分享
        root.findViewById(R.id.ll_share_qq_zone).setOnClickListener(btnlistener);// qq空间
        root.findViewById(R.id.ll_share_wechat).setOnClickListener(btnlistener);// 微信分享
        root.findViewById(R.id.ll_share_friend_circ).setOnClickListener(btnlistener);// 朋友圈
        root.findViewById(R.id.ll_share_face_to_face).setOnClickListener(btnlistener);// 面对面
        mCameraDialog.setContentView(root);
        Window dialogWindow = mCameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = -20;
        lp.width = (int) getResources().getDisplayMetrics().widthPixels;
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 9f;
        dialogWindow.setAttributes(lp);
        DialogUtils.hideBottomBar(mCameraDialog);
        mCameraDialog.setCanceledOnTouchOutside(true);
        mCameraDialog.show();
    }
    //按钮点击事件集合
    private View.OnClickListener btnlistener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancel:
                    //分享弹出框的取消按钮
                    if (mCameraDialog != null)
                        mCameraDialog.dismiss();
                    break;
                case R.id.ll_share_wechat:
                    //分享朋友
                    sharetoWxChat();
                    if (mCameraDialog != null)
                        mCameraDialog.dismiss();
                    break;
                case R.id.ll_share_tecent:
                    if (mCameraDialog != null)
                        mCameraDialog.dismiss();
                    //qq分享
                    shareToQQ();
                    break;
                case R.id.ll_share_qq_zone:
                    if (mCameraDialog != null)
                        mCameraDialog.dismiss();
                    //qq空间分享
                    shareToQZone();
                    break;
                case R.id.ll_share_face_to_face:
                    if (mCameraDialog != null)
                        mCameraDialog.dismiss();
                    //面对面

                    break;
                case R.id.ll_share_friend_circ:
                    //朋友圈
                    sharetoWxCirc();
                    if (mCameraDialog != null)
                        mCameraDialog.dismiss();

                    break;
                case R.id.btn_save:
                    // Saving is skipped until the Glide load has supplied the picture; the dialog
                    // is dismissed either way.
                    if (bitmap1 != null) {
                        //保存邀请图片到本地
                        saveImageToGallery(context, bitmap1);
                    }
                    if (mCameraDialog != null)
                        mCameraDialog.dismiss();

                    break;
            }
            }
        };

    /**
     * Writes the bitmap as a JPEG at quality 100 into a folder under the public Pictures
     * directory, creating the folder if it is missing. The success toast appears only after the
     * write and flush succeed. Write errors are printed, and the stream is closed in finally.
     */
    public void saveImageToGallery(Context context, Bitmap bmp)
     {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile(), "全民惊喜图片");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        //文件名为当前时间戳
        String fileName = System.currentTimeMillis() + ".jpg";
        currentFile = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(currentFile);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            UiUtils.showToast(context,"已保存到"+appDir.toString());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // 通知系统图库扫描该文件
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.fromFile(new File(currentFile.getPath()))));
    }





    // 微信朋友圈
    private IWXAPI api;
    /**
     * Posts the link to the WeChat timeline, using invitation_content as both the title and the
     * description.
     */
    private boolean sharetoWxCirc() {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        Bitmap thumb = bitmap1;
        return  share(webpage, invitation_content, thumb, invitation_content, SendMessageToWX.Req.WXSceneTimeline);

    }

    /**
     * Sends the link to a WeChat chat with a fixed title and invitation_content as the
     * description.
     */
    private boolean sharetoWxChat() {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        Bitmap thumb = bitmap1;
        return  share(webpage, "注册邀请", thumb, invitation_content, SendMessageToWX.Req.WXSceneSession);
    }

    private String buildTransaction(final String type) {
        // A null type gives just the millisecond count; "web" with count 123 gives "web123".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }



    /**
     * Convenience overload that leaves the title and description unset by passing null for them.
     */
    private boolean share(WXMediaMessage.IMediaObject mediaObject, Bitmap thumb, int scene) {

        return share(mediaObject, null, thumb, null, scene);
    }

    /**
     * Convenience overload that leaves the title and thumbnail unset.
     */
    private boolean share(WXMediaMessage.IMediaObject mediaObject, String description, int scene) {

        return share(mediaObject, null, null, description, scene);

    }

    /**
     * Builds the message, copying only the non-null title, description and thumbnail. The
     * thumbnail is recompressed as JPEG at quality 30, and its bytes are attached only if compress
     * reports success. The request uses the current millisecond count as its transaction id and
     * the given scene (chat or timeline). The result of api.sendReq is returned.
     */
    private boolean share(WXMediaMessage.IMediaObject mediaObject, String title, Bitmap thumb, String description, int scene) {
        WXMediaMessage msg = new WXMediaMessage(mediaObject);
        if (title != null) {
            msg.title = title;
        }
        if (description != null) {
            msg.description = description;
        }
        if (thumb != null) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                    if (thumb.compress(Bitmap.CompressFormat.JPEG, 30, baos)) {
                        byte[] datas = baos.toByteArray();
                        msg.thumbData = datas;
                    }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        return api.sendReq(req);
    }

    /**
     * The logo is decoded and shareUrl is encoded off the main thread, as a black-on-white code
     * 150 dp wide (converted to pixels) with the logo in it. onPostExecute runs on the main
     * thread, where it shows the image or a toast when encoding returned null.
     */
    private void createEnglishQRCodeWithLogo() {
        new AsyncTask<Void, Void, Bitmap>() {
            protected Bitmap doInBackground(Void... params) {
                Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.qmjx);
                return QRCodeEncoder.syncEncodeQRCode(shareUrl, BGAQRCodeUtil.dp2px(LinkActivity.this, 150), Color.BLACK, Color.WHITE, logoBitmap);
            }

            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null) {
                    ivQrcode.setImageBitmap(bitmap);
                } else {
                    Toast.makeText(LinkActivity.this, "生成带logo的英文二维码失败", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }


    //QQ分享
    private Tencent mTencent;
    /**
     * A new listener is created on each QQ or Qzone share, and onActivityResult hands the most
     * recent one to the Tencent SDK.
     */
    private MyIUiListener mIUiListener;
    private void shareToQQ() {

        mIUiListener = new MyIUiListener();
        params = new Bundle();
        //分享类型
        params.putInt("req_type", 1);
        params.putString("title", "注册邀请");
        params.putString("summary", invitation_content);
        params.putString("targetUrl", shareUrl);
        mTencent.shareToQQ(context, params, mIUiListener);
    }
    private Bundle params;
    private void shareToQZone() {

        mIUiListener = new MyIUiListener();
        params = new Bundle();
        //分享类型

        params.putInt("req_type", 1);
        params.putString("title", "注册邀请");
        params.putString("summary", invitation_content);
        params.putString("targetUrl", shareUrl);
        // Qzone gets the same title, summary and target link as QQ, plus a one-element image list
        // holding a fixed image URL.
        ArrayList<String> imgUrlList = new ArrayList<>();
        String imgUrl = "http://f.hiphotos.baidu.com/image/h%3D200/sign=6f05c5f929738bd4db21b531918a876c/6a600c338744ebf8affdde1bdef9d72a6059a702.jpg";
        imgUrlList.add(imgUrl);
        params.putStringArrayList("imageUrl", imgUrlList);
        mTencent.shareToQzone(context, params, mIUiListener);
    }
    /**
     * Reports the SDK's completion, error or cancel result to the user with a toast.
     */
    class MyIUiListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            UiUtils.showToast(context,"分享成功");
        }

        @Override
        public void onError(UiError uiError) {
            UiUtils.showToast(context,"分享出错");
        }

        @Override
        public void onCancel() {
            UiUtils.showToast(context,"取消分享");
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed to the Tencent SDK with the current listener. For
        // request code 10100 with one of the three listed result codes, the data is also handed to
        // handleResultData.
        Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
        if (requestCode == 10100)
        {
            if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {
                // 把QQ返回的结果交给回调处理
                Tencent.handleResultData(data, mIUiListener);
            }
        }
    }
}
