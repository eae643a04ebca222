// Stand-in for the MVP framework's base presenter (com.ljq.mvpframework), written from how this
// app's presenters and screens use it.
package com.ljq.mvpframework.presenter;

/**
 * Holds the view a screen attaches. The view is attached when the screen is created (for a
 * fragment: when its view exists) and detached when it goes away, after which getMvpView()
 * returns null.
 */
public class BaseMvpPresenter<V> {

    private V mMvpView;

    /** Called by the hosting screen once it can receive results. */
    public void onAttachMvpView(V mvpView) {
        mMvpView = mvpView;
    }

    /** Called by the hosting screen when it is destroyed. */
    public void onDetachMvpView() {
        mMvpView = null;
    }

    /** The attached view, or null when none is attached. */
    public V getMvpView() {
        return mMvpView;
    }
}
