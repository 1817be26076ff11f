/*
 * Receives login and share results from WeChat: onCreate builds and registers the WeChat API
 * object and hands the launching Intent to handleIntent, which calls back into onReq or onResp.
 * onNewIntent does the same for an Intent delivered to a running instance. A successful login
 * stores the authorization code in LoggingActivity.CODE; other outcomes become a toast.
 */
package qmjx.bingde.com.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import qmjx.bingde.com.MyApp;
import qmjx.bingde.com.activity.LoggingActivity;
import qmjx.bingde.com.http.Comments;
import qmjx.bingde.com.utils.UiUtils;

/**
 * 微信 登录 和 分享 的回调 需要申明在自己的包名下
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;//微信朋友圈分享所需版本

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // api is only created here, so onNewIntent relies on onCreate having run first.
        api = WXAPIFactory.createWXAPI(this, null);//创建
        api.registerApp(Comments.WEIXINAppID);//注册

        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest Intent before it is handled.
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        String result = null;

        // Responses of any other type match neither branch and leave the activity open.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {

            String code = ((SendAuth.Resp) baseResp).code;
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    //用户同意
                    LoggingActivity.CODE = code;
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    result = "取消登录";  //用户取消
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    result = "登录失败";  //用户拒绝授权
                    break;
                default:
                    result = "未知错误";
                    break;
            }

            // On ERR_OK result stays null, so a successful login shows no toast and only stores
            // the code.
            if (result != null)
                UiUtils.showToast(MyApp.getContext(), result);
            finish();
        } else if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {

            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK://分享成功
                    result = "分享成功";
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    result = "分享失败";
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    result = "取消分享";
                    break;
                default:
                    result = "未知错误";
                    break;

            }

            // Every share outcome, success included, sets result, so a toast always shows here.
            UiUtils.showToast(MyApp.getContext(), result);
            finish();
        }
    }
}
