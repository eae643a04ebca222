/*
 * Binds SetHostActivity's title bar, IP address field and commit button from a root view into the
 * activity's fields, and forwards commit-button clicks to the activity's onClick through a
 * debouncing listener. unbind reverses the wiring by clearing those fields and detaching the click
 * listener, and it may run only once.
 */
package com.welravia.onekey.manage.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welravia.onekey.manage.R;
import com.welravia.onekey.manage.view.TitleBar;

public class SetHostActivity_ViewBinding implements Unbinder {
  private SetHostActivity target;

  private View view2131230766;

  public SetHostActivity_ViewBinding(SetHostActivity target) {
    // Looks the views up under the window's decor view, so the activity's layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public SetHostActivity_ViewBinding(final SetHostActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.etIpAddress = Utils.findRequiredViewAsType(source, R.id.et_ip_address, "field 'etIpAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_commit, "field 'btCommit' and method 'onClick'");
    target.btCommit = Utils.castView(view, R.id.bt_commit, "field 'btCommit'", Button.class);
    // The button is kept here so that unbind can still detach its listener after the activity's
    // field has been nulled.
    view2131230766 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SetHostActivity target = this.target;
    // A second unbind finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.etIpAddress = null;
    target.btCommit = null;

    view2131230766.setOnClickListener(null);
    view2131230766 = null;
  }
}
