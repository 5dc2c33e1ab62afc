/*
 * Binds the test_combosearch layout: a LinearLayout root holding a single ComboSearchView. inflate
 * creates the tree without attaching it and passes it to bind. bind requires the comboSearchView
 * child and otherwise throws with that id's resource name.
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
import ch.ergon.bossard.arimsmobile.views.ComboSearchView;

public final class TestCombosearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ComboSearchView comboSearchView;

  private TestCombosearchBinding(@NonNull LinearLayout rootView,
      @NonNull ComboSearchView comboSearchView) {
    this.rootView = rootView;
    this.comboSearchView = comboSearchView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestCombosearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestCombosearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens only through addView below; with attachToParent true and a null parent,
    // that call throws a NullPointerException.
    View root = inflater.inflate(R.layout.test_combosearch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestCombosearchBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup skip the constructor and fall through to the shared
    // throw below.
    missingId: {
      // The lookup searches the descendants of rootView. If the view with this id is not a
      // ComboSearchView, the assignment fails with a ClassCastException rather than the
      // missing-view error.
      ComboSearchView comboSearchView = ViewBindings.findChildViewById(rootView, R.id.comboSearchView);
      if (comboSearchView == null) {
        id = R.id.comboSearchView;
        break missingId;
      }

      // The root cast requires a LinearLayout at the top of the layout.
      return new TestCombosearchBinding((LinearLayout) rootView, comboSearchView);
    }
    // The numeric id is turned into its resource name, so the message says which view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
