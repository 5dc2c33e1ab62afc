/*
 * Binds the login screen layout, whose root is a RelativeLayout, to typed fields. These are the
 * backend and version labels, the login button, the logo image, and two LabelEditTextView inputs
 * for user and password. inflate produces the tree and hands the root to bind. bind searches the
 * six ids in the order shown, from backendText to versionText, and constructs the binding only
 * once all are found. A missing view stops the search at that point and throws with its resource
 * name, so no binding exists with null fields.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;
import ch.ergon.bossard.arimsmobile.views.LabelEditTextView;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView backendText;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final LabelEditTextView passwordLEText;

  @NonNull
  public final LabelEditTextView userLEText;

  @NonNull
  public final TextView versionText;

  private ActivityLoginBinding(@NonNull RelativeLayout rootView, @NonNull TextView backendText,
      @NonNull Button loginButton, @NonNull ImageView logoImage,
      @NonNull LabelEditTextView passwordLEText, @NonNull LabelEditTextView userLEText,
      @NonNull TextView versionText) {
    this.rootView = rootView;
    this.backendText = backendText;
    this.loginButton = loginButton;
    this.logoImage = logoImage;
    this.passwordLEText = passwordLEText;
    this.userLEText = userLEText;
    this.versionText = versionText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the call return the inflated RelativeLayout, not parent; parent is used only for
    // layout params.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      // Attachment happens only on request, and with a null parent it throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.backendText;
      TextView backendText = ViewBindings.findChildViewById(rootView, id);
      if (backendText == null) {
        break missingId;
      }

      id = R.id.loginButton;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.logoImage;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.passwordLEText;
      // Both LabelEditTextView fields are resolved purely by id. The assignment casts to the
      // custom type, so a view of another class under this id throws ClassCastException rather
      // than reaching the null check.
      LabelEditTextView passwordLEText = ViewBindings.findChildViewById(rootView, id);
      if (passwordLEText == null) {
        break missingId;
      }

      id = R.id.userLEText;
      LabelEditTextView userLEText = ViewBindings.findChildViewById(rootView, id);
      if (userLEText == null) {
        break missingId;
      }

      id = R.id.versionText;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      return new ActivityLoginBinding((RelativeLayout) rootView, backendText, loginButton,
          logoImage, passwordLEText, userLEText, versionText);
    }
    // Example: with every view present except versionText, id is R.id.versionText and the message
    // ends in ":id/versionText".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
