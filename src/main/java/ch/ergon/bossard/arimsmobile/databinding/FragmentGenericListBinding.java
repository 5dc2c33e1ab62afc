/*
 * Gives typed access to a relative layout whose only required child is an included list template.
 * The template is exposed through its own binding. The inflate overloads create the tree and pass
 * it to bind. bind either finds the include or throws naming its id.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;

public final class FragmentGenericListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Callers reach the list through this nested binding rather than through a raw view.
   */
  @NonNull
  public final TemplateListviewBinding listViewInclude;

  private FragmentGenericListBinding(@NonNull RelativeLayout rootView,
      @NonNull TemplateListviewBinding listViewInclude) {
    this.rootView = rootView;
    this.listViewInclude = listViewInclude;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGenericListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGenericListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; attaching is a separate step that requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_generic_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGenericListBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    missingId: {
      // The id is set inside the call so that the error path below still knows which lookup
      // failed.
      View listViewInclude = ViewBindings.findChildViewById(rootView, id = R.id.list_view_include);
      if (listViewInclude == null) {
        break missingId;
      }
      // The found view is handed to the template's own binding class, which gives access to its
      // children.
      TemplateListviewBinding binding_listViewInclude = TemplateListviewBinding.bind(listViewInclude);

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new FragmentGenericListBinding((RelativeLayout) rootView, binding_listViewInclude);
    }
    // The only break comes from the include lookup, so this message always names
    // R.id.list_view_include.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
