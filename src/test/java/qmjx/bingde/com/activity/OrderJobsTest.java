package qmjx.bingde.com.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import qmjx.bingde.com.Phone;
import qmjx.bingde.com.R;
import qmjx.bingde.com.bean.DiscoveryBean;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders in six tabs, an order's detail with its logistics, and a winner's show-off with photos (goods 7 and 8). */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    /** Goods 8: 1 ticket a place, 15 places a round; goods 7 (2 tickets a place) only holds drafts here. */
    private static final String CARD = "视频会员年卡", TOP_UP = "100 元话费充值卡";

    @Before
    public void setUp() {
        Phone.backend();
    }

    /** Runs what a failed test left queued (ButterKnife's click gate reopens there), so it can't block the next test. */
    @After
    public void tearDown() {
        Phone.idle();
    }

    /** Mine → 我的订单: the All tab lists a paid order and a draft; the draft reopens in the confirm screen, the paid one opens its detail. */
    @Test
    public void myOrdersListsOrdersAndOpensThem() {
        MainActivity main = Phone.startApp();
        Phone.signIn();
        JsonObject top = round(TOP_UP);
        int draftRound = top.get("a_id").getAsInt(), paidRound = round(CARD).get("a_id").getAsInt();
        int left = top.get("a_overall_num").getAsInt() - top.get("a_user_num").getAsInt();
        int doId = Phone.asUser(Apn.SERVERURL1 + Apn.DRAFTORDER, "a_id", "" + draftRound, "do_id", "0", "num", "1").get("do_id").getAsInt();
        buy(paidRound, 2);
        main.fthMainTab.setCurrentTab(4);
        Phone.idle();
        click(main.findViewById(R.id.rl_favorite_mine));
        MyOdersActivity orders = (MyOdersActivity) Phone.follow(main);
        RecyclerView all = tab(orders, 0);
        assertEquals(Arrays.asList(paidRound + " 揭晓中", draftRound + " 未付款"), rows(all));

        tap(all, 1);
        ConfirmOdersActivity confirm = (ConfirmOdersActivity) Phone.follow(orders);
        settle();
        assertEquals(doId, confirm.getIntent().getIntExtra("do_id", 0));
        assertEquals(draftRound + "", confirm.getIntent().getStringExtra("a_id"));
        assertEquals(TOP_UP + " 惊喜券：2 1 2 快递包邮", text(confirm, R.id.tv_goods_name) + " " + text(confirm, R.id.tv_surprise_ticket) + " "
                + text(confirm, R.id.et_amount) + " " + text(confirm, R.id.tv_value) + " " + text(confirm, R.id.tv_distribut_meth));
        for (int i = 0; i < left; i++) {
            click(confirm.findViewById(R.id.tv_increase));
        }
        assertEquals(left + " " + 2 * left, text(confirm, R.id.et_amount) + " " + text(confirm, R.id.tv_value));

        tap(all, 0);
        OrdersDetailActivity detail = (OrdersDetailActivity) Phone.follow(orders);
        settle();
        assertEquals("订单揭晓中", text(detail, R.id.tv_status_tittle));
        assertEquals("惊喜券：1×2", text(detail, R.id.tv_goods_price));
    }

    /**
     * Each tab asks for its own sort. Two users fill a round between them: it is revealed at once to one of them, whose order
     * shows under 已中奖 while the other's shows under 未中奖; a draft, and an order in a round still open, keep to their tabs.
     */
    @Test
    public void eachTabListsItsOwnOrdersAndAFullRoundHasOneWinner() {
        int full = emptyRound();
        Phone.signIn();
        Object[] other = me();
        Phone.signIn();
        Object[] user = me();
        int draftRound = round(TOP_UP).get("a_id").getAsInt();
        Phone.asUser(Apn.SERVERURL1 + Apn.DRAFTORDER, "a_id", "" + draftRound, "do_id", "0", "num", "1");
        buy(full, 1);
        use(other);
        buy(full, 14);
        use(user);
        int open = round(CARD).get("a_id").getAsInt();
        assertNotEquals(full, open);
        buy(open, 1);

        MyOdersActivity orders = Phone.launch(MyOdersActivity.class);
        ViewPager pager = orders.findViewById(R.id.vp);
        List<CharSequence> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(pager.getAdapter().getPageTitle(i));
        }
        assertEquals(Arrays.asList("全部", "未付款", "已中奖", "揭晓中", "未中奖", "已流失"), titles);
        List<String> all = rows(tab(orders, 0));
        assertEquals(3, all.size());
        boolean won = all.get(1).equals(full + " 已中奖");
        assertEquals(Arrays.asList(open + " 揭晓中", full + (won ? " 已中奖" : " 未中奖"), draftRound + " 未付款"), all);
        assertEquals(Collections.singletonList(draftRound + ""), rows(tab(orders, 1)));
        assertEquals(won ? Collections.singletonList(full + " 已中奖") : Collections.emptyList(), rows(tab(orders, 2)));
        assertEquals(Collections.singletonList(open + " 揭晓中"), rows(tab(orders, 3)));
        assertEquals(won ? Collections.emptyList() : Collections.singletonList(full + " 未中奖"), rows(tab(orders, 4)));
        assertEquals(Collections.emptyList(), rows(tab(orders, 5)));

        use(other);
        MyOdersActivity others = Phone.launch(MyOdersActivity.class);
        assertEquals(won ? Collections.emptyList() : Collections.singletonList(full + " 已中奖"), rows(tab(others, 2)));
        assertEquals(won ? Collections.singletonList(full + " 未中奖") : Collections.emptyList(), rows(tab(others, 4)));

        MyOdersActivity loser = won ? others : orders;
        use(won ? other : user);
        tap(tab(loser, 4), 0);
        OrdersDetailActivity detail = (OrdersDetailActivity) Phone.follow(loser);
        settle();
        assertEquals("订单未中奖", text(detail, R.id.tv_status_tittle));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_win_suborn).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_re_join).getVisibility());
    }

    /** 未付款: a row tapped while the list reloads opens that draft in the confirm screen. */
    @Test
    public void unpaidRowTappedWhileReloadingOpensIt() {
        Phone.signIn();
        int draftRound = round(TOP_UP).get("a_id").getAsInt();
        int doId = Phone.asUser(Apn.SERVERURL1 + Apn.DRAFTORDER, "a_id", "" + draftRound, "do_id", "0", "num", "1").get("do_id").getAsInt();
        MyOdersActivity orders = Phone.launch(MyOdersActivity.class);
        RecyclerView unpaid = tab(orders, 1);
        ((SmartRefreshLayout) unpaid.getParent()).autoRefresh();
        tap(unpaid, 0);
        assertEquals(doId, Phone.follow(orders).getIntent().getIntExtra("do_id", 0));
        settle();
    }

    /** A draft tapped under All, then the screen left before its reply: nothing opens and the app goes on. */
    @Test
    public void draftTappedThenLeftOpensNothing() {
        Phone.signIn();
        int draftRound = round(TOP_UP).get("a_id").getAsInt();
        Phone.asUser(Apn.SERVERURL1 + Apn.DRAFTORDER, "a_id", "" + draftRound, "do_id", "0", "num", "1");
        ActivityController<MyOdersActivity> screen = Robolectric.buildActivity(MyOdersActivity.class).setup();
        MyOdersActivity orders = screen.get();
        Phone.touchRow(tab(orders, 0), 0, 0);
        screen.pause().stop().destroy();
        settle();
        assertNull(shadowOf(orders).getNextStartedActivity());
    }

    /** 已中奖 → a won order: its lucky numbers, goods and ticket totals, and its logistics, which open in the web screen. */
    @Test
    public void wonOrderShowsNumbersTotalsAndLogistics() {
        int rsId = winRound();
        MyOdersActivity orders = Phone.launch(MyOdersActivity.class);
        RecyclerView won = tab(orders, 2);
        tap(won, 0);
        OrdersDetailActivity detail = (OrdersDetailActivity) Phone.follow(orders);
        settle();
        assertEquals("订单已中奖", text(detail, R.id.tv_status_tittle));
        assertEquals(15, ((RecyclerView) detail.findViewById(R.id.rv_surprise_number)).getAdapter().getItemCount());
        assertEquals("惊喜券：1×15", text(detail, R.id.tv_goods_price));
        assertEquals("15", text(detail, R.id.tv_goods_value));
        assertEquals("15", text(detail, R.id.tv_pay_ticket));
        assertEquals("待收货", text(detail, R.id.tv_state_trans));
        assertEquals("顺丰速运", text(detail, R.id.tv_logistic_company));
        assertEquals(String.format("QM%010d", rsId), text(detail, R.id.tv_logistic_number));
        click(detail.findViewById(R.id.tv_ckeck_logistic));
        WebActivity web = (WebActivity) Phone.follow(detail);
        assertTrue(web.getIntent().getStringExtra("url").endsWith("transport?rs_id=" + rsId));
    }

    /**
     * From a won order's detail, 晒单: the screen refuses a post without text or without a picture, then sends the text and two
     * pictures; the post shows in 我的晒单 and at the top of the Discovery feed.
     */
    @Test
    public void winnerPostsAShowOffWithPictures() throws IOException {
        MainActivity main = Phone.startApp();
        Intent intent = new Intent(main, OrdersDetailActivity.class).putExtra("rs_id", winRound());
        OrdersDetailActivity detail = Phone.launch(OrdersDetailActivity.class, intent);
        settle();
        click(detail.findViewById(R.id.tv_win_suborn));
        SunbornActivity1 post = (SunbornActivity1) Phone.follow(detail);
        assertEquals("0/300", ((TextView) post.findViewById(R.id.tv_inputsize)).getText().toString());
        click(post.findViewById(R.id.tv_submit));
        assertEquals("您还没有表达任何感受呢！", ShadowToast.getTextOfLatestToast());
        String message = "会员卡到手了 " + System.nanoTime();
        ((EditText) post.findViewById(R.id.et_input)).setText(message);
        click(post.findViewById(R.id.tv_submit));
        assertEquals("请先选择晒单图片！", ShadowToast.getTextOfLatestToast());

        pickPictures(post, picture("a"), picture("b"));
        click(post.findViewById(R.id.tv_submit));
        Phone.waitFor(() -> "晒单成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(post.isFinishing());
        MySunbornActivity1 mine = (MySunbornActivity1) Phone.follow(post);
        settle();
        DiscoveryBean.SpeechBean shown = firstPost(mine.findViewById(R.id.rv_my_sunborn));
        assertEquals(message, shown.getMessage());
        assertEquals(2, shown.getImgs().size());
        try (Response picture = new OkHttpClient().newCall(new Request.Builder().url(Apn.WEBURL + shown.getImgs().get(0)).build()).execute()) {
            assertTrue(picture.isSuccessful() && picture.body().bytes().length > 0);
        }

        main.fthMainTab.setCurrentTab(3);
        settle();
        assertEquals(message, firstPost(main.findViewById(R.id.rv_discovery)).getMessage());
    }

    /** A picture removed before 晒单 is sent is left out; with none left the loading dialog closes and the screen stays. */
    @Test
    public void pictureGoneBeforePostingClosesTheLoadingDialog() throws IOException {
        Intent intent = new Intent(Phone.startApp(), OrdersDetailActivity.class).putExtra("rs_id", winRound());
        OrdersDetailActivity detail = Phone.launch(OrdersDetailActivity.class, intent);
        settle();
        click(detail.findViewById(R.id.tv_win_suborn));
        SunbornActivity1 post = (SunbornActivity1) Phone.follow(detail);
        ((EditText) post.findViewById(R.id.et_input)).setText("图片不见了");
        pickPictures(post, picture("gone"));
        ProfileSteps.losePickedPictures();
        click(post.findViewById(R.id.tv_submit));
        Dialog loading = ShadowDialog.getLatestDialog();
        Phone.waitFor(() -> !loading.isShowing());
        assertFalse(post.isFinishing());
    }

    // ---- the phone's part: picking pictures, tapping rows, waiting for replies ----

    /** Taps the add cell, picks "from the album", and answers the system picker with these files. */
    private static void pickPictures(SunbornActivity1 post, File... files) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GridView grid = post.findViewById(R.id.feedback_photo_gv);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.photo_sel).performClick();
        ShadowActivity.IntentForResult select = shadowOf(post).getNextStartedActivityForResult();
        MultiImageSelectorActivity selector = Robolectric.buildActivity(MultiImageSelectorActivity.class, select.intent).setup().get();
        ShadowActivity.IntentForResult system = shadowOf(selector).getNextStartedActivityForResult();
        Intent picked = new Intent().setData(Uri.fromFile(files[0]));
        picked.setClipData(ClipData.newRawUri("", Uri.fromFile(files[0])));
        for (int i = 1; i < files.length; i++) {
            picked.getClipData().addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        shadowOf(selector).receiveResult(system.intent, Activity.RESULT_OK, picked);
        shadowOf(post).receiveResult(select.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
    }

    private static File picture(String name) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private static DiscoveryBean.SpeechBean firstPost(RecyclerView list) {
        return (DiscoveryBean.SpeechBean) ((BaseQuickAdapter) list.getAdapter()).getData().get(0);
    }

    /** The list of the given tab (0 all … 5 lost), once its reply is in. */
    private static RecyclerView tab(MyOdersActivity orders, int position) {
        ViewPager pager = orders.findViewById(R.id.vp);
        pager.setCurrentItem(position);
        settle();
        return orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + position)
                .getView().findViewById(R.id.tab_rv);
    }

    /** "a_id status" of each row, as the list's adapter draws it. */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View row = holder.itemView;
            String name = ((TextView) row.findViewById(R.id.tv_goods_name)).getText().toString();
            rows.add((name.substring(4, name.indexOf(']')) + " " + ((TextView) row.findViewById(R.id.tv_status)).getText()).trim());
        }
        return rows;
    }

    private static void tap(RecyclerView list, int position) {
        Phone.tapRow(list, position, 0);
        settle();
    }

    /** A tap, and the frame after it (ButterKnife takes one tap a frame). */
    private static void click(View view) {
        view.performClick();
        settle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until no request of the app is in flight, and their replies are handled. */
    private static void settle() {
        Dispatcher calls = OkHttpUtils.getClient().dispatcher();
        do {
            Phone.waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        } while (calls.runningCallsCount() + calls.queuedCallsCount() > 0);
    }

    // ---- setup through the server's endpoints, as the confirm screen calls them ----

    /** A fresh user who bought all 15 places of a fresh goods-8 round, so won it; stays signed in. Returns the order's rs_id. */
    private static int winRound() {
        int aid = emptyRound();
        Phone.signIn();
        return buy(aid, 15).get("rs_id").getAsInt();
    }

    /** Fills what is left of goods 8's open round with a fresh user, so that the next round starts empty; returns that round. */
    private static int emptyRound() {
        JsonObject r = round(CARD);
        if (r.get("a_user_num").getAsInt() > 0) {
            Phone.signIn();
            buy(r.get("a_id").getAsInt(), r.get("a_overall_num").getAsInt() - r.get("a_user_num").getAsInt());
            r = round(CARD);
        }
        return r.get("a_id").getAsInt();
    }

    /** The goods' open round as a search shows it. */
    private static JsonObject round(String goods) {
        return Phone.post(Apn.SERVERURL + Apn.WORDSEARCH, "words", goods).getAsJsonArray("activity_info").get(0).getAsJsonObject();
    }

    private static JsonObject buy(int aid, int num) {
        JsonObject r = Phone.asUser(Apn.SERVERURL1 + Apn.SUBMITORDER, "a_id", "" + aid, "num", "" + num, "is_deductible", "0", "is_insurance", "0",
                "address_info", "北京市 北京市 东城区 一号", "address_name", "张三", "address_phone", "13900000000");
        assertEquals(r.toString(), 200, r.get("code").getAsInt());
        return r;
    }

    private static SPUtils prefs() {
        return new SPUtils(RuntimeEnvironment.getApplication(), Apn.USER);
    }

    private static Object[] me() {
        return new Object[]{prefs().getInt(Apn.USERID), prefs().getString(Apn.USERAUTHKEY)};
    }

    private static void use(Object[] user) {
        prefs().putInt(Apn.USERID, (Integer) user[0]);
        prefs().putString(Apn.USERAUTHKEY, (String) user[1]);
    }
}
