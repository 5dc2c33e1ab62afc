/*
 * Gives typed access to a coordinator layout that holds two floating action buttons, a header, a
 * list and a linear container. The same coordinator is also exposed as its own field. A caller
 * inflates the layout or passes an existing root, and always ends in bind. bind looks up five
 * children in a fixed order: flashButton, mirButton, recyclerView, replenishmentHeader, then
 * replenishmentsContainer. The coordinator field is taken straight from the root, so it needs no
 * lookup. bind returns a binding only when every lookup succeeds, and otherwise throws naming the
 * first missing view.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;
import ch.ergon.bossard.arimsmobile.views.MenuItemView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentReplenishmentListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * One of two floating action buttons; both are required and checked in order.
   */
  @NonNull
  public final FloatingActionButton flashButton;

  @NonNull
  public final FloatingActionButton mirButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MenuItemView replenishmentHeader;

  /**
   * The same object as the root that getRoot returns, exposed under its layout name.
   */
  @NonNull
  public final CoordinatorLayout replenishmentListCoordinatorLayout;

  @NonNull
  public final LinearLayout replenishmentsContainer;

  /**
   * Private; bind creates instances only after all of its null checks have passed.
   */
  private FragmentReplenishmentListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton flashButton, @NonNull FloatingActionButton mirButton,
      @NonNull RecyclerView recyclerView, @NonNull MenuItemView replenishmentHeader,
      @NonNull CoordinatorLayout replenishmentListCoordinatorLayout,
      @NonNull LinearLayout replenishmentsContainer) {
    this.rootView = rootView;
    this.flashButton = flashButton;
    this.mirButton = mirButton;
    this.recyclerView = recyclerView;
    this.replenishmentHeader = replenishmentHeader;
    this.replenishmentListCoordinatorLayout = replenishmentListCoordinatorLayout;
    this.replenishmentsContainer = replenishmentsContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReplenishmentListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReplenishmentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root, so addView below is the only place
    // it is attached. That step needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_replenishment_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReplenishmentListBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    missingId: {
      id = R.id.flashButton;
      FloatingActionButton flashButton = ViewBindings.findChildViewById(rootView, id);
      if (flashButton == null) {
        break missingId;
      }

      // Checked only after flashButton is found, so a layout missing both buttons reports
      // R.id.flashButton.
      id = R.id.mirButton;
      FloatingActionButton mirButton = ViewBindings.findChildViewById(rootView, id);
      if (mirButton == null) {
        break missingId;
      }

      // The lookup is scoped to this root, so the id name shared with other layouts does not
      // clash.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.replenishmentHeader;
      MenuItemView replenishmentHeader = ViewBindings.findChildViewById(rootView, id);
      if (replenishmentHeader == null) {
        break missingId;
      }

      // The coordinator is the root itself and is taken by cast without a lookup, so id is left
      // unchanged. The cast requires the root to be a CoordinatorLayout, or it throws
      // ClassCastException.
      CoordinatorLayout replenishmentListCoordinatorLayout = (CoordinatorLayout) rootView;

      // The last lookup: a failure here leaves id as R.id.replenishmentsContainer, because the
      // cast above did not change it.
      id = R.id.replenishmentsContainer;
      LinearLayout replenishmentsContainer = ViewBindings.findChildViewById(rootView, id);
      if (replenishmentsContainer == null) {
        break missingId;
      }

      // The root appears twice, as rootView and as replenishmentListCoordinatorLayout; both refer
      // to the same view.
      return new FragmentReplenishmentListBinding((CoordinatorLayout) rootView, flashButton,
          mirButton, recyclerView, replenishmentHeader, replenishmentListCoordinatorLayout,
          replenishmentsContainer);
    }
    // id holds the lookup that returned null. For example, if the header and container are both
    // missing, the header is checked first and is the one named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
