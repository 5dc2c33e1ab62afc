/*
 * Binds activity_cr_mgmt to typed fields: two MenuItemView entries under a FrameLayout root.
 * inflate builds the tree and passes it to bind. bind finds the entries by id in field order,
 * throws a NullPointerException naming the first missing one, and casts the root to FrameLayout.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;
import ch.ergon.bossard.arimsmobile.views.MenuItemView;

/**
 * Binds activity_cr_mgmt: the two menu entries for new and open change requests.
 */
public final class ActivityCrMgmtBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MenuItemView newCRsView;

  @NonNull
  public final MenuItemView openCRsView;

  private ActivityCrMgmtBinding(@NonNull FrameLayout rootView, @NonNull MenuItemView newCRsView,
      @NonNull MenuItemView openCRsView) {
    this.rootView = rootView;
    this.newCRsView = newCRsView;
    this.openCRsView = openCRsView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCrMgmtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCrMgmtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added by hand, so the returned root is the inflated view.
    View root = inflater.inflate(R.layout.activity_cr_mgmt, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCrMgmtBinding bind(@NonNull View rootView) {
    // The first missing child leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // newCRsView is checked first, so when both entries are missing the message names it.
      id = R.id.newCRsView;
      MenuItemView newCRsView = ViewBindings.findChildViewById(rootView, id);
      if (newCRsView == null) {
        break missingId;
      }

      id = R.id.openCRsView;
      MenuItemView openCRsView = ViewBindings.findChildViewById(rootView, id);
      if (openCRsView == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails here with ClassCastException, after both lookups
      // have succeeded.
      return new ActivityCrMgmtBinding((FrameLayout) rootView, newCRsView, openCRsView);
    }
    // getResourceName gives the id in package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
