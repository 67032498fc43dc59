/*
 * Binds the views of the layout_quick_conversation resource, whose ConstraintLayout root holds a
 * coordinator layout, an edit text, a recycler view, a set of image views, two RippleViews and
 * several CustomTextViews. inflate builds the hierarchy and passes it to bind. bind checks every
 * required child by ID and either returns a binding or throws a NullPointerException naming the
 * first view it lacks. The root is exposed twice, through getRoot and through the constraintSheet
 * field. Callers reach each view through public final fields that are set once in the private
 * constructor.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;
import com.belmevex.zendevo.custom.RippleView;

public final class LayoutQuickConversationBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind gives the constraintSheet field this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintContent;

  @NonNull
  public final ConstraintLayout constraintSheet;

  @NonNull
  public final ConstraintLayout constraintTranslate;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final EditText edtConversation;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final AppCompatImageView imgChinese;

  @NonNull
  public final AppCompatImageView imgDes;

  @NonNull
  public final AppCompatImageView imgHistory;

  @NonNull
  public final AppCompatImageView imgKeyBoard;

  @NonNull
  public final AppCompatImageView imgLang0;

  @NonNull
  public final AppCompatImageView imgLang1;

  @NonNull
  public final AppCompatImageView imgLoading;

  @NonNull
  public final AppCompatImageView imgMic;

  @NonNull
  public final AppCompatImageView imgSend;

  @NonNull
  public final AppCompatImageView imgSwap;

  @NonNull
  public final LinearLayout lnChangeLang;

  @NonNull
  public final RippleView rippleChinese;

  @NonNull
  public final RippleView rippleDes;

  @NonNull
  public final RecyclerView rvConversation;

  @NonNull
  public final CustomTextView tvBg;

  @NonNull
  public final CustomTextView tvPosition;

  @NonNull
  public final CustomTextView tvResult;

  @NonNull
  public final View viewBottom;

  /**
   * Takes the root and 24 views in field order, and bind is its only caller. Adding a view
   * therefore needs a field, a parameter here, a lookup in bind and an argument in the same
   * position of the call at the end of bind.
   */
  private LayoutQuickConversationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintContent, @NonNull ConstraintLayout constraintSheet,
      @NonNull ConstraintLayout constraintTranslate, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull EditText edtConversation, @NonNull AppCompatImageView imgBack,
      @NonNull AppCompatImageView imgChinese, @NonNull AppCompatImageView imgDes,
      @NonNull AppCompatImageView imgHistory, @NonNull AppCompatImageView imgKeyBoard,
      @NonNull AppCompatImageView imgLang0, @NonNull AppCompatImageView imgLang1,
      @NonNull AppCompatImageView imgLoading, @NonNull AppCompatImageView imgMic,
      @NonNull AppCompatImageView imgSend, @NonNull AppCompatImageView imgSwap,
      @NonNull LinearLayout lnChangeLang, @NonNull RippleView rippleChinese,
      @NonNull RippleView rippleDes, @NonNull RecyclerView rvConversation,
      @NonNull CustomTextView tvBg, @NonNull CustomTextView tvPosition,
      @NonNull CustomTextView tvResult, @NonNull View viewBottom) {
    this.rootView = rootView;
    this.constraintContent = constraintContent;
    this.constraintSheet = constraintSheet;
    this.constraintTranslate = constraintTranslate;
    this.coordinatorLayout = coordinatorLayout;
    this.edtConversation = edtConversation;
    this.imgBack = imgBack;
    this.imgChinese = imgChinese;
    this.imgDes = imgDes;
    this.imgHistory = imgHistory;
    this.imgKeyBoard = imgKeyBoard;
    this.imgLang0 = imgLang0;
    this.imgLang1 = imgLang1;
    this.imgLoading = imgLoading;
    this.imgMic = imgMic;
    this.imgSend = imgSend;
    this.imgSwap = imgSwap;
    this.lnChangeLang = lnChangeLang;
    this.rippleChinese = rippleChinese;
    this.rippleDes = rippleDes;
    this.rvConversation = rvConversation;
    this.tvBg = tvBg;
    this.tvPosition = tvPosition;
    this.tvResult = tvResult;
    this.viewBottom = viewBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQuickConversationBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached binding; with no parent, the inflated root gets no LayoutParams until
    // the caller adds it to a ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuickConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater returns the inflated root rather than the parent, so bind
    // always receives the layout's own root and attaching happens in the next step. A true
    // attachToParent with a null parent throws a NullPointerException from addView.
    View root = inflater.inflate(R.layout.layout_quick_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQuickConversationBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so after a break it holds the ID of the first absent view
    // and later views go unchecked. For example, if constraintContent and constraintTranslate
    // exist but coordinatorLayout does not, the block exits with id equal to
    // R.id.coordinatorLayout and none of the 20 later lookups run.
    missingId: {
      id = R.id.constraintContent;
      ConstraintLayout constraintContent = ViewBindings.findChildViewById(rootView, id);
      if (constraintContent == null) {
        break missingId;
      }

      // constraintSheet is the root itself, not a looked-up child. The cast comes after the first
      // lookup, so a root that is not a ConstraintLayout but does contain constraintContent throws
      // ClassCastException here, while one without that child reports the missing
      // constraintContent instead.
      ConstraintLayout constraintSheet = (ConstraintLayout) rootView;

      id = R.id.constraintTranslate;
      ConstraintLayout constraintTranslate = ViewBindings.findChildViewById(rootView, id);
      if (constraintTranslate == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.edtConversation;
      EditText edtConversation = ViewBindings.findChildViewById(rootView, id);
      if (edtConversation == null) {
        break missingId;
      }

      // All eleven image views are required, and a missing one ends the block just as any other
      // view does.
      id = R.id.imgBack;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.imgChinese;
      AppCompatImageView imgChinese = ViewBindings.findChildViewById(rootView, id);
      if (imgChinese == null) {
        break missingId;
      }

      id = R.id.imgDes;
      AppCompatImageView imgDes = ViewBindings.findChildViewById(rootView, id);
      if (imgDes == null) {
        break missingId;
      }

      id = R.id.imgHistory;
      AppCompatImageView imgHistory = ViewBindings.findChildViewById(rootView, id);
      if (imgHistory == null) {
        break missingId;
      }

      id = R.id.imgKeyBoard;
      AppCompatImageView imgKeyBoard = ViewBindings.findChildViewById(rootView, id);
      if (imgKeyBoard == null) {
        break missingId;
      }

      id = R.id.imgLang0;
      AppCompatImageView imgLang0 = ViewBindings.findChildViewById(rootView, id);
      if (imgLang0 == null) {
        break missingId;
      }

      id = R.id.imgLang1;
      AppCompatImageView imgLang1 = ViewBindings.findChildViewById(rootView, id);
      if (imgLang1 == null) {
        break missingId;
      }

      id = R.id.imgLoading;
      AppCompatImageView imgLoading = ViewBindings.findChildViewById(rootView, id);
      if (imgLoading == null) {
        break missingId;
      }

      id = R.id.imgMic;
      AppCompatImageView imgMic = ViewBindings.findChildViewById(rootView, id);
      if (imgMic == null) {
        break missingId;
      }

      id = R.id.imgSend;
      AppCompatImageView imgSend = ViewBindings.findChildViewById(rootView, id);
      if (imgSend == null) {
        break missingId;
      }

      id = R.id.imgSwap;
      AppCompatImageView imgSwap = ViewBindings.findChildViewById(rootView, id);
      if (imgSwap == null) {
        break missingId;
      }

      id = R.id.lnChangeLang;
      LinearLayout lnChangeLang = ViewBindings.findChildViewById(rootView, id);
      if (lnChangeLang == null) {
        break missingId;
      }

      // findChildViewById is generic and the cast to RippleView happens at this assignment, so a
      // view of another type under this ID fails with ClassCastException rather than being
      // reported as missing.
      id = R.id.rippleChinese;
      RippleView rippleChinese = ViewBindings.findChildViewById(rootView, id);
      if (rippleChinese == null) {
        break missingId;
      }

      id = R.id.rippleDes;
      RippleView rippleDes = ViewBindings.findChildViewById(rootView, id);
      if (rippleDes == null) {
        break missingId;
      }

      id = R.id.rvConversation;
      RecyclerView rvConversation = ViewBindings.findChildViewById(rootView, id);
      if (rvConversation == null) {
        break missingId;
      }

      id = R.id.tvBg;
      CustomTextView tvBg = ViewBindings.findChildViewById(rootView, id);
      if (tvBg == null) {
        break missingId;
      }

      id = R.id.tvPosition;
      CustomTextView tvPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvPosition == null) {
        break missingId;
      }

      id = R.id.tvResult;
      CustomTextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      // The resource ID is view_bottom while the field is viewBottom. A missing view is reported
      // by the resource name, e.g. "com.belmevex.zendevo:id/view_bottom".
      id = R.id.view_bottom;
      View viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      // Reached only after all 23 lookups succeed; this cast repeats the one made for
      // constraintSheet and cannot fail at this point.
      return new LayoutQuickConversationBinding((ConstraintLayout) rootView, constraintContent,
          constraintSheet, constraintTranslate, coordinatorLayout, edtConversation, imgBack,
          imgChinese, imgDes, imgHistory, imgKeyBoard, imgLang0, imgLang1, imgLoading, imgMic,
          imgSend, imgSwap, lnChangeLang, rippleChinese, rippleDes, rvConversation, tvBg,
          tvPosition, tvResult, viewBottom);
    }
    // Only the first missing view is reported, so a layout lacking several views shows them one at
    // a time across runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
