/*
 * Binds the fragment_tour_finish layout, whose root is a ConstraintLayout. The root holds an
 * ImageView, three Guidelines and two TextViews. inflate builds the tree and delegates to bind,
 * which finds the six children by ID in order and throws for the first one missing. Only after all
 * six are found is the root cast and stored twice, as the private root behind getRoot and as the
 * public tourFinish field.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;

public final class FragmentTourFinishBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView chevron;

  /**
   * The three Guidelines are looked up and required just like the visible views, so a layout
   * lacking any of them fails bind.
   */
  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineLow;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final TextView replenishmentHeaderCount;

  @NonNull
  public final TextView replenishmentHeaderTitle;

  /**
   * Same object as getRoot's result; bind fills it by casting the root rather than by ID lookup.
   */
  @NonNull
  public final ConstraintLayout tourFinish;

  private FragmentTourFinishBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView chevron,
      @NonNull Guideline guidelineLeft, @NonNull Guideline guidelineLow,
      @NonNull Guideline guidelineTop, @NonNull TextView replenishmentHeaderCount,
      @NonNull TextView replenishmentHeaderTitle, @NonNull ConstraintLayout tourFinish) {
    this.rootView = rootView;
    this.chevron = chevron;
    this.guidelineLeft = guidelineLeft;
    this.guidelineLow = guidelineLow;
    this.guidelineTop = guidelineTop;
    this.replenishmentHeaderCount = replenishmentHeaderCount;
    this.replenishmentHeaderTitle = replenishmentHeaderTitle;
    this.tourFinish = tourFinish;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTourFinishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTourFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached here, so the parent only supplies layout params; addView attaches it when
    // asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_tour_finish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTourFinishBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so after a break it holds the ID whose view was missing.
    missingId: {
      id = R.id.chevron;
      ImageView chevron = ViewBindings.findChildViewById(rootView, R.id.chevron);
      if (chevron == null) {
        break missingId;
      }

      id = R.id.guideline_left;
      Guideline guidelineLeft = ViewBindings.findChildViewById(rootView, R.id.guideline_left);
      if (guidelineLeft == null) {
        break missingId;
      }

      id = R.id.guideline_low;
      Guideline guidelineLow = ViewBindings.findChildViewById(rootView, R.id.guideline_low);
      if (guidelineLow == null) {
        break missingId;
      }

      id = R.id.guideline_top;
      Guideline guidelineTop = ViewBindings.findChildViewById(rootView, R.id.guideline_top);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.replenishment_header_count;
      TextView replenishmentHeaderCount = ViewBindings.findChildViewById(rootView, R.id.replenishment_header_count);
      if (replenishmentHeaderCount == null) {
        break missingId;
      }

      id = R.id.replenishment_header_title;
      TextView replenishmentHeaderTitle = ViewBindings.findChildViewById(rootView, R.id.replenishment_header_title);
      if (replenishmentHeaderTitle == null) {
        break missingId;
      }

      // The root is cast only after the lookups. A missing child is therefore reported before a
      // wrong root type would raise ClassCastException.
      ConstraintLayout tourFinish = (ConstraintLayout) rootView;

      return new FragmentTourFinishBinding((ConstraintLayout) rootView, chevron, guidelineLeft,
          guidelineLow, guidelineTop, replenishmentHeaderCount, replenishmentHeaderTitle,
          tourFinish);
    }
    // getResourceName gives the package:type/entry form; for example, a missing guideline_low
    // yields a message ending in id/guideline_low.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
