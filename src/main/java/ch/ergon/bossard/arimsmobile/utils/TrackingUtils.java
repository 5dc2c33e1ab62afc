/*
 * Sends screen-view and button-click events to Firebase Analytics. Screen views are keyed by the
 * class of the shown activity or fragment. trackScreenView looks that class up in a fixed table of
 * readable screen names, skips unknown classes, logs the name, and sends both the name and the
 * class's simple name. Click events carry only a label given by the caller. Both paths fetch the
 * FirebaseAnalytics instance from the application object, so the activity passed in must belong to
 * an ArimsApplication.
 */
package ch.ergon.bossard.arimsmobile.utils;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import ch.ergon.bossard.arimsmobile.ArimsApplication;
import ch.ergon.bossard.arimsmobile.activity.BackendChooserActivity;
import ch.ergon.bossard.arimsmobile.activity.CustomerActivity;
import ch.ergon.bossard.arimsmobile.activity.LoginActivity;
import ch.ergon.bossard.arimsmobile.activity.MainActivity;
import ch.ergon.bossard.arimsmobile.activity.ScanActivity;
import ch.ergon.bossard.arimsmobile.activity.SystemActivity;
import ch.ergon.bossard.arimsmobile.contact.ContactActivity;
import ch.ergon.bossard.arimsmobile.cr.CRBoxTypeActivity;
import ch.ergon.bossard.arimsmobile.cr.CRDetailActivity;
import ch.ergon.bossard.arimsmobile.cr.CRLabelsActivity;
import ch.ergon.bossard.arimsmobile.cr.CRManagementActivity;
import ch.ergon.bossard.arimsmobile.cr.CRNewActivity;
import ch.ergon.bossard.arimsmobile.cr.CROpenActivity;
import ch.ergon.bossard.arimsmobile.cr.CRProjectActivity;
import ch.ergon.bossard.arimsmobile.cr.CRScalesActivity;
import ch.ergon.bossard.arimsmobile.cr.CRTimePeriodActivity;
import ch.ergon.bossard.arimsmobile.cr.fragment.CRAddItemFormFragment;
import ch.ergon.bossard.arimsmobile.cr.fragment.CRBoxDeterminationFragment;
import ch.ergon.bossard.arimsmobile.cr.fragment.CRConfirmFragment;
import ch.ergon.bossard.arimsmobile.cr.fragment.CRHierarchyChooseFragment;
import ch.ergon.bossard.arimsmobile.cr.fragment.CRItemDetailFragment;
import ch.ergon.bossard.arimsmobile.cr.fragment.CRItemListFragment;
import ch.ergon.bossard.arimsmobile.cr.fragment.CRQtyChangeFragment;
import ch.ergon.bossard.arimsmobile.cr.fragment.CRRackPagerFragment;
import ch.ergon.bossard.arimsmobile.cr.fragment.CRRackSrcDeleteFragment;
import ch.ergon.bossard.arimsmobile.cr.fragment.CRRackSrcMoveFragment;
import ch.ergon.bossard.arimsmobile.cr.fragment.CRRackSwitchFragment;
import ch.ergon.bossard.arimsmobile.cr.fragment.CRScaleLabelFragment;
import ch.ergon.bossard.arimsmobile.item.BinDetailFragment;
import ch.ergon.bossard.arimsmobile.item.DeliveryListActivity;
import ch.ergon.bossard.arimsmobile.item.ItemDetailFragment;
import ch.ergon.bossard.arimsmobile.item.ItemListActivity;
import ch.ergon.bossard.arimsmobile.lmm.AddReplenishmentChooseBoxActivity;
import ch.ergon.bossard.arimsmobile.lmm.AddReplenishmentChooseItemActivity;
import ch.ergon.bossard.arimsmobile.lmm.LastMileManagementActivity;
import ch.ergon.bossard.arimsmobile.lmm.ReplaceReplenishmentActivity;
import ch.ergon.bossard.arimsmobile.lmm.ReplenishmentDetailActivity;
import ch.ergon.bossard.arimsmobile.lmm.ShipmentsActivity;
import ch.ergon.bossard.arimsmobile.lmm.fragment.ReplenishmentCarryBackFragment;
import ch.ergon.bossard.arimsmobile.lmm.fragment.ReplenishmentPickingFragment;
import ch.ergon.bossard.arimsmobile.lmm.fragment.ReplenishmentRefillingFragment;
import ch.ergon.bossard.arimsmobile.lmm.fragment.TourDetailFragment;
import ch.ergon.bossard.arimsmobile.lmm.fragment.TourEditCartFragment;
import ch.ergon.bossard.arimsmobile.lmm.fragment.TourEditLocationsFragment;
import ch.ergon.bossard.arimsmobile.lmm.fragment.TourFinishFragment;
import ch.ergon.bossard.arimsmobile.lmm.fragment.TourListFragment;
import ch.ergon.bossard.arimsmobile.ocr.OcrImageCropFragment;
import ch.ergon.bossard.arimsmobile.ocr.OcrResultFragment;
import ch.ergon.bossard.arimsmobile.rack.RackSitesActivity;
import ch.ergon.bossard.arimsmobile.rack.fragment.RackGraphicPagerFragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TrackingUtils {
    /**
     * Log tag under which each tracked screen name is written to logcat.
     */
    public static final String TAG = "ArimsAnalytics";
    /**
     * Lookup from screen class to the name reported to analytics. It is built once when the class
     * loads and is read-only afterwards.
     */
    private static final Map<Class<?>, String> SCREEN_NAMES;

    static {
        // Keys are exact classes, so a subclass of a listed screen finds no name and is not
        // tracked. Names share group prefixes such as LMM and CR.
        Map<Class<?>, String> map = new HashMap<>();
        map.put(LoginActivity.class, "Login");
        map.put(CustomerActivity.class, "CustomerSelection");
        map.put(BackendChooserActivity.class, "ChooseBackend");
        map.put(MainActivity.class, "Home");
        map.put(SystemActivity.class, "YourSystem");
        map.put(ContactActivity.class, "Contact");
        map.put(DeliveryListActivity.class, "NextDelivery");
        map.put(ScanActivity.class, "QrReader");
        map.put(ItemListActivity.class, "ItemList");
        map.put(RackSitesActivity.class, "RacksLevel");
        map.put(CRHierarchyChooseFragment.class, "CustomerHierarchy");
        map.put(CRProjectActivity.class, "SelectProject");
        map.put(CRTimePeriodActivity.class, "SelectTimePeriod");
        map.put(CRBoxTypeActivity.class, "BoxTypeSearch");
        map.put(CRScalesActivity.class, "SelectScale");
        map.put(CRLabelsActivity.class, "SelectLabel");
        map.put(RackGraphicPagerFragment.class, "Rack");
        map.put(ItemDetailFragment.class, "ItemDetails");
        map.put(BinDetailFragment.class, "Bin");
        map.put(OcrImageCropFragment.class, "Ocr");
        map.put(OcrResultFragment.class, "OcrResult");
        map.put(LastMileManagementActivity.class, "LMMHome");
        map.put(TourListFragment.class, "LMMTourSelection");
        map.put(TourDetailFragment.class, "LMMTourStart");
        map.put(TourEditCartFragment.class, "LMMChooseCart");
        map.put(TourEditLocationsFragment.class, "LMMChooseLocations");
        // Each of the three tour overview stages has its own fragment and therefore its own screen
        // name, told apart by the suffix after LMMTourOverview.
        map.put(ReplenishmentPickingFragment.class, "LMMTourOverview-picking");
        map.put(ReplenishmentRefillingFragment.class, "LMMTourOverview-refilling");
        map.put(ReplenishmentCarryBackFragment.class, "LMMTourOverview-carry-back");
        map.put(AddReplenishmentChooseItemActivity.class, "LMMAddItemChooseItem");
        map.put(AddReplenishmentChooseBoxActivity.class, "LMMAddItemChooseBox");
        map.put(ReplaceReplenishmentActivity.class, "LMMReplaceItemChooseItem");
        map.put(ReplenishmentDetailActivity.class, "LMMItemDetails");
        map.put(TourFinishFragment.class, "LMMTourOverview-finish-tour");
        map.put(ShipmentsActivity.class, "Shipments");
        map.put(CRManagementActivity.class, "CRHome");
        map.put(CRNewActivity.class, "CRNew");
        map.put(CROpenActivity.class, "CROpen");
        map.put(CRDetailActivity.class, "CRDetails");
        map.put(CRItemListFragment.class, "CRItemList");
        map.put(CRItemDetailFragment.class, "CRItemDetail");
        map.put(CRAddItemFormFragment.class, "CRAddItemForm");
        map.put(CRBoxDeterminationFragment.class, "CRAddItemFinish");
        map.put(CRQtyChangeFragment.class, "CRQtyChangeForm");
        map.put(CRRackPagerFragment.class, "CRRack");
        map.put(CRScaleLabelFragment.class, "CRScaleLabel");
        map.put(CRRackSrcDeleteFragment.class, "CRDeleteItemSelectSource");
        map.put(CRRackSrcMoveFragment.class, "CRMoveItemSelectSource");
        map.put(CRRackSwitchFragment.class, "CRMoveItemToSameOrOtherRack");
        map.put(CRConfirmFragment.class, "CRConfirm");
        // Wrapping the map in an unmodifiable view makes any later put throw, so this block is the
        // only place the table can change.
        SCREEN_NAMES = Collections.unmodifiableMap(map);
    }

    /**
     * Private, so the class is used only through its static methods.
     */
    private TrackingUtils() {
    }

    /**
     * Casts the application to ArimsApplication; any other application class makes this throw
     * ClassCastException.
     */
    private static FirebaseAnalytics getAnalytics(Activity activity) {
        return ((ArimsApplication) activity.getApplication()).getAnalytics();
    }

    /**
     * Package-private; returns null for any class not in the table.
     */
    static String getScreenName(Class<?> screenClass) {
        return TrackingUtils.SCREEN_NAMES.get(screenClass);
    }

    /**
     * Call with the class of the screen being shown and any activity of this application; nothing
     * is sent when the class is unmapped.
     */
    public static void trackScreenView(Class<?> screenClass, Activity activity) {
        String screenName = getScreenName(screenClass);

        // Unmapped classes are skipped silently, so a new screen is tracked only after its class
        // is added to SCREEN_NAMES. The empty check also covers an entry with an empty name.
        if (screenName == null || screenName.isEmpty()) {
            return;
        }
        // Logged before the event, so logcat shows each screen that is reported.
        Log.i(TAG, screenName);
        // Uses the standard screen_view event. For example, TourListFragment sends screen name
        // LMMTourSelection and screen class TourListFragment.
        getAnalytics(activity).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, createBundleWithScreenProperties(screenClass, screenName));
    }

    public static void trackInternalClickEvent(String eventLabel, Activity activity) {
        // Nothing is filtered: every call sends a button_click event with the label exactly as
        // given.
        getAnalytics(activity).logEvent("button_click", createBundleWithLabel(eventLabel));
    }

    private static Bundle createBundleWithScreenProperties(Class<?> screenClass, String screenName) {
        Bundle bundle = new Bundle();

        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
        // getSimpleName drops the package, so only the bare class name is reported.
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenClass.getSimpleName());

        return bundle;
    }

    private static Bundle createBundleWithLabel(String eventLabel) {
        Bundle bundle = new Bundle();

        // The custom event carries a single parameter under the key label.
        bundle.putString("label", eventLabel);
        return bundle;
    }

}
