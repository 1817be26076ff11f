/*
 * Binds the profile screen's layout views to fields of a PersonCenterActivity (or a subclass) and
 * routes clicks on six rows to its onViewClicked method. The constructor resolves every id once
 * and keeps the clickable rows in private fields. unbind then nulls the activity's fields, strips
 * those six listeners and clears target. The two calls must come in that order, and unbind can
 * succeed only once per binding.
 */
package qmjx.bingde.com.activity;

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
 * Bounding T by PersonCenterActivity lets a subclass of that activity reuse this binding. The
 * bound fields must be accessible from this package.
 */
public class PersonCenterActivity_ViewBinding<T extends PersonCenterActivity> implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind treats null as already cleared.
   */
  protected T target;

  /**
   * Kept so unbind can detach the listener independently of the matching activity field. The five
   * fields below do the same for the other clickable rows.
   */
  private View rlAvatorMineView;

  private View rlNameMineView;

  private View rlBindWxView;

  private View rlBindPhoneView;

  private View rlBindQqView;

  private View rlModifyPwsView;

  /**
   * Runs on the main thread against an inflated layout that must contain every id below with a
   * compatible view class. Otherwise the lookup throws with the quoted field description, after
   * the fields before it have already been assigned.
   */
  @UiThread
  public PersonCenterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.titleSimple = Utils.findRequiredViewAsType(source, R.id.title_simple, "field 'titleSimple'", LinearLayout.class);
    target.tvAvatorMine = Utils.findRequiredViewAsType(source, R.id.tv_avator_mine, "field 'tvAvatorMine'", TextView.class);
    target.ivAvatorArrow = Utils.findRequiredViewAsType(source, R.id.iv_avator_arrow, "field 'ivAvatorArrow'", ImageView.class);
    target.ivImgMine = Utils.findRequiredViewAsType(source, R.id.iv_img_mine, "field 'ivImgMine'", ImageView.class);
    // Found untyped, then cast, so one View object serves both as the activity field and as the
    // view that carries the listener.
    View view = Utils.findRequiredView(source, R.id.rl_avator_mine, "field 'rlAvatorMine' and method 'onViewClicked'");
    target.rlAvatorMine = Utils.castView(view, R.id.rl_avator_mine, "field 'rlAvatorMine'", RelativeLayout.class);
    rlAvatorMineView = view;
    // Clicks are debounced, so a rapid second tap that lands before the main thread re-enables
    // clicks is ignored.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            // Every row reports to the one handler with itself as the argument, so onViewClicked
            // must decide what to do from the view's id.
            target.onViewClicked(p0);
          }
        });
    target.ivNameArrow = Utils.findRequiredViewAsType(source, R.id.iv_name_arrow, "field 'ivNameArrow'", ImageView.class);
    target.tvNameMine = Utils.findRequiredViewAsType(source, R.id.tv_name_mine, "field 'tvNameMine'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_name_mine, "field 'rlNameMine' and method 'onViewClicked'");
    target.rlNameMine = Utils.castView(view, R.id.rl_name_mine, "field 'rlNameMine'", RelativeLayout.class);
    rlNameMineView = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onViewClicked(p0);
          }
        });
    target.ivBindWxArrow = Utils.findRequiredViewAsType(source, R.id.iv_bind_wx_arrow, "field 'ivBindWxArrow'", ImageView.class);
    target.tvBindWx = Utils.findRequiredViewAsType(source, R.id.tv_bind_wx, "field 'tvBindWx'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_bind_wx, "field 'rlBindWx' and method 'onViewClicked'");
    target.rlBindWx = Utils.castView(view, R.id.rl_bind_wx, "field 'rlBindWx'", RelativeLayout.class);
    rlBindWxView = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onViewClicked(p0);
          }
        });
    // The field named layout is bound like any other view. It gets no listener and is cleared in
    // unbind with the rest.
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.ivBindPhoneArrow = Utils.findRequiredViewAsType(source, R.id.iv_bind_phone_arrow, "field 'ivBindPhoneArrow'", ImageView.class);
    target.tvBindPhone = Utils.findRequiredViewAsType(source, R.id.tv_bind_phone, "field 'tvBindPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_bind_phone, "field 'rlBindPhone' and method 'onViewClicked'");
    target.rlBindPhone = Utils.castView(view, R.id.rl_bind_phone, "field 'rlBindPhone'", RelativeLayout.class);
    rlBindPhoneView = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onViewClicked(p0);
          }
        });
    target.ivBindQqArrow = Utils.findRequiredViewAsType(source, R.id.iv_bind_qq_arrow, "field 'ivBindQqArrow'", ImageView.class);
    target.tvBindQq = Utils.findRequiredViewAsType(source, R.id.tv_bind_qq, "field 'tvBindQq'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_bind_qq, "field 'rlBindQq' and method 'onViewClicked'");
    target.rlBindQq = Utils.castView(view, R.id.rl_bind_qq, "field 'rlBindQq'", RelativeLayout.class);
    rlBindQqView = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onViewClicked(p0);
          }
        });
    // Only the clickable row itself is bound for this entry; it has no separate arrow or text
    // views.
    view = Utils.findRequiredView(source, R.id.rl_modify_pws, "field 'rlModifyPws' and method 'onViewClicked'");
    target.rlModifyPws = Utils.castView(view, R.id.rl_modify_pws, "field 'rlModifyPws'", RelativeLayout.class);
    rlModifyPwsView = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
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
    // Rejects a second unbind once target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing these fields drops the activity's references to the views.
    target.back = null;
    target.tvTitle = null;
    target.tvTitleRight = null;
    target.titleSimple = null;
    target.tvAvatorMine = null;
    target.ivAvatorArrow = null;
    target.ivImgMine = null;
    target.rlAvatorMine = null;
    target.ivNameArrow = null;
    target.tvNameMine = null;
    target.rlNameMine = null;
    target.ivBindWxArrow = null;
    target.tvBindWx = null;
    target.rlBindWx = null;
    target.layout = null;
    target.ivBindPhoneArrow = null;
    target.tvBindPhone = null;
    target.rlBindPhone = null;
    target.ivBindQqArrow = null;
    target.tvBindQq = null;
    target.rlBindQq = null;
    target.rlModifyPws = null;

    // The anonymous listeners hold target, so removing them stops each row from keeping the
    // activity alive. Each one is detached before its field is nulled, because the field is the
    // only way back to that view.
    rlAvatorMineView.setOnClickListener(null);
    rlAvatorMineView = null;
    rlNameMineView.setOnClickListener(null);
    rlNameMineView = null;
    rlBindWxView.setOnClickListener(null);
    rlBindWxView = null;
    rlBindPhoneView.setOnClickListener(null);
    rlBindPhoneView = null;
    rlBindQqView.setOnClickListener(null);
    rlBindQqView = null;
    rlModifyPwsView.setOnClickListener(null);
    rlModifyPwsView = null;

    // Done last, so any further unbind call fails the null check at the top.
    this.target = null;
  }
}
