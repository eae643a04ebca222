/*
 * Exposes the views of the fragment_do layout as public final fields and offers static inflate and
 * bind entry points that build the binding for that layout. The variants without a component pass
 * DataBindingUtil's default component to their deprecated counterparts. Those counterparts hand
 * the layout id to ViewDataBinding.inflateInternal or to ViewDataBinding's bind. The class is
 * abstract, and its protected constructor receives each view already looked up, so a subclass must
 * resolve the views before calling it.
 */
package com.welravia.onekey.manage.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.design.card.MaterialCardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welravia.onekey.manage.R;

public abstract class FragmentDoBinding extends ViewDataBinding {

    public final FrameLayout flContainer;

    public final MaterialCardView mcvAll;

    public final MaterialCardView mcvFinish;

    public final MaterialCardView mcvUnfinish;

    public final TextView tvAll;

    public final TextView tvFinish;

    public final TextView tvUnfinish;

    /**
     * This constructor only stores the views it is given, so a subclass must pass them in the
     * order of this parameter list or fields will point at the wrong views.
     */
    protected FragmentDoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout flContainer, MaterialCardView mcvAll, MaterialCardView mcvFinish, MaterialCardView mcvUnfinish
        , TextView tvAll, TextView tvFinish, TextView tvUnfinish) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flContainer = flContainer;
        this.mcvAll = mcvAll;
        this.mcvFinish = mcvFinish;
        this.mcvUnfinish = mcvUnfinish;
        this.tvAll = tvAll;
        this.tvFinish = tvFinish;
        this.tvUnfinish = tvUnfinish;
    }

    /**
     * With attachToRoot true the inflated layout is added to root; with false, root only supplies
     * layout parameters, as LayoutInflater does.
     */
    public static FragmentDoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentDoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return ViewDataBinding.<FragmentDoBinding>inflateInternal(inflater, R.layout.fragment_do, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and without attaching, so the caller must add the returned root view
     * to a parent itself.
     */
    public static FragmentDoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentDoBinding inflate(LayoutInflater inflater, Object component) {
        return ViewDataBinding.<FragmentDoBinding>inflateInternal(inflater, R.layout.fragment_do, null, false, component);
    }

    /**
     * Wraps a view that already holds the fragment_do layout instead of inflating a new one.
     */
    public static FragmentDoBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentDoBinding bind(View view, Object component) {
        return (FragmentDoBinding)bind(component, view, R.layout.fragment_do);
    }
}
