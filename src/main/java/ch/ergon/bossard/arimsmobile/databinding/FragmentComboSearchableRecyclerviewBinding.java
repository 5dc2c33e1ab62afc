/*
 * Binds the fragment_combo_searchable_recyclerview layout, whose root is a LinearLayout, to its
 * ComboSearchView and RecyclerView. Either inflate overload inflates the layout without attaching,
 * optionally adds it to the parent, and hands the root to bind. bind finds both children by id in
 * that order and throws naming the first absent one.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;
import ch.ergon.bossard.arimsmobile.views.ComboSearchView;

public final class FragmentComboSearchableRecyclerviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ComboSearchView comboSearchView;

  /**
   * bind only locates this RecyclerView and sets nothing on it, so any adapter setup is left to
   * the code using the binding.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private FragmentComboSearchableRecyclerviewBinding(@NonNull LinearLayout rootView,
      @NonNull ComboSearchView comboSearchView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.comboSearchView = comboSearchView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentComboSearchableRecyclerviewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentComboSearchableRecyclerviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the returned view is the layout root; when attachToParent is
    // true, parent must be non-null for addView below.
    View root = inflater.inflate(R.layout.fragment_combo_searchable_recyclerview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentComboSearchableRecyclerviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.comboSearchView;
      ComboSearchView comboSearchView = ViewBindings.findChildViewById(rootView, id);
      if (comboSearchView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type makes this cast throw
      // ClassCastException even when both children exist.
      return new FragmentComboSearchableRecyclerviewBinding((LinearLayout) rootView,
          comboSearchView, recyclerView);
    }
    // Reached only through a break: id is R.id.comboSearchView when that view is absent, even if
    // recyclerView is absent too, and R.id.recyclerView otherwise.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
