// Part of the stand-in for the MVP framework (com.ljq.mvpframework): makes the presenter a
// screen names with @CreatePresenter.
package com.ljq.mvpframework.view;

import com.ljq.mvpframework.factory.CreatePresenter;
import com.ljq.mvpframework.presenter.BaseMvpPresenter;

final class PresenterFactory {

    private PresenterFactory() {
    }

    /**
     * A new instance of the presenter named by viewClass's @CreatePresenter, or null when the
     * class names none.
     */
    @SuppressWarnings("unchecked")
    static <P extends BaseMvpPresenter<?>> P create(Class<?> viewClass) {
        CreatePresenter annotation = viewClass.getAnnotation(CreatePresenter.class);
        if (annotation == null) {
            return null;
        }
        Class<? extends BaseMvpPresenter> presenterClass = annotation.value();
        try {
            return (P) presenterClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException("Cannot create presenter " + presenterClass.getName()
                    + " for " + viewClass.getName(), e);
        }
    }
}
