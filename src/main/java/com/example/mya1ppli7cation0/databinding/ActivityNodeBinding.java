/*
 * Abstract binding for the activity_node layout. It exposes the back and refresh buttons, the top
 * image and bar, and the RecyclerView as public non-null fields, and it has no data variables.
 * Every inflate and bind overload ends in ViewDataBinding inflation or binding for
 * R.layout.activity_node and returns the concrete subclass. The shorter forms fill in the default
 * component.
 */
package com.example.mya1ppli7cation0.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.example.mya1ppli7cation0.R;

public abstract class ActivityNodeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnRefrsh;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final LinearLayout layoutTop;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The views arrive already looked up, in the order btnBack, btnRefrsh, ivTop, layoutTop,
   * recyclerView. Swapping two of the ImageView arguments would compile but bind the wrong views.
   */
  protected ActivityNodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnBack,
      ImageView btnRefrsh,
      ImageView ivTop,
      LinearLayout layoutTop,
      RecyclerView recyclerView) {
    // The subclass passes 0 local fields, because nothing in this layout is observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnRefrsh = btnRefrsh;
    this.ivTop = ivTop;
    this.layoutTop = layoutTop;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ActivityNodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When root is non-null, it supplies layout params for the inflated root even if attachToRoot
    // is false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_node, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityNodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityNodeBinding>inflateInternal(inflater, R.layout.activity_node, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityNodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_node, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityNodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityNodeBinding>inflateInternal(inflater, R.layout.activity_node, null, false, component);
  }

  public static ActivityNodeBinding bind(@NonNull View view) {
    // An existing binding on the view is returned rather than a new one being built.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityNodeBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityNodeBinding)bind(component, view, R.layout.activity_node);
  }
}
