/*
 * Binds the views of a MineFragment layout to the fragment's fields and routes taps on thirteen of
 * them to its single onViewClicked(View) handler, using Butter Knife's lookup helpers. The
 * constructor finds each view by resource id inside the given source view. Where the fragment has
 * a field for it, the view is cast to that field's type. Every clickable view is also kept in a
 * private field. unbind() reverses this: it nulls all thirty fragment fields, detaches each
 * listener, then drops the target, so the binding can be released once.
 */
package qmjx.bingde.com.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import qmjx.bingde.com.R;

/**
 * The type parameter lets a subclass of MineFragment be bound by the same code. An instance holds
 * the target only between construction and unbind().
 */
public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind() sets it to null. unbind() treats that null as the
     * sign that bindings were already cleared.
     */
    protected T target;

    /**
     * Clickable views are kept here, apart from the fragment's own fields, because two of them
     * (rl_mine_trace and rl_mine_cellect) have no fragment field. unbind() still needs every one
     * of them to remove its listener.
     */
    private View ivMineAvatorView;
    private View tvMineNameView;
    private View tvCrashView;
    private View tvRechargeView;
    private View rlMessageMineView;
    private View rlFavoriteMineView;
    private View rlSunbornMineView;
    private View rlLinkMineView;
    private View rlSettingMineView;
    private View tvNotLoggView;
    private View rlHelpMineView;
    private View rlMineTraceView;
    private View rlMineCellectView;

    /**
     * Must run on the main thread, since it touches views and attaches listeners. Every lookup is
     * required, so construction fails with an exception if the layout lacks any of these ids or
     * holds a view of an incompatible type.
     */
    @UiThread
    public MineFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Reused for each clickable view: it is found untyped, cast for the fragment field if
        // there is one, then stored and given its listener.
        View view;
        // findRequiredView throws if iv_mine_avator is absent. The description string only feeds
        // that error message, naming the field and method that needed the view.
        view = Utils.findRequiredView(source, R.id.iv_mine_avator, "field 'ivMineAvator' and method 'onViewClicked'");
        target.ivMineAvator = Utils.castView(view, R.id.iv_mine_avator, "field 'ivMineAvator'", ImageView.class);
        ivMineAvatorView = view;
        // All thirteen listeners are debouncing. A second tap that arrives before the first
        // click's dispatch has finished on the main loop is dropped, so a quick double tap on the
        // avatar calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener forwards the tapped view to the same method, so the fragment must
                // tell the views apart itself, such as by id. A new clickable view therefore also
                // needs handling there.
                target.onViewClicked(p0);
            }
        });
        // Views without a click handler are found and cast in one step. No private reference is
        // kept for them, because unbind() only has to null the fragment field.
        target.ivSignIn = Utils.findRequiredViewAsType(source, R.id.iv_sign_in, "field 'ivSignIn'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_mine_name, "field 'tvMineName' and method 'onViewClicked'");
        target.tvMineName = Utils.castView(view, R.id.tv_mine_name, "field 'tvMineName'", TextView.class);
        tvMineNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvSurpriseBean = Utils.findRequiredViewAsType(source, R.id.tv_surprise_bean, "field 'tvSurpriseBean'", TextView.class);
        target.llSurpriseBean = Utils.findRequiredViewAsType(source, R.id.ll_surprise_bean, "field 'llSurpriseBean'", LinearLayout.class);
        target.tvSurpriseTicket = Utils.findRequiredViewAsType(source, R.id.tv_surprise_ticket, "field 'tvSurpriseTicket'", TextView.class);
        target.llSurpriseTicket = Utils.findRequiredViewAsType(source, R.id.ll_surprise_ticket, "field 'llSurpriseTicket'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_crash, "field 'tvCrash' and method 'onViewClicked'");
        target.tvCrash = Utils.castView(view, R.id.tv_crash, "field 'tvCrash'", TextView.class);
        tvCrashView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_recharge, "field 'tvRecharge' and method 'onViewClicked'");
        target.tvRecharge = Utils.castView(view, R.id.tv_recharge, "field 'tvRecharge'", TextView.class);
        tvRechargeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivMessageMine = Utils.findRequiredViewAsType(source, R.id.iv_message_mine, "field 'ivMessageMine'", ImageView.class);
        target.tvMessageMine = Utils.findRequiredViewAsType(source, R.id.tv_message_mine, "field 'tvMessageMine'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_message_mine, "field 'rlMessageMine' and method 'onViewClicked'");
        target.rlMessageMine = Utils.castView(view, R.id.rl_message_mine, "field 'rlMessageMine'", RelativeLayout.class);
        rlMessageMineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivFavoriteMine = Utils.findRequiredViewAsType(source, R.id.iv_favorite_mine, "field 'ivFavoriteMine'", ImageView.class);
        target.tvFavoriteMine = Utils.findRequiredViewAsType(source, R.id.tv_favorite_mine, "field 'tvFavoriteMine'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_favorite_mine, "field 'rlFavoriteMine' and method 'onViewClicked'");
        target.rlFavoriteMine = Utils.castView(view, R.id.rl_favorite_mine, "field 'rlFavoriteMine'", RelativeLayout.class);
        rlFavoriteMineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivSunbornMine = Utils.findRequiredViewAsType(source, R.id.iv_sunborn_mine, "field 'ivSunbornMine'", ImageView.class);
        target.tvSunbornMine = Utils.findRequiredViewAsType(source, R.id.tv_sunborn_mine, "field 'tvSunbornMine'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_sunborn_mine, "field 'rlSunbornMine' and method 'onViewClicked'");
        target.rlSunbornMine = Utils.castView(view, R.id.rl_sunborn_mine, "field 'rlSunbornMine'", RelativeLayout.class);
        rlSunbornMineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivLinkMine = Utils.findRequiredViewAsType(source, R.id.iv_link_mine, "field 'ivLinkMine'", ImageView.class);
        target.tvLinkMine = Utils.findRequiredViewAsType(source, R.id.tv_link_mine, "field 'tvLinkMine'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_link_mine, "field 'rlLinkMine' and method 'onViewClicked'");
        target.rlLinkMine = Utils.castView(view, R.id.rl_link_mine, "field 'rlLinkMine'", RelativeLayout.class);
        rlLinkMineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivSettingMine = Utils.findRequiredViewAsType(source, R.id.iv_setting_mine, "field 'ivSettingMine'", ImageView.class);
        target.tvSettingMine = Utils.findRequiredViewAsType(source, R.id.tv_setting_mine, "field 'tvSettingMine'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_setting_mine, "field 'rlSettingMine' and method 'onViewClicked'");
        target.rlSettingMine = Utils.castView(view, R.id.rl_setting_mine, "field 'rlSettingMine'", RelativeLayout.class);
        rlSettingMineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_not_logg, "field 'tvNotLogg' and method 'onViewClicked'");
        target.tvNotLogg = Utils.castView(view, R.id.tv_not_logg, "field 'tvNotLogg'", TextView.class);
        tvNotLoggView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rlLogged = Utils.findRequiredViewAsType(source, R.id.rl_logged, "field 'rlLogged'", RelativeLayout.class);
        target.ivHelpMine = Utils.findRequiredViewAsType(source, R.id.iv_help_mine, "field 'ivHelpMine'", ImageView.class);
        target.tvHelpMine = Utils.findRequiredViewAsType(source, R.id.tv_help_mine, "field 'tvHelpMine'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_help_mine, "field 'rlHelpMine' and method 'onViewClicked'");
        target.rlHelpMine = Utils.castView(view, R.id.rl_help_mine, "field 'rlHelpMine'", RelativeLayout.class);
        rlHelpMineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvMessageNum = Utils.findRequiredViewAsType(source, R.id.tv_message_num, "field 'tvMessageNum'", TextView.class);
        // This row is only a click target: the fragment has no field for it, so the view is looked
        // up just to attach the listener, and the description names only the method.
        view = Utils.findRequiredView(source, R.id.rl_mine_trace, "method 'onViewClicked'");
        rlMineTraceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Like the trace row, this view is bound for clicks only and kept so unbind() can remove
        // its listener.
        view = Utils.findRequiredView(source, R.id.rl_mine_cellect, "method 'onViewClicked'");
        rlMineCellectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind() a second time throws here, because a completed call sets this.target to
        // null as its last step.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fragment's fields lets the old views be collected while the fragment object
        // itself lives on. Fragment code that reads these fields after unbind() sees null.
        target.ivMineAvator = null;
        target.ivSignIn = null;
        target.tvMineName = null;
        target.tvSurpriseBean = null;
        target.llSurpriseBean = null;
        target.tvSurpriseTicket = null;
        target.llSurpriseTicket = null;
        target.tvCrash = null;
        target.tvRecharge = null;
        target.ivMessageMine = null;
        target.tvMessageMine = null;
        target.rlMessageMine = null;
        target.ivFavoriteMine = null;
        target.tvFavoriteMine = null;
        target.rlFavoriteMine = null;
        target.ivSunbornMine = null;
        target.tvSunbornMine = null;
        target.rlSunbornMine = null;
        target.ivLinkMine = null;
        target.tvLinkMine = null;
        target.rlLinkMine = null;
        target.ivSettingMine = null;
        target.tvSettingMine = null;
        target.rlSettingMine = null;
        target.tvNotLogg = null;
        target.rlLogged = null;
        target.ivHelpMine = null;
        target.tvHelpMine = null;
        target.rlHelpMine = null;
        target.tvMessageNum = null;

        // Listeners are removed before the references are dropped because each anonymous listener
        // captures target. A listener left on a view that is still referenced elsewhere would keep
        // the fragment reachable and could deliver late clicks to a fragment whose fields are
        // already null.
        ivMineAvatorView.setOnClickListener(null);
        ivMineAvatorView = null;
        tvMineNameView.setOnClickListener(null);
        tvMineNameView = null;
        tvCrashView.setOnClickListener(null);
        tvCrashView = null;
        tvRechargeView.setOnClickListener(null);
        tvRechargeView = null;
        rlMessageMineView.setOnClickListener(null);
        rlMessageMineView = null;
        rlFavoriteMineView.setOnClickListener(null);
        rlFavoriteMineView = null;
        rlSunbornMineView.setOnClickListener(null);
        rlSunbornMineView = null;
        rlLinkMineView.setOnClickListener(null);
        rlLinkMineView = null;
        rlSettingMineView.setOnClickListener(null);
        rlSettingMineView = null;
        tvNotLoggView.setOnClickListener(null);
        tvNotLoggView = null;
        rlHelpMineView.setOnClickListener(null);
        rlHelpMineView = null;
        rlMineTraceView.setOnClickListener(null);
        rlMineTraceView = null;
        rlMineCellectView.setOnClickListener(null);
        rlMineCellectView = null;

        // This is done last, so the guard above trips only after an earlier call has cleared every
        // field and listener.
        this.target = null;
    }
}
