/*
 * Binds StorageActivity's tab strip, logout image and ViewPager from a root view into the
 * activity's fields, and sends logout clicks to the activity's onClick through a debouncing
 * listener. unbind clears those fields and detaches the listener, and it throws if it is called
 * again.
 */
package com.welravia.onekey.manage.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welravia.onekey.manage.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class StorageActivity_ViewBinding implements Unbinder {
  private StorageActivity target;

  private View view2131230855;

  public StorageActivity_ViewBinding(StorageActivity target) {
    // Views are found under the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public StorageActivity_ViewBinding(final StorageActivity target, View source) {
    this.target = target;

    View view;
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'magicIndicator'", MagicIndicator.class);
    view = Utils.findRequiredView(source, R.id.image_logout, "field 'imageLogout' and method 'onClick'");
    target.imageLogout = Utils.castView(view, R.id.image_logout, "field 'imageLogout'", ImageView.class);
    // The logout view is kept so that its listener can be removed in unbind after the field is
    // cleared.
    view2131230855 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The pager is bound last; StorageActivity uses it right after binding, in initViewPager.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    StorageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;
    target.imageLogout = null;
    target.mViewPager = null;

    // The listener is detached from the stored view, not from the nulled activity field.
    view2131230855.setOnClickListener(null);
    view2131230855 = null;
  }
}
