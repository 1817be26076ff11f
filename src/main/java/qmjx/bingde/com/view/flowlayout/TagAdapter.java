package qmjx.bingde.com.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Supplies the tag views of a TagFlowLayout, one per item of the list it was given (the list
 * instance itself is kept, not a copy).
 */
public abstract class TagAdapter<T> {

    private final List<T> mTagDatas;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    /**
     * Builds the view of one tag; parent is the layout the view will be added to.
     */
    public abstract View getView(FlowLayout parent, int position, T t);
}
