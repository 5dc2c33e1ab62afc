/*
 * Wraps the inflated replenishment detail layout and exposes its child views as typed final
 * fields, so callers reach them without repeated lookups. inflate builds the view tree from
 * R.layout.activity_replenishment_detail and hands it to bind; bind can also be called directly on
 * a tree inflated elsewhere. bind resolves each required child by ID and either builds the
 * instance or throws, naming the first ID it could not find, so a returned binding never holds a
 * null field. The root must be a CoordinatorLayout, and the instance keeps it both as rootView and
 * as coordinatorLayout.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;
import ch.ergon.bossard.arimsmobile.views.LabelTextView;

/**
 * Every field is final and set once in the private constructor, so a binding stays tied to the one
 * view tree it was built from.
 */
public final class ActivityReplenishmentDetailBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind passes in the same object that is also
   * stored in coordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final LinearLayout fabContainer;

  @NonNull
  public final Guideline guidelineMiddle;

  /**
   * These fields, together with the three divider fields, follow the same order as the constructor
   * parameters and the lookups in bind, so a new view must be added consistently in all three
   * places.
   */
  @NonNull
  public final LabelTextView replenishmentDetailBox;

  @NonNull
  public final LabelTextView replenishmentDetailBoxType;

  @NonNull
  public final LabelTextView replenishmentDetailCustomerItemNumber;

  @NonNull
  public final LabelTextView replenishmentDetailDescription;

  @NonNull
  public final LabelTextView replenishmentDetailDimension;

  /**
   * Dividers are typed as plain View, so bind accepts any view class carrying this ID and only
   * checks that one exists.
   */
  @NonNull
  public final View replenishmentDetailDivider1;

  @NonNull
  public final View replenishmentDetailDivider2;

  @NonNull
  public final View replenishmentDetailDivider3;

  @NonNull
  public final LabelTextView replenishmentDetailLineAddress;

  @NonNull
  public final LabelTextView replenishmentDetailLineLocation;

  @NonNull
  public final LabelTextView replenishmentDetailMaterial;

  @NonNull
  public final LabelTextView replenishmentDetailPickingLocation;

  @NonNull
  public final LabelTextView replenishmentDetailShipment;

  @NonNull
  public final LabelTextView replenishmentDetailSupplier;

  @NonNull
  public final LabelTextView replenishmentDetailSupplierItemNumber;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null; the constructor itself stores the arguments without any checks.
   */
  private ActivityReplenishmentDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull LinearLayout fabContainer,
      @NonNull Guideline guidelineMiddle, @NonNull LabelTextView replenishmentDetailBox,
      @NonNull LabelTextView replenishmentDetailBoxType,
      @NonNull LabelTextView replenishmentDetailCustomerItemNumber,
      @NonNull LabelTextView replenishmentDetailDescription,
      @NonNull LabelTextView replenishmentDetailDimension, @NonNull View replenishmentDetailDivider1,
      @NonNull View replenishmentDetailDivider2, @NonNull View replenishmentDetailDivider3,
      @NonNull LabelTextView replenishmentDetailLineAddress,
      @NonNull LabelTextView replenishmentDetailLineLocation,
      @NonNull LabelTextView replenishmentDetailMaterial,
      @NonNull LabelTextView replenishmentDetailPickingLocation,
      @NonNull LabelTextView replenishmentDetailShipment,
      @NonNull LabelTextView replenishmentDetailSupplier,
      @NonNull LabelTextView replenishmentDetailSupplierItemNumber) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.fabContainer = fabContainer;
    this.guidelineMiddle = guidelineMiddle;
    this.replenishmentDetailBox = replenishmentDetailBox;
    this.replenishmentDetailBoxType = replenishmentDetailBoxType;
    this.replenishmentDetailCustomerItemNumber = replenishmentDetailCustomerItemNumber;
    this.replenishmentDetailDescription = replenishmentDetailDescription;
    this.replenishmentDetailDimension = replenishmentDetailDimension;
    this.replenishmentDetailDivider1 = replenishmentDetailDivider1;
    this.replenishmentDetailDivider2 = replenishmentDetailDivider2;
    this.replenishmentDetailDivider3 = replenishmentDetailDivider3;
    this.replenishmentDetailLineAddress = replenishmentDetailLineAddress;
    this.replenishmentDetailLineLocation = replenishmentDetailLineLocation;
    this.replenishmentDetailMaterial = replenishmentDetailMaterial;
    this.replenishmentDetailPickingLocation = replenishmentDetailPickingLocation;
    this.replenishmentDetailShipment = replenishmentDetailShipment;
    this.replenishmentDetailSupplier = replenishmentDetailSupplier;
    this.replenishmentDetailSupplierItemNumber = replenishmentDetailSupplierItemNumber;
  }

  /**
   * Returns the root as passed to bind; after the one-argument inflate it has no parent, so the
   * caller must attach it itself.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's XML layout parameters are not resolved against any
   * container and the result is left detached.
   */
  @NonNull
  public static ActivityReplenishmentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToParent false and adds the root afterwards, so the method returns
   * the layout's own root rather than parent, which LayoutInflater returns when asked to attach. A
   * non-null parent still supplies the root's LayoutParams. Passing attachToParent true with a
   * null parent throws NullPointerException at addView.
   */
  @NonNull
  public static ActivityReplenishmentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_replenishment_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReplenishmentDetailBinding bind(@NonNull View rootView) {
    // Required child views are looked up in turn; the first missing one is reported by its ID.
    int id;
    // Labeled block: every failed lookup breaks out to the code after it, where id still holds the
    // ID that failed; reaching the return means every lookup succeeded.
    missingId: {
      // The root itself serves as coordinatorLayout, so no lookup is needed for it; a root of any
      // other type fails here with ClassCastException before any ID is checked.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      // id is assigned before each lookup, not after, because the error path reads it to name the
      // missing view.
      id = R.id.fab_container;
      // findChildViewById searches the root's descendants and returns null when no view carries
      // the ID; the result is cast to the variable's type, so a view of the wrong class fails with
      // ClassCastException instead of the missing-view error.
      LinearLayout fabContainer = ViewBindings.findChildViewById(rootView, id);
      if (fabContainer == null) {
        break missingId;
      }

      id = R.id.guideline_middle;
      Guideline guidelineMiddle = ViewBindings.findChildViewById(rootView, id);
      if (guidelineMiddle == null) {
        break missingId;
      }

      id = R.id.replenishment_detail_box;
      LabelTextView replenishmentDetailBox = ViewBindings.findChildViewById(rootView, id);
      if (replenishmentDetailBox == null) {
        break missingId;
      }

      id = R.id.replenishment_detail_boxType;
      LabelTextView replenishmentDetailBoxType = ViewBindings.findChildViewById(rootView, id);
      if (replenishmentDetailBoxType == null) {
        break missingId;
      }

      id = R.id.replenishment_detail_customerItemNumber;
      LabelTextView replenishmentDetailCustomerItemNumber = ViewBindings.findChildViewById(rootView, id);
      if (replenishmentDetailCustomerItemNumber == null) {
        break missingId;
      }

      id = R.id.replenishment_detail_description;
      LabelTextView replenishmentDetailDescription = ViewBindings.findChildViewById(rootView, id);
      if (replenishmentDetailDescription == null) {
        break missingId;
      }

      id = R.id.replenishment_detail_dimension;
      LabelTextView replenishmentDetailDimension = ViewBindings.findChildViewById(rootView, id);
      if (replenishmentDetailDimension == null) {
        break missingId;
      }

      id = R.id.replenishment_detail_divider1;
      View replenishmentDetailDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (replenishmentDetailDivider1 == null) {
        break missingId;
      }

      id = R.id.replenishment_detail_divider2;
      View replenishmentDetailDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (replenishmentDetailDivider2 == null) {
        break missingId;
      }

      id = R.id.replenishment_detail_divider3;
      View replenishmentDetailDivider3 = ViewBindings.findChildViewById(rootView, id);
      if (replenishmentDetailDivider3 == null) {
        break missingId;
      }

      id = R.id.replenishment_detail_lineAddress;
      LabelTextView replenishmentDetailLineAddress = ViewBindings.findChildViewById(rootView, id);
      if (replenishmentDetailLineAddress == null) {
        break missingId;
      }

      id = R.id.replenishment_detail_lineLocation;
      LabelTextView replenishmentDetailLineLocation = ViewBindings.findChildViewById(rootView, id);
      if (replenishmentDetailLineLocation == null) {
        break missingId;
      }

      id = R.id.replenishment_detail_material;
      LabelTextView replenishmentDetailMaterial = ViewBindings.findChildViewById(rootView, id);
      if (replenishmentDetailMaterial == null) {
        break missingId;
      }

      id = R.id.replenishment_detail_pickingLocation;
      LabelTextView replenishmentDetailPickingLocation = ViewBindings.findChildViewById(rootView, id);
      if (replenishmentDetailPickingLocation == null) {
        break missingId;
      }

      id = R.id.replenishment_detail_shipment;
      LabelTextView replenishmentDetailShipment = ViewBindings.findChildViewById(rootView, id);
      if (replenishmentDetailShipment == null) {
        break missingId;
      }

      id = R.id.replenishment_detail_supplier;
      LabelTextView replenishmentDetailSupplier = ViewBindings.findChildViewById(rootView, id);
      if (replenishmentDetailSupplier == null) {
        break missingId;
      }

      id = R.id.replenishment_detail_supplierItemNumber;
      LabelTextView replenishmentDetailSupplierItemNumber = ViewBindings.findChildViewById(rootView, id);
      if (replenishmentDetailSupplierItemNumber == null) {
        break missingId;
      }

      // rootView is cast again rather than reusing coordinatorLayout; both refer to the same
      // object, which is why rootView and coordinatorLayout are identical in every instance.
      return new ActivityReplenishmentDetailBinding((CoordinatorLayout) rootView, coordinatorLayout,
          fabContainer, guidelineMiddle, replenishmentDetailBox, replenishmentDetailBoxType,
          replenishmentDetailCustomerItemNumber, replenishmentDetailDescription,
          replenishmentDetailDimension, replenishmentDetailDivider1, replenishmentDetailDivider2,
          replenishmentDetailDivider3, replenishmentDetailLineAddress,
          replenishmentDetailLineLocation, replenishmentDetailMaterial,
          replenishmentDetailPickingLocation, replenishmentDetailShipment,
          replenishmentDetailSupplier, replenishmentDetailSupplierItemNumber);
    }
    // getResourceName yields the full package:type/entry name, so a missing supplier view would be
    // reported with a name ending in id/replenishment_detail_supplier; an ID unknown to these
    // resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException rather than a checked exception, so it
    // propagates to the caller of bind or inflate unless caught there.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
