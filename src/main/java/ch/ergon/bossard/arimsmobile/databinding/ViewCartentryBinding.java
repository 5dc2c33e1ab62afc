/*
 * Binds the view_cartentry layout: a ConstraintLayout root holding two chevron images, three
 * TextViews and three Guidelines. The root itself is also exposed as cartEntry. Both inflate
 * overloads build the tree without attaching it and pass it to bind. bind casts the root, looks up
 * each of the eight children in a fixed order and throws at the first one that is missing, naming
 * its id.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;

public final class ViewCartentryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as the root; it is not a separate child.
   */
  @NonNull
  public final ConstraintLayout cartEntry;

  @NonNull
  public final ImageView cartEntryChevron;

  @NonNull
  public final ImageView cartEntryChevronWhite;

  @NonNull
  public final TextView cartEntryName;

  @NonNull
  public final TextView cartEntryRefillings;

  @NonNull
  public final TextView cartEntryStatus;

  /**
   * The Guidelines are required just like the visible children, so removing any of them from the
   * layout makes bind throw.
   */
  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineLow;

  @NonNull
  public final Guideline guidelineTop;

  private ViewCartentryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cartEntry, @NonNull ImageView cartEntryChevron,
      @NonNull ImageView cartEntryChevronWhite, @NonNull TextView cartEntryName,
      @NonNull TextView cartEntryRefillings, @NonNull TextView cartEntryStatus,
      @NonNull Guideline guidelineLeft, @NonNull Guideline guidelineLow,
      @NonNull Guideline guidelineTop) {
    this.rootView = rootView;
    this.cartEntry = cartEntry;
    this.cartEntryChevron = cartEntryChevron;
    this.cartEntryChevronWhite = cartEntryChevronWhite;
    this.cartEntryName = cartEntryName;
    this.cartEntryRefillings = cartEntryRefillings;
    this.cartEntryStatus = cartEntryStatus;
    this.guidelineLeft = guidelineLeft;
    this.guidelineLow = guidelineLow;
    this.guidelineTop = guidelineTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCartentryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCartentryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done only through addView below; with attachToParent true, parent must be
    // non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.view_cartentry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCartentryBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block routes every failed lookup to the single throw after it, with id holding
    // the missing view's id.
    missingId: {
      // No lookup is needed here: cartEntry is the root view cast to ConstraintLayout. A different
      // root type throws a ClassCastException before any child is checked.
      ConstraintLayout cartEntry = (ConstraintLayout) rootView;

      // Lookups search the descendants of rootView. If two children are absent, for example both
      // chevrons, the error names cart_entry_chevron because it is checked first.
      ImageView cartEntryChevron = ViewBindings.findChildViewById(rootView, R.id.cart_entry_chevron);
      if (cartEntryChevron == null) {
        id = R.id.cart_entry_chevron;
        break missingId;
      }

      ImageView cartEntryChevronWhite = ViewBindings.findChildViewById(rootView, R.id.cart_entry_chevron_white);
      if (cartEntryChevronWhite == null) {
        id = R.id.cart_entry_chevron_white;
        break missingId;
      }

      TextView cartEntryName = ViewBindings.findChildViewById(rootView, R.id.cart_entry_name);
      if (cartEntryName == null) {
        id = R.id.cart_entry_name;
        break missingId;
      }

      TextView cartEntryRefillings = ViewBindings.findChildViewById(rootView, R.id.cart_entry_refillings);
      if (cartEntryRefillings == null) {
        id = R.id.cart_entry_refillings;
        break missingId;
      }

      TextView cartEntryStatus = ViewBindings.findChildViewById(rootView, R.id.cart_entry_status);
      if (cartEntryStatus == null) {
        id = R.id.cart_entry_status;
        break missingId;
      }

      // Each Guideline lookup also fails with a ClassCastException if its id belongs to a view of
      // another type.
      Guideline guidelineLeft = ViewBindings.findChildViewById(rootView, R.id.guideline_left);
      if (guidelineLeft == null) {
        id = R.id.guideline_left;
        break missingId;
      }

      Guideline guidelineLow = ViewBindings.findChildViewById(rootView, R.id.guideline_low);
      if (guidelineLow == null) {
        id = R.id.guideline_low;
        break missingId;
      }

      Guideline guidelineTop = ViewBindings.findChildViewById(rootView, R.id.guideline_top);
      if (guidelineTop == null) {
        id = R.id.guideline_top;
        break missingId;
      }

      // The root is cast a second time for the rootView field, so rootView and cartEntry end up
      // holding the same instance.
      return new ViewCartentryBinding((ConstraintLayout) rootView, cartEntry, cartEntryChevron,
          cartEntryChevronWhite, cartEntryName, cartEntryRefillings, cartEntryStatus, guidelineLeft,
          guidelineLow, guidelineTop);
    }
    // The numeric id is converted to its resource name, so the exception names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
