/*
 * Drives the Mine tab's daily sign-in under Robolectric. It starts the main activity, signs in,
 * switches to the tab and opens the sign-in dialog. It then checks the bean balance, the button
 * text, the streak count and the toasts before and after two taps on the sign-in button.
 */
package qmjx.bingde.com.fragment;

import android.app.Dialog;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import qmjx.bingde.com.Phone;
import qmjx.bingde.com.R;
import qmjx.bingde.com.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static qmjx.bingde.com.Phone.settle;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Before
    public void setUp() {
        // Runs before every test, so each test starts from the backend state that Phone.backend()
        // prepares; the starting balance of 100 checked below comes from that state.
        Phone.backend();
    }

    /** The Mine tab's sign-in dialog: the day's beans are added once and the tab shows the new balance; a second tap is refused. */
    @Test
    public void dailySignInAddsTheDaysBeansOnce() {
        MainActivity main = Phone.startApp();
        Phone.signIn();
        ((TabHost) main.findViewById(R.id.fth_main_tab)).setCurrentTab(4);
        // Tab index 4 is the Mine tab; idle and settle let the tab switch and its data loading
        // finish before the balance is read.
        Phone.idle();
        settle();
        TextView beans = main.findViewById(R.id.tv_surprise_bean);
        // The balance the test expects before signing in.
        assertEquals("100", beans.getText().toString());
        main.findViewById(R.id.iv_sign_in).performClick();
        Phone.idle();
        // The dialog opened by the sign-in icon; its views are looked up on the dialog, not on the
        // activity.
        Dialog sign = ShadowDialog.getLatestDialog();
        TextView button = sign.findViewById(R.id.tv_sign);
        assertEquals("立即签到", button.getText().toString());
        sign.findViewById(R.id.ll_sign).performClick();
        // Settled twice so that the work started by the tap, and any work that starts in turn, has
        // finished before the checks.
        settle();
        settle();
        assertEquals("签到成功，获得5个惊喜豆", ShadowToast.getTextOfLatestToast());
        // 100 + 5 = 105: the five beans named in the toast are added to the balance already shown
        // on the tab, with no reopening of the tab.
        assertEquals("105", beans.getText().toString());
        assertEquals("已签到", button.getText().toString());
        // A first sign-in gives a streak of 1.
        assertEquals("1", ((TextView) sign.findViewById(R.id.tv_sign_days)).getText().toString());
        sign.findViewById(R.id.ll_sign).performClick();
        // No settle before this check, so the refusal toast has to appear straight from the tap.
        assertEquals("您已经签过了，明天再来吧", ShadowToast.getTextOfLatestToast());
    }
}
