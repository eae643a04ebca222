/*
 * Assigns SearchFragment's input and button fields from its layout and routes button taps to its
 * onClick; unbind undoes both.
 */
package com.welravia.onekey.manage.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welravia.onekey.manage.R;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  private View btSearchView;

  public SearchFragment_ViewBinding(final SearchFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks the id, so the layout must contain et_input and bt_search.
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_search, "field 'btSearch' and method 'onClick'");
    target.btSearch = Utils.castView(view, R.id.bt_search, "field 'btSearch'", Button.class);
    btSearchView = view;
    // DebouncingOnClickListener drops rapid repeated taps before forwarding a tap to
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etInput = null;
    target.btSearch = null;

    // Clearing the listener drops the click callback's reference to target.
    btSearchView.setOnClickListener(null);
    btSearchView = null;
  }
}
