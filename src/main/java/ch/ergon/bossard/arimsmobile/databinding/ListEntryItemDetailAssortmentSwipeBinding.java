/*
 * Binds the list_entry_item_detail_assortment_swipe layout, whose SwipeLayout root contains an
 * included assortment row plus a LinearLayout and a TextView. bind first finds the include by id
 * and binds it with ListEntryItemDetailAssortmentBinding.bind. It then exposes the root again as
 * listEntryItemDetailAssortmentSwipe and resolves the two remaining views. The nested binding is
 * stored as listEntryInclude, so callers reach the inner row's views through it rather than
 * through fields of this class.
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

public final class ListEntryItemDetailAssortmentSwipeBinding implements ViewBinding {
  @NonNull
  private final SwipeLayout rootView;

  /**
   * Holds a full nested binding rather than a single view, built from the child found under
   * R.id.list_entry_include.
   */
  @NonNull
  public final ListEntryItemDetailAssortmentBinding listEntryInclude;

  @NonNull
  public final SwipeLayout listEntryItemDetailAssortmentSwipe;

  @NonNull
  public final LinearLayout listEntryItemDetailAssortmentSwipeRight;

  @NonNull
  public final TextView listEntryItemDetailAssortmentSwipeRightButton1;

  private ListEntryItemDetailAssortmentSwipeBinding(@NonNull SwipeLayout rootView,
      @NonNull ListEntryItemDetailAssortmentBinding listEntryInclude,
      @NonNull SwipeLayout listEntryItemDetailAssortmentSwipe,
      @NonNull LinearLayout listEntryItemDetailAssortmentSwipeRight,
      @NonNull TextView listEntryItemDetailAssortmentSwipeRightButton1) {
    this.rootView = rootView;
    this.listEntryInclude = listEntryInclude;
    this.listEntryItemDetailAssortmentSwipe = listEntryItemDetailAssortmentSwipe;
    this.listEntryItemDetailAssortmentSwipeRight = listEntryItemDetailAssortmentSwipeRight;
    this.listEntryItemDetailAssortmentSwipeRightButton1 = listEntryItemDetailAssortmentSwipeRightButton1;
  }

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListEntryItemDetailAssortmentSwipeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListEntryItemDetailAssortmentSwipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_entry_item_detail_assortment_swipe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListEntryItemDetailAssortmentSwipeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.list_entry_include;
      // Looked up as a plain View because it is only handed to the nested bind, which does its own
      // typed lookups on the children.
      View listEntryInclude = ViewBindings.findChildViewById(rootView, id);
      if (listEntryInclude == null) {
        break missingId;
      }
      // If the included row lacks a required view, the nested bind throws its own
      // NullPointerException naming the inner missing id. In that case the two remaining lookups
      // in this method never run.
      ListEntryItemDetailAssortmentBinding binding_listEntryInclude = ListEntryItemDetailAssortmentBinding.bind(listEntryInclude);

      // This SwipeLayout field is the root itself, obtained by a cast, so it needs no lookup and
      // is the same object that getRoot() returns.
      SwipeLayout listEntryItemDetailAssortmentSwipe = (SwipeLayout) rootView;

      id = R.id.list_entry_item_detail_assortment_swipe_right;
      LinearLayout listEntryItemDetailAssortmentSwipeRight = ViewBindings.findChildViewById(rootView, id);
      if (listEntryItemDetailAssortmentSwipeRight == null) {
        break missingId;
      }

      id = R.id.list_entry_item_detail_assortment_swipe_right_button1;
      TextView listEntryItemDetailAssortmentSwipeRightButton1 = ViewBindings.findChildViewById(rootView, id);
      if (listEntryItemDetailAssortmentSwipeRightButton1 == null) {
        break missingId;
      }

      return new ListEntryItemDetailAssortmentSwipeBinding((SwipeLayout) rootView,
          binding_listEntryInclude, listEntryItemDetailAssortmentSwipe,
          listEntryItemDetailAssortmentSwipeRight, listEntryItemDetailAssortmentSwipeRightButton1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
