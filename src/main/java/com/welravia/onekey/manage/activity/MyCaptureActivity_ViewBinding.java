/*
 * Fills MyCaptureActivity's titleBar and btBind from its layout and routes the button's clicks to
 * MyCaptureActivity.onClick through a DebouncingOnClickListener. unbind clears both fields and the
 * click listener. It can run only once, because a second call throws.
 */
package com.welravia.onekey.manage.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welravia.onekey.manage.R;
import com.welravia.onekey.manage.view.TitleBar;

public class MyCaptureActivity_ViewBinding implements Unbinder {
  private MyCaptureActivity target;

  private View btBindView;

  public MyCaptureActivity_ViewBinding(MyCaptureActivity target) {
    // Views are searched from the window's decor view, so the layout must already be in place.
    this(target, target.getWindow().getDecorView());
  }

  public MyCaptureActivity_ViewBinding(final MyCaptureActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    // The button is both a field and a click source, so the view is kept in btBindView for unbind
    // to detach.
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
  public void unbind() {
    MyCaptureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.btBind = null;

    btBindView.setOnClickListener(null);
    btBindView = null;
  }
}
