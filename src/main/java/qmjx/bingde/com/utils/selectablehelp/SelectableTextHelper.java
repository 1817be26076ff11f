/*
 * Adds a copy-the-whole-text gesture to one TextView. A long press runs showSelection, which
 * highlights the full text with a background span and opens three popups: two untouchable handle
 * circles at the text's start and end, and a copy button above the view. clearSelection undoes all
 * of this. It is reached from the copy click, from the button popup's dismissal (outside touches
 * included) and from the view leaving its window. The span and the three popup fields are the
 * shared state, and each is non-null only while a selection is shown.
 */
package qmjx.bingde.com.utils.selectablehelp;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.BackgroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Lets the text of a TextView be copied: a long press selects the whole text in the selected
 * colour, marks its two ends with round handles and shows a "复制" button above it. Copying, or any
 * touch outside the button, clears the selection. Taps on the TextView keep going to its own click
 * listener. Built with {@link Builder}, which attaches the helper to the view.
 */
public class SelectableTextHelper {

    private final TextView mTextView;
    private final int mSelectedColor;
    private final int mCursorHandleColor;
    private final int mCursorHandleSize;

    /**
     * Kept so that clearSelection removes exactly the highlight that showSelection attached.
     */
    private BackgroundColorSpan mSpan;
    private PopupWindow mOperateWindow;
    private PopupWindow mStartHandle;
    private PopupWindow mEndHandle;

    private SelectableTextHelper(Builder builder) {
        mTextView = builder.mTextView;
        mSelectedColor = builder.mSelectedColor;
        mCursorHandleColor = builder.mCursorHandleColor;
        // Converted once with the view's display metrics; e.g. the default 24 dp at density 2
        // gives 48 px.
        mCursorHandleSize = dp2px(builder.mCursorHandleSizeInDp);
        init();
    }

    private void init() {
        // Re-sets the text as spannable so the highlight span can later be attached to it in
        // place.
        mTextView.setText(mTextView.getText(), TextView.BufferType.SPANNABLE);
        mTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showSelection();
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        mTextView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Closes the popups when the view leaves its window, so none of them is left
                // showing without it.
                clearSelection();
            }
        });
    }

    private void showSelection() {
        // Any earlier selection is removed first, so a second long press does not stack spans or
        // popups.
        clearSelection();
        CharSequence text = mTextView.getText();
        Layout layout = mTextView.getLayout();
        // With no text, or no layout yet because the view has not been laid out, there is nothing
        // to place, so nothing is shown.
        if (text.length() == 0 || layout == null) {
            return;
        }
        // The text may have been replaced by plain text since init, so it is made spannable again
        // and re-read.
        if (!(text instanceof Spannable)) {
            mTextView.setText(text, TextView.BufferType.SPANNABLE);
            text = mTextView.getText();
        }
        mSpan = new BackgroundColorSpan(mSelectedColor);
        ((Spannable) text).setSpan(mSpan, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        int[] location = new int[2];
        mTextView.getLocationInWindow(location);
        // Window coordinates of the text's origin: the view's position plus its total padding,
        // which includes compound drawables.
        int left = location[0] + mTextView.getTotalPaddingLeft();
        int top = location[1] + mTextView.getTotalPaddingTop();

        // Each handle is centred on its caret's x and hangs below that line's bottom; e.g. a 48 px
        // handle with the caret at x 30 gets its left edge at left + 30 - 24.
        mStartHandle = showHandle(left + (int) layout.getPrimaryHorizontal(0) - mCursorHandleSize / 2,
                top + layout.getLineBottom(layout.getLineForOffset(0)));
        // Offset text.length() is the position just after the last character, so the end handle
        // sits after it.
        int end = text.length();
        mEndHandle = showHandle(left + (int) layout.getPrimaryHorizontal(end) - mCursorHandleSize / 2,
                top + layout.getLineBottom(layout.getLineForOffset(end)));
        showOperateWindow(left, top);
    }

    private PopupWindow showHandle(int x, int y) {
        PopupWindow window = new PopupWindow(new HandleView(mTextView.getContext()), mCursorHandleSize, mCursorHandleSize);
        // Handles take no touches, so presses pass through to whatever lies beneath them.
        window.setTouchable(false);
        // Unclipped, so a handle near the screen edge keeps its computed position instead of being
        // pushed inside.
        window.setClippingEnabled(false);
        window.showAtLocation(mTextView, Gravity.NO_GRAVITY, x, y);
        return window;
    }

    private void showOperateWindow(int x, int textTop) {
        Context context = mTextView.getContext();
        TextView tvCopy = new TextView(context);
        tvCopy.setText("复制");
        tvCopy.setTextColor(Color.WHITE);
        int padding = dp2px(10);
        tvCopy.setPadding(padding * 2, padding, padding * 2, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC333333);
        background.setCornerRadius(dp2px(4));
        tvCopy.setBackground(background);
        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) mTextView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // The text serves as the clip's label, and the clip holds its plain string without
                // spans.
                clipboard.setPrimaryClip(ClipData.newPlainText(mTextView.getText(), mTextView.getText().toString()));
                clearSelection();
            }
        });
        // Measured up front so its height is known when placing the window above the text.
        tvCopy.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        mOperateWindow = new PopupWindow(tvCopy, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a background and outside touches watched, a touch anywhere else closes the window.
        mOperateWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mOperateWindow.setOutsideTouchable(true);
        mOperateWindow.setClippingEnabled(false);
        mOperateWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                clearSelection();
            }
        });
        // Puts the button 8 dp above the text's top, clamped at 0; e.g. top 100, button 60 px high
        // and 8 dp as 16 px gives y 24.
        int y = Math.max(0, textTop - tvCopy.getMeasuredHeight() - dp2px(8));
        mOperateWindow.showAtLocation(mTextView, Gravity.NO_GRAVITY, x, y);
    }

    private void clearSelection() {
        // The instanceof check covers text that has been replaced by a non-spannable one since the
        // span was set.
        if (mSpan != null && mTextView.getText() instanceof Spannable) {
            ((Spannable) mTextView.getText()).removeSpan(mSpan);
        }
        mSpan = null;
        // The field is cleared before dismiss, because dismiss fires onDismiss, which calls
        // clearSelection again. That inner call skips this window and closes the handles itself.
        PopupWindow operate = mOperateWindow;
        mOperateWindow = null;
        if (operate != null && operate.isShowing()) {
            operate.dismiss();
        }
        if (mStartHandle != null) {
            mStartHandle.dismiss();
            mStartHandle = null;
        }
        if (mEndHandle != null) {
            mEndHandle.dismiss();
            mEndHandle = null;
        }
    }

    private int dp2px(float dp) {
        // Converts dp to pixels with the view's display metrics, truncating toward zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                mTextView.getResources().getDisplayMetrics());
    }

    /** A round handle in the cursor handle colour. */
    private class HandleView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        HandleView(Context context) {
            super(context);
            // Reads the outer helper's colour, which the constructor sets before init, so it is
            // ready before any handle exists.
            mPaint.setColor(mCursorHandleColor);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The circle fills the square popup: its radius is half the handle size, centred at
            // (radius, radius).
            float radius = mCursorHandleSize / 2f;
            canvas.drawCircle(radius, radius, radius, mPaint);
        }
    }

    public static class Builder {
        private TextView mTextView;
        /**
         * Default values, used when the matching setter is not called.
         */
        private int mCursorHandleColor = 0xFF1379D6;
        private int mSelectedColor = 0xFFAFE1F4;
        private float mCursorHandleSizeInDp = 24;

        public Builder(TextView textView) {
            mTextView = textView;
        }

        public Builder setCursorHandleColor(int cursorHandleColor) {
            mCursorHandleColor = cursorHandleColor;
            return this;
        }

        public Builder setCursorHandleSizeInDp(float cursorHandleSizeInDp) {
            mCursorHandleSizeInDp = cursorHandleSizeInDp;
            return this;
        }

        public Builder setSelectedColor(int selectedBgColor) {
            mSelectedColor = selectedBgColor;
            return this;
        }

        /**
         * Building attaches the long-press and detach listeners to the view straight away.
         */
        public SelectableTextHelper build() {
            return new SelectableTextHelper(this);
        }
    }
}
