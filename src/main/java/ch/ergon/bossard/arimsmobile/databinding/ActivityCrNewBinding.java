/*
 * Binds activity_cr_new to typed fields: five MenuItemView buttons under a LinearLayout root.
 * inflate builds the tree and passes it to bind. bind looks up each button by id in field order
 * and stops at the first one missing, throwing a NullPointerException that names it. Only when all
 * five are found does it cast the root and build the binding.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;
import ch.ergon.bossard.arimsmobile.views.MenuItemView;

/**
 * Binds activity_cr_new: one menu entry per change request type.
 */
public final class ActivityCrNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each button field holds the view with the id of the same name, found under the root.
   */
  @NonNull
  public final MenuItemView startActivationItemCrButton;

  @NonNull
  public final MenuItemView startAddItemCrButton;

  @NonNull
  public final MenuItemView startDeleteItemCrButton;

  @NonNull
  public final MenuItemView startMoveItemCrButton;

  @NonNull
  public final MenuItemView startQtyChangeCrButton;

  private ActivityCrNewBinding(@NonNull LinearLayout rootView,
      @NonNull MenuItemView startActivationItemCrButton, @NonNull MenuItemView startAddItemCrButton,
      @NonNull MenuItemView startDeleteItemCrButton, @NonNull MenuItemView startMoveItemCrButton,
      @NonNull MenuItemView startQtyChangeCrButton) {
    this.rootView = rootView;
    this.startActivationItemCrButton = startActivationItemCrButton;
    this.startAddItemCrButton = startAddItemCrButton;
    this.startDeleteItemCrButton = startDeleteItemCrButton;
    this.startMoveItemCrButton = startMoveItemCrButton;
    this.startQtyChangeCrButton = startQtyChangeCrButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCrNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCrNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added by hand, so the returned root is the inflated view.
    View root = inflater.inflate(R.layout.activity_cr_new, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCrNewBinding bind(@NonNull View rootView) {
    // The first missing child leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // id is overwritten before each lookup, so it always holds the id that failed. Example: with
      // startAddItemCrButton and startMoveItemCrButton both missing, the break happens right after
      // id is set to startAddItemCrButton, so the message names that one.
      id = R.id.startActivationItemCrButton;
      MenuItemView startActivationItemCrButton = ViewBindings.findChildViewById(rootView, id);
      if (startActivationItemCrButton == null) {
        break missingId;
      }

      id = R.id.startAddItemCrButton;
      MenuItemView startAddItemCrButton = ViewBindings.findChildViewById(rootView, id);
      if (startAddItemCrButton == null) {
        break missingId;
      }

      id = R.id.startDeleteItemCrButton;
      MenuItemView startDeleteItemCrButton = ViewBindings.findChildViewById(rootView, id);
      if (startDeleteItemCrButton == null) {
        break missingId;
      }

      id = R.id.startMoveItemCrButton;
      MenuItemView startMoveItemCrButton = ViewBindings.findChildViewById(rootView, id);
      if (startMoveItemCrButton == null) {
        break missingId;
      }

      id = R.id.startQtyChangeCrButton;
      MenuItemView startQtyChangeCrButton = ViewBindings.findChildViewById(rootView, id);
      if (startQtyChangeCrButton == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException, after all five
      // lookups have succeeded.
      return new ActivityCrNewBinding((LinearLayout) rootView, startActivationItemCrButton,
          startAddItemCrButton, startDeleteItemCrButton, startMoveItemCrButton,
          startQtyChangeCrButton);
    }
    // getResourceName gives the id in package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
