/*
 * Shows the signed-in user's delivery addresses in a RecyclerView and lets the user add, edit,
 * delete or set a default address. Each change is a form POST carrying u_id, serial_code and
 * authkey, with the user id and key read from the Apn.USER preferences. On code 200 a handler puts
 * the returned address list into the adapter and into the local addressBeanList mirror, which
 * click handlers index by position; on code 301 it opens LoggingActivity instead. Adding and
 * editing share one dialog layout, one click listener and one save request, and differ only in the
 * ad_id value they send. When the activity is launched with page 0, tapping a row returns that
 * address to the caller as the activity result.
 */
package qmjx.bingde.com.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import qmjx.bingde.com.Interface.GenericsCallback;
import qmjx.bingde.com.Interface.JsonGenericsSerializator;
import qmjx.bingde.com.MyApp;
import qmjx.bingde.com.R;
import qmjx.bingde.com.adapter.AddressAdapter;
import qmjx.bingde.com.base.BaseActivity;
import qmjx.bingde.com.bean.AddresBean;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.utils.DeviceUtils;
import qmjx.bingde.com.utils.DialogUtils;
import qmjx.bingde.com.utils.NetworkUtils;
import qmjx.bingde.com.utils.PhoneUtils;
import qmjx.bingde.com.utils.SPUtils;
import qmjx.bingde.com.utils.UiUtils;

/**
 * Lifecycle order matters here: onCreate binds the views, initData builds the adapter and reads
 * the credentials, and onResume reloads the list. The dialog methods and request methods then
 * exchange data only through the fields below.
 */
public class ReceiveAddressActivity extends BaseActivity {
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.title_simple)
    LinearLayout titleSimple;
    @BindView(R.id.rv_receive_address)
    RecyclerView rvReceiveAddress;
    @BindView(R.id.btn_add_address)
    Button btnAddAddress;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    private AddressAdapter addressAdapter;
    /**
     * Mirror of the rows on screen. Every click handler reads it by adapter position, so each
     * success handler refills it whenever the adapter receives a new list.
     */
    private List<AddresBean.AddressBean> addressBeanList;
    private String urlgetAddress = Apn.SERVERURL + Apn.GETADDRESS;
    private int userId;
    private SPUtils spUser;
    private String userAuthkey;
    /**
     * Copied from the launching Intent's "page" extra. Only 0 lets a row tap return a result, and
     * Bundle.getInt yields 0 when the key is absent.
     */
    private int page;
    /**
     * Id of the address being acted on. A child-view tap sets it, the add dialog and every
     * successful response reset it to 0, and the delete, default and save requests all send it.
     */
    private int ad_id;
    /**
     * The most recently built add or edit dialog. Successful responses and the close confirmation
     * dismiss it.
     */
    private Dialog mCameraDialog;
    /**
     * These views belong to whichever dialog was built last, because both dialog builders reassign
     * them. btnlistener and addAddress read them from there.
     */
    private TextView tvSelected;
    private EditText etAddress;
    private EditText etName;
    private EditText etPhone;
    private String urlAddAddress = Apn.SERVERURL1 + Apn.ADDADDRESS;
    /**
     * These four values are copied from the tapped row just before disPlayEditDialog, which uses
     * them to prefill its fields.
     */
    private String address_name;
    private String address_phone;
    private String aaddress;
    private String b_address;
    private String urlDefaultAddress=Apn.SERVERURL1+Apn.DEFAULTADDRESS;
    private String urldeleteAddress=Apn.SERVERURL1+Apn.DELETEADDRESS;
    @Override
    public int getLayoutId() {
        return R.layout.activity_receive_address;
    }

    @Override
    public void initView() {


    }

    @Override
    public void initListener() {
        // Handles taps on views inside a row: the default toggle, the edit button and the delete
        // icon.
        rvReceiveAddress.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Set before the switch, so the default, edit and delete paths all use the id of
                // the row that was tapped.
                ad_id = addressBeanList.get(position).getId();
                switch (view.getId()) {
                    case R.id.ll_is_default:
                       setDefaultAddress();
                        break;
                    case R.id.tv_edit:
                        address_name = addressBeanList.get(position).getAddress_name();
                        address_phone = addressBeanList.get(position).getAddress_phone();
                        aaddress = addressBeanList.get(position).getA_address();
                        b_address = addressBeanList.get(position).getB_address();
                        disPlayEditDialog();
                        break;
                    case R.id.iv_delete:
                        // Deletion goes ahead only after the user confirms. deleteAddress reads
                        // ad_id, which was set above when the row was tapped.
                        DialogUtils.showDialog1(context, "您确定要删除此地址吗？", "确定", "取消");
                        DialogUtils.getInstance().setOnButtonClickListener(new DialogUtils.OnButtonClickListener() {
                            @Override
                            public void onPositiveButtonClick(AlertDialog dialog) {
                               deleteAddress();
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
        });
        // Handles taps on the row body. This has an effect only in pick mode.
        rvReceiveAddress.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // With any page value other than 0, a row tap does nothing.
                if (page == 0) {
                    Intent mIntent = new Intent();
                    // Region and detail are joined with no separator, so "P C D" plus "Road 1"
                    // becomes "P C DRoad 1".
                    mIntent.putExtra("address", addressBeanList.get(position).getA_address() + addressBeanList.get(position).getB_address());
                    mIntent.putExtra("name", addressBeanList.get(position).getAddress_name());
                    mIntent.putExtra("phone", addressBeanList.get(position).getAddress_phone());
                    // The result is set before finish so that the caller receives it together with
                    // RESULT_OK.
                    setResult(RESULT_OK, mIntent);
                    finish();
                }
            }
        });
    }

    /**
     * Asks the server to make the ad_id address the default and shows the list that comes back.
     * Without a network it only shows a toast and sends nothing.
     */
    private void setDefaultAddress() {
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
        } else {
            OkHttpUtils
                    .post()
                    .url(urlDefaultAddress)
                    .addParams("ad_id", ad_id + "")
                    .addParams("u_id", userId + "")
                    .addParams("serial_code", DeviceUtils.getUniqueId(context))
                    .addParams("authkey", userAuthkey)
                    .build()
                    .execute(new GenericsCallback<AddresBean>(new JsonGenericsSerializator()) {
                        private List<AddresBean.AddressBean> addressList;

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KLog.i(e);
                        }

                        @Override
                        public void onResponse(AddresBean responseJson, int id) {
                            // On code 200 the adapter gets the response list, and the mirror is
                            // refilled so that positions still match the rows.
                            if (responseJson.getCode() == 200) {
                                addressList = responseJson.getAddress();
                                addressAdapter.setNewData(addressList);
                                addressAdapter.notifyDataSetChanged();
                                // Reset so that a later add dialog does not send this row's id.
                                ad_id = 0;
                                addressBeanList.clear();
                                addressBeanList.addAll(addressList);
                                KLog.i(addressBeanList.size());
                                // Dismisses any open add or edit dialog left from earlier. It is
                                // skipped only when none has been built yet.
                                if (mCameraDialog != null) {
                                    mCameraDialog.dismiss();
                                }
                            } else if (responseJson.getCode() == 301) {
                                // Code 301 opens LoggingActivity. Other codes and transport errors
                                // change nothing on screen; errors are only logged.
                                startActivity(new Intent(context, LoggingActivity.class));
                            }
                        }
                    });
        }
    }

    /**
     * Deletes the ad_id address after confirmation and shows the returned list. Without a network
     * it only shows a toast.
     */
    private void deleteAddress() {
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
        } else {
            OkHttpUtils
                    .post()
                    .url(urldeleteAddress)
                    .addParams("ad_id", ad_id + "")
                    .addParams("u_id", userId + "")
                    .addParams("serial_code", DeviceUtils.getUniqueId(context))
                    .addParams("authkey", userAuthkey)
                    .build()
                    .execute(new GenericsCallback<AddresBean>(new JsonGenericsSerializator()) {
                        private List<AddresBean.AddressBean> addressList;

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KLog.i(e);
                        }

                        @Override
                        public void onResponse(AddresBean responseJson, int id) {
                            if (responseJson.getCode() == 200) {
                                addressList = responseJson.getAddress();
                                addressAdapter.setNewData(addressList);
                                addressAdapter.notifyDataSetChanged();
                                // When the last address is gone, the empty-state text is shown.
                                // The load and save handlers hide it again when they succeed.
                                if (addressList.size() == 0) {
                                    if (tvNoData != null) {
                                        tvNoData.setVisibility(View.VISIBLE);
                                    }
                                }
                                ad_id = 0;
                                addressBeanList.clear();
                                addressBeanList.addAll(addressList);
                                KLog.i(addressBeanList.size());
                                if (mCameraDialog != null) {
                                    mCameraDialog.dismiss();
                                }
                            } else if (responseJson.getCode() == 301) {
                                startActivity(new Intent(context, LoggingActivity.class));
                            }
                        }
                    });
        }
    }

    /**
     * Builds and shows the shared address dialog titled for editing, prefilled from the row fields
     * copied at tap time. ad_id still holds that row's id, so saving sends it.
     */
    private void disPlayEditDialog() {
        mCameraDialog = new Dialog(context, R.style.my_share_dialog1);
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(
                context).inflate(R.layout.dialog_add_address, null);
        root.findViewById(R.id.rl_close).setOnClickListener(btnlistener);
        root.findViewById(R.id.rl_select_address).setOnClickListener(btnlistener);
        root.findViewById(R.id.btn_save_address).setOnClickListener(btnlistener);
        tvSelected = (TextView) root.findViewById(R.id.tv_select_address1);
        ((TextView) root.findViewById(R.id.tv_address_tittle)).setText("编辑收货地址");
        etAddress = (EditText) root.findViewById(R.id.et_detail_address);
        etName = (EditText) root.findViewById(R.id.et_name);
        etPhone = (EditText) root.findViewById(R.id.et_phone);
        // Prefills the region label, the detail field, the name and the phone with the stored row
        // values.
        tvSelected.setText(aaddress);
        etAddress.setText(b_address);
        etName.setText(address_name);
        etPhone.setText(address_phone);

        mCameraDialog.setContentView(root);
        Window dialogWindow = mCameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // 获得窗口属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = -20; // 新位置Y坐标
        // Width is 90% of the screen in integer pixels, multiplied first. For a width of 1079,
        // 1079 * 9 / 10 = 971, whereas dividing first would give 963.
        lp.width = getResources().getDisplayMetrics().widthPixels * 9 / 10; // 宽度
        // A spec of 0 means UNSPECIFIED with size 0, so the layout reports its natural height,
        // which then becomes the window height.
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        // 透明度
        lp.alpha = 1f;
        dialogWindow.setAttributes(lp);
        // 取消虚拟菜单
        DialogUtils.hideBottomBar(mCameraDialog);
        // 点击空白处窗口不会消失
        mCameraDialog.setCanceledOnTouchOutside(false);
        mCameraDialog.show();

    }

    @Override
    public void initData() {
        tvTitle.setText("收货地址");
        spUser = new SPUtils(context, Apn.USER);
        // Requires the launching Intent to carry extras, because getExtras() is dereferenced
        // directly.
        page = getIntent().getExtras().getInt("page");
        addressBeanList = new ArrayList<>();
        addressAdapter = new AddressAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvReceiveAddress.setLayoutManager(manager);
        rvReceiveAddress.setAdapter(addressAdapter);
        // The credentials must be read before loadAddressInfo, which sends them as u_id and
        // authkey.
        userId = spUser.getInt(Apn.USERID);
        userAuthkey = spUser.getString(Apn.USERAUTHKEY);
        // This loading dialog is closed by loadAddressInfo on every outcome: no network, a
        // transport error or any response code.
        DialogUtils.LoadDialog(this, "加载中");
        addressBeanList.clear();
        loadAddressInfo();

    }

    @Override
    protected void onResume() {
        super.onResume();
        userId = spUser.getInt(Apn.USERID);
        userAuthkey = spUser.getString(Apn.USERAUTHKEY);
        // A stored authkey of "-1" skips the reload.
        if (!userAuthkey.equals("-1")) {
            loadAddressInfo();
        }
    }

    /**
     * Fetches the full address list for userId. Without a network it closes the loading dialog and
     * shows a toast instead.
     */
    private void loadAddressInfo() {

        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            DialogUtils.dissDialog();
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
        } else {
            OkHttpUtils
                    .post()
                    .url(urlgetAddress)
                    .addParams("u_id", userId + "")
                    .addParams("serial_code", DeviceUtils.getUniqueId(context))
                    .addParams("authkey", userAuthkey)
                    .build()
                    .execute(new GenericsCallback<AddresBean>(new JsonGenericsSerializator()) {
                        private List<AddresBean.AddressBean> addressList;

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KLog.i(e);
                            DialogUtils.dissDialog();
                        }

                        @Override
                        public void onResponse(AddresBean responseJson, int id) {
                            if (responseJson.getCode() == 200) {
                                // A successful load hides the empty-state text, even if the
                                // returned list is empty.
                                if (tvNoData != null) {
                                    tvNoData.setVisibility(View.GONE);
                                }
                                addressList = responseJson.getAddress();
                                addressBeanList.clear();
                                addressBeanList.addAll(addressList);
                                // Here the adapter is handed the mirror list itself, while the
                                // other handlers pass the response list.
                                addressAdapter.setNewData(addressBeanList);
                                addressAdapter.notifyDataSetChanged();
                            } else if (responseJson.getCode() == 301) {
                                startActivity(new Intent(context, LoggingActivity.class));
                            } else {
                                // Any code other than 200 or 301 shows the empty-state text.
                                if (tvNoData != null) {
                                    tvNoData.setVisibility(View.VISIBLE);
                                }
                            }
                            // Runs after every response code, so the loading dialog opened in
                            // initData is always closed.
                            DialogUtils.dissDialog();
                        }
                    });
        }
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
     * The add button opens an empty address dialog.
     */
    @OnClick(R.id.btn_add_address)
    public void onViewClicked() {
        disPlayAddDialog();
    }

    private void disPlayAddDialog() {
        // Zeroed so the save request is sent without any row's id, even if a row was tapped
        // earlier.
        ad_id = 0;
        mCameraDialog = new Dialog(context, R.style.my_share_dialog1);
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(
                context).inflate(R.layout.dialog_add_address, null);
        root.findViewById(R.id.rl_close).setOnClickListener(btnlistener);
        root.findViewById(R.id.rl_select_address).setOnClickListener(btnlistener);
        root.findViewById(R.id.btn_save_address).setOnClickListener(btnlistener);
        ((TextView) root.findViewById(R.id.tv_address_tittle)).setText("新增收货地址");
        tvSelected = (TextView) root.findViewById(R.id.tv_select_address1);
        etAddress = (EditText) root.findViewById(R.id.et_detail_address);
        etName = (EditText) root.findViewById(R.id.et_name);
        etPhone = (EditText) root.findViewById(R.id.et_phone);
        mCameraDialog.setContentView(root);
        Window dialogWindow = mCameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // 获得窗口属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = -20; // 新位置Y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels * 9 / 10; // 宽度
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        // 透明度
        lp.alpha = 1f;
        dialogWindow.setAttributes(lp);
        // 取消虚拟菜单
        DialogUtils.hideBottomBar(mCameraDialog);
        // 点击空白处窗口不会消失
        mCameraDialog.setCanceledOnTouchOutside(false);
        mCameraDialog.show();

    }

    /**
     * Shared by the add and edit dialogs. Which button was pressed is decided by the view id, and
     * all three cases work on the views of the most recently built dialog.
     */
    private View.OnClickListener btnlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_close:
                    // Closing asks for confirmation first. On confirm, both the confirmation and
                    // the address dialog are dismissed.
                    DialogUtils.showDialog1(context, "确定退出编辑吗？", "确定", "取消");
                    DialogUtils.getInstance().setOnButtonClickListener(new DialogUtils.OnButtonClickListener() {
                        @Override
                        public void onPositiveButtonClick(AlertDialog dialog) {
                            if (mCameraDialog != null) {
                                mCameraDialog.dismiss();
                            }
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegativeButtonClick(AlertDialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    break;
                case R.id.rl_select_address:
                    try {
                        ArrayList<Province> data = new ArrayList<>();
                        // Reads the region tree from the city.json asset each time the picker
                        // opens. A missing asset or a parse failure falls through to the catch
                        // below.
                        String json = ConvertUtils.toString(getAssets().open("city.json"));
                        data.addAll(JSON.parseArray(json, Province.class));
                        AddressPicker picker = new AddressPicker(context, data);
                        picker.setTitleText("城市选择");
                        picker.setCycleDisable(true);
                        picker.setLineVisible(true);
                        picker.setShadowVisible(false);
                        picker.setHideProvince(false);
                        picker.setHideCounty(false);
                        // Opens with this province, city and county preselected.
                        picker.setSelectedItem("北京市", "北京市", "海淀区");
                        picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
                            @Override
                            public void onAddressPicked(Province province, City city, County county) {
                                String pro = province.getAreaName();
                                String ci = city.getAreaName();
                                String co = county.getAreaName();

                                // Stores the pick as "province city county" with single spaces,
                                // for example "A B C". Later it is sent as a_address exactly as
                                // shown.
                                tvSelected.setText(pro + " " + ci + " " + co);

                            }
                        });
                        picker.show();
                    } catch (Exception e) {
                        // Any failure while loading or showing the picker is reported as the
                        // exception text in a toast.
                        UiUtils.showToast(MyApp.getContext(), e.toString());
                    }

                    break;
                case R.id.btn_save_address:
                    // Checks run in order, and the first failing one shows its toast and stops the
                    // save: empty name, empty phone, phone rejected by PhoneUtils.isMobileNO, then
                    // an incomplete address.
                    if (TextUtils.isEmpty(etName.getText().toString())) {
                        UiUtils.showToast(MyApp.getContext(), "请填写用户名");
                    } else if (TextUtils.isEmpty(etPhone.getText().toString())) {
                        UiUtils.showToast(MyApp.getContext(), "请填写电话号码");
                    } else if (!PhoneUtils.isMobileNO(etPhone.getText().toString())) {
                        UiUtils.showToast(MyApp.getContext(), "请检查电话号码是否正确");
                    } else if ("选择地区".equals(tvSelected.getText().toString()) || TextUtils.isEmpty(etAddress.getText().toString())) {
                        UiUtils.showToast(context, "请检查地址是否填写完整！");
                    } else {
                        addAddress();
                    }

                    break;
            }
        }
    };

    /**
     * Saves the dialog fields and shows the returned list. The request is identical for add and
     * edit except for ad_id, which is 0 from disPlayAddDialog and the row's id from the edit path.
     */
    private void addAddress() {
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
        } else {
            // The address fields are sent as entered, without trimming. ad_id is sent as its
            // decimal string.
            OkHttpUtils
                    .post()
                    .url(urlAddAddress)
                    .addParams("u_id", userId + "")
                    .addParams("serial_code", DeviceUtils.getUniqueId(context))
                    .addParams("authkey", userAuthkey)
                    .addParams("a_address", tvSelected.getText().toString())
                    .addParams("b_address", etAddress.getText().toString())
                    .addParams("address_name", etName.getText().toString())
                    .addParams("address_phone", etPhone.getText().toString())
                    .addParams("ad_id", ad_id + "")

                    .build()
                    .execute(new GenericsCallback<AddresBean>(new JsonGenericsSerializator()) {
                        private List<AddresBean.AddressBean> addressList;

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KLog.i(e);
                        }

                        @Override
                        public void onResponse(AddresBean responseJson, int id) {
                            if (responseJson.getCode() == 200) {
                                // After a successful save the empty-state text is hidden, since
                                // the list now has at least the saved entry on screen.
                                if (tvNoData != null) {
                                    tvNoData.setVisibility(View.GONE);
                                }
                                addressList = responseJson.getAddress();
                                addressAdapter.setNewData(addressList);
                                addressAdapter.notifyDataSetChanged();
                                // As in the other handlers, the id is cleared and the mirror is
                                // refilled before the dialog is dismissed.
                                ad_id = 0;
                                addressBeanList.clear();
                                addressBeanList.addAll(addressList);
                                KLog.i(addressBeanList.size());
                                if (mCameraDialog != null) {
                                    mCameraDialog.dismiss();
                                }
                            } else if (responseJson.getCode() == 301) {
                                // Code 301 opens LoggingActivity and leaves the dialog open. A
                                // transport error is only logged.
                                startActivity(new Intent(context, LoggingActivity.class));
                            }
                        }
                    });
        }
    }
}
