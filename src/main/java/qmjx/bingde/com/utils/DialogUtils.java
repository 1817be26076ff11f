package qmjx.bingde.com.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The loading dialog (one at a time, shared by all screens) and the two-button confirm dialog.
 * The confirm dialog's buttons report to the listener set on the instance, looked up when a button
 * is tapped, so the listener may be set right after showDialog1.
 */
public class DialogUtils {

    private static DialogUtils instance;
    private static Dialog loadingDialog;

    private OnButtonClickListener mOnButtonClickListener;

    private DialogUtils() {
    }

    public static DialogUtils getInstance() {
        if (instance == null) {
            instance = new DialogUtils();
        }
        return instance;
    }

    /**
     * Shows a modal loading dialog with an optional message; a loading dialog still open is
     * closed first. context must be an activity.
     */
    public static void LoadDialog(Context context, String message) {
        dissDialog();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        root.addView(new ProgressBar(context));
        if (!TextUtils.isEmpty(message)) {
            TextView tvMessage = new TextView(context);
            tvMessage.setText(message);
            tvMessage.setGravity(Gravity.CENTER);
            root.addView(tvMessage);
        }
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(false);
        loadingDialog = dialog;
        dialog.show();
    }

    /**
     * Closes the loading dialog; does nothing when none is showing.
     */
    public static void dissDialog() {
        Dialog dialog = loadingDialog;
        loadingDialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The activity that showed it is already gone with its window.
            }
        }
    }

    /**
     * Shows a confirm dialog; taps go to the listener set with setOnButtonClickListener, which gets
     * the dialog and closes it itself.
     */
    public static void showDialog1(Context context, String message, String positiveText, String negativeText) {
        final DialogUtils utils = getInstance();
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .create();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (utils.mOnButtonClickListener != null) {
                    utils.mOnButtonClickListener.onPositiveButtonClick(dialog);
                }
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (utils.mOnButtonClickListener != null) {
                    utils.mOnButtonClickListener.onNegativeButtonClick(dialog);
                }
            }
        });
        dialog.show();
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        mOnButtonClickListener = listener;
    }

    /**
     * Hides the navigation bar while the dialog is shown; call before show().
     */
    public static void hideBottomBar(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public interface OnButtonClickListener {
        void onPositiveButtonClick(AlertDialog dialog);

        void onNegativeButtonClick(AlertDialog dialog);
    }
}
