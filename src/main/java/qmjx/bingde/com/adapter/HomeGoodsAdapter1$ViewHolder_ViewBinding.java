/*
 * Connects HomeGoodsAdapter1.ViewHolder fields to views in an inflated item: the constructor looks
 * up each id in source and stores the view in the matching field, and unbind clears them again.
 * ButterKnife.bind in the holder's constructor creates this binding.
 */
package qmjx.bingde.com.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;

import qmjx.bingde.com.R;

public class HomeGoodsAdapter1$ViewHolder_ViewBinding<T extends HomeGoodsAdapter1.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HomeGoodsAdapter1$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.iv_goods = Utils.findRequiredViewAsType(source, R.id.iv_goods, "field 'iv_goods'", ImageView.class);
    target.tv_goods_name = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tv_goods_name'", TextView.class);
    target.tv_attend = Utils.findRequiredViewAsType(source, R.id.tv_attend, "field 'tv_attend'", TextView.class);
    target.tv_remain = Utils.findRequiredViewAsType(source, R.id.tv_remain, "field 'tv_remain'", TextView.class);
    target.tv_surprise_ticket = Utils.findRequiredViewAsType(source, R.id.tv_surprise_ticket, "field 'tv_surprise_ticket'", TextView.class);
    target.rcpb_pro = Utils.findRequiredViewAsType(source, R.id.rcpb_pro, "field 'rcpb_pro'", RoundCornerProgressBar.class);
  }

  /**
   * Subclasses that override this must call super so the fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind is rejected because the first one already dropped target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_goods = null;
    target.tv_goods_name = null;
    target.tv_attend = null;
    target.tv_remain = null;
    target.tv_surprise_ticket = null;
    target.rcpb_pro = null;

    // Dropping the reference lets the holder and its views be collected without this binding, and
    // marks the binding as cleared for the check above.
    this.target = null;
  }
}
