/*
 * Wraps the bsdf_radical layout. The inflate methods build the view tree and pass its root to
 * bind. bind finds eight required child views by ID and stores them, together with the
 * RelativeLayout root, in final fields that callers read directly. The lookup order matters only
 * for error reporting: bind stops at the first absent ID and throws a NullPointerException naming
 * that resource. Because of that, no instance ever holds a null view.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.view.custom.MyRecyclerView;

/**
 * The private constructor assigns each public field once. The constructor's only caller is bind,
 * and bind reaches it only after every lookup has succeeded.
 */
public final class BsdfRadicalBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView imgClear;

  @NonNull
  public final LinearLayout lnStrokes;

  @NonNull
  public final ConstraintLayout relaResult;

  @NonNull
  public final MyRecyclerView rvChosenRadical;

  @NonNull
  public final MyRecyclerView rvRadical;

  @NonNull
  public final MyRecyclerView rvResultRadical;

  @NonNull
  public final TextView tvPlaceHolder;

  @NonNull
  public final View viewDivider;

  private BsdfRadicalBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView imgClear, @NonNull LinearLayout lnStrokes,
      @NonNull ConstraintLayout relaResult, @NonNull MyRecyclerView rvChosenRadical,
      @NonNull MyRecyclerView rvRadical, @NonNull MyRecyclerView rvResultRadical,
      @NonNull TextView tvPlaceHolder, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.imgClear = imgClear;
    this.lnStrokes = lnStrokes;
    this.relaResult = relaResult;
    this.rvChosenRadical = rvChosenRadical;
    this.rvRadical = rvRadical;
    this.rvResultRadical = rvResultRadical;
    this.tvPlaceHolder = tvPlaceHolder;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsdfRadicalBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no parent layout params and stays detached from any
    // view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsdfRadicalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater uses parent only to build layout params. Attaching is done
    // by the explicit addView below, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.bsdf_radical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsdfRadicalBinding bind(@NonNull View rootView) {
    // Keeps the ID currently being looked up, so after a break it still names the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.imgClear;
      // findChildViewById searches rootView's descendants and returns null when no view has this
      // ID. Its result is an unchecked generic, so a view of a different class under this ID fails
      // here with ClassCastException.
      AppCompatImageView imgClear = ViewBindings.findChildViewById(rootView, id);
      if (imgClear == null) {
        break missingId;
      }

      id = R.id.lnStrokes;
      LinearLayout lnStrokes = ViewBindings.findChildViewById(rootView, id);
      if (lnStrokes == null) {
        break missingId;
      }

      id = R.id.relaResult;
      ConstraintLayout relaResult = ViewBindings.findChildViewById(rootView, id);
      if (relaResult == null) {
        break missingId;
      }

      id = R.id.rvChosenRadical;
      MyRecyclerView rvChosenRadical = ViewBindings.findChildViewById(rootView, id);
      if (rvChosenRadical == null) {
        break missingId;
      }

      id = R.id.rvRadical;
      MyRecyclerView rvRadical = ViewBindings.findChildViewById(rootView, id);
      if (rvRadical == null) {
        break missingId;
      }

      id = R.id.rvResultRadical;
      MyRecyclerView rvResultRadical = ViewBindings.findChildViewById(rootView, id);
      if (rvResultRadical == null) {
        break missingId;
      }

      id = R.id.tvPlaceHolder;
      TextView tvPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceHolder == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type raises
      // ClassCastException here.
      return new BsdfRadicalBinding((RelativeLayout) rootView, imgClear, lnStrokes, relaResult,
          rvChosenRadical, rvRadical, rvResultRadical, tvPlaceHolder, viewDivider);
    }
    // Reached only through a break. For example, if imgClear is found but lnStrokes is not, id
    // still equals R.id.lnStrokes, so the message names lnStrokes and the remaining six IDs are
    // never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
