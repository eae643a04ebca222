/*
 * Fills in the fragment_do binding. A static table maps each view id to a slot, mapBindings fills
 * an array of eight views from the root, and the private constructor casts the slots to the view
 * types FragmentDoBinding expects. The layout binds no variables or observable fields, so the
 * binding logic reduces to one dirty flag that invalidateAll sets and executeBindings clears.
 */
package com.welravia.onekey.manage.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.card.MaterialCardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welravia.onekey.manage.R;

public class FragmentDoBindingImpl extends FragmentDoBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is left for the root LinearLayout and the ids take slots 1 to 7, which is why
        // mapBindings is asked for 8 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mcv_all, 1);
        sViewsWithIds.put(R.id.tv_all, 2);
        sViewsWithIds.put(R.id.mcv_unfinish, 3);
        sViewsWithIds.put(R.id.tv_unfinish, 4);
        sViewsWithIds.put(R.id.mcv_finish, 5);
        sViewsWithIds.put(R.id.tv_finish, 6);
        sViewsWithIds.put(R.id.fl_container, 7);
    }
    private final LinearLayout mboundView0;

    public FragmentDoBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    /**
     * The casts must follow the superclass parameter list: flContainer from slot 7, then the card
     * views from slots 1, 5 and 3, then the text views from slots 2, 6 and 4.
     */
    private FragmentDoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[7]
            , (MaterialCardView) bindings[1]
            , (MaterialCardView) bindings[5]
            , (MaterialCardView) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[6]
            , (TextView) bindings[4]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // invalidateAll sets the dirty flag and requests a rebind, so a first executeBindings pass
        // is scheduled right after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because the layout has no variables, and any nonzero
                // value makes hasPendingBindings report true.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Reports every variable id as accepted while ignoring the value, since this layout
            // declares no variables.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so executing only clears the flag under the same lock that
            // invalidateAll uses.
            mDirtyFlags = 0;
        }
    }

    /**
     * All bits start set, so the binding counts as pending even before the constructor's
     * invalidateAll narrows the flag to 1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
