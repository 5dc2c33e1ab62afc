/*
 * Binds the dev screen layout, whose root is a LinearLayout, to typed fields for three TextViews,
 * a RackView and a nested LinearLayout. inflate produces the root and delegates to bind. bind
 * resolves each child by id in a fixed order and only then calls the private constructor. The
 * first lookup that returns null aborts the block and its id becomes the exception message, so
 * later views are never searched.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;
import ch.ergon.bossard.arimsmobile.rack.view.RackView;

public final class ActivityDevBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btn1;

  @NonNull
  public final TextView btn2;

  @NonNull
  public final TextView btn3;

  @NonNull
  public final RackView rackView;

  @NonNull
  public final LinearLayout testContainer2;

  private ActivityDevBinding(@NonNull LinearLayout rootView, @NonNull TextView btn1,
      @NonNull TextView btn2, @NonNull TextView btn3, @NonNull RackView rackView,
      @NonNull LinearLayout testContainer2) {
    this.rootView = rootView;
    this.btn1 = btn1;
    this.btn2 = btn2;
    this.btn3 = btn3;
    this.rackView = rackView;
    this.testContainer2 = testContainer2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDevBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDevBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the new root, not parent, so bind receives the layout's own top
    // view.
    View root = inflater.inflate(R.layout.activity_dev, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDevBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn1;
      TextView btn1 = ViewBindings.findChildViewById(rootView, id);
      if (btn1 == null) {
        break missingId;
      }

      id = R.id.btn2;
      TextView btn2 = ViewBindings.findChildViewById(rootView, id);
      if (btn2 == null) {
        break missingId;
      }

      id = R.id.btn3;
      TextView btn3 = ViewBindings.findChildViewById(rootView, id);
      if (btn3 == null) {
        break missingId;
      }

      id = R.id.rackView;
      // The found view is assigned to the declared RackView type, so a view of another class under
      // this id throws ClassCastException rather than reaching the null check.
      RackView rackView = ViewBindings.findChildViewById(rootView, id);
      if (rackView == null) {
        break missingId;
      }

      id = R.id.testContainer2;
      LinearLayout testContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (testContainer2 == null) {
        break missingId;
      }

      return new ActivityDevBinding((LinearLayout) rootView, btn1, btn2, btn3, rackView,
          testContainer2);
    }
    // Example: if btn1 and btn2 resolve but btn3 does not, id still holds R.id.btn3 and the
    // message reads "Missing required view with ID: <package>:id/btn3".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
