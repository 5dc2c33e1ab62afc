/*
 * Binds a swipeable list entry whose root is a SwipeLayout holding two buttons. The buttons are
 * looked up once in bind, which both inflate methods call after inflating the layout, and a
 * missing one stops bind with an exception naming it. The root is available through getRoot and
 * again as the public swipe field.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;

import com.daimajia.swipe.SwipeLayout;

public final class ListEntryCrSwipeBinding implements ViewBinding {
  @NonNull
  private final SwipeLayout rootView;

  @NonNull
  public final Button applyButtonRight;

  @NonNull
  public final Button removeButtonLeft;

  /**
   * Same object as rootView, set from the cast root in bind.
   */
  @NonNull
  public final SwipeLayout swipe;

  private ListEntryCrSwipeBinding(@NonNull SwipeLayout rootView,
      @NonNull Button applyButtonRight, @NonNull Button removeButtonLeft,
      @NonNull SwipeLayout swipe) {
    this.rootView = rootView;
    this.applyButtonRight = applyButtonRight;
    this.removeButtonLeft = removeButtonLeft;
    this.swipe = swipe;
  }

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListEntryCrSwipeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListEntryCrSwipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_entry_cr_swipe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up both buttons, then casts the root. If either button is missing, the cast is never
   * reached and the error names that button.
   */
  @NonNull
  public static ListEntryCrSwipeBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.applyButtonRight;
      Button applyButtonRight = ViewBindings.findChildViewById(rootView, id);
      if (applyButtonRight == null) {
        break missingId;
      }

      id = R.id.removeButtonLeft;
      Button removeButtonLeft = ViewBindings.findChildViewById(rootView, id);
      if (removeButtonLeft == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a SwipeLayout, which can only happen after
      // both buttons were found.
      SwipeLayout swipe = (SwipeLayout) rootView;

      return new ListEntryCrSwipeBinding((SwipeLayout) rootView, applyButtonRight, removeButtonLeft,
          swipe);
    }
    // For example, a layout without removeButtonLeft gets through the first lookup and reports the
    // removeButtonLeft resource name here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
