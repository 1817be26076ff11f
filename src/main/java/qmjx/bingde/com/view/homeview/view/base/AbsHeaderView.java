/*
 * Base for grid headers: subclasses get the Activity's LayoutInflater and implement getView to
 * inflate and attach their layout, while fillView checks the data first. mEntity keeps the last
 * entity that passed the check.
 */
package qmjx.bingde.com.view.homeview.view.base;

import android.app.Activity;
import android.view.LayoutInflater;

import java.util.List;

/**
 * 定义需要添加到列表的 头
 */
public abstract class AbsHeaderView<T> {

    protected Activity mActivity;
    protected LayoutInflater mInflate;
    protected T mEntity;

    public AbsHeaderView(Activity activity) {
        mActivity = activity;
        mInflate = LayoutInflater.from(activity);
    }

    /**
     * 填充数据
     * @return 是否成功填充
     */
    public boolean fillView(T entity, SmoothGridView listView) {

        // For example, null or an empty List returns false and nothing is inflated or attached; a
        // one-element list passes, is stored and reaches getView.
        if (entity == null) {
            return false;
        }
        if (entity instanceof List) {
            List list = (List) entity;
            if (list.size() == 0) {
                return false;
            }
        }

        mEntity = entity;

        // 获得view对象
        getView(entity, listView);
        return true;
    }

    /**
     * 获得view的方法
     */
    protected abstract void getView(T entity, SmoothGridView listView);

}
