/*
 * Binds the fragment_cr_rack_switch layout, a ScrollView root holding two MenuItemView choices.
 * inflate builds the tree and calls bind, which finds both choices by id, throwing
 * NullPointerException naming the first one absent. bind then exposes the root also as
 * switchContainer. The instance only keeps these references.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;
import ch.ergon.bossard.arimsmobile.views.MenuItemView;

public final class FragmentCrRackSwitchBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MenuItemView chooseOtherView;

  @NonNull
  public final MenuItemView chooseSameView;

  /**
   * Same object as the root; bind fills it by casting rootView.
   */
  @NonNull
  public final ScrollView switchContainer;

  private FragmentCrRackSwitchBinding(@NonNull ScrollView rootView,
      @NonNull MenuItemView chooseOtherView, @NonNull MenuItemView chooseSameView,
      @NonNull ScrollView switchContainer) {
    this.rootView = rootView;
    this.chooseOtherView = chooseOtherView;
    this.chooseSameView = chooseSameView;
    this.switchContainer = switchContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCrRackSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached tree, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCrRackSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout root reaches bind. A true attachToParent needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_cr_rack_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCrRackSwitchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // chooseOtherView is looked up before chooseSameView, so it is reported if both are missing.
      id = R.id.chooseOtherView;
      MenuItemView chooseOtherView = ViewBindings.findChildViewById(rootView, id);
      if (chooseOtherView == null) {
        break missingId;
      }

      id = R.id.chooseSameView;
      MenuItemView chooseSameView = ViewBindings.findChildViewById(rootView, id);
      if (chooseSameView == null) {
        break missingId;
      }

      // This cast runs after both lookups. If children are missing, the missing-id error is raised
      // even when the root is not a ScrollView; otherwise a non-ScrollView root throws
      // ClassCastException here.
      ScrollView switchContainer = (ScrollView) rootView;

      return new FragmentCrRackSwitchBinding((ScrollView) rootView, chooseOtherView, chooseSameView,
          switchContainer);
    }
    // Only reached by break, with id set to the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
