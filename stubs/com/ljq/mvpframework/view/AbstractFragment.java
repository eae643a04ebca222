// Stand-in for the MVP framework's base fragment (com.ljq.mvpframework), written from how this
// app's fragments use it, on the support library's Fragment.
package com.ljq.mvpframework.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ljq.mvpframework.presenter.BaseMvpPresenter;

/**
 * Inflates getLayoutID(), then, once the fragment's view exists (getView() is set), attaches
 * this fragment to the presenter named by @CreatePresenter and runs setupView. The presenter is
 * detached when the view is destroyed. A subclass without @CreatePresenter has no presenter.
 */
public abstract class AbstractFragment<V, P extends BaseMvpPresenter<V>> extends Fragment {

    private P mPresenter;
    private boolean mPresenterMade;

    protected abstract int getLayoutID();

    protected abstract void setupView(Bundle savedInstanceState);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getMvpPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutID(), container, false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        P presenter = getMvpPresenter();
        if (presenter != null) {
            presenter.onAttachMvpView((V) this);
        }
        setupView(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        if (mPresenter != null) {
            mPresenter.onDetachMvpView();
        }
        super.onDestroyView();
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
