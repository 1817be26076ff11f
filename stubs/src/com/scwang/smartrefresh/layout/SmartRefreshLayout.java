// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout.SmartRefreshLayout): refresh / load-more container without header or footer views.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * Hosts one content view. Refresh starts on a pull down of more than {@link #PULL_DP} dp while the
 * content is at its top (or via {@link #autoRefresh()}); load-more starts on a pull up of that size
 * while the content is at its end, when a RecyclerView content is scrolled down to its end, or via
 * {@link #autoLoadmore()}. Each stays running until its finish call.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    public static final int PULL_DP = 60;

    private OnRefreshListener refreshListener;
    private OnRefreshLoadmoreListener loadmoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean loadmoreFinished;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private boolean atTop;
    private boolean atEnd;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View target = scrollTarget();
        if (target instanceof RecyclerView) {
            ((RecyclerView) target).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        autoLoadmore();
                    }
                }
            });
        }
    }

    /** The first RecyclerView inside the content, else the content itself. */
    private View scrollTarget() {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        View rv = findRecyclerView(content);
        return rv != null ? rv : content;
    }

    private static View findRecyclerView(View v) {
        if (v instanceof RecyclerView) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findRecyclerView(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                View target = scrollTarget();
                downY = ev.getY();
                atTop = target == null || !target.canScrollVertically(-1);
                atEnd = target == null || !target.canScrollVertically(1);
                break;
            case MotionEvent.ACTION_UP:
                float pull = PULL_DP * getResources().getDisplayMetrics().density;
                float dy = ev.getY() - downY;
                if (dy > pull && atTop) {
                    autoRefresh();
                } else if (-dy > pull && atEnd) {
                    autoLoadmore();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Calls onRefresh now, unless refresh is disabled, already running or has no listener. */
    public boolean autoRefresh() {
        if (!enableRefresh || refreshing || refreshListener == null) {
            return false;
        }
        refreshing = true;
        refreshListener.onRefresh(this);
        return true;
    }

    /** Calls onLoadmore now, unless load-more is disabled or finished, something is running, or there is no listener. */
    public boolean autoLoadmore() {
        if (!enableLoadmore || loadmoreFinished || loading || refreshing || loadmoreListener == null) {
            return false;
        }
        loading = true;
        loadmoreListener.onLoadmore(this);
        return true;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        refreshListener = listener;
        loadmoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    /** true: no more data, load-more is no longer offered; false offers it again. */
    public SmartRefreshLayout setLoadmoreFinished(boolean finished) {
        loadmoreFinished = finished;
        return this;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    public SmartRefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0);
    }

    public SmartRefreshLayout finishRefresh(int delayed) {
        if (delayed <= 0) {
            refreshing = false;
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshing = false;
                }
            }, delayed);
        }
        return this;
    }

    public SmartRefreshLayout finishLoadmore() {
        return finishLoadmore(0);
    }

    public SmartRefreshLayout finishLoadmore(boolean success) {
        return finishLoadmore(0);
    }

    public SmartRefreshLayout finishLoadmore(int delayed) {
        if (delayed <= 0) {
            loading = false;
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    loading = false;
                }
            }, delayed);
        }
        return this;
    }
}
