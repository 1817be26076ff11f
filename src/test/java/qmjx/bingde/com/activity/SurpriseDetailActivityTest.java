package qmjx.bingde.com.activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import qmjx.bingde.com.Phone;
import qmjx.bingde.com.R;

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
}
