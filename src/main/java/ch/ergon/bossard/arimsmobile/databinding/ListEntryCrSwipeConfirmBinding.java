/*
 * Binds a swipeable list entry with three buttons and a LinearLayout that appears from its name to
 * group the right-hand buttons, all under a SwipeLayout root. Both inflate methods inflate the
 * layout and pass its root to bind, which resolves each child once and either returns a complete
 * binding or throws for the first one missing. The root is exposed through getRoot and as the
 * public swipe field, which are the same object.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;

import com.daimajia.swipe.SwipeLayout;

public final class ListEntryCrSwipeConfirmBinding implements ViewBinding {
  @NonNull
  private final SwipeLayout rootView;

  @NonNull
  public final Button applyButtonRight;

  @NonNull
  public final Button discardButtonLeft;

  @NonNull
  public final Button postponeButtonRight;

  /**
   * Same object as rootView; bind casts the root rather than looking it up by id.
   */
  @NonNull
  public final SwipeLayout swipe;

  @NonNull
  public final LinearLayout swipeRightContainer;

  /**
   * Only bind calls this, once all four id lookups and the root cast have succeeded.
   */
  private ListEntryCrSwipeConfirmBinding(@NonNull SwipeLayout rootView,
      @NonNull Button applyButtonRight, @NonNull Button discardButtonLeft,
      @NonNull Button postponeButtonRight, @NonNull SwipeLayout swipe,
      @NonNull LinearLayout swipeRightContainer) {
    this.rootView = rootView;
    this.applyButtonRight = applyButtonRight;
    this.discardButtonLeft = discardButtonLeft;
    this.postponeButtonRight = postponeButtonRight;
    this.swipe = swipe;
    this.swipeRightContainer = swipeRightContainer;
  }

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListEntryCrSwipeConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListEntryCrSwipeConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_entry_cr_swipe_confirm, parent, false);
    // Reached only for a true attachToParent, which needs a non-null parent; the inflater itself
    // never attaches because false is passed above.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves three buttons, casts the root, then resolves swipeRightContainer. A null lookup at
   * any step skips the rest and reports that step's id.
   */
  @NonNull
  public static ListEntryCrSwipeConfirmBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.applyButtonRight;
      Button applyButtonRight = ViewBindings.findChildViewById(rootView, id);
      if (applyButtonRight == null) {
        break missingId;
      }

      id = R.id.discardButtonLeft;
      Button discardButtonLeft = ViewBindings.findChildViewById(rootView, id);
      if (discardButtonLeft == null) {
        break missingId;
      }

      id = R.id.postponeButtonRight;
      Button postponeButtonRight = ViewBindings.findChildViewById(rootView, id);
      if (postponeButtonRight == null) {
        break missingId;
      }

      // This cast sits between the lookups, so a root that is not a SwipeLayout throws
      // ClassCastException only after the three buttons were found. A missing button is reported
      // first.
      SwipeLayout swipe = (SwipeLayout) rootView;

      id = R.id.swipeRightContainer;
      LinearLayout swipeRightContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeRightContainer == null) {
        break missingId;
      }

      // rootView is cast again here for the root parameter; it already passed the same cast for
      // swipe, so this cannot fail.
      return new ListEntryCrSwipeConfirmBinding((SwipeLayout) rootView, applyButtonRight,
          discardButtonLeft, postponeButtonRight, swipe, swipeRightContainer);
    }
    // For example, if only swipeRightContainer is absent, id holds its value from the last lookup,
    // and the message carries that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
