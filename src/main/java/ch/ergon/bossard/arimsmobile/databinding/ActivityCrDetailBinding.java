/*
 * Holds typed references to every view in the R.layout.activity_cr_detail layout, so callers can
 * use them without looking up IDs themselves. Callers get an instance from one of the inflate
 * methods, which inflate the layout and pass its root to bind, or they call bind directly on a
 * view tree that is already inflated. bind finds each child by its R.id value and stops at the
 * first one that is absent, naming it by resource name in a NullPointerException. Only when all
 * views are found does bind call the private constructor. The instance keeps no state beyond these
 * final references, and getRoot returns the CoordinatorLayout at the top of the tree.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;
import ch.ergon.bossard.arimsmobile.views.LabelTextView;

/**
 * All public fields are final and assigned once in the private constructor, so a binding keeps
 * pointing at the same views for its whole life, even if those views are later removed from the
 * tree or replaced there.
 */
public final class ActivityCrDetailBinding implements ViewBinding {
    /**
     * The top of the inflated tree. bind casts the passed view to CoordinatorLayout, so a layout
     * whose root has another class fails with a ClassCastException rather than with the
     * missing-view exception.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * Button fields are only exposed here; the binding attaches no listeners and sets no text, so
     * all behaviour comes from the code that holds the binding.
     */
    @NonNull
    public final Button applyButton1;

    @NonNull
    public final Button applyButton2;

    /**
     * A ConstraintLayout Group has no content of its own; changing its visibility applies to every
     * view whose ID it references in the layout, so code toggling this field hides or shows those
     * views together.
     */
    @NonNull
    public final Group boxChangeGroup;

    /**
     * LabelTextView is the app's own view class from ch.ergon.bossard.arimsmobile.views. bind
     * expects a view of exactly that class, or a subclass, under each ID held in a field of this
     * type.
     */
    @NonNull
    public final LabelTextView boxCountLText;

    @NonNull
    public final Group boxDataGroup;

    @NonNull
    public final Group boxStockGroup;

    @NonNull
    public final LabelTextView boxTypeLText;

    @NonNull
    public final LinearLayout confirmButtonContainer;

    /**
     * This is the same object as rootView. bind fills it by casting the root view itself rather
     * than by looking up an ID, so it can never be missing once that cast has succeeded.
     */
    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final LabelTextView customerItemNumberLText;

    @NonNull
    public final LabelTextView descriptionLText;

    @NonNull
    public final Group destinationGroup;

    @NonNull
    public final LabelTextView dimensionLText;

    @NonNull
    public final Button discardButton;

    /**
     * Declared as plain View, so bind accepts a view of any class under R.id.dividerBoxChangeGroup
     * and only checks that it is present. The same holds for the other divider fields and
     * locationConnectionLineView.
     */
    @NonNull
    public final View dividerBoxChangeGroup;

    @NonNull
    public final View dividerBoxDataGroup;

    @NonNull
    public final View dividerItemDataGroup;

    @NonNull
    public final View dividerItemParamChangeGroup;

    @NonNull
    public final View dividerLocationGroup;

    @NonNull
    public final View dividerPhysicalAddressChangeGroup;

    @NonNull
    public final LabelTextView flexCountLText;

    /**
     * Filled from R.id.guideline_left, whose underscore name differs from this camel-case field.
     * Renaming the ID in the layout therefore needs the matching change in bind, not in this
     * field.
     */
    @NonNull
    public final Guideline guidelineLeft;

    @NonNull
    public final Guideline guidelineMiddle;

    @NonNull
    public final Guideline guidelineRight;

    /**
     * The binding exposes only the Group itself; which views it controls is set in the layout and
     * can't be read from this class.
     */
    @NonNull
    public final Group itemDataGroup;

    @NonNull
    public final Group itemParamChangeGroup;

    @NonNull
    public final LabelTextView labelCountLText;

    @NonNull
    public final LabelTextView lastWeightedAtLText;

    @NonNull
    public final View locationConnectionLineView;

    @NonNull
    public final LabelTextView locationDstLText;

    @NonNull
    public final Group locationGroup;

    @NonNull
    public final LabelTextView locationLText;

    @NonNull
    public final LabelTextView materialLText;

    @NonNull
    public final LabelTextView newBoxCountLText;

    @NonNull
    public final LabelTextView newBoxTypeLText;

    @NonNull
    public final LabelTextView newLabelIdsLText;

    @NonNull
    public final LabelTextView newOrderQtyLText;

    @NonNull
    public final LabelTextView newPhysicalAddressLText;

    @NonNull
    public final LabelTextView newReorderPointLText;

    @NonNull
    public final LabelTextView newScaleIdsLText;

    @NonNull
    public final LabelTextView newYearlyUsageLText;

    @NonNull
    public final LabelTextView oldBoxCountLText;

    @NonNull
    public final LabelTextView oldBoxTypeLText;

    @NonNull
    public final LabelTextView oldLabelIdsLText;

    @NonNull
    public final LabelTextView oldLocationLText;

    @NonNull
    public final LabelTextView oldOrderQtyLText;

    @NonNull
    public final LabelTextView oldPhysicalAddressLText;

    @NonNull
    public final LabelTextView oldReorderPointLText;

    @NonNull
    public final LabelTextView oldScaleIdsLText;

    @NonNull
    public final LabelTextView oldYearlyUsageLText;

    @NonNull
    public final Group physicalAddressChangeGroup;

    @NonNull
    public final LabelTextView physicalAddressDstLText;

    @NonNull
    public final LabelTextView physicalAddressLText;

    @NonNull
    public final Button postponeButton;

    @NonNull
    public final Button removeButton;

    @NonNull
    public final LabelTextView stockLText;

    @NonNull
    public final LabelTextView supplierItemNumberLText;

    @NonNull
    public final LabelTextView supplierLText;

    /**
     * This is the last ID that bind checks. Only after it is found does bind call the constructor,
     * so its absence still discards every earlier lookup.
     */
    @NonNull
    public final LinearLayout tasklistButtonContainer;

    private ActivityCrDetailBinding(@NonNull CoordinatorLayout rootView, @NonNull Button applyButton1,
            @NonNull Button applyButton2, @NonNull Group boxChangeGroup, @NonNull LabelTextView boxCountLText,
            @NonNull Group boxDataGroup, @NonNull Group boxStockGroup, @NonNull LabelTextView boxTypeLText,
            @NonNull LinearLayout confirmButtonContainer, @NonNull CoordinatorLayout coordinatorLayout,
            @NonNull LabelTextView customerItemNumberLText, @NonNull LabelTextView descriptionLText,
            @NonNull Group destinationGroup, @NonNull LabelTextView dimensionLText, @NonNull Button discardButton,
            @NonNull View dividerBoxChangeGroup, @NonNull View dividerBoxDataGroup, @NonNull View dividerItemDataGroup,
            @NonNull View dividerItemParamChangeGroup, @NonNull View dividerLocationGroup,
            @NonNull View dividerPhysicalAddressChangeGroup, @NonNull LabelTextView flexCountLText,
            @NonNull Guideline guidelineLeft, @NonNull Guideline guidelineMiddle, @NonNull Guideline guidelineRight,
            @NonNull Group itemDataGroup, @NonNull Group itemParamChangeGroup,
            @NonNull LabelTextView labelCountLText, @NonNull LabelTextView lastWeightedAtLText,
            @NonNull View locationConnectionLineView, @NonNull LabelTextView locationDstLText,
            @NonNull Group locationGroup, @NonNull LabelTextView locationLText, @NonNull LabelTextView materialLText,
            @NonNull LabelTextView newBoxCountLText, @NonNull LabelTextView newBoxTypeLText,
            @NonNull LabelTextView newLabelIdsLText, @NonNull LabelTextView newOrderQtyLText,
            @NonNull LabelTextView newPhysicalAddressLText, @NonNull LabelTextView newReorderPointLText,
            @NonNull LabelTextView newScaleIdsLText, @NonNull LabelTextView newYearlyUsageLText,
            @NonNull LabelTextView oldBoxCountLText, @NonNull LabelTextView oldBoxTypeLText,
            @NonNull LabelTextView oldLabelIdsLText, @NonNull LabelTextView oldLocationLText,
            @NonNull LabelTextView oldOrderQtyLText, @NonNull LabelTextView oldPhysicalAddressLText,
            @NonNull LabelTextView oldReorderPointLText, @NonNull LabelTextView oldScaleIdsLText,
            @NonNull LabelTextView oldYearlyUsageLText, @NonNull Group physicalAddressChangeGroup,
            @NonNull LabelTextView physicalAddressDstLText, @NonNull LabelTextView physicalAddressLText,
            @NonNull Button postponeButton, @NonNull Button removeButton, @NonNull LabelTextView stockLText,
            @NonNull LabelTextView supplierItemNumberLText, @NonNull LabelTextView supplierLText,
            @NonNull LinearLayout tasklistButtonContainer) {
        // Stored apart from coordinatorLayout even though bind passes the same object for both
        // parameters.
        this.rootView = rootView;
        this.applyButton1 = applyButton1;
        this.applyButton2 = applyButton2;
        this.boxChangeGroup = boxChangeGroup;
        this.boxCountLText = boxCountLText;
        this.boxDataGroup = boxDataGroup;
        this.boxStockGroup = boxStockGroup;
        this.boxTypeLText = boxTypeLText;
        this.confirmButtonContainer = confirmButtonContainer;
        this.coordinatorLayout = coordinatorLayout;
        this.customerItemNumberLText = customerItemNumberLText;
        this.descriptionLText = descriptionLText;
        this.destinationGroup = destinationGroup;
        this.dimensionLText = dimensionLText;
        this.discardButton = discardButton;
        this.dividerBoxChangeGroup = dividerBoxChangeGroup;
        this.dividerBoxDataGroup = dividerBoxDataGroup;
        this.dividerItemDataGroup = dividerItemDataGroup;
        this.dividerItemParamChangeGroup = dividerItemParamChangeGroup;
        this.dividerLocationGroup = dividerLocationGroup;
        this.dividerPhysicalAddressChangeGroup = dividerPhysicalAddressChangeGroup;
        this.flexCountLText = flexCountLText;
        this.guidelineLeft = guidelineLeft;
        this.guidelineMiddle = guidelineMiddle;
        this.guidelineRight = guidelineRight;
        this.itemDataGroup = itemDataGroup;
        this.itemParamChangeGroup = itemParamChangeGroup;
        this.labelCountLText = labelCountLText;
        this.lastWeightedAtLText = lastWeightedAtLText;
        this.locationConnectionLineView = locationConnectionLineView;
        this.locationDstLText = locationDstLText;
        this.locationGroup = locationGroup;
        this.locationLText = locationLText;
        this.materialLText = materialLText;
        this.newBoxCountLText = newBoxCountLText;
        this.newBoxTypeLText = newBoxTypeLText;
        this.newLabelIdsLText = newLabelIdsLText;
        this.newOrderQtyLText = newOrderQtyLText;
        this.newPhysicalAddressLText = newPhysicalAddressLText;
        this.newReorderPointLText = newReorderPointLText;
        this.newScaleIdsLText = newScaleIdsLText;
        this.newYearlyUsageLText = newYearlyUsageLText;
        this.oldBoxCountLText = oldBoxCountLText;
        this.oldBoxTypeLText = oldBoxTypeLText;
        this.oldLabelIdsLText = oldLabelIdsLText;
        this.oldLocationLText = oldLocationLText;
        this.oldOrderQtyLText = oldOrderQtyLText;
        this.oldPhysicalAddressLText = oldPhysicalAddressLText;
        this.oldReorderPointLText = oldReorderPointLText;
        this.oldScaleIdsLText = oldScaleIdsLText;
        this.oldYearlyUsageLText = oldYearlyUsageLText;
        this.physicalAddressChangeGroup = physicalAddressChangeGroup;
        this.physicalAddressDstLText = physicalAddressDstLText;
        this.physicalAddressLText = physicalAddressLText;
        this.postponeButton = postponeButton;
        this.removeButton = removeButton;
        this.stockLText = stockLText;
        this.supplierItemNumberLText = supplierItemNumberLText;
        this.supplierLText = supplierLText;
        this.tasklistButtonContainer = tasklistButtonContainer;
    }

    /**
     * The return type is narrowed from ViewBinding's View to CoordinatorLayout, so callers get
     * CoordinatorLayout methods without a cast.
     */
    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching. Without a parent, LayoutInflater does not turn the
     * root element's layout attributes into LayoutParams, so whoever later adds getRoot to a
     * container decides its layout parameters.
     */
    @NonNull
    public static ActivityCrDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing true for attachToParent requires a non-null parent, because parent.addView is called
     * on it directly with no null check.
     */
    @NonNull
    public static ActivityCrDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always passes false for attachToRoot, because with true LayoutInflater returns the
        // parent instead of the inflated root, and bind would then cast and search the wrong view.
        // The parent is still passed so that the root's layout attributes become LayoutParams
        // suited to that parent.
        View root = inflater.inflate(R.layout.activity_cr_detail, parent, false);
        // Adding the view by hand after inflating gives the same tree as attachToRoot true, while
        // the local root stays the inflated view itself.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs whether or not the root was attached. If a view is missing, the exception is
        // thrown after the root may already have been added to parent, and it stays there.
        return bind(root);
    }

    /**
     * Works on any view tree whose root is a CoordinatorLayout holding every listed ID, including
     * a tree inflated elsewhere. Each view is searched for by ID below rootView, and a null result
     * for any of them ends the search.
     */
    @NonNull
    public static ActivityCrDetailBinding bind(@NonNull View rootView) {
        // id is set before every lookup, so after a break it still holds the ID that was not
        // found; the code after the labeled block relies on this to build its message.
        int id;
        // A labeled block: break missingId jumps past the block to the throw, while full success
        // leaves through the return inside it, so the code after the block runs only on failure.
        missingId: {
            id = R.id.applyButton1;
            // The result of findChildViewById is assigned straight to the declared type. A view of
            // another class under this ID therefore fails with a ClassCastException, not with the
            // missing-view message.
            Button applyButton1 = ViewBindings.findChildViewById(rootView, id);
            if (applyButton1 == null) {
                break missingId;
            }

            // Lookups follow the order of the field names, not the layout's order. For example, if
            // applyButton1 is present and this view is missing, the failure names applyButton2 and
            // none of the later IDs is tried.
            id = R.id.applyButton2;
            Button applyButton2 = ViewBindings.findChildViewById(rootView, id);
            if (applyButton2 == null) {
                break missingId;
            }

            id = R.id.boxChangeGroup;
            Group boxChangeGroup = ViewBindings.findChildViewById(rootView, id);
            if (boxChangeGroup == null) {
                break missingId;
            }

            id = R.id.boxCountLText;
            LabelTextView boxCountLText = ViewBindings.findChildViewById(rootView, id);
            if (boxCountLText == null) {
                break missingId;
            }

            id = R.id.boxDataGroup;
            Group boxDataGroup = ViewBindings.findChildViewById(rootView, id);
            if (boxDataGroup == null) {
                break missingId;
            }

            id = R.id.boxStockGroup;
            Group boxStockGroup = ViewBindings.findChildViewById(rootView, id);
            if (boxStockGroup == null) {
                break missingId;
            }

            id = R.id.boxTypeLText;
            LabelTextView boxTypeLText = ViewBindings.findChildViewById(rootView, id);
            if (boxTypeLText == null) {
                break missingId;
            }

            id = R.id.confirmButtonContainer;
            LinearLayout confirmButtonContainer = ViewBindings.findChildViewById(rootView, id);
            if (confirmButtonContainer == null) {
                break missingId;
            }

            // This step has no lookup and does not update id. The cast can throw a
            // ClassCastException, but only after the eight lookups before it have all succeeded;
            // if one of those failed, the missing-view exception is thrown first.
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

            id = R.id.customerItemNumberLText;
            LabelTextView customerItemNumberLText = ViewBindings.findChildViewById(rootView, id);
            if (customerItemNumberLText == null) {
                break missingId;
            }

            id = R.id.descriptionLText;
            LabelTextView descriptionLText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionLText == null) {
                break missingId;
            }

            id = R.id.destinationGroup;
            Group destinationGroup = ViewBindings.findChildViewById(rootView, id);
            if (destinationGroup == null) {
                break missingId;
            }

            id = R.id.dimensionLText;
            LabelTextView dimensionLText = ViewBindings.findChildViewById(rootView, id);
            if (dimensionLText == null) {
                break missingId;
            }

            id = R.id.discardButton;
            Button discardButton = ViewBindings.findChildViewById(rootView, id);
            if (discardButton == null) {
                break missingId;
            }

            id = R.id.dividerBoxChangeGroup;
            View dividerBoxChangeGroup = ViewBindings.findChildViewById(rootView, id);
            if (dividerBoxChangeGroup == null) {
                break missingId;
            }

            id = R.id.dividerBoxDataGroup;
            View dividerBoxDataGroup = ViewBindings.findChildViewById(rootView, id);
            if (dividerBoxDataGroup == null) {
                break missingId;
            }

            id = R.id.dividerItemDataGroup;
            View dividerItemDataGroup = ViewBindings.findChildViewById(rootView, id);
            if (dividerItemDataGroup == null) {
                break missingId;
            }

            id = R.id.dividerItemParamChangeGroup;
            View dividerItemParamChangeGroup = ViewBindings.findChildViewById(rootView, id);
            if (dividerItemParamChangeGroup == null) {
                break missingId;
            }

            id = R.id.dividerLocationGroup;
            View dividerLocationGroup = ViewBindings.findChildViewById(rootView, id);
            if (dividerLocationGroup == null) {
                break missingId;
            }

            id = R.id.dividerPhysicalAddressChangeGroup;
            View dividerPhysicalAddressChangeGroup = ViewBindings.findChildViewById(rootView, id);
            if (dividerPhysicalAddressChangeGroup == null) {
                break missingId;
            }

            id = R.id.flexCountLText;
            LabelTextView flexCountLText = ViewBindings.findChildViewById(rootView, id);
            if (flexCountLText == null) {
                break missingId;
            }

            // The ID uses underscores while the local uses camel case; if this view is absent, the
            // error message shows guideline_left.
            id = R.id.guideline_left;
            Guideline guidelineLeft = ViewBindings.findChildViewById(rootView, id);
            if (guidelineLeft == null) {
                break missingId;
            }

            id = R.id.guideline_middle;
            Guideline guidelineMiddle = ViewBindings.findChildViewById(rootView, id);
            if (guidelineMiddle == null) {
                break missingId;
            }

            id = R.id.guideline_right;
            Guideline guidelineRight = ViewBindings.findChildViewById(rootView, id);
            if (guidelineRight == null) {
                break missingId;
            }

            id = R.id.itemDataGroup;
            Group itemDataGroup = ViewBindings.findChildViewById(rootView, id);
            if (itemDataGroup == null) {
                break missingId;
            }

            id = R.id.itemParamChangeGroup;
            Group itemParamChangeGroup = ViewBindings.findChildViewById(rootView, id);
            if (itemParamChangeGroup == null) {
                break missingId;
            }

            id = R.id.labelCountLText;
            LabelTextView labelCountLText = ViewBindings.findChildViewById(rootView, id);
            if (labelCountLText == null) {
                break missingId;
            }

            id = R.id.lastWeightedAtLText;
            LabelTextView lastWeightedAtLText = ViewBindings.findChildViewById(rootView, id);
            if (lastWeightedAtLText == null) {
                break missingId;
            }

            id = R.id.locationConnectionLineView;
            View locationConnectionLineView = ViewBindings.findChildViewById(rootView, id);
            if (locationConnectionLineView == null) {
                break missingId;
            }

            id = R.id.locationDstLText;
            LabelTextView locationDstLText = ViewBindings.findChildViewById(rootView, id);
            if (locationDstLText == null) {
                break missingId;
            }

            id = R.id.locationGroup;
            Group locationGroup = ViewBindings.findChildViewById(rootView, id);
            if (locationGroup == null) {
                break missingId;
            }

            id = R.id.locationLText;
            LabelTextView locationLText = ViewBindings.findChildViewById(rootView, id);
            if (locationLText == null) {
                break missingId;
            }

            id = R.id.materialLText;
            LabelTextView materialLText = ViewBindings.findChildViewById(rootView, id);
            if (materialLText == null) {
                break missingId;
            }

            id = R.id.newBoxCountLText;
            LabelTextView newBoxCountLText = ViewBindings.findChildViewById(rootView, id);
            if (newBoxCountLText == null) {
                break missingId;
            }

            id = R.id.newBoxTypeLText;
            LabelTextView newBoxTypeLText = ViewBindings.findChildViewById(rootView, id);
            if (newBoxTypeLText == null) {
                break missingId;
            }

            id = R.id.newLabelIdsLText;
            LabelTextView newLabelIdsLText = ViewBindings.findChildViewById(rootView, id);
            if (newLabelIdsLText == null) {
                break missingId;
            }

            id = R.id.newOrderQtyLText;
            LabelTextView newOrderQtyLText = ViewBindings.findChildViewById(rootView, id);
            if (newOrderQtyLText == null) {
                break missingId;
            }

            id = R.id.newPhysicalAddressLText;
            LabelTextView newPhysicalAddressLText = ViewBindings.findChildViewById(rootView, id);
            if (newPhysicalAddressLText == null) {
                break missingId;
            }

            id = R.id.newReorderPointLText;
            LabelTextView newReorderPointLText = ViewBindings.findChildViewById(rootView, id);
            if (newReorderPointLText == null) {
                break missingId;
            }

            id = R.id.newScaleIdsLText;
            LabelTextView newScaleIdsLText = ViewBindings.findChildViewById(rootView, id);
            if (newScaleIdsLText == null) {
                break missingId;
            }

            id = R.id.newYearlyUsageLText;
            LabelTextView newYearlyUsageLText = ViewBindings.findChildViewById(rootView, id);
            if (newYearlyUsageLText == null) {
                break missingId;
            }

            id = R.id.oldBoxCountLText;
            LabelTextView oldBoxCountLText = ViewBindings.findChildViewById(rootView, id);
            if (oldBoxCountLText == null) {
                break missingId;
            }

            id = R.id.oldBoxTypeLText;
            LabelTextView oldBoxTypeLText = ViewBindings.findChildViewById(rootView, id);
            if (oldBoxTypeLText == null) {
                break missingId;
            }

            id = R.id.oldLabelIdsLText;
            LabelTextView oldLabelIdsLText = ViewBindings.findChildViewById(rootView, id);
            if (oldLabelIdsLText == null) {
                break missingId;
            }

            id = R.id.oldLocationLText;
            LabelTextView oldLocationLText = ViewBindings.findChildViewById(rootView, id);
            if (oldLocationLText == null) {
                break missingId;
            }

            id = R.id.oldOrderQtyLText;
            LabelTextView oldOrderQtyLText = ViewBindings.findChildViewById(rootView, id);
            if (oldOrderQtyLText == null) {
                break missingId;
            }

            id = R.id.oldPhysicalAddressLText;
            LabelTextView oldPhysicalAddressLText = ViewBindings.findChildViewById(rootView, id);
            if (oldPhysicalAddressLText == null) {
                break missingId;
            }

            id = R.id.oldReorderPointLText;
            LabelTextView oldReorderPointLText = ViewBindings.findChildViewById(rootView, id);
            if (oldReorderPointLText == null) {
                break missingId;
            }

            id = R.id.oldScaleIdsLText;
            LabelTextView oldScaleIdsLText = ViewBindings.findChildViewById(rootView, id);
            if (oldScaleIdsLText == null) {
                break missingId;
            }

            id = R.id.oldYearlyUsageLText;
            LabelTextView oldYearlyUsageLText = ViewBindings.findChildViewById(rootView, id);
            if (oldYearlyUsageLText == null) {
                break missingId;
            }

            id = R.id.physicalAddressChangeGroup;
            Group physicalAddressChangeGroup = ViewBindings.findChildViewById(rootView, id);
            if (physicalAddressChangeGroup == null) {
                break missingId;
            }

            id = R.id.physicalAddressDstLText;
            LabelTextView physicalAddressDstLText = ViewBindings.findChildViewById(rootView, id);
            if (physicalAddressDstLText == null) {
                break missingId;
            }

            id = R.id.physicalAddressLText;
            LabelTextView physicalAddressLText = ViewBindings.findChildViewById(rootView, id);
            if (physicalAddressLText == null) {
                break missingId;
            }

            id = R.id.postponeButton;
            Button postponeButton = ViewBindings.findChildViewById(rootView, id);
            if (postponeButton == null) {
                break missingId;
            }

            id = R.id.removeButton;
            Button removeButton = ViewBindings.findChildViewById(rootView, id);
            if (removeButton == null) {
                break missingId;
            }

            id = R.id.stockLText;
            LabelTextView stockLText = ViewBindings.findChildViewById(rootView, id);
            if (stockLText == null) {
                break missingId;
            }

            id = R.id.supplierItemNumberLText;
            LabelTextView supplierItemNumberLText = ViewBindings.findChildViewById(rootView, id);
            if (supplierItemNumberLText == null) {
                break missingId;
            }

            id = R.id.supplierLText;
            LabelTextView supplierLText = ViewBindings.findChildViewById(rootView, id);
            if (supplierLText == null) {
                break missingId;
            }

            id = R.id.tasklistButtonContainer;
            LinearLayout tasklistButtonContainer = ViewBindings.findChildViewById(rootView, id);
            if (tasklistButtonContainer == null) {
                break missingId;
            }

            // The root is cast again for the rootView parameter, so rootView and coordinatorLayout
            // receive the same object.
            return new ActivityCrDetailBinding((CoordinatorLayout) rootView, applyButton1, applyButton2, boxChangeGroup,
                    boxCountLText, boxDataGroup, boxStockGroup, boxTypeLText, confirmButtonContainer, coordinatorLayout,
                    customerItemNumberLText, descriptionLText, destinationGroup, dimensionLText, discardButton,
                    dividerBoxChangeGroup, dividerBoxDataGroup, dividerItemDataGroup, dividerItemParamChangeGroup,
                    dividerLocationGroup, dividerPhysicalAddressChangeGroup, flexCountLText, guidelineLeft,
                    guidelineMiddle, guidelineRight, itemDataGroup, itemParamChangeGroup, labelCountLText,
                    lastWeightedAtLText, locationConnectionLineView, locationDstLText, locationGroup, locationLText,
                    materialLText, newBoxCountLText, newBoxTypeLText, newLabelIdsLText, newOrderQtyLText,
                    newPhysicalAddressLText, newReorderPointLText, newScaleIdsLText, newYearlyUsageLText,
                    oldBoxCountLText, oldBoxTypeLText, oldLabelIdsLText, oldLocationLText, oldOrderQtyLText,
                    oldPhysicalAddressLText, oldReorderPointLText, oldScaleIdsLText, oldYearlyUsageLText,
                    physicalAddressChangeGroup, physicalAddressDstLText, physicalAddressLText, postponeButton,
                    removeButton, stockLText, supplierItemNumberLText, supplierLText, tasklistButtonContainer);
        }
        // getResourceName turns the numeric ID into package:type/entry form. For example, if
        // applyButton2 is absent, id still holds R.id.applyButton2 and the message ends with
        // id/applyButton2.
        String missingId = rootView.getResources().getResourceName(id);
        // Every view is required, so leaving out any one of them fails the whole bind with this
        // NullPointerException, and no partly filled binding is ever returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
