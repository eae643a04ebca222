/*
 * Stand-in for the view binding library's ViewBinding interface, which
 * android.databinding.ViewDataBinding (data binding 9.5.0) implements; no registry serves that
 * artifact. A binding hands out the root view of the layout it was made from.
 */
package android.viewbinding;

import android.view.View;

public interface ViewBinding {

    View getRoot();
}
