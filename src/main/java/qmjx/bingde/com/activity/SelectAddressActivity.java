/*
 * Chooses the server the app talks to by rewriting the static Apn URL fields. initData applies the
 * default address with the default image host and lists three addresses to pick from. Tapping a
 * listed address, or pressing OK with text in the field, applies that address. OK then starts
 * SplashActivity whether or not the field held text.
 */
package qmjx.bingde.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import qmjx.bingde.com.MyApp;
import qmjx.bingde.com.R;
import qmjx.bingde.com.adapter.UrlAddressAdapter;
import qmjx.bingde.com.base.BaseActivity;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.utils.blankj.KeyboardUtils;

public class SelectAddressActivity extends BaseActivity {
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.title_simple)
    LinearLayout titleSimple;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.rv_address)
    RecyclerView rvAddress;
    @BindView(R.id.btn_ok)
    Button btnOk;
    List<String> addressList;
    /**
     * Serves as the default choice and as the only address paired with baseImg; every other
     * address gets baseImgTest.
     */
    private String baseUrl = "https://api.shop.example/";
    private String baseImg = "https://img.shop.example/";
    private String baseImgTest = "http://img-test.shop.example/";

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_address;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

        rvAddress.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Picking an address puts it in the field and applies it straight away. The
                // default address is paired with the default image host.
                String s = addressList.get(position);
                etAddress.setText(s);
                String trim = etAddress.getText().toString().trim();
                if (!TextUtils.isEmpty(trim)) {
                    setData(trim, baseUrl.equals(trim) ? baseImg : baseImgTest);
                    KeyboardUtils.hideSoftInput(context);
                }
            }
        });
    }

    @Override
    public void initData() {
        tvTitle.setText("服务器地址");
        setData(baseUrl, baseImg);
        initAdapter();
    }

    private void initAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(MyApp.getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        UrlAddressAdapter adapter = new UrlAddressAdapter();
        rvAddress.setLayoutManager(manager);
        rvAddress.setAdapter(adapter);


        // The list is filled after the adapter is attached; the click listener reads this field,
        // so tap positions follow the order added here.
        addressList = new ArrayList<>();
        addressList.add(baseUrl);
        addressList.add("http://api-test.shop.example/");
        addressList.add("http://192.168.1.120:8080/");
        adapter.setNewData(addressList);
        adapter.notifyDataSetChanged();
    }
    /**
     * The baseUrl parameter hides the field of the same name. Each Apn value is plain
     * concatenation, so for an address A that ends in a slash, SERVERURL becomes A +
     * "surprise/api/", while an address typed without its final slash runs straight into the path.
     * The new values reach only code that reads Apn afterwards; SearchActivity, for example,
     * builds its URLs when it is created.
     */
    private void setData(String baseUrl,String baseImg) {
        Apn.SERVERURL = baseUrl + "surprise/api/";
        Apn.SERVERURL3 = baseUrl+"surprise/";
        Apn.SERVERURL2 = baseUrl + "htsurprise/";
        Apn.SERVERURL1 = baseUrl+"surprise/write/api/";
        Apn.WEBURL = baseImg;
    }

    @Override
    public void processClick(View view) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_ok)
    public void onViewClicked() {
        String trim = etAddress.getText().toString().trim();
        if (!TextUtils.isEmpty(trim)) {
            // The trimmed text is compared exactly with the default, so the default typed with
            // extra spaces still gets baseImg, while any other difference gets baseImgTest.
            setData(trim, baseUrl.equals(trim) ? baseImg : baseImgTest);
        }

        // With an empty field nothing is changed, and the previous Apn values stay in effect when
        // SplashActivity starts.
        startActivity(new Intent(this, SplashActivity.class));
    }
}
