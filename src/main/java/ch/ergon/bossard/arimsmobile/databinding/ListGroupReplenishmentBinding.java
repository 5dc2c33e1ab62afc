/*
 * Wraps a replenishment group header rooted in a ConstraintLayout, exposing a bar View, a title
 * TextView and a title icon ImageView. inflate inflates the layout and defers to bind, which finds
 * each child by id and returns an instance only if all three are present. The root type is checked
 * by the cast in the final constructor call, after the children.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;

public final class ListGroupReplenishmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bar;

  @NonNull
  public final TextView listTitle;

  @NonNull
  public final ImageView listTitleIcon;

  private ListGroupReplenishmentBinding(@NonNull ConstraintLayout rootView, @NonNull View bar,
      @NonNull TextView listTitle, @NonNull ImageView listTitleIcon) {
    this.rootView = rootView;
    this.bar = bar;
    this.listTitle = listTitle;
    this.listTitleIcon = listTitleIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListGroupReplenishmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListGroupReplenishmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to create matching layout params and does not attach, so the
    // addView call below is the only place the view joins the parent; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.list_group_replenishment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListGroupReplenishmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.bar;
      View bar = ViewBindings.findChildViewById(rootView, id);
      if (bar == null) {
        break missingId;
      }

      id = R.id.listTitle;
      TextView listTitle = ViewBindings.findChildViewById(rootView, id);
      if (listTitle == null) {
        break missingId;
      }

      id = R.id.listTitleIcon;
      ImageView listTitleIcon = ViewBindings.findChildViewById(rootView, id);
      if (listTitleIcon == null) {
        break missingId;
      }

      return new ListGroupReplenishmentBinding((ConstraintLayout) rootView, bar, listTitle,
          listTitleIcon);
    }
    // Turns the stored numeric id into its resource name for the message; if bar was absent, id is
    // R.id.bar, since bar is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
