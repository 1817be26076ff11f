/*
 * Covers the search screen, opened from the Home search bar or launched directly: hot words,
 * keyword submission, the result list and the history. Keywords are submitted through the
 * keyboard's search action in submit(), and the history is read raw from shared preferences by
 * history(). Each test calls Phone.backend() itself, since the class has no setup method. The
 * history string keeps the newest word first and ends every word with a comma.
 */
package qmjx.bingde.com.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.chad.library.adapter.base.BaseQuickAdapter;

import qmjx.bingde.com.Phone;
import qmjx.bingde.com.R;
import qmjx.bingde.com.bean.SmallSurprise;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.view.flowlayout.TagFlowLayout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /** From the Home search bar: a keyword finds the server's goods, a result opens its round (page 1 form), and the word is kept in the history. */
    @Test
    @SuppressWarnings("unchecked")
    public void searchFromHomeFindsGoodsAndOpensTheRound() {
        Phone.backend();
        MainActivity main = Phone.startApp();
        main.findViewById(R.id.ll_search).performClick();
        SearchActivity search = (SearchActivity) Phone.follow(main);
        TagFlowLayout hot = search.findViewById(R.id.tfl_hot);
        // The five hot words are loaded from the server, so their tags appear only after the wait.
        Phone.waitFor(() -> hot.getChildCount() == 5);
        assertEquals("手机", ((TextView) hot.getChildAt(0)).getText().toString());

        submit(search, "耳机");
        // The result screen starts only after the server answers, so the wait is on a started
        // activity.
        Phone.waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        SearchResultActivity results = (SearchResultActivity) Phone.follow(search);
        RecyclerView list = results.findViewById(R.id.rv_small_surprise);
        BaseQuickAdapter<SmallSurprise.ActivityInfoBean, ?> found = (BaseQuickAdapter<SmallSurprise.ActivityInfoBean, ?>) list.getAdapter();
        // Exactly one of the server's goods matches this keyword.
        Phone.waitFor(() -> found.getData().size() == 1);
        assertEquals("无线蓝牙耳机", found.getData().get(0).getD_name());
        Phone.tapRow(list, 0, 0);
        SurpriseDetailActivity detail = (SurpriseDetailActivity) Phone.follow(results);
        // The search result opens the round with page 1, unlike the quick list, which passes page
        // 0.
        assertEquals(1, detail.getIntent().getIntExtra("page", -1));
        TextView name = detail.findViewById(R.id.tv_goods_name);
        Phone.waitFor(() -> name.getText().toString().endsWith("期]无线蓝牙耳机"));
        // One search leaves one word, still followed by its comma.
        assertEquals("耳机,", history());
    }

    /** History: newest first with no repeats, a word with no goods is kept too, and clearing empties it. */
    @Test
    public void historyKeepsTheLastWordsAndClears() {
        Phone.backend();
        SearchActivity search = Phone.launch(SearchActivity.class);
        TagFlowLayout hot = search.findViewById(R.id.tfl_hot);
        Phone.waitFor(() -> hot.getChildCount() == 5);
        // Tapping the fourth hot tag runs a search for that word, which the history then records.
        hot.getChildAt(3).performClick();
        Phone.waitFor(() -> history().equals("咖啡,"));
        submit(Phone.launch(SearchActivity.class), "会员");
        Phone.waitFor(() -> history().equals("会员,咖啡,"));
        submit(Phone.launch(SearchActivity.class), "咖啡");
        // Searching a word again moves it to the front instead of adding a second copy.
        Phone.waitFor(() -> history().equals("咖啡,会员,"));
        SearchActivity none = Phone.launch(SearchActivity.class);
        submit(none, "拖拉机");
        Phone.waitFor(() -> "没有搜到相关数据".equals(ShadowToast.getTextOfLatestToast()));
        // A word with no results is still stored, in front of the older two.
        assertEquals("拖拉机,咖啡,会员,", history());
        TagFlowLayout kept = none.findViewById(R.id.tfl_history_local);
        // The history tags on this screen match the three stored words.
        assertEquals(3, kept.getChildCount());

        none.findViewById(R.id.delete_history_local).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Phone.idle();
        assertEquals(0, kept.getChildCount());
        assertEquals("", history());
    }

    private static void submit(SearchActivity search, String words) {
        EditText field = search.findViewById(R.id.et_search);
        field.setText(words);
        // Sends the keyboard's search action, the route the screen uses to submit.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static String history() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Apn.HISTORY, Context.MODE_PRIVATE).getString(Apn.HISTORY, "");
    }
}
