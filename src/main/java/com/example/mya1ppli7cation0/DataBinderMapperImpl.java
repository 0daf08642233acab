/*
 * Turns inflated layout views into typed binding objects for ten layouts, and answers the reverse
 * lookups the data binding framework makes. A binding request first converts the Android layout
 * resource id into a small local number through INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root
 * view's tag against the one string expected for that layout before building the matching binding
 * class. getLayoutId goes the other way, from tag string to resource id, and convertBrIdToString
 * names binding variable ids. collectDependencies returns two further mappers so that layouts from
 * other libraries can be resolved as well.
 */
package com.example.mya1ppli7cation0;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.example.mya1ppli7cation0.databinding.ActivityAgreeBindingImpl;
import com.example.mya1ppli7cation0.databinding.ActivityFeedbackBindingImpl;
import com.example.mya1ppli7cation0.databinding.ActivityFirstBindingImpl;
import com.example.mya1ppli7cation0.databinding.ActivityMainBindingImpl;
import com.example.mya1ppli7cation0.databinding.ActivityNodeBindingImpl;
import com.example.mya1ppli7cation0.databinding.ActivityResultBindingImpl;
import com.example.mya1ppli7cation0.databinding.ActivitySettingBindingImpl;
import com.example.mya1ppli7cation0.databinding.ItemNodeBindingImpl;
import com.example.mya1ppli7cation0.databinding.ItemNodeGroupBindingImpl;
import com.example.mya1ppli7cation0.databinding.ItemSettingBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers run from 1 to 10 and none is 0, because a SparseIntArray lookup returns 0
   * for a missing key and the binders treat 0 as an unknown layout.
   */
  private static final int LAYOUT_ACTIVITYAGREE = 1;

  private static final int LAYOUT_ACTIVITYFEEDBACK = 2;

  private static final int LAYOUT_ACTIVITYFIRST = 3;

  private static final int LAYOUT_ACTIVITYMAIN = 4;

  private static final int LAYOUT_ACTIVITYNODE = 5;

  private static final int LAYOUT_ACTIVITYRESULT = 6;

  private static final int LAYOUT_ACTIVITYSETTING = 7;

  private static final int LAYOUT_ITEMNODE = 8;

  private static final int LAYOUT_ITEMNODEGROUP = 9;

  private static final int LAYOUT_ITEMSETTING = 10;

  /**
   * Keyed by R.layout resource id and valued by the local numbers above; the capacity of 10
   * matches the ten entries filled in below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_agree, LAYOUT_ACTIVITYAGREE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_feedback, LAYOUT_ACTIVITYFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_first, LAYOUT_ACTIVITYFIRST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_node, LAYOUT_ACTIVITYNODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_result, LAYOUT_ACTIVITYRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_node, LAYOUT_ITEMNODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_node_group, LAYOUT_ITEMNODEGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_setting, LAYOUT_ITEMSETTING);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A resource id outside the table gives 0, so the branch is skipped and the method returns
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // For every known layout, a null tag is rejected before any tag comparison, so it raises
      // RuntimeException rather than a tag-mismatch message.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag. For example, layoutId R.layout.item_node maps to 8, and
      // only the tag layout/item_node_0 yields an ItemNodeBindingImpl; any other tag throws
      // IllegalArgumentException naming the value received.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYAGREE: {
          if ("layout/activity_agree_0".equals(tag)) {
            return new ActivityAgreeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_agree is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFEEDBACK: {
          if ("layout/activity_feedback_0".equals(tag)) {
            return new ActivityFeedbackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFIRST: {
          if ("layout/activity_first_0".equals(tag)) {
            return new ActivityFirstBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_first is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNODE: {
          if ("layout/activity_node_0".equals(tag)) {
            return new ActivityNodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_node is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRESULT: {
          if ("layout/activity_result_0".equals(tag)) {
            return new ActivityResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_result is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTING: {
          if ("layout/activity_setting_0".equals(tag)) {
            return new ActivitySettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMNODE: {
          if ("layout/item_node_0".equals(tag)) {
            return new ItemNodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_node is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMNODEGROUP: {
          if ("layout/item_node_group_0".equals(tag)) {
            return new ItemNodeGroupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_node_group is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSETTING: {
          if ("layout/item_setting_0".equals(tag)) {
            return new ItemSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_setting is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in the table.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read out of
    // range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. For a known layout a missing tag throws; otherwise
      // the method still returns null, so no binding is built from a view array.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null or unknown tag yields 0; a known tag such as layout/activity_main_0 yields
    // R.layout.activity_main.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids 0, 1 and 2 map to _all, item and vm; any other id gets null from the SparseArray.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new list is built on every call. It holds the base adapters mapper and the com.drake.brv
    // mapper, so their layouts and ids resolve alongside this module's.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.drake.brv.DataBinderMapperImpl());
    return result;
  }

  /**
   * Each table sits in its own holder class, so it is filled only when that class is first used.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "item");
      sKeys.put(2, "vm");
    }
  }

  /**
   * Reverse of the tags checked in getDataBinder. Each tag here must match the string in the
   * corresponding switch case, or getLayoutId and getDataBinder disagree about a layout.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      sKeys.put("layout/activity_agree_0", com.example.mya1ppli7cation0.R.layout.activity_agree);
      sKeys.put("layout/activity_feedback_0", com.example.mya1ppli7cation0.R.layout.activity_feedback);
      sKeys.put("layout/activity_first_0", com.example.mya1ppli7cation0.R.layout.activity_first);
      sKeys.put("layout/activity_main_0", com.example.mya1ppli7cation0.R.layout.activity_main);
      sKeys.put("layout/activity_node_0", com.example.mya1ppli7cation0.R.layout.activity_node);
      sKeys.put("layout/activity_result_0", com.example.mya1ppli7cation0.R.layout.activity_result);
      sKeys.put("layout/activity_setting_0", com.example.mya1ppli7cation0.R.layout.activity_setting);
      sKeys.put("layout/item_node_0", com.example.mya1ppli7cation0.R.layout.item_node);
      sKeys.put("layout/item_node_group_0", com.example.mya1ppli7cation0.R.layout.item_node_group);
      sKeys.put("layout/item_setting_0", com.example.mya1ppli7cation0.R.layout.item_setting);
    }
  }
}
