// Stand-in for the MVP framework's @CreatePresenter annotation (com.ljq.mvpframework), written
// from how this app uses it: screens name the presenter class that the base activity/fragment
// instantiates for them.
package com.ljq.mvpframework.factory;

import com.ljq.mvpframework.presenter.BaseMvpPresenter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the presenter class a screen uses. The class needs a public no-argument constructor.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CreatePresenter {
    Class<? extends BaseMvpPresenter> value();
}
