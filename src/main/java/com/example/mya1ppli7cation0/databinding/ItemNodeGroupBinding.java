package com.example.mya1ppli7cation0.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.example.mya1ppli7cation0.R;
import com.example.mya1ppli7cation0.adapter.NodeGroupBean;

/**
 * Binding base for the item_node_group layout; the Impl supplies setItem and the view updates.
 */
public abstract class ItemNodeGroupBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layoutRoot;

  @Bindable
  protected NodeGroupBean mItem;

  protected ItemNodeGroupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layoutRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutRoot = layoutRoot;
  }

  public abstract void setItem(@Nullable NodeGroupBean item);

  @Nullable
  public NodeGroupBean getItem() {
    return mItem;
  }

  @NonNull
  public static ItemNodeGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Overloads without a component pass DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_node_group, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ItemNodeGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload ends here with R.layout.item_node_group; root and attachToRoot act as
    // in LayoutInflater.inflate.
    return ViewDataBinding.<ItemNodeGroupBinding>inflateInternal(inflater, R.layout.item_node_group, root, attachToRoot, component);
  }

  @NonNull
  public static ItemNodeGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_node_group, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ItemNodeGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and unattached; the caller adds the root view.
    return ViewDataBinding.<ItemNodeGroupBinding>inflateInternal(inflater, R.layout.item_node_group, null, false, component);
  }

  public static ItemNodeGroupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ItemNodeGroupBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an item_node_group layout; the layout id selects which binding
    // is built.
    return (ItemNodeGroupBinding)bind(component, view, R.layout.item_node_group);
  }
}
