package qmjx.bingde.com.view.homeview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView/GridView 适配器基类: holds the rows in its own list; subclasses write getView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mDatas = new ArrayList<>();

    public BaseListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * The items are copied, so later changes to list do not show up here.
     */
    public BaseListAdapter(Context context, List<T> list) {
        this(context);
        if (list != null) {
            mDatas.addAll(list);
        }
    }

    /**
     * Empties the rows; call notifyDataSetChanged to redraw.
     */
    public void clearAll() {
        mDatas.clear();
    }

    /**
     * Appends the items (null adds nothing); call notifyDataSetChanged to redraw.
     */
    public void addALL(List<T> list) {
        if (list != null) {
            mDatas.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
