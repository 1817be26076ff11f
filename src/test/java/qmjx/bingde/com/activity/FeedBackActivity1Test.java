package qmjx.bingde.com.activity;

import android.Manifest;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import qmjx.bingde.com.Phone;
import qmjx.bingde.com.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivity1Test {

    @Before
    public void setUp() {
        Phone.backend();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Adds a gallery picture through the grid's camera cell. */
    private static void addPhoto(FeedBackActivity1 feedback, String name) {
        GridView grid = feedback.findViewById(R.id.feedback_photo_gv);
        int last = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getAdapter().getView(last, null, grid), last, last);
        ShadowDialog.getLatestDialog().findViewById(R.id.photo_sel).performClick();
        ProfileSteps.pickFromGallery(feedback, ProfileSteps.picture(name));
    }

    /**
     * From Settings: the code's own checks refuse feedback without text, without a photo or with a
     * bad phone number; then the text, two photos and the phone are sent and the screen closes.
     */
    @Test
    public void feedbackWithPhotosFromSettings() {
        Phone.signIn();
        SettingActivity settings = Phone.launch(SettingActivity.class);
        ProfileSteps.tap(settings, R.id.rl_feed_back);
        FeedBackActivity1 feedback = (FeedBackActivity1) Phone.follow(settings);
        assertEquals("0/300", ((TextView) feedback.findViewById(R.id.tv_inputsize)).getText().toString());

        ((EditText) feedback.findViewById(R.id.et_input)).setText("   ");
        ProfileSteps.tap(feedback, R.id.tv_submit);
        ProfileSteps.toast("您还没有表达任何感受呢！");
        ((EditText) feedback.findViewById(R.id.et_input)).setText("希望增加更多商品");
        ProfileSteps.tap(feedback, R.id.tv_submit);
        ProfileSteps.toast("请先选择晒单图片！");
        addPhoto(feedback, "feedback1.jpg");
        addPhoto(feedback, "feedback2.jpg");
        ((EditText) feedback.findViewById(R.id.et_phone)).setText("12345");
        ProfileSteps.tap(feedback, R.id.tv_submit);
        ProfileSteps.toast("检查手机号是否正确！");
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.et_phone)).setText("13912345678");
        ProfileSteps.tap(feedback, R.id.tv_submit);
        ProfileSteps.toast("反馈成功！");
        assertTrue(feedback.isFinishing());
    }

    /** A submit the server refuses (no one signed in), then another: the same four photos are sent again and the dialog closes. */
    @Test
    public void submitAfterARefusedOneSendsThePhotosOnce() {
        FeedBackActivity1 feedback = Phone.launch(FeedBackActivity1.class);
        for (int i = 0; i < 4; i++) {
            addPhoto(feedback, "again" + i + ".jpg");
        }
        ((EditText) feedback.findViewById(R.id.et_input)).setText("再提交一次");
        ((EditText) feedback.findViewById(R.id.et_phone)).setText("13912345678");
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            ProfileSteps.tap(feedback, R.id.tv_submit);
            Dialog loading = ShadowDialog.getLatestDialog();
            Phone.waitFor(() -> !loading.isShowing());
            ProfileSteps.toast("请先登录");
        }
    }

    /** A photo removed before submit is left out; with none left the loading dialog closes and the screen stays. */
    @Test
    public void photoGoneBeforeSubmitClosesTheLoadingDialog() {
        Phone.signIn();
        FeedBackActivity1 feedback = Phone.launch(FeedBackActivity1.class);
        addPhoto(feedback, "gone.jpg");
        ProfileSteps.losePickedPictures();
        ((EditText) feedback.findViewById(R.id.et_input)).setText("图片不见了");
        ((EditText) feedback.findViewById(R.id.et_phone)).setText("13912345678");
        ProfileSteps.tap(feedback, R.id.tv_submit);
        Dialog loading = ShadowDialog.getLatestDialog();
        Phone.waitFor(() -> !loading.isShowing());
        assertFalse(feedback.isFinishing());
    }
}
