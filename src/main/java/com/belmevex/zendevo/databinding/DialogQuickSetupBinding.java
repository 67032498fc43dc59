/*
 * Binds the dialog_quick_setup layout, a ConstraintLayout root with fifteen looked-up children:
 * one AppCompatImageView, one RelativeLayout and thirteen fields typed TextView, AppCompatTextView
 * or CustomTextView. The inflate overloads turn the resource into a tree and pass it to bind. bind
 * checks the children in a fixed order and either builds the binding or throws on the first absent
 * id. One field is not a child: layoutDialogLimitContainer is the root itself, so the binding
 * holds that object twice.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

public final class DialogQuickSetupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivQuestion;

  /**
   * This is the same object as rootView; it is never searched for among the children, so no id
   * check guards it.
   */
  @NonNull
  public final ConstraintLayout layoutDialogLimitContainer;

  @NonNull
  public final RelativeLayout relaBottom;

  @NonNull
  public final TextView tvBoth;

  @NonNull
  public final TextView tvBothSpell;

  @NonNull
  public final CustomTextView tvCancel;

  @NonNull
  public final AppCompatTextView tvDesc;

  @NonNull
  public final AppCompatTextView tvMode;

  @NonNull
  public final CustomTextView tvOk;

  @NonNull
  public final TextView tvPinyin;

  @NonNull
  public final TextView tvSimp;

  @NonNull
  public final AppCompatTextView tvSpell;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final TextView tvTrad;

  @NonNull
  public final AppCompatTextView tvUpdate;

  @NonNull
  public final TextView tvZhuyin;

  /**
   * Private; bind is the only caller, and it passes the root twice, once as rootView and once as
   * layoutDialogLimitContainer.
   */
  private DialogQuickSetupBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivQuestion,
      @NonNull ConstraintLayout layoutDialogLimitContainer, @NonNull RelativeLayout relaBottom,
      @NonNull TextView tvBoth, @NonNull TextView tvBothSpell, @NonNull CustomTextView tvCancel,
      @NonNull AppCompatTextView tvDesc, @NonNull AppCompatTextView tvMode,
      @NonNull CustomTextView tvOk, @NonNull TextView tvPinyin, @NonNull TextView tvSimp,
      @NonNull AppCompatTextView tvSpell, @NonNull AppCompatTextView tvTitle,
      @NonNull TextView tvTrad, @NonNull AppCompatTextView tvUpdate, @NonNull TextView tvZhuyin) {
    this.rootView = rootView;
    this.ivQuestion = ivQuestion;
    this.layoutDialogLimitContainer = layoutDialogLimitContainer;
    this.relaBottom = relaBottom;
    this.tvBoth = tvBoth;
    this.tvBothSpell = tvBothSpell;
    this.tvCancel = tvCancel;
    this.tvDesc = tvDesc;
    this.tvMode = tvMode;
    this.tvOk = tvOk;
    this.tvPinyin = tvPinyin;
    this.tvSimp = tvSimp;
    this.tvSpell = tvSpell;
    this.tvTitle = tvTitle;
    this.tvTrad = tvTrad;
    this.tvUpdate = tvUpdate;
    this.tvZhuyin = tvZhuyin;
  }

  /**
   * The returned ConstraintLayout is also the object stored in layoutDialogLimitContainer.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQuickSetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQuickSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only supplies layout params during inflation; attaching happens
    // below, so bind gets the inflated root and not the parent. If attachToParent is true and
    // parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_quick_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQuickSetupBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup leaves id set to the view it was seeking and jumps past the return to
    // the shared throw. Example: if iv_question through tv_mode are present but tv_ok is missing,
    // id is R.id.tv_ok at the break, the seven lookups after it are skipped, and the message gives
    // tv_ok's resource name.
    missingId: {
      id = R.id.iv_question;
      AppCompatImageView ivQuestion = ViewBindings.findChildViewById(rootView, id);
      if (ivQuestion == null) {
        break missingId;
      }

      // This is a cast, not a lookup, so the field can never be missing. A root that is not a
      // ConstraintLayout throws ClassCastException here, after the iv_question check but before
      // the remaining child checks run.
      ConstraintLayout layoutDialogLimitContainer = (ConstraintLayout) rootView;

      id = R.id.rela_bottom;
      RelativeLayout relaBottom = ViewBindings.findChildViewById(rootView, id);
      if (relaBottom == null) {
        break missingId;
      }

      id = R.id.tv_both;
      TextView tvBoth = ViewBindings.findChildViewById(rootView, id);
      if (tvBoth == null) {
        break missingId;
      }

      id = R.id.tv_both_spell;
      TextView tvBothSpell = ViewBindings.findChildViewById(rootView, id);
      if (tvBothSpell == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      CustomTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      AppCompatTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_mode;
      AppCompatTextView tvMode = ViewBindings.findChildViewById(rootView, id);
      if (tvMode == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      CustomTextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_pinyin;
      TextView tvPinyin = ViewBindings.findChildViewById(rootView, id);
      if (tvPinyin == null) {
        break missingId;
      }

      id = R.id.tv_simp;
      TextView tvSimp = ViewBindings.findChildViewById(rootView, id);
      if (tvSimp == null) {
        break missingId;
      }

      id = R.id.tv_spell;
      AppCompatTextView tvSpell = ViewBindings.findChildViewById(rootView, id);
      if (tvSpell == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_trad;
      TextView tvTrad = ViewBindings.findChildViewById(rootView, id);
      if (tvTrad == null) {
        break missingId;
      }

      id = R.id.tv_update;
      AppCompatTextView tvUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdate == null) {
        break missingId;
      }

      id = R.id.tv_zhuyin;
      TextView tvZhuyin = ViewBindings.findChildViewById(rootView, id);
      if (tvZhuyin == null) {
        break missingId;
      }

      // All fifteen lookups succeeded; this cast of rootView repeats the one above, so it cannot
      // fail here.
      return new DialogQuickSetupBinding((ConstraintLayout) rootView, ivQuestion,
          layoutDialogLimitContainer, relaBottom, tvBoth, tvBothSpell, tvCancel, tvDesc, tvMode,
          tvOk, tvPinyin, tvSimp, tvSpell, tvTitle, tvTrad, tvUpdate, tvZhuyin);
    }
    // The stored numeric id becomes its readable package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
