/*
 * Wraps an inflated assortment row layout in an object whose final fields hold its switch,
 * containers, grid, icon, text and NextView children, so callers reach them without repeated
 * lookups. A caller either inflates the layout through one of the two inflate methods or hands an
 * existing root to bind. Both routes end in bind, which looks up every child once and stops on the
 * first one that is absent. The root view is held twice: as the private rootView returned by
 * getRoot and as the public assortmentContainer.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;
import ch.ergon.bossard.arimsmobile.views.NextView;

public final class ListEntryCrItemDetailAssortmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchCompat activationSwitch;

  @NonNull
  public final FrameLayout activationSwitchContainer;

  /**
   * Same object as rootView. It comes from casting the root in bind, not from an id lookup.
   */
  @NonNull
  public final ConstraintLayout assortmentContainer;

  @NonNull
  public final GridLayout binsContainer;

  @NonNull
  public final ImageView icCheck;

  @NonNull
  public final TextView locationNameText;

  @NonNull
  public final NextView nextView;

  private ListEntryCrItemDetailAssortmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchCompat activationSwitch, @NonNull FrameLayout activationSwitchContainer,
      @NonNull ConstraintLayout assortmentContainer, @NonNull GridLayout binsContainer,
      @NonNull ImageView icCheck, @NonNull TextView locationNameText,
      @NonNull NextView nextView) {
    this.rootView = rootView;
    this.activationSwitch = activationSwitch;
    this.activationSwitchContainer = activationSwitchContainer;
    this.assortmentContainer = assortmentContainer;
    this.binsContainer = binsContainer;
    this.icCheck = icCheck;
    this.locationNameText = locationNameText;
    this.nextView = nextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListEntryCrItemDetailAssortmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets parent only to build layout parameters. Attaching is done here by addView,
   * so a true attachToParent needs a non-null parent, and bind still receives the row root rather
   * than the parent.
   */
  @NonNull
  public static ListEntryCrItemDetailAssortmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_entry_cr_item_detail_assortment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds each required child by id in a fixed order and returns a binding that holds them; the
   * first child not found ends the search.
   */
  @NonNull
  public static ListEntryCrItemDetailAssortmentBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.activationSwitch;
      SwitchCompat activationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (activationSwitch == null) {
        break missingId;
      }

      id = R.id.activationSwitchContainer;
      FrameLayout activationSwitchContainer = ViewBindings.findChildViewById(rootView, id);
      if (activationSwitchContainer == null) {
        break missingId;
      }

      // No lookup here: the root itself is the assortment container. A root that is not a
      // ConstraintLayout fails this cast with ClassCastException rather than reaching the
      // missing-view error.
      ConstraintLayout assortmentContainer = (ConstraintLayout) rootView;

      id = R.id.binsContainer;
      GridLayout binsContainer = ViewBindings.findChildViewById(rootView, id);
      if (binsContainer == null) {
        break missingId;
      }

      id = R.id.ic_check;
      ImageView icCheck = ViewBindings.findChildViewById(rootView, id);
      if (icCheck == null) {
        break missingId;
      }

      id = R.id.locationNameText;
      TextView locationNameText = ViewBindings.findChildViewById(rootView, id);
      if (locationNameText == null) {
        break missingId;
      }

      id = R.id.nextView;
      NextView nextView = ViewBindings.findChildViewById(rootView, id);
      if (nextView == null) {
        break missingId;
      }

      return new ListEntryCrItemDetailAssortmentBinding((ConstraintLayout) rootView,
          activationSwitch, activationSwitchContainer, assortmentContainer, binsContainer, icCheck,
          locationNameText, nextView);
    }
    // Reached only through a break, with id still holding the failed lookup. For example, a row
    // lacking binsContainer stops after the two switch lookups, and the resource name for
    // R.id.binsContainer is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
