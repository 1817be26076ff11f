package qmjx.bingde.com.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 有回弹效果的 ScrollView. Pulling past the top or the bottom moves the content by half the drag
 * distance; on release it slides back. Scrolling itself is the plain ScrollView's, so scroll
 * listeners on the view tree work as usual.
 */
public class ReboundScrollView extends ScrollView {

    // Content offset per pixel dragged beyond the edge.
    private static final float PULL_RATIO = 0.5f;
    private static final long REBOUND_DURATION = 300;

    private float lastY;
    private float pullStartY;
    // 1 = pulling down at the top, -1 = pulling up at the bottom, 0 = not pulling.
    private int pullDirection;

    public ReboundScrollView(Context context) {
        super(context);
        init();
    }

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReboundScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The rebound replaces the edge glow.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content == null) {
            return super.dispatchTouchEvent(ev);
        }
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                content.animate().cancel();
                pullDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pullDirection == 0) {
                    float dy = y - lastY;
                    if (dy > 0 && !canScrollVertically(-1)) {
                        pullDirection = 1;
                        pullStartY = lastY;
                    } else if (dy < 0 && !canScrollVertically(1)) {
                        pullDirection = -1;
                        pullStartY = lastY;
                    }
                }
                if (pullDirection != 0) {
                    float offset = (y - pullStartY) * PULL_RATIO;
                    // Dragging back past the starting point ends the pull and scrolling resumes.
                    if (offset * pullDirection <= 0) {
                        offset = 0;
                        pullDirection = 0;
                    }
                    content.setTranslationY(offset);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pullDirection = 0;
                if (content.getTranslationY() != 0) {
                    content.animate().translationY(0).setDuration(REBOUND_DURATION).start();
                }
                break;
            default:
                break;
        }
        lastY = y;
        return super.dispatchTouchEvent(ev);
    }
}
