/*
 * Binds the view_combosearch layout: a LinearLayout root holding a divider, three option
 * TextViews, an EditText and a LinearLayout for the options. inflate builds the tree without
 * attaching it and hands it to bind. bind looks up the six children in a fixed order, all from the
 * root, and throws at the first missing one with its resource name.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;

public final class ViewCombosearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * divider1 is typed only as View, so any view type with this id is accepted.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final TextView optionNfc;

  @NonNull
  public final TextView optionOcr;

  @NonNull
  public final TextView optionQrBarcode;

  /**
   * This is an actual EditText, so text input methods are available directly on this field.
   */
  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final LinearLayout searchOptionsContainer;

  private ViewCombosearchBinding(@NonNull LinearLayout rootView, @NonNull View divider1,
      @NonNull TextView optionNfc, @NonNull TextView optionOcr, @NonNull TextView optionQrBarcode,
      @NonNull EditText searchEditText, @NonNull LinearLayout searchOptionsContainer) {
    this.rootView = rootView;
    this.divider1 = divider1;
    this.optionNfc = optionNfc;
    this.optionOcr = optionOcr;
    this.optionQrBarcode = optionQrBarcode;
    this.searchEditText = searchEditText;
    this.searchOptionsContainer = searchOptionsContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCombosearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCombosearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView below; when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.view_combosearch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCombosearchBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup stores its id and breaks out of this labeled block, skipping the constructor
    // and reaching the throw below.
    missingId: {
      // The divider is checked first. If it and later children are all missing, the exception
      // names divider1.
      View divider1 = ViewBindings.findChildViewById(rootView, R.id.divider1);
      if (divider1 == null) {
        id = R.id.divider1;
        break missingId;
      }

      // For this and the typed lookups that follow, an existing view of the wrong type fails with
      // a ClassCastException instead of the missing-view error.
      TextView optionNfc = ViewBindings.findChildViewById(rootView, R.id.optionNfc);
      if (optionNfc == null) {
        id = R.id.optionNfc;
        break missingId;
      }

      TextView optionOcr = ViewBindings.findChildViewById(rootView, R.id.optionOcr);
      if (optionOcr == null) {
        id = R.id.optionOcr;
        break missingId;
      }

      TextView optionQrBarcode = ViewBindings.findChildViewById(rootView, R.id.optionQrBarcode);
      if (optionQrBarcode == null) {
        id = R.id.optionQrBarcode;
        break missingId;
      }

      EditText searchEditText = ViewBindings.findChildViewById(rootView, R.id.searchEditText);
      if (searchEditText == null) {
        id = R.id.searchEditText;
        break missingId;
      }

      // The options container is checked after the option TextViews. Because every lookup starts
      // at rootView, bind does not check whether the options sit inside this container.
      LinearLayout searchOptionsContainer = ViewBindings.findChildViewById(rootView, R.id.searchOptionsContainer);
      if (searchOptionsContainer == null) {
        id = R.id.searchOptionsContainer;
        break missingId;
      }

      // The root cast requires a LinearLayout at the top of the layout.
      return new ViewCombosearchBinding((LinearLayout) rootView, divider1, optionNfc, optionOcr,
          optionQrBarcode, searchEditText, searchOptionsContainer);
    }
    // getResourceName turns the numeric id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
