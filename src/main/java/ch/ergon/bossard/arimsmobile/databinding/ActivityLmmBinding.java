/*
 * Binds the LMM screen layout, whose root is a FrameLayout, to typed fields. These are a location
 * entry container, a ConstraintLayout row with its TextView and SwitchCompat toggle, and two
 * MenuItemView entries. inflate creates the tree and passes its root to bind, which looks up all
 * six children in declaration order. bind builds the binding only after every lookup succeeds. Any
 * null lookup leaves the labelled block with id set to that view, and the id becomes the
 * NullPointerException message, so callers get either every field non-null or no binding.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;
import ch.ergon.bossard.arimsmobile.views.MenuItemView;

public final class ActivityLmmBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout locationEntry;

  @NonNull
  public final ConstraintLayout mirInteractionsMenuItem;

  @NonNull
  public final TextView mirInteractionsText;

  @NonNull
  public final SwitchCompat mirInteractionsToggle;

  @NonNull
  public final MenuItemView shipmentsMenuItem;

  @NonNull
  public final MenuItemView showToursMenuItem;

  private ActivityLmmBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout locationEntry,
      @NonNull ConstraintLayout mirInteractionsMenuItem, @NonNull TextView mirInteractionsText,
      @NonNull SwitchCompat mirInteractionsToggle, @NonNull MenuItemView shipmentsMenuItem,
      @NonNull MenuItemView showToursMenuItem) {
    this.rootView = rootView;
    this.locationEntry = locationEntry;
    this.mirInteractionsMenuItem = mirInteractionsMenuItem;
    this.mirInteractionsText = mirInteractionsText;
    this.mirInteractionsToggle = mirInteractionsToggle;
    this.shipmentsMenuItem = shipmentsMenuItem;
    this.showToursMenuItem = showToursMenuItem;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLmmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLmmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's root rather than parent; parent
    // contributes only layout params here.
    View root = inflater.inflate(R.layout.activity_lmm, parent, false);
    if (attachToParent) {
      // The view is attached only on request, and a null parent at this point throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLmmBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the first missing view.
    int id;
    missingId: {
      // The resource id is location_entry while the field is locationEntry. A failure message
      // shows the resource form, for example "<package>:id/location_entry".
      id = R.id.location_entry;
      LinearLayout locationEntry = ViewBindings.findChildViewById(rootView, id);
      if (locationEntry == null) {
        break missingId;
      }

      id = R.id.mirInteractionsMenuItem;
      ConstraintLayout mirInteractionsMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (mirInteractionsMenuItem == null) {
        break missingId;
      }

      id = R.id.mirInteractionsText;
      TextView mirInteractionsText = ViewBindings.findChildViewById(rootView, id);
      if (mirInteractionsText == null) {
        break missingId;
      }

      id = R.id.mirInteractionsToggle;
      // The text and toggle are looked up from rootView, not from mirInteractionsMenuItem, so they
      // are found at any depth below the root.
      SwitchCompat mirInteractionsToggle = ViewBindings.findChildViewById(rootView, id);
      if (mirInteractionsToggle == null) {
        break missingId;
      }

      id = R.id.shipmentsMenuItem;
      MenuItemView shipmentsMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (shipmentsMenuItem == null) {
        break missingId;
      }

      id = R.id.showToursMenuItem;
      MenuItemView showToursMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (showToursMenuItem == null) {
        break missingId;
      }

      // The cast assumes a FrameLayout root; another root type throws ClassCastException here.
      return new ActivityLmmBinding((FrameLayout) rootView, locationEntry,
          mirInteractionsMenuItem, mirInteractionsText, mirInteractionsToggle,
          shipmentsMenuItem, showToursMenuItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
