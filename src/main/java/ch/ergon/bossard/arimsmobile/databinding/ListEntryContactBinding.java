/*
 * Binds the list_entry_contact layout: a ConstraintLayout root with two ImageButtons and two
 * TextViews. inflate builds the tree and delegates to bind. bind looks the children up in a fixed
 * order (callButton, infoText, mailButton, nameText) and fails fast on the first missing one. All
 * four fields are set once in the private constructor and are final.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;

public final class ListEntryContactBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton callButton;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final ImageButton mailButton;

  @NonNull
  public final TextView nameText;

  /**
   * Only reachable through bind after every lookup succeeded, so each field refers to a live child
   * of rootView.
   */
  private ListEntryContactBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton callButton, @NonNull TextView infoText, @NonNull ImageButton mailButton,
      @NonNull TextView nameText) {
    this.rootView = rootView;
    this.callButton = callButton;
    this.infoText = infoText;
    this.mailButton = mailButton;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListEntryContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListEntryContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the parent provides layout params. addView then attaches the view only
    // when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.list_entry_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListEntryContactBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break carries the ID of the view that was not found.
    missingId: {
      id = R.id.callButton;
      ImageButton callButton = ViewBindings.findChildViewById(rootView, R.id.callButton);
      if (callButton == null) {
        break missingId;
      }

      id = R.id.infoText;
      TextView infoText = ViewBindings.findChildViewById(rootView, R.id.infoText);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.mailButton;
      ImageButton mailButton = ViewBindings.findChildViewById(rootView, R.id.mailButton);
      if (mailButton == null) {
        break missingId;
      }

      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, R.id.nameText);
      if (nameText == null) {
        break missingId;
      }

      // The root is cast last, so missing buttons or texts are reported before a wrong root type
      // raises ClassCastException.
      return new ListEntryContactBinding((ConstraintLayout) rootView, callButton, infoText,
          mailButton, nameText);
    }
    // For example, if both mailButton and nameText are absent, the message names only mailButton,
    // because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
