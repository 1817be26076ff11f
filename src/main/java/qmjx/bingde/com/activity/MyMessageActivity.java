/*
 * Shows a two-tab message center, "my messages" and "system messages", each a RecyclerView inside
 * its own pull-to-refresh layout with its own list and adapter. initData reads the user id and
 * auth key from the user preferences, builds both adapters, highlights the "my messages" tab and
 * sends the first request. Tab clicks, pull-to-refresh and load-more all go back through
 * loadMessage. Both tabs share one page counter, index, and one selected-tab value, selectedItem,
 * which is also posted to the server as news_cate. A tab switch resets index to 0 and clears that
 * tab's list, and replies for a tab the user has since left are dropped.
 */
package qmjx.bingde.com.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import qmjx.bingde.com.Interface.GenericsCallback;
import qmjx.bingde.com.Interface.JsonGenericsSerializator;
import qmjx.bingde.com.MyApp;
import qmjx.bingde.com.R;
import qmjx.bingde.com.adapter.MyMessageAdapter;
import qmjx.bingde.com.adapter.SystemMessageAdapter;
import qmjx.bingde.com.base.BaseActivity;
import qmjx.bingde.com.bean.MessageBean;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.utils.DeviceUtils;
import qmjx.bingde.com.utils.DialogUtils;
import qmjx.bingde.com.utils.NetworkUtils;
import qmjx.bingde.com.utils.SPUtils;
import qmjx.bingde.com.utils.UiUtils;

/**
 * 消息中心Activity
 */

public class MyMessageActivity extends BaseActivity {

    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.title_simple)
    LinearLayout titleSimple;
    @BindView(R.id.tv_my_message)
    TextView tvMyMessage;
    @BindView(R.id.tv_my_message_line)
    TextView tvMyMessageLine;
    @BindView(R.id.rl_my_message)
    RelativeLayout rlMyMessage;
    @BindView(R.id.tv_system_message)
    TextView tvSystemMessage;
    @BindView(R.id.tv_system_message_line)
    TextView tvSystemMessageLine;
    @BindView(R.id.rl_system_message)
    RelativeLayout rlSystemMessage;
    @BindView(R.id.rv_my_message)
    RecyclerView rvMyMessage;
    @BindView(R.id.tv_my_no_data)
    TextView tvMyNoData;
    @BindView(R.id.srl_my_message)
    SmartRefreshLayout srlMyMessage;
    @BindView(R.id.rv_system_message)
    RecyclerView rvSystemMessage;
    @BindView(R.id.tv_system_no_data)
    TextView tvSystemNoData;
    @BindView(R.id.srl_system_message)
    SmartRefreshLayout srlSystemMessage;

    /**
     * Preferences store opened on Apn.USER. It supplies userId and userAuthkey, which are read
     * once in initData and sent with every request.
     */
    private SPUtils spUser;
    private MyMessageAdapter myMessageAdapter;
    private int index = 0;//加载的起始值，刷新时传0，每次加载更多加1
    private int userId;
    private String userAuthkey;
    private String urlGetMessages = Apn.SERVERURL + Apn.GETMESSAGES;
    /**
     * Selected tab: 2 is "my messages" and 1 is "system messages". The same number is posted as
     * news_cate, and changeDisplay and the reply handler branch on it. It starts at 2, so the
     * screen opens on "my messages".
     */
    private int selectedItem = 2;
    /**
     * Holds every page loaded so far for "my messages". It is cleared on refresh and on switching
     * to that tab, and each non-empty 200 reply appends to it. Item clicks read it by adapter
     * position, so it has to stay in step with the rows the adapter shows.
     */
    private List<MessageBean.DataBean> myMessageBeanList;
    private SystemMessageAdapter systemMessageAdapter;
    /**
     * Plays the same role for the "system messages" tab.
     */
    private List<MessageBean.DataBean> systemMessageBeanList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_message;
    }

    @Override
    public void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and attaches the tab click handler through
        // MyMessageActivity_ViewBinding. Until this runs, every view field is null.
        ButterKnife.bind(this);
    }

    @Override
    public void initListener() {
        //系统消息刷新
        srlSystemMessage.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {//加载更多
                // Load-more moves index to the next page before the request, and stopLoading steps
                // it back if the request fails. For example, index 1 becomes 2, a failed call
                // returns it to 1, and the next pull asks for 2 again.
                index++;
                loadMessage();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {//刷新
                // Refresh restarts from page 0 and empties the list first, so the reply's addAll
                // rebuilds the list instead of appending to stale rows.
                index = 0;
                systemMessageBeanList.clear();
                systemMessageAdapter.notifyDataSetChanged();
                loadMessage();
            }
        });
        //我的消息刷新
        srlMyMessage.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // index is shared with the system tab, but a tab switch resets it, so each tab's
                // paging starts over when it is shown.
                index++;
                loadMessage();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                index = 0;
                myMessageBeanList.clear();
                myMessageAdapter.notifyDataSetChanged();
                loadMessage();
            }
        });
        //“我的消息”条目点击
        rvMyMessage.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only news_type 2 rows react: they open the order detail screen with goto_id
                // passed as rs_id. Every other type is ignored.
                if (myMessageBeanList.get(position).getNews_type() == 2) {//跳转到订单详情
                    Intent intent = new Intent(context, OrdersDetailActivity.class);
                    intent.putExtra("rs_id",myMessageBeanList.get(position).getGoto_id());
                    startActivity(intent);
                }
            }
        });
        //“系统消息”条目点击
        rvSystemMessage.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only news_type 1 system rows react, loading news_url in WebActivity. Other types
                // do nothing.
                if (systemMessageBeanList.get(position).getNews_type() == 1) {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url", systemMessageBeanList.get(position).getNews_url());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void initData() {
        tvTitle.setText("消息中心");
        spUser = new SPUtils(context, Apn.USER);
        userId = spUser.getInt(Apn.USERID);
        userAuthkey = spUser.getString(Apn.USERAUTHKEY);

        //初始化适配器
        initAdapter();
        // This dialog is closed on every path out of loadMessage: the no-network branch, onError,
        // and both the dropped and the handled reply.
        DialogUtils.LoadDialog(this, "");
        // Applies the styling for the starting tab, 2, before the first request goes out.
        changeDisplay(selectedItem);
        //获取消息
        loadMessage();
    }

    /**
     * Creates both backing lists and adapters and gives each RecyclerView its own vertical
     * LinearLayoutManager, because one layout manager can serve only one RecyclerView. This must
     * run before any listener or reply touches the lists.
     */
    private void initAdapter() {
        myMessageBeanList = new ArrayList<>();
        myMessageAdapter = new MyMessageAdapter();
        systemMessageBeanList = new ArrayList<>();
        systemMessageAdapter = new SystemMessageAdapter();
        LinearLayoutManager manager1 = new LinearLayoutManager(MyApp.getContext());
        LinearLayoutManager manager2 = new LinearLayoutManager(MyApp.getContext());
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        manager2.setOrientation(LinearLayoutManager.VERTICAL);
        rvMyMessage.setLayoutManager(manager1);
        rvMyMessage.setAdapter(myMessageAdapter);
        rvSystemMessage.setLayoutManager(manager2);
        rvSystemMessage.setAdapter(systemMessageAdapter);
    }

    /**
     * Posts one page request for the selected tab and hands the reply to that tab. The request
     * carries the user id, the device id from DeviceUtils, the auth key, news_cate set to
     * selectedItem and start_id set to index.
     */
    private void loadMessage() {
        // Without a network no request is sent. The toast, stopping the spinners and closing the
        // dialog are the only effects.
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
            stopLoading();
            DialogUtils.dissDialog();
        } else {
            // Records the tab at send time. If the user switches tabs before the reply arrives,
            // selectedItem no longer matches, and the callbacks below treat the reply as stale.
            final int requestedItem = selectedItem;
            OkHttpUtils
                    .post()
                    .url(urlGetMessages)
                    .addParams("u_id", userId + "")
                    .addParams("serial_code", DeviceUtils.getUniqueId(context))
                    .addParams("authkey", userAuthkey)
                    .addParams("news_cate", selectedItem + "")
                    .addParams("start_id", index + "")
                    .build()
                    .execute(new GenericsCallback<MessageBean>(new JsonGenericsSerializator()) {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KLog.i(e);
                            // A failure for a tab the user has left leaves index and the spinners
                            // alone, because index has already been reset for the new tab's
                            // request.
                            if (requestedItem == selectedItem) {
                                stopLoading();
                            }
                            DialogUtils.dissDialog();
                        }

                        @Override
                        public void onResponse(MessageBean responseJson, int id) {
                            // A reply for a tab that is no longer selected is dropped.
                            if (requestedItem != selectedItem) {
                                DialogUtils.dissDialog();
                                return;
                            }
                            // For 200 with rows, the rows are appended, the no-data text is hidden
                            // and load-more is reopened. For 200 with no rows, load-more is
                            // closed. For 500, a toast is shown, the adapter's load-more is marked
                            // failed and stopLoading rolls index back. 201 means no data.
                            if (selectedItem == 2) {
                                if (responseJson.getCode() == 200) {
                                    if (tvMyNoData != null) {
                                        tvMyNoData.setVisibility(View.GONE);
                                    }
                                    //消息数据
                                    List<MessageBean.DataBean> news_msg = responseJson.getData();
                                    if (news_msg.size() > 0) {
                                        myMessageBeanList.addAll(news_msg);
                                        // The adapter is given the whole accumulated list, not
                                        // just this page.
                                        myMessageAdapter.setNewData(myMessageBeanList);
                                        myMessageAdapter.notifyDataSetChanged();
                                        // The binding's unbind nulls the view fields, so a reply
                                        // that arrives after that skips these layout calls.
                                        if (srlMyMessage != null) {
                                            srlMyMessage.finishRefresh(0);//刷新完成
                                            srlMyMessage.finishLoadmore(0);//加载完成
                                            // Passing false reopens load-more after an earlier
                                            // empty page or 201 had closed it.
                                            srlMyMessage.setLoadmoreFinished(false);
                                        }
                                    } else {
                                        // An empty page stops the spinners and closes load-more.
                                        if (srlMyMessage != null) {
                                            srlMyMessage.finishRefresh(0);//刷新完成
                                            srlMyMessage.finishLoadmore(0);//加载完成
                                            srlMyMessage.setLoadmoreFinished(true);
                                        }
                                    }
                                } else if (responseJson.getCode() == 500) {
                                    UiUtils.showToast(MyApp.getContext(), "服务器状态异常");
                                    myMessageAdapter.loadMoreFail();
                                    stopLoading();
                                } else if (responseJson.getCode() == 201) {//暂无数据
                                    // On the first page, 201 means the tab is empty: the
                                    // placeholder text is shown and the adapter is given null,
                                    // which clears its rows. On a later page the rows already
                                    // shown stay, and only load-more is closed.
                                    if (index == 0) {
                                        if (tvMyNoData != null) {
                                            tvMyNoData.setVisibility(View.VISIBLE);
                                        }
                                        myMessageAdapter.setNewData(null);
                                        myMessageAdapter.notifyDataSetChanged();
                                    }
                                    if (srlMyMessage != null) {
                                        srlMyMessage.finishRefresh(0);//刷新完成
                                        srlMyMessage.finishLoadmore(0);//加载完成
                                        srlMyMessage.setLoadmoreFinished(true);
                                    }
                                }
                            } else if (selectedItem == 1) {
                                if (responseJson.getCode() == 200) {
                                    if (tvSystemNoData != null) {
                                        tvSystemNoData.setVisibility(View.GONE);
                                    }
                                    //消息数据
                                    List<MessageBean.DataBean> news_msg = responseJson.getData();
                                    if (news_msg.size() > 0) {
                                        systemMessageBeanList.addAll(news_msg);
                                        systemMessageAdapter.setNewData(systemMessageBeanList);
                                        systemMessageAdapter.notifyDataSetChanged();
                                        if (srlSystemMessage != null) {
                                            srlSystemMessage.finishRefresh(0);//刷新完成
                                            srlSystemMessage.finishLoadmore(0);//加载完成
                                            srlSystemMessage.setLoadmoreFinished(false);
                                        }
                                    } else {
                                        if (srlSystemMessage != null) {
                                            srlSystemMessage.finishRefresh(0);//刷新完成
                                            srlSystemMessage.finishLoadmore(0);//加载完成
                                            srlSystemMessage.setLoadmoreFinished(true);
                                        }
                                    }
                                } else if (responseJson.getCode() == 500) {
                                    UiUtils.showToast(MyApp.getContext(), "服务器状态异常");
                                    systemMessageAdapter.loadMoreFail();
                                    stopLoading();
                                } else if (responseJson.getCode() == 201) {//暂无数据
                                    if (index == 0) {
                                        if (tvSystemNoData != null) {
                                            tvSystemNoData.setVisibility(View.VISIBLE);
                                        }
                                        systemMessageAdapter.setNewData(null);
                                        systemMessageAdapter.notifyDataSetChanged();
                                    }
                                    if (srlSystemMessage != null) {
                                        srlSystemMessage.finishRefresh(0);//刷新完成
                                        srlSystemMessage.finishLoadmore(0);//加载完成
                                        srlSystemMessage.setLoadmoreFinished(true);
                                    }
                                }
                            }

                            // Closes the dialog whichever branch ran above.
                            DialogUtils.dissDialog();
                        }
                    });
        }
    }

    /**
     * Stops the selected tab's spinners and, after a load-more, steps the page counter back so
     * the same page is asked for again.
     */
    private void stopLoading() {
        if (index > 0) {
            index--;
        }
        // Any selectedItem other than 2 picks the system tab's layout.
        SmartRefreshLayout layout = selectedItem == 2 ? srlMyMessage : srlSystemMessage;
        if (layout != null) {
            layout.finishRefresh(0);//刷新完成
            layout.finishLoadmore(0);//加载完成
        }
    }

    @Override
    public void processClick(View view) {

    }

    @OnClick({R.id.rl_my_message, R.id.rl_system_message})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_my_message:
                // Tapping a tab, even the one already shown, starts it over: index goes back to 0,
                // the list is emptied, then the styling is applied and a first-page request is
                // sent. selectedItem must be set before loadMessage, which reads it for news_cate
                // and for routing the reply.
                index = 0;
                myMessageBeanList.clear();
                myMessageAdapter.notifyDataSetChanged();
                selectedItem = 2;
                changeDisplay(selectedItem);
                loadMessage();
                break;
            case R.id.rl_system_message:
                index = 0;
                systemMessageBeanList.clear();
                systemMessageAdapter.notifyDataSetChanged();
                selectedItem = 1;
                changeDisplay(selectedItem);
                loadMessage();
                break;
            default:
                break;
        }
    }

    /**
     * Gives the chosen tab the accent text colour and underline, greys the other tab and removes
     * its underline, and shows only the chosen tab's refresh layout. Values other than 1 or 2
     * change nothing. The parameter shadows the field of the same name.
     */
    private void changeDisplay(int selectedItem) {
        if (selectedItem == 2) {
            tvMyMessageLine.setBackgroundColor(Color.parseColor("#F4454C"));
            tvMyMessage.setTextColor(Color.parseColor("#F4454C"));
            tvSystemMessageLine.setBackground(null);
            tvSystemMessage.setTextColor(Color.parseColor("#6e7179"));
            srlMyMessage.setVisibility(View.VISIBLE);
            srlSystemMessage.setVisibility(View.GONE);
        } else if (selectedItem == 1) {
            tvMyMessageLine.setBackground(null);
            tvMyMessage.setTextColor(Color.parseColor("#6e7179"));
            tvSystemMessageLine.setBackgroundColor(Color.parseColor("#F4454C"));
            tvSystemMessage.setTextColor(Color.parseColor("#F4454C"));
            srlMyMessage.setVisibility(View.GONE);
            srlSystemMessage.setVisibility(View.VISIBLE);
        }

    }
}
