/*
 * Maps layout ids and layout tags to binding objects, and it knows exactly one layout,
 * fragment_do. A tag string resolves to a layout id through InnerLayoutIdLookup, and
 * INTERNAL_LAYOUT_ID_LOOKUP turns that layout id into a local index, here 1. getDataBinder then
 * checks the root view's tag before it builds a FragmentDoBindingImpl. collectDependencies
 * supplies the library module's mapper as the one other mapper. InnerBrLookup turns variable id 0
 * back into "_all".
 */
package com.welravia.onekey.manage;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.welravia.onekey.manage.databinding.FragmentDoBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_FRAGMENTDO = 1;
    /**
     * SparseIntArray.get returns 0 for a missing key, so 0 here means the layout does not belong
     * to this mapper.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_do, 1);
    }


    public DataBinderMapperImpl() {
    }

    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList(1);
        result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // An unknown layoutId gives 0, skips every check and returns null.
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            } else {
                switch(localizedLayoutId) {
                    case 1:
                        // Only this exact tag is accepted, and any other non-null tag on a known
                        // layout throws instead of returning null.
                        if ("layout/fragment_do_0".equals(tag)) {
                            return new FragmentDoBindingImpl(bindingComponent, view);
                        }

                        throw new IllegalArgumentException("The tag for fragment_do is invalid. Received: " + tag);
                }
            }
        }

        return null;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Only the first view's tag is checked, and no layout here builds a binding from several
        // roots, so the result is null.
        if (views != null && views.length != 0) {
            int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
            if (localizedLayoutId > 0 && views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }

        return null;
    }

    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        } else {
            // A tag that is not in the map returns 0, the same as a null tag.
            Integer tmpVal = DataBinderMapperImpl.InnerLayoutIdLookup.sKeys.get(tag);
            return tmpVal == null ? 0 : (Integer)tmpVal;
        }
    }

    public String convertBrIdToString(int localId) {
        // Any id other than 0 returns null from the SparseArray.
        return (String)DataBinderMapperImpl.InnerBrLookup.sKeys.get(localId);
    }

    /**
     * As a nested holder, its map is filled only when getLayoutId first reads sKeys.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap(1);

        private InnerLayoutIdLookup() {
        }

        static {
            sKeys.put("layout/fragment_do_0", R.layout.fragment_do);
        }
    }

    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray(1);

        private InnerBrLookup() {
        }

        static {
            sKeys.put(0, "_all");
        }
    }
}
