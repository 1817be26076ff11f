package qmjx.bingde.com.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航用的 TabHost: each tab shows a support Fragment in a container outside the host. The
 * fragment of a tab is created on its first selection and afterwards only detached and
 * re-attached, so switching tabs keeps its state (its view is rebuilt on re-attach).
 * If the layout declares no @android:id/tabs the host builds its own TabWidget and an empty
 * tabcontent, so the layout needs only the host and, elsewhere, the fragment container.
 */
public class FragmentTabHost extends TabHost {

    private final List<TabInfo> mTabs = new ArrayList<>();
    private Context mContext;
    private FragmentManager mFragmentManager;
    private int mContainerId;
    private TabInfo mLastTab;

    static final class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    public FragmentTabHost(Context context) {
        super(context, null);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param containerId the ViewGroup (in the activity's layout) that shows the fragments
     */
    public void setup(Context context, FragmentManager manager, int containerId) {
        ensureHierarchy(context);
        super.setup();
        mContext = context;
        mFragmentManager = manager;
        mContainerId = containerId;
    }

    private void ensureHierarchy(Context context) {
        if (findViewById(android.R.id.tabs) != null) {
            return;
        }
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        addView(ll, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        TabWidget tw = new TabWidget(context);
        tw.setId(android.R.id.tabs);
        tw.setOrientation(TabWidget.HORIZONTAL);
        ll.addView(tw, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0));

        // TabHost needs a tabcontent; the pages themselves live in the fragment container.
        FrameLayout fl = new FrameLayout(context);
        fl.setId(android.R.id.tabcontent);
        ll.addView(fl, new LinearLayout.LayoutParams(0, 0, 0));
    }

    /**
     * Adds a tab whose content is a new instance of fragmentClass (a support Fragment) with args.
     */
    public void addTab(TabSpec tabSpec, Class<?> fragmentClass, Bundle args) {
        // The real page is the fragment; TabHost only gets an empty placeholder view.
        tabSpec.setContent(new TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                return new View(mContext);
            }
        });
        TabInfo info = new TabInfo(tabSpec.getTag(), fragmentClass, args);
        // After the activity is recreated the manager may already hold this tab's fragment; it is
        // hidden until its tab is selected.
        info.fragment = mFragmentManager.findFragmentByTag(info.tag);
        if (info.fragment != null && !info.fragment.isDetached()) {
            mFragmentManager.beginTransaction().detach(info.fragment).commit();
        }
        // Must be in the list before super.addTab, which selects the first tab right away.
        mTabs.add(info);
        super.addTab(tabSpec);
        // In case the TabHost in use does not select its first tab through setCurrentTab (as
        // Robolectric's stand-in TabHost does), the first tab's fragment is shown here.
        if (mLastTab == null) {
            showTab(getCurrentTab());
        }
    }

    @Override
    public void setCurrentTab(int index) {
        super.setCurrentTab(index);
        showTab(getCurrentTab());
    }

    private void showTab(int index) {
        if (mFragmentManager == null || index < 0 || index >= mTabs.size()) {
            return;
        }
        TabInfo newTab = mTabs.get(index);
        if (newTab == mLastTab) {
            return;
        }
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (mLastTab != null && mLastTab.fragment != null) {
            ft.detach(mLastTab.fragment);
        }
        if (newTab.fragment == null) {
            newTab.fragment = Fragment.instantiate(mContext, newTab.clss.getName(), newTab.args);
            ft.add(mContainerId, newTab.fragment, newTab.tag);
        } else {
            ft.attach(newTab.fragment);
        }
        mLastTab = newTab;
        // Tab taps can come after onSaveInstanceState; losing that state is harmless here.
        ft.commitAllowingStateLoss();
    }
}
