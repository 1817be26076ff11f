// Stand-in for MultiImageSelector (me.nereo.multi_image_selector.MultiImageSelector): starts MultiImageSelectorActivity, which answers image file paths under "select_result".
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class MultiImageSelector {

    /** Result extra: ArrayList<String> of absolute image file paths. */
    public static final String EXTRA_RESULT = "select_result";

    private boolean multi = true;
    private int count = 9;

    private MultiImageSelector() {
    }

    public static MultiImageSelector create(Context context) {
        return new MultiImageSelector();
    }

    public MultiImageSelector single() {
        multi = false;
        return this;
    }

    public MultiImageSelector multi() {
        multi = true;
        return this;
    }

    /** Most images returned in multi mode. */
    public MultiImageSelector count(int count) {
        this.count = count;
        return this;
    }

    /** The system picker used here has no camera tile, so this has no effect (the app always passes false). */
    public MultiImageSelector showCamera(boolean showCamera) {
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, multi ? count : 1);
        activity.startActivityForResult(intent, requestCode);
    }
}
