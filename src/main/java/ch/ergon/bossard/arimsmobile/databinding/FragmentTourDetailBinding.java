/*
 * Binds the fragment_tour_detail layout to typed fields. inflate builds the view tree from that
 * layout, and bind then resolves the root and eight child views by ID. bind passes them to the
 * private constructor, so callers read them as final fields. Both inflate overloads end in bind,
 * so a tree built elsewhere can go to bind directly if its root is a CoordinatorLayout holding
 * every required ID. The coordinatorLayout field and getRoot hand out the same root object.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;
import ch.ergon.bossard.arimsmobile.views.MenuItemView;
import ch.ergon.bossard.arimsmobile.views.NextView;

public final class FragmentTourDetailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Same object as the root returned by getRoot; bind fills it by casting the root, not by an ID
   * lookup.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final NextView nextView;

  @NonNull
  public final ConstraintLayout tourDetail;

  @NonNull
  public final LinearLayout tourDetailLocations;

  @NonNull
  public final TextView tourDetailOrderCount;

  @NonNull
  public final TextView tourDetailSuggestedCart;

  @NonNull
  public final TextView tourDetailTitle;

  @NonNull
  public final MenuItemView tourEdit;

  /**
   * Only bind calls this, and only after every lookup has found a view, so none of the fields is
   * ever null.
   */
  private FragmentTourDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull ImageView imageView2,
      @NonNull NextView nextView, @NonNull ConstraintLayout tourDetail,
      @NonNull LinearLayout tourDetailLocations, @NonNull TextView tourDetailOrderCount,
      @NonNull TextView tourDetailSuggestedCart, @NonNull TextView tourDetailTitle,
      @NonNull MenuItemView tourEdit) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.imageView2 = imageView2;
    this.nextView = nextView;
    this.tourDetail = tourDetail;
    this.tourDetailLocations = tourDetailLocations;
    this.tourDetailOrderCount = tourDetailOrderCount;
    this.tourDetailSuggestedCart = tourDetailSuggestedCart;
    this.tourDetailTitle = tourDetailTitle;
    this.tourEdit = tourEdit;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTourDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the caller must add the returned root to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTourDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and then calls addView, so a given parent still supplies
    // layout params. When attachToParent is true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_tour_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTourDetailBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root of another type fails with ClassCastException
    // before any missing child is reported.
    CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;
    int id;
    // id always holds the last ID tried, and each break leaves this block with it. The exception
    // below therefore names the first missing view in lookup order.
    missingId: {
      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, R.id.imageView2);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.nextView;
      NextView nextView = ViewBindings.findChildViewById(rootView, R.id.nextView);
      if (nextView == null) {
        break missingId;
      }

      id = R.id.tour_detail;
      ConstraintLayout tourDetail = ViewBindings.findChildViewById(rootView, R.id.tour_detail);
      if (tourDetail == null) {
        break missingId;
      }

      id = R.id.tour_detail_locations;
      LinearLayout tourDetailLocations = ViewBindings.findChildViewById(rootView, R.id.tour_detail_locations);
      if (tourDetailLocations == null) {
        break missingId;
      }

      id = R.id.tour_detail_orderCount;
      TextView tourDetailOrderCount = ViewBindings.findChildViewById(rootView, R.id.tour_detail_orderCount);
      if (tourDetailOrderCount == null) {
        break missingId;
      }

      id = R.id.tour_detail_suggestedCart;
      TextView tourDetailSuggestedCart = ViewBindings.findChildViewById(rootView, R.id.tour_detail_suggestedCart);
      if (tourDetailSuggestedCart == null) {
        break missingId;
      }

      id = R.id.tour_detail_title;
      TextView tourDetailTitle = ViewBindings.findChildViewById(rootView, R.id.tour_detail_title);
      if (tourDetailTitle == null) {
        break missingId;
      }

      id = R.id.tour_edit;
      MenuItemView tourEdit = ViewBindings.findChildViewById(rootView, R.id.tour_edit);
      if (tourEdit == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned a view.
      return new FragmentTourDetailBinding((CoordinatorLayout) rootView, coordinatorLayout,
          imageView2, nextView, tourDetail, tourDetailLocations, tourDetailOrderCount,
          tourDetailSuggestedCart, tourDetailTitle, tourEdit);
    }
    // getResourceName turns the int ID into its package:type/entry name; for example, a missing
    // tour_edit gives a message ending in id/tour_edit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
