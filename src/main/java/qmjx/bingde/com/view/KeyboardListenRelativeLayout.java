package qmjx.bingde.com.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 监听软键盘弹出/收起的 RelativeLayout. With windowSoftInputMode adjustResize the window shrinks
 * while the keyboard is up, so a height below the tallest height seen (at the same width) means
 * the keyboard is shown. The listener hears each change once, as KEYBOARD_STATE_SHOW (-3) or
 * KEYBOARD_STATE_HIDE (-2).
 */
public class KeyboardListenRelativeLayout extends RelativeLayout {

    public static final int KEYBOARD_STATE_INIT = -1;
    public static final int KEYBOARD_STATE_HIDE = -2;
    public static final int KEYBOARD_STATE_SHOW = -3;

    // Shrinking by less than this (status bar, toolbar changes) is not taken as the keyboard.
    private static final int MIN_KEYBOARD_DP = 100;

    private int mMaxHeight;
    private int mState = KEYBOARD_STATE_INIT;
    private IOnKeyboardStateChangedListener onKeyboardStateChangedListener;

    public KeyboardListenRelativeLayout(Context context) {
        super(context);
    }

    public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardListenRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnKeyboardStateChangedListener(IOnKeyboardStateChangedListener listener) {
        this.onKeyboardStateChangedListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new width (rotation) starts the measurement over.
        if (w != oldw || h > mMaxHeight) {
            mMaxHeight = h;
        }
        int minDiff = (int) (MIN_KEYBOARD_DP * getResources().getDisplayMetrics().density);
        int state = mMaxHeight - h > minDiff ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE;
        // The first size is the starting point: the keyboard is reported only after it changes.
        if (mState == KEYBOARD_STATE_INIT) {
            mState = state;
            return;
        }
        if (state != mState) {
            mState = state;
            if (onKeyboardStateChangedListener != null) {
                onKeyboardStateChangedListener.onKeyboardStateChanged(state);
            }
        }
    }

    public interface IOnKeyboardStateChangedListener {
        void onKeyboardStateChanged(int state);
    }
}
