/*
 * Binds view_labeleditfield by inflating it into a caller-supplied parent and then searching that
 * parent, which becomes the root. bind requires seven children: two ImageButtons, one FrameLayout
 * and four TextViews. It checks them in a fixed order and throws at the first missing one, naming
 * its id.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;

public final class ViewLabeleditfieldBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton actionBtn;

  @NonNull
  public final ImageButton clearBtn;

  /**
   * Although named editText, this field is typed as a FrameLayout. Any text input must be reached
   * through its own children.
   */
  @NonNull
  public final FrameLayout editText;

  @NonNull
  public final TextView initialLabel;

  @NonNull
  public final TextView initialValue;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView newLabel;

  private ViewLabeleditfieldBinding(@NonNull View rootView, @NonNull ImageButton actionBtn,
      @NonNull ImageButton clearBtn, @NonNull FrameLayout editText, @NonNull TextView initialLabel,
      @NonNull TextView initialValue, @NonNull TextView label, @NonNull TextView newLabel) {
    this.rootView = rootView;
    this.actionBtn = actionBtn;
    this.clearBtn = clearBtn;
    this.editText = editText;
    this.initialLabel = initialLabel;
    this.initialValue = initialValue;
    this.label = label;
    this.newLabel = newLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLabeleditfieldBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the views are added into it and bind then searches it. There is
    // no detached overload.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this inflate call attaches the views to it. The returned view is
    // ignored because parent is what gets bound.
    inflater.inflate(R.layout.view_labeleditfield, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewLabeleditfieldBinding bind(@NonNull View rootView) {
    int id;
    // Each missing lookup sets id and breaks out of this block. The throw after the block then
    // reports that id.
    missingId: {
      // Lookups search the descendants of rootView. The buttons are checked first, so a missing
      // actionBtn is reported before any other missing child.
      ImageButton actionBtn = ViewBindings.findChildViewById(rootView, R.id.actionBtn);
      if (actionBtn == null) {
        id = R.id.actionBtn;
        break missingId;
      }

      ImageButton clearBtn = ViewBindings.findChildViewById(rootView, R.id.clearBtn);
      if (clearBtn == null) {
        id = R.id.clearBtn;
        break missingId;
      }

      // If the view with this id is not a FrameLayout, this assignment throws a
      // ClassCastException.
      FrameLayout editText = ViewBindings.findChildViewById(rootView, R.id.editText);
      if (editText == null) {
        id = R.id.editText;
        break missingId;
      }

      TextView initialLabel = ViewBindings.findChildViewById(rootView, R.id.initialLabel);
      if (initialLabel == null) {
        id = R.id.initialLabel;
        break missingId;
      }

      TextView initialValue = ViewBindings.findChildViewById(rootView, R.id.initialValue);
      if (initialValue == null) {
        id = R.id.initialValue;
        break missingId;
      }

      TextView label = ViewBindings.findChildViewById(rootView, R.id.label);
      if (label == null) {
        id = R.id.label;
        break missingId;
      }

      TextView newLabel = ViewBindings.findChildViewById(rootView, R.id.newLabel);
      if (newLabel == null) {
        id = R.id.newLabel;
        break missingId;
      }

      // rootView is stored uncast because it is the caller's parent, which may be any ViewGroup
      // subclass.
      return new ViewLabeleditfieldBinding(rootView, actionBtn, clearBtn, editText, initialLabel,
          initialValue, label, newLabel);
    }
    // The numeric id is converted to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
