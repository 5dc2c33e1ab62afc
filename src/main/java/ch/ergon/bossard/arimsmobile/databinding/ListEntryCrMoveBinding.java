/*
 * Holds direct references to the views of a move entry row. It is a ConstraintLayout whose
 * location and physical address texts come in pairs, one plain and one marked Dst, beside two
 * handle images and an error container. Instances come only from bind, which both inflate methods
 * also reach after inflating the layout, so every field is resolved once, up front. The root is
 * exposed through getRoot and again as the public entry field; both point to the same object.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;

public final class ListEntryCrMoveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView dimensionMaterialText;

  /**
   * Same object as rootView; bind sets it by casting the root, not by finding an id.
   */
  @NonNull
  public final ConstraintLayout entry;

  @NonNull
  public final LinearLayout errorContainer;

  @NonNull
  public final ImageView handleLeftImg;

  @NonNull
  public final ImageView handleRightImg;

  @NonNull
  public final TextView itemNumberText;

  @NonNull
  public final TextView locationDstText;

  @NonNull
  public final TextView locationText;

  @NonNull
  public final TextView physicalAddressDstText;

  @NonNull
  public final TextView physicalAddressText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView typeText;

  /**
   * Private so that a binding exists only with all its view references already resolved by bind;
   * none of them can be null afterwards.
   */
  private ListEntryCrMoveBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView descriptionText, @NonNull TextView dimensionMaterialText,
      @NonNull ConstraintLayout entry, @NonNull LinearLayout errorContainer,
      @NonNull ImageView handleLeftImg, @NonNull ImageView handleRightImg,
      @NonNull TextView itemNumberText, @NonNull TextView locationDstText,
      @NonNull TextView locationText, @NonNull TextView physicalAddressDstText,
      @NonNull TextView physicalAddressText, @NonNull TextView statusText,
      @NonNull TextView typeText) {
    this.rootView = rootView;
    this.descriptionText = descriptionText;
    this.dimensionMaterialText = dimensionMaterialText;
    this.entry = entry;
    this.errorContainer = errorContainer;
    this.handleLeftImg = handleLeftImg;
    this.handleRightImg = handleRightImg;
    this.itemNumberText = itemNumberText;
    this.locationDstText = locationDstText;
    this.locationText = locationText;
    this.physicalAddressDstText = physicalAddressDstText;
    this.physicalAddressText = physicalAddressText;
    this.statusText = statusText;
    this.typeText = typeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout parameters from one and is attached
   * nowhere. The caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static ListEntryCrMoveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListEntryCrMoveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching. The single addView below is then the only
    // attach, and bind always receives the row root rather than the parent.
    View root = inflater.inflate(R.layout.list_entry_cr_move, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up twelve children by id, in the order of the fields, and casts the root for entry. Any
   * lookup that returns null skips the constructor and falls through to the error path after the
   * block.
   */
  @NonNull
  public static ListEntryCrMoveBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.dimensionMaterialText;
      TextView dimensionMaterialText = ViewBindings.findChildViewById(rootView, id);
      if (dimensionMaterialText == null) {
        break missingId;
      }

      // The root is the entry itself. If it is not a ConstraintLayout, this cast throws
      // ClassCastException once the two text lookups above have passed.
      ConstraintLayout entry = (ConstraintLayout) rootView;

      id = R.id.errorContainer;
      LinearLayout errorContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorContainer == null) {
        break missingId;
      }

      id = R.id.handleLeftImg;
      ImageView handleLeftImg = ViewBindings.findChildViewById(rootView, id);
      if (handleLeftImg == null) {
        break missingId;
      }

      id = R.id.handleRightImg;
      ImageView handleRightImg = ViewBindings.findChildViewById(rootView, id);
      if (handleRightImg == null) {
        break missingId;
      }

      id = R.id.itemNumberText;
      TextView itemNumberText = ViewBindings.findChildViewById(rootView, id);
      if (itemNumberText == null) {
        break missingId;
      }

      id = R.id.locationDstText;
      TextView locationDstText = ViewBindings.findChildViewById(rootView, id);
      if (locationDstText == null) {
        break missingId;
      }

      id = R.id.locationText;
      TextView locationText = ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      id = R.id.physicalAddressDstText;
      TextView physicalAddressDstText = ViewBindings.findChildViewById(rootView, id);
      if (physicalAddressDstText == null) {
        break missingId;
      }

      id = R.id.physicalAddressText;
      TextView physicalAddressText = ViewBindings.findChildViewById(rootView, id);
      if (physicalAddressText == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.typeText;
      TextView typeText = ViewBindings.findChildViewById(rootView, id);
      if (typeText == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter. The same cast already succeeded for
      // entry, so this one cannot fail here.
      return new ListEntryCrMoveBinding((ConstraintLayout) rootView, descriptionText,
          dimensionMaterialText, entry, errorContainer, handleLeftImg, handleRightImg, itemNumberText,
          locationDstText, locationText, physicalAddressDstText, physicalAddressText, statusText,
          typeText);
    }
    // getResourceName turns the failing id into its full resource name, so the message names the
    // view. For example, a message naming typeText means the last lookup failed and all eleven
    // earlier lookups passed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
