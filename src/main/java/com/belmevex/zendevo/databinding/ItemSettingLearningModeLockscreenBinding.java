/*
 * Binds the item_setting_learning_mode_lockscreen layout: a ConstraintLayout root holding two
 * plain border views and five CustomTextView labels. The inflate overloads build the view tree and
 * hand it to bind. bind resolves the seven children by ID in a fixed order and passes them, with
 * the root, to the private constructor. The constructor is reached only after every lookup
 * succeeds, so a bound instance never holds a null field, and a layout missing any of the IDs
 * fails at bind time rather than later on first use.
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
import com.belmevex.zendevo.core.base.custom.CustomTextView;

public final class ItemSettingLearningModeLockscreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as plain View, so whatever widget the layout places under border_view1 is accepted
   * without a narrowing cast.
   */
  @NonNull
  public final View borderView1;

  @NonNull
  public final View borderView2;

  /**
   * The lookup's generic result is assigned to a CustomTextView local, so a layout that puts
   * another widget type under tvAll throws ClassCastException in bind.
   */
  @NonNull
  public final CustomTextView tvAll;

  @NonNull
  public final CustomTextView tvHide;

  @NonNull
  public final CustomTextView tvLearn;

  @NonNull
  public final CustomTextView tvModeLabel;

  @NonNull
  public final CustomTextView tvQuiz;

  private ItemSettingLearningModeLockscreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull View borderView1, @NonNull View borderView2, @NonNull CustomTextView tvAll,
      @NonNull CustomTextView tvHide, @NonNull CustomTextView tvLearn,
      @NonNull CustomTextView tvModeLabel, @NonNull CustomTextView tvQuiz) {
    this.rootView = rootView;
    this.borderView1 = borderView1;
    this.borderView2 = borderView2;
    this.tvAll = tvAll;
    this.tvHide = tvHide;
    this.tvLearn = tvLearn;
    this.tvModeLabel = tvModeLabel;
    this.tvQuiz = tvQuiz;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingLearningModeLockscreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent: the root is detached and has no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingLearningModeLockscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout params. Attaching is
    // done separately below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_setting_learning_mode_lockscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingLearningModeLockscreenBinding bind(@NonNull View rootView) {
    int id;
    // The seven lookups run in declaration order and id tracks the current one. If tvLearn is
    // missing, border_view1 through tvHide have already been found, id holds R.id.tvLearn, and the
    // exception names tvLearn. tvModeLabel and tvQuiz are never looked up.
    missingId: {
      id = R.id.border_view1;
      View borderView1 = ViewBindings.findChildViewById(rootView, id);
      if (borderView1 == null) {
        break missingId;
      }

      id = R.id.border_view2;
      View borderView2 = ViewBindings.findChildViewById(rootView, id);
      if (borderView2 == null) {
        break missingId;
      }

      id = R.id.tvAll;
      CustomTextView tvAll = ViewBindings.findChildViewById(rootView, id);
      if (tvAll == null) {
        break missingId;
      }

      id = R.id.tvHide;
      CustomTextView tvHide = ViewBindings.findChildViewById(rootView, id);
      if (tvHide == null) {
        break missingId;
      }

      id = R.id.tvLearn;
      CustomTextView tvLearn = ViewBindings.findChildViewById(rootView, id);
      if (tvLearn == null) {
        break missingId;
      }

      id = R.id.tvModeLabel;
      CustomTextView tvModeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvModeLabel == null) {
        break missingId;
      }

      id = R.id.tvQuiz;
      CustomTextView tvQuiz = ViewBindings.findChildViewById(rootView, id);
      if (tvQuiz == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so the layout's top element must be that type or a
      // subclass.
      return new ItemSettingLearningModeLockscreenBinding((ConstraintLayout) rootView,
          borderView1, borderView2, tvAll, tvHide, tvLearn, tvModeLabel, tvQuiz);
    }
    // getResourceName turns the numeric id into a readable "package:type/entry" name for the
    // message. The NullPointerException reports a layout that lacks a required view, not a null
    // dereference.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
