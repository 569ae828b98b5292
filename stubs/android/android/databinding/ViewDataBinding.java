/* Stand-in for Android data binding's runtime (not served): a small working replacement that finds the views of the committed databinding/*Binding classes by their tags and ids and runs their bindings. */
package android.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewDataBinding {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private final View mRoot;
    private boolean mRebindScheduled;
    private final Runnable mRebind = new Runnable() {
        @Override
        public void run() {
            mRebindScheduled = false;
            executePendingBindings();
        }
    };

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }

    protected void setRootTag(View root) {
        root.setTag(this);
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    /** Changes are bound on the main thread's next turn, or at once by executePendingBindings. */
    protected void requestRebind() {
        if (!mRebindScheduled) {
            mRebindScheduled = true;
            sMainHandler.post(mRebind);
        }
    }

    public void executePendingBindings() {
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    public void notifyPropertyChanged(int fieldId) {
    }

    /**
     * Fills the binding's slots: a view tagged "layout/<name>_<n>" (the root) or "binding_<n>"
     * goes into slot n, a view whose id viewsWithIds lists into its slot, and an included
     * layout's root, tagged "layout/<name>_0", is bound by its own class into the slot that
     * includes gives for it.
     */
    protected static Object[] mapBindings(DataBindingComponent component, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapView(component, root, bindings, includes, viewsWithIds, true);
        return bindings;
    }

    private static void mapView(DataBindingComponent component, View view, Object[] bindings,
                                IncludedLayouts includes, SparseIntArray viewsWithIds, boolean isRoot) {
        Object tag = view.getTag();
        int slot = -1;
        if (tag instanceof String) {
            String text = (String) tag;
            if (isRoot && text.startsWith("layout/")) {
                slot = Integer.parseInt(text.substring(text.lastIndexOf('_') + 1));
            } else if (text.startsWith("binding_")) {
                slot = Integer.parseInt(text.substring("binding_".length()));
            }
        }
        if (slot < 0 && viewsWithIds != null && view.getId() != View.NO_ID) {
            int idSlot = viewsWithIds.get(view.getId(), -1);
            if (idSlot >= 0 && bindings[idSlot] == null) {
                bindings[idSlot] = view;
            }
        } else if (slot >= 0 && bindings[slot] == null) {
            bindings[slot] = view;
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            int include = includes == null || slot < 0 ? -1 : includes.find(slot, child.getTag());
            if (include >= 0) {
                bindings[includes.indexes[slot][include]] =
                        DataBindingUtil.bind(component, child, includes.layoutIds[slot][include]);
            } else {
                mapView(component, child, bindings, includes, viewsWithIds, false);
            }
        }
    }

    /** The layouts included under each slot of a binding. */
    protected static class IncludedLayouts {
        final String[][] layouts;
        final int[][] indexes;
        final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }

        int find(int parentSlot, Object childTag) {
            if (layouts[parentSlot] == null || !(childTag instanceof String)) {
                return -1;
            }
            for (int i = 0; i < layouts[parentSlot].length; i++) {
                if (childTag.equals("layout/" + layouts[parentSlot][i] + "_0")) {
                    return i;
                }
            }
            return -1;
        }
    }
}
