package qmjx.bingde.com.view.photoview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表条目间的分隔: a gap of setSpace dp above every item but the first, filled with
 * setSpaceColor (transparent until set). Both setters return this for chaining.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final float density;
    private int spacePx;
    private final Paint paint = new Paint();

    public SpaceItemDecoration(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        paint.setColor(0);
    }

    /** @param spaceDp gap between items, in dp */
    public SpaceItemDecoration setSpace(int spaceDp) {
        spacePx = Math.round(spaceDp * density);
        return this;
    }

    /** @param argb colour of the gap, e.g. 0xFFECECEC */
    public SpaceItemDecoration setSpaceColor(int argb) {
        paint.setColor(argb);
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.set(0, spacePx, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (spacePx <= 0 || paint.getAlpha() == 0) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) <= 0) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int bottom = child.getTop() - lp.topMargin + Math.round(child.getTranslationY());
            c.drawRect(left, bottom - spacePx, right, bottom, paint);
        }
    }
}
