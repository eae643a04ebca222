/*
 * Binds StorageBindActivity's title bar, device list and the three storage text views from a root
 * view into the activity's fields. No click listeners are set here, so unbind only nulls the
 * fields, and it throws if it is called a second time.
 */
package com.welravia.onekey.manage.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welravia.onekey.manage.R;
import com.welravia.onekey.manage.view.TitleBar;

public class StorageBindActivity_ViewBinding implements Unbinder {
  private StorageBindActivity target;

  public StorageBindActivity_ViewBinding(StorageBindActivity target) {
    // Views are searched for under the window's decor view, so the layout must already be set.
    // StorageBindActivity calls bind right after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public StorageBindActivity_ViewBinding(StorageBindActivity target, View source) {
    // Each lookup is required, so a layout that lacks any of these ids makes binding fail instead
    // of leaving a field null.
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_stroage_device, "field 'mRecyclerView'", RecyclerView.class);
    target.storageSpaceTv = Utils.findRequiredViewAsType(source, R.id.bind_storage_space, "field 'storageSpaceTv'", TextView.class);
    target.storageRateTv = Utils.findRequiredViewAsType(source, R.id.bind_storage_rate, "field 'storageRateTv'", TextView.class);
    target.storageDayTv = Utils.findRequiredViewAsType(source, R.id.bind_storage_day, "field 'storageDayTv'", TextView.class);
  }

  @Override
  public void unbind() {
    StorageBindActivity target = this.target;
    // A second call finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.mRecyclerView = null;
    target.storageSpaceTv = null;
    target.storageRateTv = null;
    target.storageDayTv = null;
  }
}
