/*
 * Wraps a logo progress indicator whose LinearLayout root holds an ImageView, and exposes the
 * image and the root itself as progressWithLogo. inflate inflates the layout, attaches it to the
 * parent only when asked, and passes it to bind. bind needs one child lookup and throws a
 * NullPointerException naming the logo id if that lookup fails.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;

public final class ProgressThrobberLogoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView progressLogo;

  @NonNull
  public final LinearLayout progressWithLogo;

  private ProgressThrobberLogoBinding(@NonNull LinearLayout rootView, @NonNull ImageView progressLogo,
      @NonNull LinearLayout progressWithLogo) {
    this.rootView = rootView;
    this.progressLogo = progressLogo;
    this.progressWithLogo = progressWithLogo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressThrobberLogoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressThrobberLogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.progress_throbber_logo, parent, false);
    // The inflater was told not to attach, so this addView is the only attachment, and a null
    // parent with attachToParent true throws here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressThrobberLogoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.progressLogo;
      ImageView progressLogo = ViewBindings.findChildViewById(rootView, id);
      if (progressLogo == null) {
        break missingId;
      }

      // progressWithLogo aliases the root, so it and getRoot() always return the same
      // LinearLayout; the cast throws ClassCastException for any other root type.
      LinearLayout progressWithLogo = (LinearLayout) rootView;

      return new ProgressThrobberLogoBinding((LinearLayout) rootView, progressLogo,
          progressWithLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
