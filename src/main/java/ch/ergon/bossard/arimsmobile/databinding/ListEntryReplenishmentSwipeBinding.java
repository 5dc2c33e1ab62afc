/*
 * Binds a swipeable entry. Its SwipeLayout root holds left and right panels, each with two text
 * buttons, plus an included replenishment entry. bind first resolves the include and hands it to
 * ListEntryReplenishmentBinding.bind, so the nested entry's views are reached through
 * listEntryInclude rather than as fields here. A missing view in either the include or this layout
 * aborts creation with an exception, so no partial binding is returned.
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

public final class ListEntryReplenishmentSwipeBinding implements ViewBinding {
  @NonNull
  private final SwipeLayout rootView;

  /**
   * Nested binding for the included layout. Its getRoot() is the include view found under this
   * root, not this binding's root.
   */
  @NonNull
  public final ListEntryReplenishmentBinding listEntryInclude;

  /**
   * This is the same view object as rootView, because bind passes the root for both.
   */
  @NonNull
  public final SwipeLayout replenishmentEntrySwipe;

  @NonNull
  public final LinearLayout replenishmentEntrySwipeLeft;

  @NonNull
  public final TextView replenishmentEntrySwipeLeftButton1;

  @NonNull
  public final TextView replenishmentEntrySwipeLeftButton2;

  @NonNull
  public final LinearLayout replenishmentEntrySwipeRight;

  @NonNull
  public final TextView replenishmentEntrySwipeRightButton1;

  @NonNull
  public final TextView replenishmentEntrySwipeRightButton2;

  /**
   * Private, so instances come only from bind, after the nested binding and all six panel lookups
   * have succeeded.
   */
  private ListEntryReplenishmentSwipeBinding(@NonNull SwipeLayout rootView,
      @NonNull ListEntryReplenishmentBinding listEntryInclude,
      @NonNull SwipeLayout replenishmentEntrySwipe,
      @NonNull LinearLayout replenishmentEntrySwipeLeft,
      @NonNull TextView replenishmentEntrySwipeLeftButton1,
      @NonNull TextView replenishmentEntrySwipeLeftButton2,
      @NonNull LinearLayout replenishmentEntrySwipeRight,
      @NonNull TextView replenishmentEntrySwipeRightButton1,
      @NonNull TextView replenishmentEntrySwipeRightButton2) {
    this.rootView = rootView;
    this.listEntryInclude = listEntryInclude;
    this.replenishmentEntrySwipe = replenishmentEntrySwipe;
    this.replenishmentEntrySwipeLeft = replenishmentEntrySwipeLeft;
    this.replenishmentEntrySwipeLeftButton1 = replenishmentEntrySwipeLeftButton1;
    this.replenishmentEntrySwipeLeftButton2 = replenishmentEntrySwipeLeftButton2;
    this.replenishmentEntrySwipeRight = replenishmentEntrySwipeRight;
    this.replenishmentEntrySwipeRightButton1 = replenishmentEntrySwipeRightButton1;
    this.replenishmentEntrySwipeRightButton2 = replenishmentEntrySwipeRightButton2;
  }

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout attributes are not turned into layout params at inflation.
   */
  @NonNull
  public static ListEntryReplenishmentSwipeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListEntryReplenishmentSwipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding separately keeps the returned root as this entry's own
    // SwipeLayout. If attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.list_entry_replenishment_swipe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListEntryReplenishmentSwipeBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.list_entry_include;
      // The include is fetched as a plain View. Its expected type is checked by the nested bind
      // call, not here.
      View listEntryInclude = ViewBindings.findChildViewById(rootView, id);
      if (listEntryInclude == null) {
        break missingId;
      }
      // This call runs before the swipe panels are looked up, so a problem inside the included
      // layout surfaces first. It surfaces either as that binding's own missing-view exception or
      // as a ClassCastException if the include's root is not a ConstraintLayout; the missingId
      // label here does not catch either.
      ListEntryReplenishmentBinding binding_listEntryInclude = ListEntryReplenishmentBinding.bind(listEntryInclude);

      // The cast comes after the include is bound but before the panel lookups, so a wrong root
      // type is reported ahead of any missing panel.
      SwipeLayout replenishmentEntrySwipe = (SwipeLayout) rootView;

      // Panel ids are checked in this order. For example, if only the right panel's second button
      // is absent, the block breaks with id equal to R.id.replenishment_entry_swipe_right_button2.
      id = R.id.replenishment_entry_swipe_left;
      LinearLayout replenishmentEntrySwipeLeft = ViewBindings.findChildViewById(rootView, id);
      if (replenishmentEntrySwipeLeft == null) {
        break missingId;
      }

      id = R.id.replenishment_entry_swipe_left_button1;
      TextView replenishmentEntrySwipeLeftButton1 = ViewBindings.findChildViewById(rootView, id);
      if (replenishmentEntrySwipeLeftButton1 == null) {
        break missingId;
      }

      id = R.id.replenishment_entry_swipe_left_button2;
      TextView replenishmentEntrySwipeLeftButton2 = ViewBindings.findChildViewById(rootView, id);
      if (replenishmentEntrySwipeLeftButton2 == null) {
        break missingId;
      }

      id = R.id.replenishment_entry_swipe_right;
      LinearLayout replenishmentEntrySwipeRight = ViewBindings.findChildViewById(rootView, id);
      if (replenishmentEntrySwipeRight == null) {
        break missingId;
      }

      id = R.id.replenishment_entry_swipe_right_button1;
      TextView replenishmentEntrySwipeRightButton1 = ViewBindings.findChildViewById(rootView, id);
      if (replenishmentEntrySwipeRightButton1 == null) {
        break missingId;
      }

      id = R.id.replenishment_entry_swipe_right_button2;
      TextView replenishmentEntrySwipeRightButton2 = ViewBindings.findChildViewById(rootView, id);
      if (replenishmentEntrySwipeRightButton2 == null) {
        break missingId;
      }

      // The nested binding object is passed, not the raw include view, so callers reach the
      // entry's children through it.
      return new ListEntryReplenishmentSwipeBinding((SwipeLayout) rootView, binding_listEntryInclude,
          replenishmentEntrySwipe, replenishmentEntrySwipeLeft, replenishmentEntrySwipeLeftButton1,
          replenishmentEntrySwipeLeftButton2, replenishmentEntrySwipeRight,
          replenishmentEntrySwipeRightButton1, replenishmentEntrySwipeRightButton2);
    }
    // Only ids checked in this block reach here. Failures inside the nested bind have already
    // thrown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
