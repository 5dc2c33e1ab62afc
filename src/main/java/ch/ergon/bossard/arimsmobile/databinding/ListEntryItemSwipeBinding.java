/*
 * Binds the list_entry_item_swipe layout: a SwipeLayout root that wraps an included item row,
 * bound through ListEntryItemBinding, plus a LinearLayout and a TextView. bind resolves and binds
 * the include first, reuses the root as listEntryItemSwipe, then looks up the two remaining
 * children. Any missing view stops binding with a NullPointerException.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;

import com.daimajia.swipe.SwipeLayout;

public final class ListEntryItemSwipeBinding implements ViewBinding {
  @NonNull
  private final SwipeLayout rootView;

  /**
   * Nested binding for the included row, giving access to its chevron, swipe handle and text views
   * through this one field.
   */
  @NonNull
  public final ListEntryItemBinding listEntryInclude;

  @NonNull
  public final SwipeLayout listEntryItemSwipe;

  @NonNull
  public final LinearLayout listEntryItemSwipeRight;

  @NonNull
  public final TextView listEntryItemSwipeRightButton1;

  private ListEntryItemSwipeBinding(@NonNull SwipeLayout rootView,
      @NonNull ListEntryItemBinding listEntryInclude, @NonNull SwipeLayout listEntryItemSwipe,
      @NonNull LinearLayout listEntryItemSwipeRight,
      @NonNull TextView listEntryItemSwipeRightButton1) {
    this.rootView = rootView;
    this.listEntryInclude = listEntryInclude;
    this.listEntryItemSwipe = listEntryItemSwipe;
    this.listEntryItemSwipeRight = listEntryItemSwipeRight;
    this.listEntryItemSwipeRightButton1 = listEntryItemSwipeRightButton1;
  }

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListEntryItemSwipeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListEntryItemSwipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching. When attachToParent is true, the next lines add the root
    // to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.list_entry_item_swipe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListEntryItemSwipeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.list_entry_include;
      View listEntryInclude = ViewBindings.findChildViewById(rootView, id);
      if (listEntryInclude == null) {
        break missingId;
      }
      // ListEntryItemBinding.bind requires all eight of its children, so an incomplete included
      // row throws there, before the two outer lookups below run.
      ListEntryItemBinding binding_listEntryInclude = ListEntryItemBinding.bind(listEntryInclude);

      // Taken from the root by a cast rather than a lookup, so this field and getRoot() return the
      // same SwipeLayout.
      SwipeLayout listEntryItemSwipe = (SwipeLayout) rootView;

      id = R.id.list_entry_item_swipe_right;
      LinearLayout listEntryItemSwipeRight = ViewBindings.findChildViewById(rootView, id);
      if (listEntryItemSwipeRight == null) {
        break missingId;
      }

      id = R.id.list_entry_item_swipe_right_button1;
      TextView listEntryItemSwipeRightButton1 = ViewBindings.findChildViewById(rootView, id);
      if (listEntryItemSwipeRightButton1 == null) {
        break missingId;
      }

      return new ListEntryItemSwipeBinding((SwipeLayout) rootView, binding_listEntryInclude,
          listEntryItemSwipe, listEntryItemSwipeRight, listEntryItemSwipeRightButton1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
