// Stand-in for the MVP framework's base activity (com.ljq.mvpframework), written from how this
// app's activities use it, on the support library's AppCompatActivity.
package com.ljq.mvpframework.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ljq.mvpframework.ActivityCollector;
import com.ljq.mvpframework.presenter.BaseMvpPresenter;

/**
 * Makes the presenter named by the subclass's @CreatePresenter and attaches this activity as
 * its view in onCreate, before the subclass's own onCreate code runs; detaches it in onDestroy.
 * The presenter object itself stays reachable through getMvpPresenter() after that. While
 * alive, the activity is held by ActivityCollector.
 */
public abstract class AbstractMvpAppCompatActivity<V, P extends BaseMvpPresenter<V>>
        extends AppCompatActivity {

    protected String TAG = getClass().getSimpleName();

    private P mPresenter;
    private boolean mPresenterMade;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        P presenter = getMvpPresenter();
        if (presenter != null) {
            presenter.onAttachMvpView((V) this);
        }
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDetachMvpView();
        }
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }

    /** The presenter named by @CreatePresenter, or null when the class names none. */
    public P getMvpPresenter() {
        if (!mPresenterMade) {
            mPresenterMade = true;
            mPresenter = PresenterFactory.create(getClass());
        }
        return mPresenter;
    }
}
