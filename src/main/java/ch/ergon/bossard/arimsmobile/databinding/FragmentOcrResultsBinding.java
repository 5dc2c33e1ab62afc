/*
 * Gives typed access to a screen that shows scanned text in an editable field, with a text label
 * and a proceed button. The inflate overloads build the view tree and always pass it to bind. bind
 * looks up the button, the text field and the label in that order. It returns a binding only when
 * all three exist, and otherwise throws naming the first missing one.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;

public final class FragmentOcrResultsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button proceedButton;

  /**
   * An EditText, so the user can change the scanned text before going on.
   */
  @NonNull
  public final EditText scannedText;

  @NonNull
  public final TextView textView;

  /**
   * Private; only bind constructs instances, and only once every view has been found.
   */
  private FragmentOcrResultsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button proceedButton, @NonNull EditText scannedText, @NonNull TextView textView) {
    this.rootView = rootView;
    this.proceedButton = proceedButton;
    this.scannedText = scannedText;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOcrResultsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is inflated with no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOcrResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. Attaching is left to the next step, which fails
    // with a NullPointerException when attachToParent is true and the parent is null.
    View root = inflater.inflate(R.layout.fragment_ocr_results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOcrResultsBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    missingId: {
      id = R.id.proceedButton;
      Button proceedButton = ViewBindings.findChildViewById(rootView, id);
      if (proceedButton == null) {
        break missingId;
      }

      // Reached only when proceedButton exists, so error reports follow lookup order.
      id = R.id.scannedText;
      EditText scannedText = ViewBindings.findChildViewById(rootView, id);
      if (scannedText == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentOcrResultsBinding((ConstraintLayout) rootView, proceedButton, scannedText,
          textView);
    }
    // id still names the lookup that returned null. For example, with scannedText absent, id is
    // R.id.scannedText and textView is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
