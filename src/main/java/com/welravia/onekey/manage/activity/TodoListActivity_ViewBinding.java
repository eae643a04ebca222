package com.welravia.onekey.manage.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welravia.onekey.manage.R;
import com.welravia.onekey.manage.view.TitleBar;

public class TodoListActivity_ViewBinding implements Unbinder {
  private TodoListActivity target;

  @UiThread
  public TodoListActivity_ViewBinding(TodoListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TodoListActivity_ViewBinding(TodoListActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.rvEvent = Utils.findRequiredViewAsType(source, R.id.rv_event, "field 'rvEvent'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TodoListActivity target = this.target;
    // unbind works only once: a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rvEvent = null;
    target.swipeRefreshLayout = null;
  }
}
