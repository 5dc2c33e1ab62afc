/*
 * Binds the fragment_cr_hierarchy_choose layout, whose root LinearLayout is exposed twice: as the
 * private root and as the public container field. inflate builds the tree and passes it to bind.
 * bind takes the root directly, then checks that the three other named views exist below it and
 * throws on the first missing one. The resulting object keeps direct references to all of these
 * views for the caller.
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
import ch.ergon.bossard.arimsmobile.views.SearchView;

import com.emilsjolander.components.StickyScrollViewItems.StickyScrollView;

public final class FragmentCrHierarchyChooseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout hierarchyContainer;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final StickyScrollView stickyScrollView;

  private FragmentCrHierarchyChooseBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull LinearLayout hierarchyContainer,
      @NonNull SearchView searchView, @NonNull StickyScrollView stickyScrollView) {
    this.rootView = rootView;
    this.container = container;
    this.hierarchyContainer = hierarchyContainer;
    this.searchView = searchView;
    this.stickyScrollView = stickyScrollView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCrHierarchyChooseBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCrHierarchyChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so bind always gets the layout root and never the parent. A true
    // attachToParent needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.fragment_cr_hierarchy_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCrHierarchyChooseBinding bind(@NonNull View rootView) {
    // Tracks the id being resolved, so the error below names the lookup that failed.
    int id;
    missingId: {
      // container is rootView itself, cast rather than looked up, so both fields refer to the same
      // object. No null check is needed, but a root that is not a LinearLayout throws
      // ClassCastException here, before any child lookup.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.hierarchyContainer;
      LinearLayout hierarchyContainer = ViewBindings.findChildViewById(rootView, id);
      if (hierarchyContainer == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.stickyScrollView;
      StickyScrollView stickyScrollView = ViewBindings.findChildViewById(rootView, id);
      if (stickyScrollView == null) {
        break missingId;
      }

      return new FragmentCrHierarchyChooseBinding((LinearLayout) rootView, container,
          hierarchyContainer, searchView, stickyScrollView);
    }
    // Only reached via break, with id still set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
