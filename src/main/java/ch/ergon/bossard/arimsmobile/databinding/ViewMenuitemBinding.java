/*
 * Binds a menu row made of a NextView and title and subtitle text views. inflate adds the layout's
 * children to the given parent and binds against that parent, so the parent is returned as the
 * root. bind looks up each child in turn and throws, naming the resource, as soon as one is
 * absent. The fields stay fixed once construction has succeeded.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;
import ch.ergon.bossard.arimsmobile.views.NextView;

public final class ViewMenuitemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final NextView menuitemNextView;

  @NonNull
  public final TextView menuitemSubtitle;

  @NonNull
  public final TextView menuitemTitle;

  private ViewMenuitemBinding(@NonNull View rootView, @NonNull NextView menuitemNextView,
      @NonNull TextView menuitemSubtitle, @NonNull TextView menuitemTitle) {
    this.rootView = rootView;
    this.menuitemNextView = menuitemNextView;
    this.menuitemSubtitle = menuitemSubtitle;
    this.menuitemTitle = menuitemTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMenuitemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the children are attached to it and then searched for under
    // it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The return value is ignored. With a non-null parent, the two-argument inflate attaches the
    // children there, which is where bind looks.
    inflater.inflate(R.layout.view_menuitem, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewMenuitemBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups go nextView, subtitle, title. If several are missing, the first in this order is
      // the one reported.
      id = R.id.menuitem_nextView;
      NextView menuitemNextView = ViewBindings.findChildViewById(rootView, id);
      if (menuitemNextView == null) {
        break missingId;
      }

      id = R.id.menuitem_subtitle;
      TextView menuitemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (menuitemSubtitle == null) {
        break missingId;
      }

      id = R.id.menuitem_title;
      TextView menuitemTitle = ViewBindings.findChildViewById(rootView, id);
      if (menuitemTitle == null) {
        break missingId;
      }

      return new ViewMenuitemBinding(rootView, menuitemNextView, menuitemSubtitle, menuitemTitle);
    }
    // id is the id of the lookup that failed. For example, if only the title is absent, the
    // message names menuitem_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
