/*
 * Gives typed access to the story_introduction layout: a SimpleToolbar and a RecyclerView under a
 * LinearLayout root. The inflate methods build the tree from R.layout.story_introduction and pass
 * it to bind, which finds toolbar and then recyclerView and throws naming the first one missing.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belmevex.zendevo.R;
import com.belmevex.zendevo.view.settings.SimpleToolbar;

/**
 * Binding for story_introduction: the story introduction screen
 */
public final class StoryIntroductionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the toolbar view itself, typed as the SimpleToolbar class; it is not wrapped in a
   * SimpleToolbarBinding.
   */
  @NonNull
  public final SimpleToolbar toolbar;

  @NonNull
  public final RecyclerView recyclerView;

  private StoryIntroductionBinding(@NonNull LinearLayout rootView, @NonNull SimpleToolbar toolbar, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoryIntroductionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoryIntroductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the layout's own root comes back for bind; when attaching is
    // requested, addView does it next.
    View root = inflater.inflate(R.layout.story_introduction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoryIntroductionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.toolbar;
      SimpleToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only when both children were found; the cast requires a LinearLayout root.
      return new StoryIntroductionBinding((LinearLayout) rootView, toolbar, recyclerView);
    }
    // The failing id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
