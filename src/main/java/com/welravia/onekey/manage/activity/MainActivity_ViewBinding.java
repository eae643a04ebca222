/*
 * Fills MainActivity's view fields from its layout and routes the logout image's clicks to
 * MainActivity.onClick through a DebouncingOnClickListener. Each lookup is required and fails with
 * the field name in its message when the id is missing. unbind clears the fields and the listener,
 * and it throws if it is called a second time.
 */
package com.welravia.onekey.manage.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welravia.onekey.manage.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View imageLogoutView;

  public MainActivity_ViewBinding(MainActivity target) {
    // With no explicit root, views are searched from the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'magicIndicator'", MagicIndicator.class);
    // The logout image is both a field and a click source, so the view is kept in imageLogoutView
    // and unbind can detach its listener later.
    view = Utils.findRequiredView(source, R.id.image_logout, "field 'imageLogout' and method 'onClick'");
    target.imageLogout = Utils.castView(view, R.id.image_logout, "field 'imageLogout'", ImageView.class);
    imageLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mEtSearchOrder = Utils.findRequiredViewAsType(source, R.id.et_search_order, "field 'mEtSearchOrder'", EditText.class);
    target.mIvQrcode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'mIvQrcode'", ImageView.class);
    target.mFlSearch = Utils.findRequiredViewAsType(source, R.id.fl_search, "field 'mFlSearch'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Setting target to null right after this check is what makes a second unbind throw instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;
    target.imageLogout = null;
    target.mViewPager = null;
    target.mEtSearchOrder = null;
    target.mIvQrcode = null;
    target.mFlSearch = null;

    imageLogoutView.setOnClickListener(null);
    imageLogoutView = null;
  }
}
