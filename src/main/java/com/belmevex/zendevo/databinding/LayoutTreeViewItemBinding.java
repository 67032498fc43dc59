/*
 * Gives typed access to the layout_tree_view_item layout: a ConstraintLayout root with two
 * TextViews and a plain View. Either inflate overload inflates the layout without attaching it,
 * adds it to the parent if asked, and passes it to bind. bind looks up the three children in order
 * and throws, naming the first one absent.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

public final class LayoutTreeViewItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvItem;

  @NonNull
  public final TextView tvShowAll;

  @NonNull
  public final View viewBackground;

  private LayoutTreeViewItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvItem,
      @NonNull TextView tvShowAll, @NonNull View viewBackground) {
    this.rootView = rootView;
    this.tvItem = tvItem;
    this.tvShowAll = tvShowAll;
    this.viewBackground = viewBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTreeViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTreeViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the real parent but attachToRoot false gives the root the parent's layout
    // params while returning the root itself, not the parent.
    View root = inflater.inflate(R.layout.layout_tree_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTreeViewItemBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id left in id.
    int id;
    missingId: {
      // Lookups stop at the first null, so with tvItem missing the message names tvItem and the
      // other two are never searched.
      id = R.id.tvItem;
      TextView tvItem = ViewBindings.findChildViewById(rootView, id);
      if (tvItem == null) {
        break missingId;
      }

      id = R.id.tvShowAll;
      TextView tvShowAll = ViewBindings.findChildViewById(rootView, id);
      if (tvShowAll == null) {
        break missingId;
      }

      id = R.id.viewBackground;
      View viewBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewBackground == null) {
        break missingId;
      }

      // viewBackground is held as a plain View, so any widget type under that id is accepted.
      return new LayoutTreeViewItemBinding((ConstraintLayout) rootView, tvItem, tvShowAll,
          viewBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
