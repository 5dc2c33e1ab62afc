/*
 * Binds the fragment_tour_edit_locations layout: a CoordinatorLayout root holding a RecyclerView,
 * a ConstraintLayout and three TextViews. inflate builds the tree from the layout and always
 * delegates to bind. bind looks up each child by ID in a fixed order and stops at the first one
 * missing. The root is reachable both through getRoot and through coordinatorLayout, which are the
 * same object.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;

public final class FragmentTourEditLocationsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout tourEditLocations;

  @NonNull
  public final TextView tourEditLocationsCartName;

  @NonNull
  public final TextView tourEditLocationsOrderCount;

  @NonNull
  public final TextView tourEditLocationsTitle;

  /**
   * Private, so bind is the only way to build an instance; bind calls it only once all five
   * children are found.
   */
  private FragmentTourEditLocationsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull RecyclerView recyclerView,
      @NonNull ConstraintLayout tourEditLocations, @NonNull TextView tourEditLocationsCartName,
      @NonNull TextView tourEditLocationsOrderCount, @NonNull TextView tourEditLocationsTitle) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.recyclerView = recyclerView;
    this.tourEditLocations = tourEditLocations;
    this.tourEditLocationsCartName = tourEditLocationsCartName;
    this.tourEditLocationsOrderCount = tourEditLocationsOrderCount;
    this.tourEditLocationsTitle = tourEditLocationsTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTourEditLocationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTourEditLocationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attachment happens through addView, so a null parent with
    // attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_tour_edit_locations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTourEditLocationsBinding bind(@NonNull View rootView) {
    // The cast comes before the lookups, so a root that is not a CoordinatorLayout fails with
    // ClassCastException before any ID is checked.
    CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;
    int id;
    // Each step records its ID in id before the lookup, so a break leaves id pointing at the view
    // that was not found. Lookup order is recyclerView, tour_edit_locations, then the cartName,
    // orderCount and title texts.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tour_edit_locations;
      ConstraintLayout tourEditLocations = ViewBindings.findChildViewById(rootView, R.id.tour_edit_locations);
      if (tourEditLocations == null) {
        break missingId;
      }

      id = R.id.tour_edit_locations_cartName;
      TextView tourEditLocationsCartName = ViewBindings.findChildViewById(rootView, R.id.tour_edit_locations_cartName);
      if (tourEditLocationsCartName == null) {
        break missingId;
      }

      id = R.id.tour_edit_locations_orderCount;
      TextView tourEditLocationsOrderCount = ViewBindings.findChildViewById(rootView, R.id.tour_edit_locations_orderCount);
      if (tourEditLocationsOrderCount == null) {
        break missingId;
      }

      id = R.id.tour_edit_locations_title;
      TextView tourEditLocationsTitle = ViewBindings.findChildViewById(rootView, R.id.tour_edit_locations_title);
      if (tourEditLocationsTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups returned a view.
      return new FragmentTourEditLocationsBinding((CoordinatorLayout) rootView, coordinatorLayout,
          recyclerView, tourEditLocations, tourEditLocationsCartName, tourEditLocationsOrderCount,
          tourEditLocationsTitle);
    }
    // For example, if recyclerView is absent, the first check breaks and the message ends in
    // id/recyclerView, even when later views are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
