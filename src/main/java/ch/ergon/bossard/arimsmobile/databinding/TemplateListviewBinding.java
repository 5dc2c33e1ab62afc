/*
 * Binds the template_listview layout: a FrameLayout root holding a ListView and an included
 * empty-indicator layout, which gets its own EmptyIndicatorBinding. inflate builds the view tree
 * without attaching it and hands it to bind. bind looks up each required child by id and fails
 * fast, naming the first missing one.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;

public final class TemplateListviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EmptyIndicatorBinding emptyIndicatorInclude;

  @NonNull
  public final ListView listView;

  private TemplateListviewBinding(@NonNull FrameLayout rootView,
      @NonNull EmptyIndicatorBinding emptyIndicatorInclude, @NonNull ListView listView) {
    this.rootView = rootView;
    this.emptyIndicatorInclude = emptyIndicatorInclude;
    this.listView = listView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateListviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateListviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; when attachToParent is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.template_listview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateListviewBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup records its id and breaks out of this labeled block, so the single throw
    // after it reports the missing child. Lookups run in source order, so if both children are
    // missing the message names empty_indicator_include.
    missingId: {
      View emptyIndicatorInclude = ViewBindings.findChildViewById(rootView, R.id.empty_indicator_include);
      if (emptyIndicatorInclude == null) {
        id = R.id.empty_indicator_include;
        break missingId;
      }
      // The included layout is bound separately, so its inner views are reached through
      // emptyIndicatorInclude rather than through fields of this class.
      EmptyIndicatorBinding binding_emptyIndicatorInclude = EmptyIndicatorBinding.bind(emptyIndicatorInclude);

      ListView listView = ViewBindings.findChildViewById(rootView, R.id.listView);
      if (listView == null) {
        id = R.id.listView;
        break missingId;
      }

      // The root cast assumes the layout's top view is a FrameLayout; any other type throws a
      // ClassCastException here.
      return new TemplateListviewBinding((FrameLayout) rootView, binding_emptyIndicatorInclude,
          listView);
    }
    // getResourceName turns the numeric id into its full resource name, so the exception message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
