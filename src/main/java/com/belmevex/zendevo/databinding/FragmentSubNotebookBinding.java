/*
 * Binds a layout that has one required list under a ConstraintLayout root, either from a fresh
 * inflation or from a supplied tree. The binding fails with the list's resource name if the list
 * is absent.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

public final class FragmentSubNotebookBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only child this binding exposes; other views in the layout, if any, stay reachable only
   * through getRoot.
   */
  @NonNull
  public final RecyclerView rvCategory;

  private FragmentSubNotebookBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvCategory) {
    this.rootView = rootView;
    this.rvCategory = rvCategory;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubNotebookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubNotebookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned root is the inflated view; the parent, when
    // given, supplies only layout params.
    View root = inflater.inflate(R.layout.fragment_sub_notebook, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubNotebookBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Even with a single lookup, the labelled block routes the failure to one shared throw after
    // it.
    missingId: {
      id = R.id.rvCategory;
      RecyclerView rvCategory = ViewBindings.findChildViewById(rootView, id);
      if (rvCategory == null) {
        break missingId;
      }

      // Reached only when rvCategory was found; the root must be a ConstraintLayout or this cast
      // throws.
      return new FragmentSubNotebookBinding((ConstraintLayout) rootView, rvCategory);
    }
    // Runs only after the break, so id here is always R.id.rvCategory.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
