/*
 * Binds the scale list entry layout: a ConstraintLayout root holding a NextView chevron and two
 * text views. inflate builds the view and passes it to bind. bind looks up the three children in
 * order and creates the binding only when all are present; otherwise it throws, naming the first
 * missing id.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;
import ch.ergon.bossard.arimsmobile.views.NextView;

public final class ListEntryScaleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NextView chevron;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView ieeeAddressText;

  /**
   * Private, so instances exist only through bind, after all three lookups succeed.
   */
  private ListEntryScaleBinding(@NonNull ConstraintLayout rootView, @NonNull NextView chevron,
      @NonNull TextView descriptionText, @NonNull TextView ieeeAddressText) {
    this.rootView = rootView;
    this.chevron = chevron;
    this.descriptionText = descriptionText;
    this.ieeeAddressText = ieeeAddressText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root's layout attributes are not applied as layout params at
   * inflation.
   */
  @NonNull
  public static ListEntryScaleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListEntryScaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps the returned view as the entry root, and attaching happens only
    // through addView. If attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.list_entry_scale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListEntryScaleBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The chevron is checked first. If it and descriptionText are both absent, id stays at
      // R.id.chevron and only that name is reported.
      id = R.id.chevron;
      NextView chevron = ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.ieeeAddressText;
      TextView ieeeAddressText = ViewBindings.findChildViewById(rootView, id);
      if (ieeeAddressText == null) {
        break missingId;
      }

      // The root is cast only after all children were found, so a missing child is reported ahead
      // of a ClassCastException for a wrong root type.
      return new ListEntryScaleBinding((ConstraintLayout) rootView, chevron, descriptionText,
          ieeeAddressText);
    }
    // The id left from the failed lookup becomes its resource name in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
