/*
 * Shows a post's thumbnails by reusing a fixed pool of nine ImageViews that the constructor adds
 * once, so no child is ever added or removed later. set() records how many are shown in
 * mShowCount, loads those thumbnails with Glide, hides the rest and asks for a new layout.
 * onMeasure sizes every shown cell from the available width, and onLayout places each view from
 * its measured size. onClick hands out copies of the shown views and their urls.
 */
package qmjx.bingde.com.view.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格图片: shows up to 9 thumbnails of a post. One picture is shown large (two cells wide),
 * four as a 2 x 2 grid, any other count in rows of three. With no pictures the layout is GONE.
 * A tap on a thumbnail reports it, all shown thumbnails and their urls to the Callback.
 */
public class MessagePicturesLayout extends ViewGroup implements View.OnClickListener {

    public static final int MAX_DISPLAY_COUNT = 9;
    private static final int GAP_DP = 4;

    /**
     * The constructor fills this with nine views in child order; only the first mShowCount are
     * visible.
     */
    private final List<ImageView> iPictureList = new ArrayList<>();
    /**
     * Holds one entry per shown thumbnail, in the same order, so a tapped view and its url share
     * an index.
     */
    private final List<String> mUrlList = new ArrayList<>();
    private final int mGap;
    private int mShowCount;
    private Callback mCallback;

    public MessagePicturesLayout(Context context) {
        this(context, null);
    }

    public MessagePicturesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts the gap to pixels; at density 3.0 it is 12 px.
        mGap = Math.round(GAP_DP * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < MAX_DISPLAY_COUNT; i++) {
            ImageView iv = new ImageView(context);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setVisibility(GONE);
            iv.setOnClickListener(this);
            iPictureList.add(iv);
            addView(iv);
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * @param thumbList urls loaded into the thumbnails (only the first 9 are shown)
     * @param urlList   urls of the full pictures, in the same order, handed to the Callback
     */
    public void set(List<String> thumbList, List<String> urlList) {
        mUrlList.clear();
        // A null list counts as empty, and twelve thumbnails are cut to nine.
        mShowCount = thumbList == null ? 0 : Math.min(thumbList.size(), MAX_DISPLAY_COUNT);
        for (int i = 0; i < MAX_DISPLAY_COUNT; i++) {
            ImageView iv = iPictureList.get(i);
            if (i < mShowCount) {
                iv.setVisibility(VISIBLE);
                Glide.with(getContext()).load(thumbList.get(i)).centerCrop().into(iv);
                // Uses the thumbnail url when urlList is null or shorter, so mUrlList stays as
                // long as the shown views.
                mUrlList.add(urlList != null && i < urlList.size() ? urlList.get(i) : thumbList.get(i));
            } else {
                iv.setVisibility(GONE);
                // Cancels any load still bound to the hidden view so it keeps no earlier picture.
                Glide.clear(iv);
            }
        }
        setVisibility(mShowCount == 0 ? GONE : VISIBLE);
        requestLayout();
    }

    private int columns() {
        // Only four pictures use two columns, giving a 2 x 2 grid of third-width cells.
        return mShowCount == 4 ? 2 : 3;
    }

    private int cellSize(int width) {
        // Three cells and two gaps fill the inner width: with width 1080, no padding and gap 12,
        // the cell is (1080 - 24) / 3 = 352.
        return (width - getPaddingLeft() - getPaddingRight() - 2 * mGap) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit, the screen width is used so that cells still get a size.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? getResources().getDisplayMetrics().widthPixels : MeasureSpec.getSize(widthMeasureSpec);
        int cell = Math.max(0, cellSize(width));
        int height = 0;
        if (mShowCount == 1) {
            // One picture spans two cells and the gap between them: 2 * 352 + 12 = 716.
            int single = 2 * cell + mGap;
            measurePicture(iPictureList.get(0), single);
            height = single;
        } else if (mShowCount > 1) {
            for (int i = 0; i < mShowCount; i++) {
                measurePicture(iPictureList.get(i), cell);
            }
            // Rounds up: five pictures in three columns give (5 + 2) / 3 = 2 rows, 2 * 352 + 12 =
            // 716 px high.
            int rows = (mShowCount + columns() - 1) / columns();
            height = rows * cell + (rows - 1) * mGap;
        }
        // Padding is added only when something is shown, so an empty layout measures zero height.
        if (height > 0) {
            height += getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    private static void measurePicture(View v, int size) {
        int spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        v.measure(spec, spec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int columns = columns();
        for (int i = 0; i < mShowCount; i++) {
            View v = iPictureList.get(i);
            int size = v.getMeasuredWidth();
            // Uses the measured width, so the single large picture gets its larger size.
            int left = getPaddingLeft() + (i % columns) * (size + mGap);
            int top = getPaddingTop() + (i / columns) * (size + mGap);
            v.layout(left, top, left + size, top + size);
        }
    }

    @Override
    public void onClick(View v) {
        if (mCallback != null) {
            // Passes copies, so the receiver cannot change this layout's lists.
            mCallback.onThumbPictureClick((ImageView) v,
                    new ArrayList<>(iPictureList.subList(0, mShowCount)), new ArrayList<>(mUrlList));
        }
    }

    public interface Callback {
        void onThumbPictureClick(ImageView i, List<ImageView> imageGroupList, List<String> urlList);
    }
}
