/*
 * Binds the main screen layout, whose root is a LinearLayout, to typed fields. These are a
 * Toolbar, the ImageView tvHeaderTitle, a LegacySearchView, several menu TextViews and two
 * LinearLayout containers. inflate builds the tree and gives its root to bind. bind resolves all
 * eleven children one id at a time in a fixed order and constructs the binding only after the last
 * lookup succeeds. The shared local id always holds the id being resolved, so a failed lookup
 * jumps out of the block and reports exactly that view.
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
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;
import ch.ergon.bossard.arimsmobile.views.LegacySearchView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView backend;

  @NonNull
  public final TextView mainChangeRequests;

  @NonNull
  public final LinearLayout mainChangeRequestsContainer;

  @NonNull
  public final TextView mainContact;

  @NonNull
  public final TextView mainItems;

  @NonNull
  public final TextView mainLastMileManagement;

  @NonNull
  public final LinearLayout mainLastMileManagementContainer;

  @NonNull
  public final TextView mainRacks;

  @NonNull
  public final LegacySearchView mainSearchView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView tvHeaderTitle;

  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull TextView backend,
      @NonNull TextView mainChangeRequests, @NonNull LinearLayout mainChangeRequestsContainer,
      @NonNull TextView mainContact, @NonNull TextView mainItems,
      @NonNull TextView mainLastMileManagement,
      @NonNull LinearLayout mainLastMileManagementContainer, @NonNull TextView mainRacks,
      @NonNull LegacySearchView mainSearchView, @NonNull Toolbar toolbar,
      @NonNull ImageView tvHeaderTitle) {
    this.rootView = rootView;
    this.backend = backend;
    this.mainChangeRequests = mainChangeRequests;
    this.mainChangeRequestsContainer = mainChangeRequestsContainer;
    this.mainContact = mainContact;
    this.mainItems = mainItems;
    this.mainLastMileManagement = mainLastMileManagement;
    this.mainLastMileManagementContainer = mainLastMileManagementContainer;
    this.mainRacks = mainRacks;
    this.mainSearchView = mainSearchView;
    this.toolbar = toolbar;
    this.tvHeaderTitle = tvHeaderTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the new root for bind, while passing parent still
    // lets it produce matching layout params.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // Attachment happens only on request; a null parent with attachToParent set to true throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.backend;
      TextView backend = ViewBindings.findChildViewById(rootView, id);
      if (backend == null) {
        break missingId;
      }

      // Resource ids here use underscores, such as main_changeRequests, while the fields are camel
      // case; error messages show the resource form.
      id = R.id.main_changeRequests;
      TextView mainChangeRequests = ViewBindings.findChildViewById(rootView, id);
      if (mainChangeRequests == null) {
        break missingId;
      }

      id = R.id.main_changeRequests_container;
      // Each container and its TextView are separate lookups from the root. Finding the TextView
      // does not imply the container exists, so the container is checked on its own.
      LinearLayout mainChangeRequestsContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainChangeRequestsContainer == null) {
        break missingId;
      }

      id = R.id.main_contact;
      TextView mainContact = ViewBindings.findChildViewById(rootView, id);
      if (mainContact == null) {
        break missingId;
      }

      id = R.id.main_items;
      TextView mainItems = ViewBindings.findChildViewById(rootView, id);
      if (mainItems == null) {
        break missingId;
      }

      id = R.id.main_lastMileManagement;
      TextView mainLastMileManagement = ViewBindings.findChildViewById(rootView, id);
      if (mainLastMileManagement == null) {
        break missingId;
      }

      id = R.id.main_lastMileManagement_container;
      LinearLayout mainLastMileManagementContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainLastMileManagementContainer == null) {
        break missingId;
      }

      id = R.id.main_racks;
      TextView mainRacks = ViewBindings.findChildViewById(rootView, id);
      if (mainRacks == null) {
        break missingId;
      }

      id = R.id.main_searchView;
      // LegacySearchView and Toolbar are resolved like the others. The assignment casts to the
      // declared class, so a different view type under the id throws ClassCastException instead of
      // counting as missing.
      LegacySearchView mainSearchView = ViewBindings.findChildViewById(rootView, id);
      if (mainSearchView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_header_title;
      ImageView tvHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTitle == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root; all eleven found views go to the private constructor
      // in declaration order.
      return new ActivityMainBinding((LinearLayout) rootView, backend, mainChangeRequests,
          mainChangeRequestsContainer, mainContact, mainItems, mainLastMileManagement,
          mainLastMileManagementContainer, mainRacks, mainSearchView, toolbar, tvHeaderTitle);
    }
    // Example: if toolbar is absent but the earlier views exist, id equals R.id.toolbar and the
    // message is "Missing required view with ID: <package>:id/toolbar". In that case tvHeaderTitle
    // is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
