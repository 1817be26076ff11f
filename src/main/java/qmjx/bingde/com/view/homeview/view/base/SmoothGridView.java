package qmjx.bingde.com.view.homeview.view.base;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView 支持添加头部: each header takes a whole row above the grid items and scrolls with
 * them. A header row is the header in the first column, stretched over the full width, followed
 * by empty cells of the same height; header cells are disabled, so item clicks report only grid
 * items (their positions still count the header cells, as with ListView headers).
 * Headers show once an adapter is set.
 */
public class SmoothGridView extends GridView {

    private final List<FullWidthFrame> mHeaders = new ArrayList<>();
    private HeaderAdapter mHeaderAdapter;

    public SmoothGridView(Context context) {
        super(context);
    }

    public SmoothGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmoothGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addHeaderView(View v) {
        FullWidthFrame frame = new FullWidthFrame(getContext());
        frame.addView(v);
        mHeaders.add(frame);
        if (mHeaderAdapter != null) {
            mHeaderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mHeaderAdapter = adapter == null ? null : new HeaderAdapter(adapter);
        super.setAdapter(mHeaderAdapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The column count is known only after measuring; header rows are laid out again if it
        // changed.
        if (mHeaderAdapter != null && mHeaderAdapter.columns != currentColumns()) {
            mHeaderAdapter.notifyDataSetChanged();
        }
    }

    private int currentColumns() {
        return Math.max(1, getNumColumns());
    }

    /** Holds a header and measures it at the grid's full inner width instead of a column's. */
    private class FullWidthFrame extends FrameLayout {
        FullWidthFrame(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = SmoothGridView.this.getMeasuredWidth()
                    - SmoothGridView.this.getPaddingLeft() - SmoothGridView.this.getPaddingRight();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /** An empty cell in a header row, as tall as that row's header so the next row starts below it. */
    private static class RowFiller extends View {
        private final View header;

        RowFiller(Context context, View header) {
            super(context);
            this.header = header;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
        }
    }

    /** Puts columns cells per header in front of the wrapped adapter's items. */
    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter inner;
        int columns = currentColumns();

        HeaderAdapter(ListAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int headerCells() {
            return mHeaders.size() * columns;
        }

        @Override
        public void notifyDataSetChanged() {
            columns = currentColumns();
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return headerCells() + inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < headerCells() ? null : inner.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : inner.getItemId(position - headerCells());
        }

        @Override
        public boolean hasStableIds() {
            return inner.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mHeaders.isEmpty() && inner.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= headerCells() && inner.isEnabled(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            // Header cells are never recycled into item rows.
            return position < headerCells() ? AdapterView.ITEM_VIEW_TYPE_IGNORE
                    : inner.getItemViewType(position - headerCells());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < headerCells()) {
                FullWidthFrame header = mHeaders.get(position / columns);
                return position % columns == 0 ? header : new RowFiller(parent.getContext(), header);
            }
            return inner.getView(position - headerCells(), convertView, parent);
        }
    }
}
