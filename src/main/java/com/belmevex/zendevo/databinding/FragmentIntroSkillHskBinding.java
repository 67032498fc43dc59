/*
 * Gives typed access to six child views of one inflated intro layout: a scroll container, a Lottie
 * animation, a table with its header row and two text views. Callers either go through inflate,
 * which builds the view tree and ends in bind, or hand an existing root straight to bind. bind
 * looks up every child before the private constructor runs, so an instance never holds a null
 * field.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.belmevex.zendevo.R;

public final class FragmentIntroSkillHskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NestedScrollView constraintContent;

  @NonNull
  public final LottieAnimationView lottieAnim;

  @NonNull
  public final TableLayout tableIntro;

  @NonNull
  public final TableRow trHeader;

  @NonNull
  public final TextView tvIntroduction;

  @NonNull
  public final TextView tvStart;

  private FragmentIntroSkillHskBinding(@NonNull ConstraintLayout rootView,
      @NonNull NestedScrollView constraintContent, @NonNull LottieAnimationView lottieAnim,
      @NonNull TableLayout tableIntro, @NonNull TableRow trHeader, @NonNull TextView tvIntroduction,
      @NonNull TextView tvStart) {
    this.rootView = rootView;
    this.constraintContent = constraintContent;
    this.lottieAnim = lottieAnim;
    this.tableIntro = tableIntro;
    this.trHeader = trHeader;
    this.tvIntroduction = tvIntroduction;
    this.tvStart = tvStart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIntroSkillHskBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no layout params from a parent, and the false flag means the
    // attach branch below is skipped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIntroSkillHskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the code below because LayoutInflater returns the parent, not the new
    // view, when asked to attach; bind needs the inflated view itself.
    View root = inflater.inflate(R.layout.fragment_intro_skill_hsk, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIntroSkillHskBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block with its id still set.
    int id;
    missingId: {
      id = R.id.constraintContent;
      // Lookups run in field order, so when several children are missing the error names the
      // earliest one; with both lottieAnim and tvStart gone, lottieAnim is reported.
      NestedScrollView constraintContent = ViewBindings.findChildViewById(rootView, id);
      if (constraintContent == null) {
        break missingId;
      }

      id = R.id.lottieAnim;
      LottieAnimationView lottieAnim = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnim == null) {
        break missingId;
      }

      id = R.id.tableIntro;
      TableLayout tableIntro = ViewBindings.findChildViewById(rootView, id);
      if (tableIntro == null) {
        break missingId;
      }

      id = R.id.trHeader;
      TableRow trHeader = ViewBindings.findChildViewById(rootView, id);
      if (trHeader == null) {
        break missingId;
      }

      id = R.id.tvIntroduction;
      TextView tvIntroduction = ViewBindings.findChildViewById(rootView, id);
      if (tvIntroduction == null) {
        break missingId;
      }

      id = R.id.tvStart;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      // Even with all six children found, this cast throws ClassCastException if the root handed
      // to bind is not a ConstraintLayout.
      return new FragmentIntroSkillHskBinding((ConstraintLayout) rootView, constraintContent,
          lottieAnim, tableIntro, trHeader, tvIntroduction, tvStart);
    }
    // getResourceName turns the int id into a readable name such as package:id/tvStart. Failing
    // loudly means callers of bind never get a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
