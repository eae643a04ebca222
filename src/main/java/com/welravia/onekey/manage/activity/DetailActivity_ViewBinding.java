/*
 * Connects DetailActivity to its views. It finds the title bar, the bound-device RecyclerView and
 * the complete button by id in a source view and assigns them to the activity's fields. Clicks on
 * the complete button reach DetailActivity.onClick through a debouncing listener. unbind clears
 * the fields and the listener and may run only once.
 */
package com.welravia.onekey.manage.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welravia.onekey.manage.R;
import com.welravia.onekey.manage.view.TitleBar;

public class DetailActivity_ViewBinding implements Unbinder {
  private DetailActivity target;

  private View btCompleteView;

  @UiThread
  public DetailActivity_ViewBinding(DetailActivity target) {
    // The window's decor view is searched, so the layout must be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailActivity_ViewBinding(final DetailActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.rvBindDevice = Utils.findRequiredViewAsType(source, R.id.rv_bind_device, "field 'rvBindDevice'", RecyclerView.class);
    // The button is kept in btCompleteView so unbind can later detach its click listener.
    view = Utils.findRequiredView(source, R.id.bt_complete, "field 'btComplete' and method 'onClick'");
    target.btComplete = Utils.castView(view, R.id.bt_complete, "field 'btComplete'", Button.class);
    btCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailActivity target = this.target;
    // Calling unbind a second time throws, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rvBindDevice = null;
    target.btComplete = null;

    // The listener is detached before the reference is dropped, so no later click reaches the
    // cleared activity.
    btCompleteView.setOnClickListener(null);
    btCompleteView = null;
  }
}
