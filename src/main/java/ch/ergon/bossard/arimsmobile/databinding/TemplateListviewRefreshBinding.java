/*
 * Binds template_listview_refresh by inflating its views into a caller-supplied parent and then
 * searching that parent, so the parent itself becomes the binding's root. bind requires three
 * children: the included empty indicator (wrapped in its own binding), the ListView and the
 * SwipeRefreshLayout. It stops at the first one that is missing and throws, naming that id.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;

public final class TemplateListviewRefreshBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final EmptyIndicatorBinding emptyIndicatorInclude;

  @NonNull
  public final ListView listView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshContainer;

  private TemplateListviewRefreshBinding(@NonNull View rootView,
      @NonNull EmptyIndicatorBinding emptyIndicatorInclude, @NonNull ListView listView,
      @NonNull SwipeRefreshLayout swipeRefreshContainer) {
    this.rootView = rootView;
    this.emptyIndicatorInclude = emptyIndicatorInclude;
    this.listView = listView;
    this.swipeRefreshContainer = swipeRefreshContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateListviewRefreshBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is mandatory because the inflated views go straight into it and bind searches it.
    // No overload here creates a detached copy of this layout.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this two-argument inflate attaches the result to parent. Its return
    // value is ignored because bind works on parent itself.
    inflater.inflate(R.layout.template_listview_refresh, parent);
    return bind(parent);
  }

  @NonNull
  public static TemplateListviewRefreshBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup searches the descendants of rootView. The order of these checks decides which
      // id is reported when several are absent; here the empty indicator is checked first, then
      // the list, then the refresh container.
      View emptyIndicatorInclude = ViewBindings.findChildViewById(rootView, R.id.empty_indicator_include);
      if (emptyIndicatorInclude == null) {
        id = R.id.empty_indicator_include;
        break missingId;
      }
      EmptyIndicatorBinding binding_emptyIndicatorInclude = EmptyIndicatorBinding.bind(emptyIndicatorInclude);

      ListView listView = ViewBindings.findChildViewById(rootView, R.id.listView);
      if (listView == null) {
        id = R.id.listView;
        break missingId;
      }

      // SwipeRefreshLayout is required as well, so a layout variant without it cannot be bound by
      // this class.
      SwipeRefreshLayout swipeRefreshContainer = ViewBindings.findChildViewById(rootView, R.id.swipeRefreshContainer);
      if (swipeRefreshContainer == null) {
        id = R.id.swipeRefreshContainer;
        break missingId;
      }

      // rootView is kept as a plain View without a cast because it is the caller's parent, which
      // may be any ViewGroup subclass.
      return new TemplateListviewRefreshBinding(rootView, binding_emptyIndicatorInclude, listView,
          swipeRefreshContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
