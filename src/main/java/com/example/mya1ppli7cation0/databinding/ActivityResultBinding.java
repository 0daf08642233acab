/*
 * Abstract binding for the activity_result layout. It exposes ten views as public non-null fields:
 * the back and connect images, the ban and small frames, the rate row with its RateProgress, and
 * four text views for download, IP, server and upload. It declares no variables. Callers get an
 * instance through the inflate or bind factories, which all resolve R.layout.activity_result and
 * return the concrete subclass, supplying the default component when none is given.
 */
package com.example.mya1ppli7cation0.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.example.mya1ppli7cation0.R;
import com.example.mya1ppli7cation0.view.RateProgress;

public abstract class ActivityResultBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView ivConnect;

  @NonNull
  public final FrameLayout layoutBan;

  @NonNull
  public final LinearLayout layoutRate;

  @NonNull
  public final FrameLayout layoutSmall;

  @NonNull
  public final RateProgress rateProgress;

  @NonNull
  public final TextView tvDownload;

  @NonNull
  public final TextView tvIp;

  @NonNull
  public final TextView tvServer;

  @NonNull
  public final TextView tvUpload;

  /**
   * The arguments are positional and several share a type (two FrameLayouts, four TextViews), so
   * the subclass must pass them in exactly this order. A swap still compiles but binds the wrong
   * view, for example tvIp to the server label.
   */
  protected ActivityResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnBack,
      ImageView ivConnect,
      FrameLayout layoutBan,
      LinearLayout layoutRate,
      FrameLayout layoutSmall,
      RateProgress rateProgress,
      TextView tvDownload,
      TextView tvIp,
      TextView tvServer,
      TextView tvUpload) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.ivConnect = ivConnect;
    this.layoutBan = layoutBan;
    this.layoutRate = layoutRate;
    this.layoutSmall = layoutSmall;
    this.rateProgress = rateProgress;
    this.tvDownload = tvDownload;
    this.tvIp = tvIp;
    this.tvServer = tvServer;
    this.tvUpload = tvUpload;
  }

  @NonNull
  public static ActivityResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The four-argument overload does the work; this one only adds the default component, which
    // can be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_result, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityResultBinding>inflateInternal(inflater, R.layout.activity_result, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityResultBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and is not attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_result, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityResultBinding>inflateInternal(inflater, R.layout.activity_result, null, false, component);
  }

  public static ActivityResultBinding bind(@NonNull View view) {
    // The view must be the root of an inflated activity_result layout. If it already carries a
    // binding, that binding is returned.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityResultBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityResultBinding)bind(component, view, R.layout.activity_result);
  }
}
