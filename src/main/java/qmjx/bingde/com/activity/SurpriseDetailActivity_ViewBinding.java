/*
 * Connects SurpriseDetailActivity's view fields to the views inside a given source view, and
 * routes clicks on six of those views to target.onViewClicked. The constructor looks each view up
 * by id through ButterKnife's Utils, which fails with the quoted field description when a view is
 * missing or has another type. Each clickable view is also kept in one of the view2131689… fields
 * so that unbind can detach its listener. unbind nulls every target field, removes the six
 * listeners and clears target, so it can run only once per binding.
 */
package qmjx.bingde.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.youth.banner.Banner;

import qmjx.bingde.com.R;
import qmjx.bingde.com.view.KeyboardListenRelativeLayout;
import qmjx.bingde.com.view.ReboundScrollView;

/**
 * The type parameter lets the binding accept SurpriseDetailActivity or a subclass; target holds it
 * until unbind clears it.
 */
public class SurpriseDetailActivity_ViewBinding<T extends SurpriseDetailActivity> implements Unbinder {
  protected T target;

  /**
   * This and the five view fields below each hold one clickable view. They exist only so unbind
   * can reach them again to clear their listeners.
   */
  private View view2131689936;

  private View view2131689937;

  private View view2131689938;

  private View view2131689931;

  private View view2131689925;

  private View view2131689806;

  @UiThread
  public SurpriseDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // A reused temporary for the clickable views, which are looked up untyped first and then cast,
    // because they are both stored in a field and given a listener.
    View view;
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The description names both the field and the method, so a missing view reports both bindings
    // that depend on it.
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    view2131689936 = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks. All six clickable views
    // call the same onViewClicked, which receives the clicked view so the activity can tell them
    // apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleSimple = Utils.findRequiredViewAsType(source, R.id.title_simple, "field 'titleSimple'", LinearLayout.class);
    target.myBanner = Utils.findRequiredViewAsType(source, R.id.my_banner, "field 'myBanner'", Banner.class);
    target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tvGoodsName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_collection, "field 'ivCollection' and method 'onViewClicked'");
    target.ivCollection = Utils.castView(view, R.id.iv_collection, "field 'ivCollection'", ImageView.class);
    view2131689937 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_join, "field 'tvJoin' and method 'onViewClicked'");
    target.tvJoin = Utils.castView(view, R.id.tv_join, "field 'tvJoin'", TextView.class);
    view2131689938 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The custom and third-party view types must match the layout exactly, or the typed lookup
    // fails when the binding is created instead of later.
    target.keyboardRelativeLayout = Utils.findRequiredViewAsType(source, R.id.keyboardRelativeLayout, "field 'keyboardRelativeLayout'", KeyboardListenRelativeLayout.class);
    target.web = Utils.findRequiredViewAsType(source, R.id.web, "field 'web'", WebView.class);
    target.rcpProgress = Utils.findRequiredViewAsType(source, R.id.rcp_progress, "field 'rcpProgress'", RoundCornerProgressBar.class);
    target.tvJoinCount = Utils.findRequiredViewAsType(source, R.id.tv_join_count, "field 'tvJoinCount'", TextView.class);
    target.tvRequiredCount = Utils.findRequiredViewAsType(source, R.id.tv_required_count, "field 'tvRequiredCount'", TextView.class);
    target.countDownView = Utils.findRequiredViewAsType(source, R.id.count_down_view, "field 'countDownView'", TextView.class);
    target.llCutdown = Utils.findRequiredViewAsType(source, R.id.ll_cutdown, "field 'llCutdown'", LinearLayout.class);
    target.rbsv = Utils.findRequiredViewAsType(source, R.id.rbsv, "field 'rbsv'", ReboundScrollView.class);
    target.tvGoodsPrice = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'tvGoodsPrice'", TextView.class);
    target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tvPercent'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'tvSummary'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_server_explain, "field 'llServerExplain' and method 'onViewClicked'");
    target.llServerExplain = Utils.castView(view, R.id.ll_server_explain, "field 'llServerExplain'", LinearLayout.class);
    view2131689931 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llDesc = Utils.findRequiredViewAsType(source, R.id.ll_desc, "field 'llDesc'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_lucky_replay, "field 'rlLuckyReplay' and method 'onViewClicked'");
    target.rlLuckyReplay = Utils.castView(view, R.id.rl_lucky_replay, "field 'rlLuckyReplay'", RelativeLayout.class);
    view2131689925 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAStatuProcing = Utils.findRequiredViewAsType(source, R.id.tv_a_statu_procing, "field 'tvAStatuProcing'", TextView.class);
    target.tvAStatuAnounced = Utils.findRequiredViewAsType(source, R.id.tv_a_statu_anounced, "field 'tvAStatuAnounced'", TextView.class);
    target.tvAStatuLosted = Utils.findRequiredViewAsType(source, R.id.tv_a_statu_losted, "field 'tvAStatuLosted'", TextView.class);
    target.ivAvator = Utils.findRequiredViewAsType(source, R.id.iv_avator, "field 'ivAvator'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'tvUserPhone'", TextView.class);
    target.tvLuckeyNumber = Utils.findRequiredViewAsType(source, R.id.tv_luckey_number, "field 'tvLuckeyNumber'", TextView.class);
    target.tvAnounceTime = Utils.findRequiredViewAsType(source, R.id.tv_anounce_time, "field 'tvAnounceTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_a_statu_anounced, "field 'rlAStatuAnounced' and method 'onViewClicked'");
    target.rlAStatuAnounced = Utils.castView(view, R.id.rl_a_statu_anounced, "field 'rlAStatuAnounced'", RelativeLayout.class);
    view2131689806 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlAStatuProcing = Utils.findRequiredViewAsType(source, R.id.rl_a_statu_procing, "field 'rlAStatuProcing'", RelativeLayout.class);
    target.rcpProgressLosted = Utils.findRequiredViewAsType(source, R.id.rcp_progress_losted, "field 'rcpProgressLosted'", RoundCornerProgressBar.class);
    target.tvAllRequre = Utils.findRequiredViewAsType(source, R.id.tv_all_requre, "field 'tvAllRequre'", TextView.class);
    target.tvRealitJoin = Utils.findRequiredViewAsType(source, R.id.tv_realit_join, "field 'tvRealitJoin'", TextView.class);
    // Bound as a LinearLayout, so the layout must hold a LinearLayout at this id; any other type
    // makes the lookup fail when the binding is created.
    target.rlAStatuLosted = Utils.findRequiredViewAsType(source, R.id.rl_a_statu_losted, "field 'rlAStatuLosted'", LinearLayout.class);
    target.tvShowText = Utils.findRequiredViewAsType(source, R.id.tv_show_text, "field 'tvShowText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind, or one after the target was cleared, is rejected with an exception rather
    // than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing each field lets the activity drop its references to the views once the binding
    // ends.
    target.back = null;
    target.tvTitle = null;
    target.ivShare = null;
    target.titleSimple = null;
    target.myBanner = null;
    target.tvGoodsName = null;
    target.ivCollection = null;
    target.tvJoin = null;
    target.keyboardRelativeLayout = null;
    target.web = null;
    target.rcpProgress = null;
    target.tvJoinCount = null;
    target.tvRequiredCount = null;
    target.countDownView = null;
    target.llCutdown = null;
    target.rbsv = null;
    target.tvGoodsPrice = null;
    target.tvPercent = null;
    target.ivBack = null;
    target.tvSummary = null;
    target.llServerExplain = null;
    target.llDesc = null;
    target.rlLuckyReplay = null;
    target.tvAStatuProcing = null;
    target.tvAStatuAnounced = null;
    target.tvAStatuLosted = null;
    target.ivAvator = null;
    target.tvUserName = null;
    target.tvUserPhone = null;
    target.tvLuckeyNumber = null;
    target.tvAnounceTime = null;
    target.rlAStatuAnounced = null;
    target.rlAStatuProcing = null;
    target.rcpProgressLosted = null;
    target.tvAllRequre = null;
    target.tvRealitJoin = null;
    target.rlAStatuLosted = null;
    target.tvShowText = null;

    // Each listener captures target, so removing it stops the views from keeping the activity
    // reachable or calling it after unbinding.
    view2131689936.setOnClickListener(null);
    view2131689936 = null;
    view2131689937.setOnClickListener(null);
    view2131689937 = null;
    view2131689938.setOnClickListener(null);
    view2131689938 = null;
    view2131689931.setOnClickListener(null);
    view2131689931 = null;
    view2131689925.setOnClickListener(null);
    view2131689925 = null;
    view2131689806.setOnClickListener(null);
    view2131689806 = null;

    // Cleared last. This is the value the guard above checks, which makes every later unbind call
    // throw.
    this.target = null;
  }
}
