/*
 * Binds one list row to a NodeBean. The constructor holds the row LinearLayout and four child
 * views by array slot. setItem stores the bean, raises a dirty bit and asks for a rebind.
 * executeBindings then reads the bean's getters once and pushes the values through the
 * BindingUtilsKt adapters and the stock text adapter, with the checked and last values deciding
 * the row background.
 */
package com.example.mya1ppli7cation0.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.example.mya1ppli7cation0.BR;
import com.example.mya1ppli7cation0.utils.BindingUtilsKt;

public class ItemNodeBindingImpl extends ItemNodeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no id map, mapBindings finds the views only through the layout's binding markers. It
     * fills slots 0 to 4, which matches the size 5 passed below.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final ImageView mboundView4;

    public ItemNodeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemNodeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            );
        this.layoutNode.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (ImageView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the rebind-everything bit, while setItem raises 0x1. executeBindings acts
                // when either bit is set.
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.item == variableId) {
            // A null value passes the cast and clears the row. A value of another type throws
            // ClassCastException.
            setItem((com.example.mya1ppli7cation0.adapter.NodeBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.example.mya1ppli7cation0.adapter.NodeBean Item) {
        // Only the flag update is synchronized; the field itself is written outside the lock.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding are told that item changed, and then requestRebind schedules
        // executeBindings.
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are used when item is null, so a row bound to null shows no title, no
        // country image, a delay of 0, and is not checked and not last.
        boolean itemLast = false;
        java.lang.String itemConShort = null;
        boolean itemChecked = false;
        java.lang.String itemTitle = null;
        long itemMs = 0;
        com.example.mya1ppli7cation0.adapter.NodeBean item = mItem;

        // For example, after setItem alone dirtyFlags is 0x1, and 0x1 & 0x3 = 0x1, so the getters
        // run. A second pass with the flags already cleared to 0 skips both blocks.
        if ((dirtyFlags & 0x3L) != 0) {
                if (item != null) {
                    // read item.last
                    itemLast = item.getLast();
                    // read item.conShort
                    itemConShort = item.getConShort();
                    // read item.checked
                    itemChecked = item.getChecked();
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.ms
                    itemMs = item.getMs();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // checked is read once and passed to both the background and the check image, so
            // within one pass they always reflect the same value.
            BindingUtilsKt.setSubNodeBackground(this.layoutNode, itemLast, itemChecked);
            BindingUtilsKt.setImgCountry(this.mboundView1, itemConShort);
            TextViewBindingAdapter.setText(this.mboundView2, itemTitle);
            BindingUtilsKt.setDelayText(this.mboundView3, itemMs);
            BindingUtilsKt.setNodeChecked(this.mboundView4, itemChecked);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
