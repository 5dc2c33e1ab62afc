/*
 * Binds the fragment_cr_rack_pager layout, a LinearLayout root with a header MenuItemView and a
 * RackViewPager. Either inflate method builds the tree and calls bind. bind resolves header first
 * and rackPager second, and throws NullPointerException with the name of the first one it cannot
 * find.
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
import ch.ergon.bossard.arimsmobile.rack.view.RackViewPager;
import ch.ergon.bossard.arimsmobile.views.MenuItemView;

public final class FragmentCrRackPagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MenuItemView header;

  @NonNull
  public final RackViewPager rackPager;

  private FragmentCrRackPagerBinding(@NonNull LinearLayout rootView, @NonNull MenuItemView header,
      @NonNull RackViewPager rackPager) {
    this.rootView = rootView;
    this.header = header;
    this.rackPager = rackPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCrRackPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCrRackPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; when attachToParent is true, the addView below does it and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_cr_rack_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCrRackPagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order decides which id is reported: with both views absent, the message names
      // header.
      id = R.id.header;
      MenuItemView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.rackPager;
      RackViewPager rackPager = ViewBindings.findChildViewById(rootView, id);
      if (rackPager == null) {
        break missingId;
      }

      // Both views are non-null here, since each null result left the block. A root that is not a
      // LinearLayout throws ClassCastException.
      return new FragmentCrRackPagerBinding((LinearLayout) rootView, header, rackPager);
    }
    // Only reached after a break, with id holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
