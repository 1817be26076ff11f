/*
 * Wires HeaderNoticelView's marqueeView to the view with id marqueeView inside a given layout, and
 * clears that field again on unbind.
 */
package qmjx.bingde.com.view.homeview.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sunfusheng.marqueeview.MarqueeView;

import qmjx.bingde.com.R;

public class HeaderNoticelView_ViewBinding<T extends HeaderNoticelView> implements Unbinder {
  protected T target;

  @UiThread
  public HeaderNoticelView_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when no view with that id exists under source.
    target.marqueeView = Utils.findRequiredViewAsType(source, R.id.marqueeView, "field 'marqueeView'", MarqueeView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.marqueeView = null;

    this.target = null;
  }
}
