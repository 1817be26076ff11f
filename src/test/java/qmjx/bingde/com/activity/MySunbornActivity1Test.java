package qmjx.bingde.com.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import qmjx.bingde.com.Phone;
import qmjx.bingde.com.R;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static qmjx.bingde.com.CommunityHelp.*;

/** My posts, from the Mine tab, for a seeded winner who has a show-off (only read here), and for a new user who has none. */
@RunWith(RobolectricTestRunner.class)
public class MySunbornActivity1Test {

    @Test
    public void myPostsFromTheMineTabAreMineOnly() {
        Phone.backend();
        MainActivity main = Phone.startApp();
        SPUtils prefs = new SPUtils(RuntimeEnvironment.getApplication(), Apn.USER);
        prefs.putInt(Apn.USERID, 4);
        prefs.putString(Apn.USERAUTHKEY, "seed-key-4");
        tab(main, 4);
        main.findViewById(R.id.rl_sunborn_mine).performClick();
        Activity mine = Phone.follow(main);

        JsonArray posts = Phone.post(Apn.SERVERURL + Apn.SHOWSUNBORN, "show_u_id", "4", "p_num", "0").getAsJsonArray("speech");
        final RecyclerView shown = mine.findViewById(R.id.rv_my_sunborn);
        Phone.waitFor(() -> shown.getAdapter().getItemCount() == posts.size() && posts.size() > 0);
        for (int i = 0; i < posts.size(); i++) {
            assertEquals(4, posts.get(i).getAsJsonObject().get("u_id").getAsInt());
            assertEquals(posts.get(i).getAsJsonObject().get("message").getAsString(),
                    text(Phone.row(shown, i), R.id.tv_content));
        }

        Phone.signIn();
        main.findViewById(R.id.rl_sunborn_mine).performClick();
        Activity none = Phone.follow(main);
        Phone.waitFor(() -> none.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
    }
}
