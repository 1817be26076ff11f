/*
 * Binds the order-detail screen's layout views to fields of an OrdersDetailActivity (or a
 * subclass) and wires four of them to its onViewClicked handler. The constructor walks the
 * inflated view tree once. For each id it looks up the view, checks its class and assigns it to
 * the activity. Views that take clicks are also kept in private fields here. unbind reverses this
 * by nulling every activity field, detaching the four click listeners and clearing target. It must
 * follow the constructor and can succeed only once per binding.
 */
package qmjx.bingde.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;

import qmjx.bingde.com.R;

/**
 * T is bounded by OrdersDetailActivity so the same binding can fill the fields of a subclass of
 * that activity. Every field assigned below must therefore be reachable from this package, not
 * private.
 */
public class OrdersDetailActivity_ViewBinding<T extends OrdersDetailActivity> implements Unbinder {
  /**
   * The activity being filled. It is set in the constructor and reset to null by unbind, which
   * reads that null as the sign that the bindings were already cleared.
   */
  protected T target;

  /**
   * Holds the clickable view apart from the activity's own field so unbind can still reach it to
   * remove the listener. The three fields below play the same role for the other click targets.
   */
  private View tvReJoinView;

  private View tvWinReJoinView;

  private View tvWinSubornView;

  private View tvCkeckLogisticView;

  /**
   * Must run on the main thread, after the layout holding every id below has been inflated into
   * source. A missing id or a view of an incompatible class makes the lookup throw. The exception
   * message quotes the field description, so the broken binding is easy to trace.
   */
  @UiThread
  public OrdersDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.titleSimple = Utils.findRequiredViewAsType(source, R.id.title_simple, "field 'titleSimple'", LinearLayout.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    target.tvStatusTittle = Utils.findRequiredViewAsType(source, R.id.tv_status_tittle, "field 'tvStatusTittle'", TextView.class);
    target.tvOrdersCreatTime = Utils.findRequiredViewAsType(source, R.id.tv_orders_creat_time, "field 'tvOrdersCreatTime'", TextView.class);
    target.ivGoods = Utils.findRequiredViewAsType(source, R.id.iv_goods, "field 'ivGoods'", ImageView.class);
    target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tvGoodsName'", TextView.class);
    target.tvGoodsPrice = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'tvGoodsPrice'", TextView.class);
    target.tvGoodsValue = Utils.findRequiredViewAsType(source, R.id.tv_goods_value, "field 'tvGoodsValue'", TextView.class);
    target.tvReBonus = Utils.findRequiredViewAsType(source, R.id.tv_re_bonus, "field 'tvReBonus'", TextView.class);
    target.tvReBonusExplain = Utils.findRequiredViewAsType(source, R.id.tv_re_bonus_explain, "field 'tvReBonusExplain'", TextView.class);
    target.tvPayTicket = Utils.findRequiredViewAsType(source, R.id.tv_pay_ticket, "field 'tvPayTicket'", TextView.class);
    target.tvReTicket = Utils.findRequiredViewAsType(source, R.id.tv_re_ticket, "field 'tvReTicket'", TextView.class);
    target.rlRebackTickets = Utils.findRequiredViewAsType(source, R.id.rl_reback_tickets, "field 'rlRebackTickets'", RelativeLayout.class);
    // RoundCornerProgressBar comes from an external library, so the layout must declare that
    // widget class (or a subclass) at this id for the type check to pass.
    target.rcpProgress = Utils.findRequiredViewAsType(source, R.id.rcp_progress, "field 'rcpProgress'", RoundCornerProgressBar.class);
    target.rcpProgressLosted = Utils.findRequiredViewAsType(source, R.id.rcp_progress_losted, "field 'rcpProgressLosted'", RoundCornerProgressBar.class);
    target.tvAllRequreLosted = Utils.findRequiredViewAsType(source, R.id.tv_all_requre_losted, "field 'tvAllRequreLosted'", TextView.class);
    target.tvRealitJoin = Utils.findRequiredViewAsType(source, R.id.tv_realit_join, "field 'tvRealitJoin'", TextView.class);
    target.rlAStatuLosted = Utils.findRequiredViewAsType(source, R.id.rl_a_statu_losted, "field 'rlAStatuLosted'", LinearLayout.class);
    target.ivAvator = Utils.findRequiredViewAsType(source, R.id.iv_avator, "field 'ivAvator'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'tvUserPhone'", TextView.class);
    target.tvLuckeyNumber = Utils.findRequiredViewAsType(source, R.id.tv_luckey_number, "field 'tvLuckeyNumber'", TextView.class);
    target.tvAnounceTime = Utils.findRequiredViewAsType(source, R.id.tv_anounce_time, "field 'tvAnounceTime'", TextView.class);
    target.rlAStatuAnounced = Utils.findRequiredViewAsType(source, R.id.rl_a_statu_anounced, "field 'rlAStatuAnounced'", RelativeLayout.class);
    target.tvSurpriseNumber = Utils.findRequiredViewAsType(source, R.id.tv_surprise_number, "field 'tvSurpriseNumber'", TextView.class);
    // Clickable views are fetched untyped first and then cast, so one View object is both stored
    // on the activity and given a listener. The description names both the field and the handler
    // method, and both appear in any lookup error.
    View view = Utils.findRequiredView(source, R.id.tv_re_join, "field 'tvReJoin' and method 'onViewClicked'");
    target.tvReJoin = Utils.castView(view, R.id.tv_re_join, "field 'tvReJoin'", TextView.class);
    tvReJoinView = view;
    // The debouncing listener drops a click that arrives before the re-enable posted after the
    // previous click has run on the main thread. A fast double tap therefore reaches onViewClicked
    // only once.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            // All four click targets call the same handler and pass the clicked view, so the
            // activity must tell them apart by that view's id.
            target.onViewClicked(p0);
          }
        });
    // The local view variable is reused for each click target; its previous value is already saved
    // in tvReJoinView, so overwriting it loses nothing.
    view = Utils.findRequiredView(source, R.id.tv_win_re_join, "field 'tvWinReJoin' and method 'onViewClicked'");
    target.tvWinReJoin = Utils.castView(view, R.id.tv_win_re_join, "field 'tvWinReJoin'", TextView.class);
    tvWinReJoinView = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onViewClicked(p0);
          }
        });
    view = Utils.findRequiredView(source, R.id.tv_win_suborn, "field 'tvWinSuborn' and method 'onViewClicked'");
    target.tvWinSuborn = Utils.castView(view, R.id.tv_win_suborn, "field 'tvWinSuborn'", TextView.class);
    tvWinSubornView = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onViewClicked(p0);
          }
        });
    target.rvSurpriseNumber = Utils.findRequiredViewAsType(source, R.id.rv_surprise_number, "field 'rvSurpriseNumber'", RecyclerView.class);
    target.ivLogistic = Utils.findRequiredViewAsType(source, R.id.iv_logistic, "field 'ivLogistic'", ImageView.class);
    target.tvLogisticCompany = Utils.findRequiredViewAsType(source, R.id.tv_logistic_company, "field 'tvLogisticCompany'", TextView.class);
    target.tvLogisticNumber = Utils.findRequiredViewAsType(source, R.id.tv_logistic_number, "field 'tvLogisticNumber'", TextView.class);
    target.llLogistic = Utils.findRequiredViewAsType(source, R.id.ll_logistic, "field 'llLogistic'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_ckeck_logistic, "field 'tvCkeckLogistic' and method 'onViewClicked'");
    target.tvCkeckLogistic = Utils.castView(view, R.id.tv_ckeck_logistic, "field 'tvCkeckLogistic'", TextView.class);
    tvCkeckLogisticView = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onViewClicked(p0);
          }
        });
    target.rlLogistic = Utils.findRequiredViewAsType(source, R.id.rl_logistic, "field 'rlLogistic'", RelativeLayout.class);
    target.tvJoinCount = Utils.findRequiredViewAsType(source, R.id.tv_join_count, "field 'tvJoinCount'", TextView.class);
    target.tvRequiredCount = Utils.findRequiredViewAsType(source, R.id.tv_required_count, "field 'tvRequiredCount'", TextView.class);
    target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tvPercent'", TextView.class);
    target.tvShowText = Utils.findRequiredViewAsType(source, R.id.tv_show_text, "field 'tvShowText'", TextView.class);
    target.rlOrdersStatusAnnocing = Utils.findRequiredViewAsType(source, R.id.rl_orders_status_annocing, "field 'rlOrdersStatusAnnocing'", RelativeLayout.class);
    // countDownView is only required to be a TextView here, so the layout may place any TextView
    // subclass at this id.
    target.countDownView = Utils.findRequiredViewAsType(source, R.id.count_down_view, "field 'countDownView'", TextView.class);
    target.tvStateTrans = Utils.findRequiredViewAsType(source, R.id.tv_state_trans, "field 'tvStateTrans'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each bound field drops the activity's references to its views, so they can be
    // collected even if the activity object stays reachable.
    target.back = null;
    target.tvTitle = null;
    target.tvTitleRight = null;
    target.titleSimple = null;
    target.ivStatus = null;
    target.tvStatusTittle = null;
    target.tvOrdersCreatTime = null;
    target.ivGoods = null;
    target.tvGoodsName = null;
    target.tvGoodsPrice = null;
    target.tvGoodsValue = null;
    target.tvReBonus = null;
    target.tvReBonusExplain = null;
    target.tvPayTicket = null;
    target.tvReTicket = null;
    target.rlRebackTickets = null;
    target.rcpProgress = null;
    target.rcpProgressLosted = null;
    target.tvAllRequreLosted = null;
    target.tvRealitJoin = null;
    target.rlAStatuLosted = null;
    target.ivAvator = null;
    target.tvUserName = null;
    target.tvUserPhone = null;
    target.tvLuckeyNumber = null;
    target.tvAnounceTime = null;
    target.rlAStatuAnounced = null;
    target.tvSurpriseNumber = null;
    target.tvReJoin = null;
    target.tvWinReJoin = null;
    target.tvWinSuborn = null;
    target.rvSurpriseNumber = null;
    target.ivLogistic = null;
    target.tvLogisticCompany = null;
    target.tvLogisticNumber = null;
    target.llLogistic = null;
    target.tvCkeckLogistic = null;
    target.rlLogistic = null;
    target.tvJoinCount = null;
    target.tvRequiredCount = null;
    target.tvPercent = null;
    target.tvShowText = null;
    target.rlOrdersStatusAnnocing = null;
    target.countDownView = null;
    target.tvStateTrans = null;

    // Each anonymous listener captured target, so clearing it breaks the view-to-activity link.
    // The listener must be removed before the field is nulled, since that field is the only
    // reference to the view kept here.
    tvReJoinView.setOnClickListener(null);
    tvReJoinView = null;
    tvWinReJoinView.setOnClickListener(null);
    tvWinReJoinView = null;
    tvWinSubornView.setOnClickListener(null);
    tvWinSubornView = null;
    tvCkeckLogisticView.setOnClickListener(null);
    tvCkeckLogisticView = null;

    // Cleared last, so the null check at the top rejects any later unbind call.
    this.target = null;
  }
}
