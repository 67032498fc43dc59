/*
 * Wraps the item_collocation layout, a ConstraintLayout root holding two TextViews and a
 * RecyclerView, each exposed as a final field. Callers either inflate through one of the overloads
 * or pass an existing view to bind. On every path, bind looks up the children in a fixed order and
 * either builds the binding or throws.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

public final class ItemCollocationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView collMore;

  @NonNull
  public final TextView collName;

  /**
   * Typed as RecyclerView, so a view with the coll_rv id but of another type is found by id and
   * then fails the implicit cast in bind.
   */
  @NonNull
  public final RecyclerView collRv;

  private ItemCollocationBinding(@NonNull ConstraintLayout rootView, @NonNull TextView collMore,
      @NonNull TextView collName, @NonNull RecyclerView collRv) {
    this.rootView = rootView;
    this.collMore = collMore;
    this.collName = collName;
    this.collRv = collRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCollocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCollocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_collocation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCollocationBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is then reported in the exception.
    int id;
    missingId: {
      id = R.id.coll_more;
      TextView collMore = ViewBindings.findChildViewById(rootView, id);
      if (collMore == null) {
        break missingId;
      }

      id = R.id.coll_name;
      TextView collName = ViewBindings.findChildViewById(rootView, id);
      if (collName == null) {
        break missingId;
      }

      id = R.id.coll_rv;
      RecyclerView collRv = ViewBindings.findChildViewById(rootView, id);
      if (collRv == null) {
        break missingId;
      }

      // The root cast runs only after all three lookups succeed, so a root that is not a
      // ConstraintLayout fails with ClassCastException rather than the missing-view message.
      return new ItemCollocationBinding((ConstraintLayout) rootView, collMore, collName, collRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
