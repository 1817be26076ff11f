/*
 * Tests two dialogs of the round-detail screen, each opened on round 3 through detail() from
 * CommunityHelp. The first runs the shared share-dialog check against the screen's share icon with
 * a signed-in user. The second clears the quantity in the join dialog and presses "-" then "+".
 */
package qmjx.bingde.com.activity;

import android.app.Dialog;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import qmjx.bingde.com.Phone;
import qmjx.bingde.com.R;

import static org.junit.Assert.assertEquals;
import static qmjx.bingde.com.CommunityHelp.*;

/** The detail screen's share dialog (its collect star is in MyCollectionActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class SurpriseDetailActivityTest {

    @Test
    public void sharingAnswersAsWhereWeChatAndQqAreAbsent() {
        Phone.backend();
        Phone.startApp();
        Phone.signIn();
        shareEverywhere(detail(3), R.id.iv_share);
    }

    /** In the join dialog, "-" then "+" on a cleared quantity count up from nothing to 1. */
    @Test
    public void stepperOnAClearedQuantityCountsFromNothing() {
        Phone.backend();
        Phone.signIn();
        SurpriseDetailActivity screen = detail(3);
        screen.findViewById(R.id.tv_join).performClick();
        // The join dialog appears only after this settles, so it is read as the latest dialog.
        Phone.settle();
        Dialog join = ShadowDialog.getLatestDialog();
        EditText quantity = join.findViewById(R.id.et_input);
        quantity.setText("");
        join.findViewById(R.id.iv_sub).performClick();
        join.findViewById(R.id.iv_sum).performClick();
        // From an empty quantity, "-" then "+" must end at "1".
        assertEquals("1", quantity.getText().toString());
    }
}
