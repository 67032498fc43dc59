/*
 * Binds the item_mini_multichoice_question layout, a ConstraintLayout root holding one
 * NewFuriganaView with id tvChoice. inflate creates the view detached, optionally attaches it, and
 * passes it to bind, which either returns the binding or throws naming the missing id.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.custom.furigana.NewFuriganaView;

public final class ItemMiniMultichoiceQuestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NewFuriganaView tvChoice;

  private ItemMiniMultichoiceQuestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull NewFuriganaView tvChoice) {
    this.rootView = rootView;
    this.tvChoice = tvChoice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMiniMultichoiceQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params during inflation; it must be non-null when
   * attachToParent is true, since addView is then called on it.
   */
  @NonNull
  public static ItemMiniMultichoiceQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_mini_multichoice_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMiniMultichoiceQuestionBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, a break always leaves id equal to R.id.tvChoice, so the error message
    // names that id.
    missingId: {
      id = R.id.tvChoice;
      NewFuriganaView tvChoice = ViewBindings.findChildViewById(rootView, id);
      if (tvChoice == null) {
        break missingId;
      }

      // The lookup runs before the cast, so a root that has tvChoice but is not a ConstraintLayout
      // fails here with ClassCastException.
      return new ItemMiniMultichoiceQuestionBinding((ConstraintLayout) rootView, tvChoice);
    }
    // getResourceName turns the int id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
