/*
 * Binds each view field of PreviewActivity to the view with its id and clears the fields again on
 * unbind. The one-argument constructor searches the activity's window decor view; the two-argument
 * form searches any given root and fills all eighteen fields, throwing if an id is missing or the
 * view has another type. unbind may run once: it nulls the stored target and every field, and a
 * second call throws IllegalStateException.
 */
package com.welravia.onekey.manage.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welravia.onekey.manage.R;
import com.welravia.onekey.manage.view.TitleBar;

public class PreviewActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null state marks the bindings as cleared.
   */
  private PreviewActivity target;

  @UiThread
  public PreviewActivity_ViewBinding(PreviewActivity target) {
    // Uses the decor view as root, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreviewActivity_ViewBinding(PreviewActivity target, View source) {
    this.target = target;

    // Each description string names the field in the error raised for a missing or mistyped view.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", LinearLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tvCompanyName'", TextView.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'tvPhoneNum'", TextView.class);
    target.tvTcName = Utils.findRequiredViewAsType(source, R.id.tv_tc_name, "field 'tvTcName'", TextView.class);
    target.tvDeviceCounts = Utils.findRequiredViewAsType(source, R.id.tv_device_counts, "field 'tvDeviceCounts'", TextView.class);
    target.tvTcContent = Utils.findRequiredViewAsType(source, R.id.tv_tc_content, "field 'tvTcContent'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.tvAccessAccount = Utils.findRequiredViewAsType(source, R.id.tv_access_account, "field 'tvAccessAccount'", TextView.class);
    target.tvAppAccount = Utils.findRequiredViewAsType(source, R.id.tv_app_account, "field 'tvAppAccount'", TextView.class);
    target.llAppAccount = Utils.findRequiredViewAsType(source, R.id.ll_app_account, "field 'llAppAccount'", LinearLayout.class);
    target.llAccessAccount = Utils.findRequiredViewAsType(source, R.id.ll_access_account, "field 'llAccessAccount'", LinearLayout.class);
    target.ivCompletable = Utils.findRequiredViewAsType(source, R.id.iv_completable, "field 'ivCompletable'", ImageView.class);
    target.ivCompleted = Utils.findRequiredViewAsType(source, R.id.iv_completed, "field 'ivCompleted'", ImageView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.llCompletedTip = Utils.findRequiredViewAsType(source, R.id.ll_completed_tip, "field 'llCompletedTip'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewActivity target = this.target;
    // Guards against a second unbind on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views.
    target.titleView = null;
    target.titleBar = null;
    target.tvCompanyName = null;
    target.tvDeviceName = null;
    target.tvTime = null;
    target.tvPhoneNum = null;
    target.tvTcName = null;
    target.tvDeviceCounts = null;
    target.tvTcContent = null;
    target.container = null;
    target.tvAccessAccount = null;
    target.tvAppAccount = null;
    target.llAppAccount = null;
    target.llAccessAccount = null;
    target.ivCompletable = null;
    target.ivCompleted = null;
    target.tvTip = null;
    target.llCompletedTip = null;
  }
}
