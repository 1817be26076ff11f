/*
 * Robolectric tests of the invite screen. Before each test, `setUp` starts the app, signs in, and
 * calls `invite(me)`, which gives the state the one friend row that the first test expects. It
 * then opens the screen from the fifth tab and waits for the invite code. The signed-in user id
 * serves as the invite code, the clipboard text and the pid in the QR code's URL. The first test
 * decodes the QR bitmap, reads the friend list, copies the code and saves the picture. The second
 * test passes the screen's share button to a shared helper.
 */
package qmjx.bingde.com.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;
import qmjx.bingde.com.Phone;
import qmjx.bingde.com.R;
import qmjx.bingde.stub.ApiServer;

import static org.junit.Assert.assertEquals;
import static qmjx.bingde.com.CommunityHelp.*;

/** The invite screen (链接推广) from the Mine tab: invite code, QR code, friends brought, copy, save and share. */
@RunWith(RobolectricTestRunner.class)
public class LinkActivityTest {

    /**
     * The id returned by `signIn`. The first test expects this exact value as the invite code text
     * and in the URL.
     */
    private int me;
    private Activity link;

    @Before
    public void setUp() {
        Phone.backend();
        MainActivity main = Phone.startApp();
        me = Phone.signIn();
        invite(me);
        tab(main, 4);
        main.findViewById(R.id.rl_link_mine).performClick();
        link = Phone.follow(main);
        final TextView code = link.findViewById(R.id.tv_my_invate);
        // The code text is set only after the server answers, so both tests start from a screen
        // whose code is filled.
        Phone.waitFor(() -> code.getText().length() > 0);
    }

    @Test
    public void inviteCodeQrAndFriendsAreShownCopiedAndSaved() {
        String url = ApiServer.baseUrl() + "quanminjingxi.com/home?pid=" + me;
        assertEquals("" + me, text(link, R.id.tv_my_invate));
        final ImageView qr = link.findViewById(R.id.iv_qrcode);
        Phone.waitFor(() -> qr.getDrawable() instanceof BitmapDrawable);
        // Decodes the displayed bitmap back to a string, so the test checks the exact URL rather
        // than just that some image is there.
        assertEquals(url, QRCodeDecoder.syncDecodeQRCode(((BitmapDrawable) qr.getDrawable()).getBitmap()));

        RecyclerView friends = link.findViewById(R.id.rv_bonus);
        assertEquals(1, friends.getAdapter().getItemCount());
        assertEquals("50个惊喜豆", text(Phone.row(friends, 0), R.id.tv_bonus));
        assertEquals("50个惊喜豆", text(link, R.id.tv_surprise_bean));

        link.findViewById(R.id.ll_link).performClick();
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("" + me, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已将邀请码" + me + "复制到剪切板！", ShadowToast.getTextOfLatestToast());

        // The invite picture arrives through Glide; until then saving closes the sheet and saves nothing.
        final File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "全民惊喜图片");
        // Repeats the long-press and save until the album holds exactly one file. A save made
        // before the picture arrives writes nothing, so earlier tries leave the count at zero.
        Phone.waitFor(() -> {
            qr.performLongClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_save).performClick();
            // `list()` is null while the album folder does not exist yet, hence the null check
            // before the length.
            return album.list() != null && album.list().length == 1;
        });
        assertEquals("已保存到" + album.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharingAnswersAsWhereWeChatAndQqAreAbsent() {
        shareEverywhere(link, R.id.tv_share);
    }
}
