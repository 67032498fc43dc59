package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

/**
 * Holds the views of item_word_auto_trans. Every field is non-null once built, because bind throws
 * rather than return a binding with a view missing.
 */
public final class ItemWordAutoTransBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline16;

  @NonNull
  public final TextView tvAddNewWord;

  @NonNull
  public final TextView tvGgTrans;

  private ItemWordAutoTransBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline16, @NonNull TextView tvAddNewWord, @NonNull TextView tvGgTrans) {
    this.rootView = rootView;
    this.guideline16 = guideline16;
    this.tvAddNewWord = tvAddNewWord;
    this.tvGgTrans = tvGgTrans;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWordAutoTransBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWordAutoTransBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets that parent's layout params. Attaching stays
    // false so the call returns the inflated root itself, which bind needs. A true attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_word_auto_trans, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWordAutoTransBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id tried, so after a break it names the first view the layout
    // lacks.
    missingId: {
      id = R.id.guideline16;
      Guideline guideline16 = ViewBindings.findChildViewById(rootView, id);
      if (guideline16 == null) {
        break missingId;
      }

      id = R.id.tv_add_new_word;
      TextView tvAddNewWord = ViewBindings.findChildViewById(rootView, id);
      if (tvAddNewWord == null) {
        break missingId;
      }

      id = R.id.tv_gg_trans;
      TextView tvGgTrans = ViewBindings.findChildViewById(rootView, id);
      if (tvGgTrans == null) {
        break missingId;
      }

      return new ItemWordAutoTransBinding((ConstraintLayout) rootView, guideline16, tvAddNewWord,
          tvGgTrans);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
