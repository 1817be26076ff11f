/*
 * Connects MyMessageActivity to its layout. The constructor looks up each view by id, casts it to
 * the field's type and stores it on the activity, and wires both tab containers to onViewClicked.
 * unbind reverses this, nulling every field and detaching both click listeners, and may be called
 * only once per binding.
 */
package qmjx.bingde.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import qmjx.bingde.com.R;

public class MyMessageActivity_ViewBinding<T extends MyMessageActivity> implements Unbinder {
  /**
   * The bound activity. It is null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Kept so that unbind can remove the click listener from this tab container without going
   * through the activity field it nulls.
   */
  private View viewRlMyMessage;

  private View viewRlSystemMessage;

  @UiThread
  public MyMessageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.titleSimple = Utils.findRequiredViewAsType(source, R.id.title_simple, "field 'titleSimple'", LinearLayout.class);
    target.tvMyMessage = Utils.findRequiredViewAsType(source, R.id.tv_my_message, "field 'tvMyMessage'", TextView.class);
    target.tvMyMessageLine = Utils.findRequiredViewAsType(source, R.id.tv_my_message_line, "field 'tvMyMessageLine'", TextView.class);
    // findRequiredView throws an exception naming the field and method in this description if the
    // layout lacks the id. A missing view therefore fails at bind time instead of showing up later
    // as a null.
    view = Utils.findRequiredView(source, R.id.rl_my_message, "field 'rlMyMessage' and method 'onViewClicked'");
    target.rlMyMessage = Utils.castView(view, R.id.rl_my_message, "field 'rlMyMessage'", RelativeLayout.class);
    viewRlMyMessage = view;
    // ButterKnife's debouncing listener filters out rapid repeat clicks, then forwards the click
    // to onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSystemMessage = Utils.findRequiredViewAsType(source, R.id.tv_system_message, "field 'tvSystemMessage'", TextView.class);
    target.tvSystemMessageLine = Utils.findRequiredViewAsType(source, R.id.tv_system_message_line, "field 'tvSystemMessageLine'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_system_message, "field 'rlSystemMessage' and method 'onViewClicked'");
    target.rlSystemMessage = Utils.castView(view, R.id.rl_system_message, "field 'rlSystemMessage'", RelativeLayout.class);
    viewRlSystemMessage = view;
    // The system tab gets the same wiring, and both tabs share one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvMyMessage = Utils.findRequiredViewAsType(source, R.id.rv_my_message, "field 'rvMyMessage'", RecyclerView.class);
    target.tvMyNoData = Utils.findRequiredViewAsType(source, R.id.tv_my_no_data, "field 'tvMyNoData'", TextView.class);
    target.srlMyMessage = Utils.findRequiredViewAsType(source, R.id.srl_my_message, "field 'srlMyMessage'", SmartRefreshLayout.class);
    target.rvSystemMessage = Utils.findRequiredViewAsType(source, R.id.rv_system_message, "field 'rvSystemMessage'", RecyclerView.class);
    target.tvSystemNoData = Utils.findRequiredViewAsType(source, R.id.tv_system_no_data, "field 'tvSystemNoData'", TextView.class);
    target.srlSystemMessage = Utils.findRequiredViewAsType(source, R.id.srl_system_message, "field 'srlSystemMessage'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.tvTitle = null;
    target.tvTitleRight = null;
    target.titleSimple = null;
    target.tvMyMessage = null;
    target.tvMyMessageLine = null;
    target.rlMyMessage = null;
    target.tvSystemMessage = null;
    target.tvSystemMessageLine = null;
    target.rlSystemMessage = null;
    target.rvMyMessage = null;
    target.tvMyNoData = null;
    target.srlMyMessage = null;
    target.rvSystemMessage = null;
    target.tvSystemNoData = null;
    target.srlSystemMessage = null;

    // Removing the listeners lets the tab views drop their reference back to the activity.
    viewRlMyMessage.setOnClickListener(null);
    viewRlMyMessage = null;
    viewRlSystemMessage.setOnClickListener(null);
    viewRlSystemMessage = null;

    this.target = null;
  }
}
