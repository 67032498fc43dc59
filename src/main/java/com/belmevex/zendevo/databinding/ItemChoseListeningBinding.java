/*
 * Binds item_chose_listening, a FrameLayout root holding a NewFuriganaView with id tvAnswer. bind
 * searches only for tvAnswer. frameParent is never looked up; it is the root itself cast to
 * FrameLayout, so it can never be reported missing. The inflate overloads build the tree and
 * delegate to bind.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.custom.furigana.NewFuriganaView;

public final class ItemChoseListeningBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the same FrameLayout object as rootView and getRoot, not to a separate child.
   */
  @NonNull
  public final FrameLayout frameParent;

  @NonNull
  public final NewFuriganaView tvAnswer;

  private ItemChoseListeningBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout frameParent, @NonNull NewFuriganaView tvAnswer) {
    this.rootView = rootView;
    this.frameParent = frameParent;
    this.tvAnswer = tvAnswer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChoseListeningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChoseListeningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_chose_listening, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChoseListeningBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Taken from the root before any lookup. A root that is not a FrameLayout fails here with
      // ClassCastException, not with the missing-view message.
      FrameLayout frameParent = (FrameLayout) rootView;

      id = R.id.tvAnswer;
      // Searches below the root for tvAnswer; the result is cast to NewFuriganaView on assignment.
      NewFuriganaView tvAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswer == null) {
        break missingId;
      }

      return new ItemChoseListeningBinding((FrameLayout) rootView, frameParent, tvAnswer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
