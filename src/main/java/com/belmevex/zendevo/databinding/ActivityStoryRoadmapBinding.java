/*
 * Holds typed references to the story road map screen's views so callers can reach them without
 * repeated lookups. Either inflate overload builds the layout and hands its root to bind. bind
 * resolves each view by id in a fixed order, binds the included chapter layout through
 * LayoutStoryChapterBinding, and then calls the private constructor. A missing view stops binding
 * with a NullPointerException that names the first absent id, so bind never returns a partly
 * filled instance.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belmevex.zendevo.R;

/**
 * Binding for activity_story_roadmap: the story's road map (arc title, chapters, the arc's card, help overlay)
 */
public final class ActivityStoryRoadmapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final LinearLayout selectLayout;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView icNavigation;

  @NonNull
  public final RecyclerView rvRoadMap;

  @NonNull
  public final FrameLayout overlayViewContainer;

  /**
   * Wraps the included chapter layout, so the views inside it are reached through this nested
   * binding rather than through fields of this class.
   */
  @NonNull
  public final LayoutStoryChapterBinding storyChapterBinding;

  private ActivityStoryRoadmapBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgBack, @NonNull LinearLayout selectLayout, @NonNull TextView tvTitle, @NonNull ImageView icNavigation, @NonNull RecyclerView rvRoadMap, @NonNull FrameLayout overlayViewContainer, @NonNull LayoutStoryChapterBinding storyChapterBinding) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.selectLayout = selectLayout;
    this.tvTitle = tvTitle;
    this.icNavigation = icNavigation;
    this.rvRoadMap = rvRoadMap;
    this.overlayViewContainer = overlayViewContainer;
    this.storyChapterBinding = storyChapterBinding;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStoryRoadmapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStoryRoadmapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root, which is what bind expects, and
    // parent only supplies layout params here. When attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_story_roadmap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStoryRoadmapBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The checks run in field order, so if both tvTitle and rvRoadMap are absent, the error names
    // tvTitle because it is the first failure met.
    missingId: {
      id = R.id.imgBack;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }
      id = R.id.selectLayout;
      LinearLayout selectLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectLayout == null) {
        break missingId;
      }
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      id = R.id.icNavigation;
      ImageView icNavigation = ViewBindings.findChildViewById(rootView, id);
      if (icNavigation == null) {
        break missingId;
      }
      id = R.id.rvRoadMap;
      RecyclerView rvRoadMap = ViewBindings.findChildViewById(rootView, id);
      if (rvRoadMap == null) {
        break missingId;
      }
      id = R.id.overlayViewContainer;
      FrameLayout overlayViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (overlayViewContainer == null) {
        break missingId;
      }
      id = R.id.storyChapterBinding;
      View storyChapterBindingView = ViewBindings.findChildViewById(rootView, id);
      if (storyChapterBindingView == null) {
        break missingId;
      }
      // The include is looked up as a plain View and handed to LayoutStoryChapterBinding.bind,
      // which builds the nested binding from it.
      LayoutStoryChapterBinding storyChapterBinding = LayoutStoryChapterBinding.bind(storyChapterBindingView);

      // The cast requires the layout's root to be a LinearLayout; any other root class fails here
      // with a ClassCastException, even after every lookup succeeded.
      return new ActivityStoryRoadmapBinding((LinearLayout) rootView, imgBack, selectLayout, tvTitle, icNavigation, rvRoadMap, overlayViewContainer, storyChapterBinding);
    }
    // This point is reached only through a break, with id holding the failed lookup;
    // getResourceName turns it into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
