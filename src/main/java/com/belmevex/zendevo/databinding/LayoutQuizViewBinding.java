/*
 * Binds the four required views of the quiz layout under a CoordinatorLayout root, giving typed
 * final references. inflate builds the tree and bind checks each view in order, throwing a
 * NullPointerException that names the first missing ID.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;
import com.belmevex.zendevo.lockscreen.view.CustomSwitchButton;

/**
 * Unlike the two bindings above, this one exposes the root only through getRoot and has no
 * coordinator field.
 */
public final class LayoutQuizViewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView rvAnswer;

  @NonNull
  public final CustomSwitchButton switchOut;

  @NonNull
  public final CustomTextView tvCheck;

  @NonNull
  public final CustomTextView tvWord;

  private LayoutQuizViewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView rvAnswer, @NonNull CustomSwitchButton switchOut,
      @NonNull CustomTextView tvCheck, @NonNull CustomTextView tvWord) {
    this.rootView = rootView;
    this.rvAnswer = rvAnswer;
    this.switchOut = switchOut;
    this.tvCheck = tvCheck;
    this.tvWord = tvWord;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQuizViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuizViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root that bind casts. If attachToParent
    // is true, parent must not be null.
    View root = inflater.inflate(R.layout.layout_quiz_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return LayoutQuizViewBinding.bind(root);
  }

  @NonNull
  public static LayoutQuizViewBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out with id still set to that view's ID. Success returns from inside
    // the block.
    missingId: {
      id = R.id.rvAnswer;
      RecyclerView rvAnswer = ViewBindings.findChildViewById(rootView, id);
      if (rvAnswer == null) {
        break missingId;
      }

      id = R.id.switchOut;
      CustomSwitchButton switchOut = ViewBindings.findChildViewById(rootView, id);
      if (switchOut == null) {
        break missingId;
      }

      id = R.id.tvCheck;
      CustomTextView tvCheck = ViewBindings.findChildViewById(rootView, id);
      if (tvCheck == null) {
        break missingId;
      }

      id = R.id.tvWord;
      CustomTextView tvWord = ViewBindings.findChildViewById(rootView, id);
      if (tvWord == null) {
        break missingId;
      }

      // The root is cast here instead of looked up, so a root of another class throws
      // ClassCastException, not the missing-view error.
      return new LayoutQuizViewBinding((CoordinatorLayout) rootView, rvAnswer, switchOut, tvCheck,
          tvWord);
    }
    // For example, a missing tvCheck stops the search before tvWord, and its resource name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
