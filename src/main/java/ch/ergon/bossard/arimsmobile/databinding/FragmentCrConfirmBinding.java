/*
 * Wraps the fragment_cr_confirm layout in an object whose public fields point at its six named
 * views, so callers reach them without repeated findViewById calls. Callers use one of the inflate
 * methods, which build the view tree and hand it to bind, or call bind directly on a tree they
 * already have. bind looks each id up in turn and fails on the first one that is absent. The
 * private constructor only stores what bind found, so every instance holds non-null views from a
 * single tree.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;
import ch.ergon.bossard.arimsmobile.views.MenuItemView;

public final class FragmentCrConfirmBinding implements ViewBinding {
  /**
   * Outermost view of the layout. bind casts it to FrameLayout, so a layout with a different root
   * type fails with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout feedbackContainer;

  @NonNull
  public final MenuItemView feedbackHeader;

  @NonNull
  public final MenuItemView feedbackSubHeader;

  @NonNull
  public final MenuItemView header;

  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentCrConfirmBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout feedbackContainer, @NonNull MenuItemView feedbackHeader,
      @NonNull MenuItemView feedbackSubHeader, @NonNull MenuItemView header,
      @NonNull LinearLayout mainContainer, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.feedbackContainer = feedbackContainer;
    this.feedbackHeader = feedbackHeader;
    this.feedbackSubHeader = feedbackSubHeader;
    this.header = header;
    this.mainContainer = mainContainer;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCrConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no parent layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCrConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, yet passing parent still lets the inflater derive layout
    // params from it. Attaching is done by hand below, so bind always receives the layout's own
    // root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_cr_confirm, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, since it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCrConfirmBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id currently being looked up, so after a break it names the first
    // missing view. If both feedbackHeader and header are absent, only feedbackHeader is reported.
    missingId: {
      id = R.id.feedbackContainer;
      // findChildViewById searches below rootView and returns null when no view carries the id.
      LinearLayout feedbackContainer = ViewBindings.findChildViewById(rootView, id);
      if (feedbackContainer == null) {
        break missingId;
      }

      id = R.id.feedbackHeader;
      MenuItemView feedbackHeader = ViewBindings.findChildViewById(rootView, id);
      if (feedbackHeader == null) {
        break missingId;
      }

      id = R.id.feedbackSubHeader;
      MenuItemView feedbackSubHeader = ViewBindings.findChildViewById(rootView, id);
      if (feedbackSubHeader == null) {
        break missingId;
      }

      id = R.id.header;
      MenuItemView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.mainContainer;
      LinearLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentCrConfirmBinding((FrameLayout) rootView, feedbackContainer,
          feedbackHeader, feedbackSubHeader, header, mainContainer, recyclerView);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
