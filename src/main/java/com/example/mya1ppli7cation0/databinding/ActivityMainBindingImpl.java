/*
 * Pushes MainViewModel data into three views that are not public: a country image and a name text
 * from the showServer LiveData, and a status image from connectStatus. setVm and the LiveData
 * callbacks only set bits in mDirtyFlags and request a rebind. executeBindings later takes those
 * bits under the lock, re-reads only the affected chains, re-registers the observers and calls the
 * binding adapters. The bits are 0x1 for showServer, 0x2 for connectStatus, 0x4 for vm and 0x8 for
 * a full invalidation.
 */
package com.example.mya1ppli7cation0.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.airbnb.lottie.LottieAnimationView;
import com.example.mya1ppli7cation0.BR;
import com.example.mya1ppli7cation0.R;
import com.example.mya1ppli7cation0.utils.BindingUtilsKt;

public class ActivityMainBindingImpl extends ActivityMainBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Ids 4 to 7 are the views exposed as public fields. Indices 0 to 3 are the root and the
        // three views this class updates itself.
        sViewsWithIds.put(R.id.btn_setting, 4);
        sViewsWithIds.put(R.id.layout_node, 5);
        sViewsWithIds.put(R.id.lottie_view, 6);
        sViewsWithIds.put(R.id.layout_small, 7);
    }
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final ImageView mboundView3;

    public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots cover indices 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are two local fields: slot 0 watches showServer and slot 1 watches connectStatus.
        super(bindingComponent, root, 2
            , (ImageView) bindings[4]
            , (LinearLayout) bindings[5]
            , (FrameLayout) bindings[7]
            , (LottieAnimationView) bindings[6]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (ImageView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 is part of both masks 0xd and 0xe, so the next pass rebuilds both
                // chains.
                mDirtyFlags = 0x8L;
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
        // Returns true only for the vm id, which tells generic callers whether this layout accepts
        // the variable. A value of another type for vm fails the cast with ClassCastException.
        if (BR.vm == variableId) {
            setVm((com.example.mya1ppli7cation0.viewModel.MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.example.mya1ppli7cation0.viewModel.MainViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x4 is part of both 0xd and 0xe, so replacing the model refreshes every bound
            // view.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the slot given to updateLiveDataRegistration. Returning true tells
        // the base class that a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeVmShowServer((androidx.lifecycle.MutableLiveData<com.example.same.bean.Servers>) object, fieldId);
            case 1 :
                return onChangeVmConnectStatus((androidx.lifecycle.MutableLiveData<com.example.conncet.utils.ConnectStatus>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmShowServer(androidx.lifecycle.MutableLiveData<com.example.same.bean.Servers> VmShowServer, int fieldId) {
        // LiveData changes arrive with BR._all, so only that id sets the flag.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmConnectStatus(androidx.lifecycle.MutableLiveData<com.example.conncet.utils.ConnectStatus> VmConnectStatus, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change that arrives during the pass sets
            // fresh bits and schedules another rebind rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<com.example.same.bean.Servers> vmShowServer = null;
        com.example.same.bean.Servers vmShowServerGetValue = null;
        java.lang.String vmShowServerCouShort = null;
        java.lang.String vmShowServerWebAlias = null;
        androidx.lifecycle.MutableLiveData<com.example.conncet.utils.ConnectStatus> vmConnectStatus = null;
        com.example.conncet.utils.ConnectStatus vmConnectStatusGetValue = null;
        com.example.mya1ppli7cation0.viewModel.MainViewModel vm = mVm;

        if ((dirtyFlags & 0xfL) != 0) {
            // Example: a showServer update alone leaves 0x1. Since 0x1 & 0xd is non-zero and 0x1 &
            // 0xe is zero, only the country image and the name text are refreshed.
            if ((dirtyFlags & 0xdL) != 0) {
                    if (vm != null) {
                        // read vm.showServer
                        vmShowServer = vm.getShowServer();
                    }
                    // Registering null on slot 0 drops the previous observer, so an old model's
                    // LiveData stops causing rebinds once vm is replaced or cleared.
                    updateLiveDataRegistration(0, vmShowServer);
                    if (vmShowServer != null) {
                        // read vm.showServer.getValue()
                        vmShowServerGetValue = vmShowServer.getValue();
                    }
                    // If the LiveData holds no Servers yet, both strings stay null and null
                    // reaches the adapters below.
                    if (vmShowServerGetValue != null) {
                        // read vm.showServer.getValue().couShort
                        vmShowServerCouShort = vmShowServerGetValue.getCouShort();
                        // read vm.showServer.getValue().webAlias
                        vmShowServerWebAlias = vmShowServerGetValue.getWebAlias();
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                    if (vm != null) {
                        // read vm.connectStatus
                        vmConnectStatus = vm.getConnectStatus();
                    }
                    // Slot 1 is re-registered the same way, which ties connectStatus changes to
                    // bit 0x2.
                    updateLiveDataRegistration(1, vmConnectStatus);
                    if (vmConnectStatus != null) {
                        // read vm.connectStatus.getValue()
                        vmConnectStatusGetValue = vmConnectStatus.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {
            BindingUtilsKt.setImgCountry(this.mboundView1, vmShowServerCouShort);
            TextViewBindingAdapter.setText(this.mboundView2, vmShowServerWebAlias);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // A null status, from a missing model or an empty LiveData, is still passed to
            // setStatusPot.
            BindingUtilsKt.setStatusPot(this.mboundView3, vmConnectStatusGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.showServer
        flag 1 (0x2L): vm.connectStatus
        flag 2 (0x4L): vm
        flag 3 (0x8L): null
    flag mapping end*/
}
