/*
 * Connects BindActivity to its views. It finds the title bar, input field and bind button by id in
 * a source view and stores them in the activity's fields. Button clicks go through a debouncing
 * listener to BindActivity.onClick. unbind undoes all of this and may run only once.
 */
package com.welravia.onekey.manage.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welravia.onekey.manage.R;
import com.welravia.onekey.manage.view.TitleBar;

public class BindActivity_ViewBinding implements Unbinder {
  private BindActivity target;

  private View btBindView;

  @UiThread
  public BindActivity_ViewBinding(BindActivity target) {
    // The decor view is searched, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindActivity_ViewBinding(final BindActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    // The button is looked up once and kept in btBindView, so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.bt_bind, "field 'btBind' and method 'onClick'");
    target.btBind = Utils.castView(view, R.id.bt_bind, "field 'btBind'", Button.class);
    btBindView = view;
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
    BindActivity target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.etInput = null;
    target.btBind = null;

    // Removing the listener stops later clicks from reaching an activity whose fields are now
    // null.
    btBindView.setOnClickListener(null);
    btBindView = null;
  }
}
