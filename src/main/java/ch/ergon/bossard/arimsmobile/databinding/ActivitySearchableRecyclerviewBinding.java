/*
 * Binds the searchable list layout: a CoordinatorLayout root holding a search view, a RecyclerView
 * and an included empty-state layout, each exposed as a typed field. inflate builds the tree from
 * R.layout.activity_searchable_recyclerview and passes it to bind, which resolves the children by
 * ID and throws, naming the first one that is missing. The included layout is wrapped in its own
 * EmptyIndicatorBinding, so its text view is reached through emptyIndicatorInclude.emptyIndicator.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;
import ch.ergon.bossard.arimsmobile.views.LegacySearchView;

public final class ActivitySearchableRecyclerviewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * Nested binding for the included empty-state layout; its root is the view found under
   * R.id.empty_indicator_include.
   */
  @NonNull
  public final EmptyIndicatorBinding emptyIndicatorInclude;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LegacySearchView searchView;

  private ActivitySearchableRecyclerviewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull EmptyIndicatorBinding emptyIndicatorInclude, @NonNull RecyclerView recyclerView,
      @NonNull LegacySearchView searchView) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.emptyIndicatorInclude = emptyIndicatorInclude;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchableRecyclerviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchableRecyclerviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added manually, so root is the layout's own root even when attaching;
    // a null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.activity_searchable_recyclerview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchableRecyclerviewBinding bind(@NonNull View rootView) {
    // Required child views are looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.empty_indicator_include;
      View emptyIndicatorInclude = ViewBindings.findChildViewById(rootView, id);
      if (emptyIndicatorInclude == null) {
        break missingId;
      }
      // The include is bound at once, so its root must be a TextView, which
      // EmptyIndicatorBinding.bind casts it to; a wrong type throws ClassCastException before
      // recyclerView and searchView are checked.
      EmptyIndicatorBinding binding_emptyIndicatorInclude = EmptyIndicatorBinding.bind(emptyIndicatorInclude);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchView;
      LegacySearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      return new ActivitySearchableRecyclerviewBinding((CoordinatorLayout) rootView,
          coordinatorLayout, binding_emptyIndicatorInclude, recyclerView, searchView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
