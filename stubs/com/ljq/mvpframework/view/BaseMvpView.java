// Stand-in for the MVP framework's view marker interface (com.ljq.mvpframework), written from
// how this app uses it.
package com.ljq.mvpframework.view;

/**
 * Marker for anything a presenter can report to.
 */
public interface BaseMvpView {
}
