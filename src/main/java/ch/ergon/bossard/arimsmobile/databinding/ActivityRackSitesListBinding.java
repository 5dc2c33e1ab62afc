/*
 * Binds a layout whose content is inflated straight into a given parent. That parent then serves
 * as the binding's root, and the binding holds no child references.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import ch.ergon.bossard.arimsmobile.R;

public final class ActivityRackSitesListBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ActivityRackSitesListBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRackSitesListBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so bind receives parent rather than the
    // inflated view.
    inflater.inflate(R.layout.activity_rack_sites_list, parent);
    return bind(parent);
  }

  @NonNull
  public static ActivityRackSitesListBinding bind(@NonNull View rootView) {
    // This explicit check rejects null at run time, since the annotation alone does not stop a
    // null argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityRackSitesListBinding(rootView);
  }
}
