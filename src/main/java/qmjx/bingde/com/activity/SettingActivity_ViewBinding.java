/*
 * Binds SettingActivity's views from a root view. The constructor looks up every annotated id,
 * checks its type, and stores it in the activity's fields. On the six clickable rows and the
 * button it installs debouncing listeners that forward to onViewClicked. unbind reverses this: it
 * nulls each field, detaches those six listeners, and drops the target. A second call throws.
 */
package qmjx.bingde.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import qmjx.bingde.com.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  /**
   * The activity whose fields are filled; set to null by unbind, and that null is how a repeated
   * unbind is detected.
   */
  protected T target;

  /**
   * These six fields keep the clickable views so that unbind can detach their listeners after the
   * activity's own fields have been nulled.
   */
  private View rlCountInfoView;

  private View rlReceiveAddressView;

  private View rlFeedBackView;

  private View rlUserProtocolView;

  private View rlAboutUsView;

  private View btnLoggoutView;

  /**
   * Must run on the UI thread. Any missing id or wrong view type makes the lookup throw, with the
   * quoted description naming the field.
   */
  @UiThread
  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found first, then cast into the field, then kept for
    // unbind.
    View view;
    // Non-clickable views are found and type-checked in a single call, and no listener is attached
    // to them.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.rlTittle = Utils.findRequiredViewAsType(source, R.id.rl_tittle, "field 'rlTittle'", RelativeLayout.class);
    target.ivCountInfo = Utils.findRequiredViewAsType(source, R.id.iv_count_info, "field 'ivCountInfo'", ImageView.class);
    target.tvCountInfo = Utils.findRequiredViewAsType(source, R.id.tv_count_info, "field 'tvCountInfo'", TextView.class);
    // The description names both the field and the handler, so a missing id is reported against
    // both.
    view = Utils.findRequiredView(source, R.id.rl_count_info, "field 'rlCountInfo' and method 'onViewClicked'");
    target.rlCountInfo = Utils.castView(view, R.id.rl_count_info, "field 'rlCountInfo'", RelativeLayout.class);
    rlCountInfoView = view;
    // The debouncing listener drops a rapid repeat click before the next one reaches
    // onViewClicked, so a double tap does not start a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view itself, so onViewClicked can switch on its id.
        target.onViewClicked(p0);
      }
    });
    target.ivReceiveAddress = Utils.findRequiredViewAsType(source, R.id.iv_receive_address, "field 'ivReceiveAddress'", ImageView.class);
    target.tvReceiveAddress = Utils.findRequiredViewAsType(source, R.id.tv_receive_address, "field 'tvReceiveAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_receive_address, "field 'rlReceiveAddress' and method 'onViewClicked'");
    target.rlReceiveAddress = Utils.castView(view, R.id.rl_receive_address, "field 'rlReceiveAddress'", RelativeLayout.class);
    rlReceiveAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivFeedBack = Utils.findRequiredViewAsType(source, R.id.iv_feed_back, "field 'ivFeedBack'", ImageView.class);
    target.tvFeedBack = Utils.findRequiredViewAsType(source, R.id.tv_feed_back, "field 'tvFeedBack'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_feed_back, "field 'rlFeedBack' and method 'onViewClicked'");
    target.rlFeedBack = Utils.castView(view, R.id.rl_feed_back, "field 'rlFeedBack'", RelativeLayout.class);
    rlFeedBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivUserProtocol = Utils.findRequiredViewAsType(source, R.id.iv_user_protocol, "field 'ivUserProtocol'", ImageView.class);
    target.tvUserProtocol = Utils.findRequiredViewAsType(source, R.id.tv_user_protocol, "field 'tvUserProtocol'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_user_protocol, "field 'rlUserProtocol' and method 'onViewClicked'");
    target.rlUserProtocol = Utils.castView(view, R.id.rl_user_protocol, "field 'rlUserProtocol'", RelativeLayout.class);
    rlUserProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivAboutUs = Utils.findRequiredViewAsType(source, R.id.iv_about_us, "field 'ivAboutUs'", ImageView.class);
    target.tvAboutUs = Utils.findRequiredViewAsType(source, R.id.tv_about_us, "field 'tvAboutUs'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_about_us, "field 'rlAboutUs' and method 'onViewClicked'");
    target.rlAboutUs = Utils.castView(view, R.id.rl_about_us, "field 'rlAboutUs'", RelativeLayout.class);
    rlAboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The logout button is bound the same way as the rows, except that it is cast to Button.
    view = Utils.findRequiredView(source, R.id.btn_loggout, "field 'btnLoggout' and method 'onViewClicked'");
    target.btnLoggout = Utils.castView(view, R.id.btn_loggout, "field 'btnLoggout'", Button.class);
    btnLoggoutView = view;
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
    // Guards against a second unbind, because target is nulled at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling these fields releases the views from the activity. Any later access to them in
    // SettingActivity throws a NullPointerException.
    target.back = null;
    target.tvTitle = null;
    target.tvTitleRight = null;
    target.rlTittle = null;
    target.ivCountInfo = null;
    target.tvCountInfo = null;
    target.rlCountInfo = null;
    target.ivReceiveAddress = null;
    target.tvReceiveAddress = null;
    target.rlReceiveAddress = null;
    target.ivFeedBack = null;
    target.tvFeedBack = null;
    target.rlFeedBack = null;
    target.ivUserProtocol = null;
    target.tvUserProtocol = null;
    target.rlUserProtocol = null;
    target.ivAboutUs = null;
    target.tvAboutUs = null;
    target.rlAboutUs = null;
    target.btnLoggout = null;

    // Removing the listeners breaks the link from each view back to the target, which the
    // anonymous listeners capture.
    rlCountInfoView.setOnClickListener(null);
    rlCountInfoView = null;
    rlReceiveAddressView.setOnClickListener(null);
    rlReceiveAddressView = null;
    rlFeedBackView.setOnClickListener(null);
    rlFeedBackView = null;
    rlUserProtocolView.setOnClickListener(null);
    rlUserProtocolView = null;
    rlAboutUsView.setOnClickListener(null);
    rlAboutUsView = null;
    btnLoggoutView.setOnClickListener(null);
    btnLoggoutView = null;

    // Cleared last, after all fields and listeners, so that the guard above works on the next
    // call.
    this.target = null;
  }
}
