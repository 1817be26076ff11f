/*
 * A GridView that swallows hover events whose action is ACTION_MOVE and hands every other hover
 * event to the normal GridView dispatch.
 */
package qmjx.bingde.com.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

//自定义GridView，拦截动作为 ACTION_MOVE 的悬停事件
public class FeedBackGardView extends GridView {
public FeedBackGardView(Context context) {
    super(context);
}
    public FeedBackGardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedBackGardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean dispatchHoverEvent(MotionEvent event) {
        // Returning true marks the event as handled, so child views never receive it.
        return (event.getAction()==MotionEvent.ACTION_MOVE)?true:super.dispatchHoverEvent(event);

    }
}
