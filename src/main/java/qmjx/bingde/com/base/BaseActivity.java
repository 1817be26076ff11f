package qmjx.bingde.com.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import butterknife.ButterKnife;

import qmjx.bingde.com.Interface.UiInterface;
import qmjx.bingde.com.R;
import qmjx.bingde.com.utils.FinishActivityManager;

/**
 * Every screen supplies its layout in getLayoutId; onCreate sets it, binds the views and then runs
 * initView, initListener and initData in that order, so bound fields are usable in all three.
 */
public abstract class BaseActivity extends FragmentActivity implements UiInterface {

    protected Activity context;
    /** The shared manager, for screens that close other tracked screens. */
    protected FinishActivityManager finishActivityManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        finishActivityManager = FinishActivityManager.getManager();
        finishActivityManager.addActivity(this);
        setContentView(getLayoutId());

        // The title bar's back view closes the screen. It is set before binding, so a screen that
        // binds its own click on R.id.back (or sets one later) replaces this one.
        View back = findViewById(R.id.back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        ButterKnife.bind(this);
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        finishActivityManager.removeActivity(this);
        super.onDestroy();
    }
}
