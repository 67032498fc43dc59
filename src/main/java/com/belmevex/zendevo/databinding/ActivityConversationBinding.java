/*
 * Binds the activity_conversation layout to typed fields. bind looks up each required child by id
 * in a fixed order and stops at the first one it cannot find, throwing with that id's resource
 * name; otherwise it builds the binding through the private constructor. Both inflate overloads
 * create the view tree and finish in bind, so every view field of an instance is non-null. The
 * included tutorial layout is exposed as its own nested binding rather than as a view.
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

public final class ActivityConversationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintContent;

  @NonNull
  public final ConstraintLayout constraintTranslate;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * Nested binding for the included tutorial layout; its inner views are reached through this
   * object, not through fields of this class.
   */
  @NonNull
  public final LayoutTutorialConversationBinding cvConversationTutorial;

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

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View viewBottom;

  /**
   * Private, so instances come only from bind after every lookup has succeeded. Many arguments
   * share a type, so a swapped order would still compile; the argument order must match the
   * fields.
   */
  private ActivityConversationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintContent, @NonNull ConstraintLayout constraintTranslate,
      @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull LayoutTutorialConversationBinding cvConversationTutorial, @NonNull EditText edtConversation,
      @NonNull AppCompatImageView imgBack, @NonNull AppCompatImageView imgChinese,
      @NonNull AppCompatImageView imgDes, @NonNull AppCompatImageView imgHistory,
      @NonNull AppCompatImageView imgKeyBoard, @NonNull AppCompatImageView imgLang0,
      @NonNull AppCompatImageView imgLang1, @NonNull AppCompatImageView imgLoading,
      @NonNull AppCompatImageView imgMic, @NonNull AppCompatImageView imgSend,
      @NonNull AppCompatImageView imgSwap, @NonNull LinearLayout lnChangeLang,
      @NonNull RippleView rippleChinese, @NonNull RippleView rippleDes,
      @NonNull RecyclerView rvConversation, @NonNull CustomTextView tvBg,
      @NonNull CustomTextView tvPosition, @NonNull CustomTextView tvResult,
      @NonNull View viewBottom) {
    this.rootView = rootView;
    this.constraintContent = constraintContent;
    this.constraintTranslate = constraintTranslate;
    this.coordinatorLayout = coordinatorLayout;
    this.cvConversationTutorial = cvConversationTutorial;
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
  public static ActivityConversationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the layout's root gets no parent-generated layout params and is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the call returns the layout root itself; attaching
    // happens below by hand.
    View root = inflater.inflate(R.layout.activity_conversation, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a tree inflated elsewhere, as long as its root is a ConstraintLayout that holds
   * all these ids.
   */
  @NonNull
  public static ActivityConversationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each failed lookup breaks out of this block with id still holding that view's id, so the
    // code after the block knows which view was missing. The block is left normally only through
    // the return.
    missingId: {
      id = R.id.constraintContent;
      // findChildViewById is generic, so the cast to ConstraintLayout happens at this assignment.
      // A view with this id but another type throws ClassCastException instead of breaking out as
      // missing.
      ConstraintLayout constraintContent = ViewBindings.findChildViewById(rootView, id);
      if (constraintContent == null) {
        break missingId;
      }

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

      id = R.id.cv_conversation_tutorial;
      // Fetched as a plain View because the nested binding is built from it on the next line.
      View cvConversationTutorial = ViewBindings.findChildViewById(rootView, id);
      if (cvConversationTutorial == null) {
        break missingId;
      }
      // Built as soon as the include is found and before the remaining lookups, so this nested
      // bind runs even if a later view turns out to be missing.
      LayoutTutorialConversationBinding binding_cvConversationTutorial = LayoutTutorialConversationBinding.bind(cvConversationTutorial);

      id = R.id.edtConversation;
      EditText edtConversation = ViewBindings.findChildViewById(rootView, id);
      if (edtConversation == null) {
        break missingId;
      }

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
      // Lookup order decides which id is reported. If both imgMic and rvConversation are absent,
      // the message names imgMic, because it is checked earlier.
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

      // The resource id is view_bottom while the field is the camel-cased viewBottom, just as
      // cv_conversation_tutorial maps to cvConversationTutorial.
      id = R.id.view_bottom;
      View viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        // Passing this last check means all 24 child lookups succeeded.
        break missingId;
      }

      // This cast is the only check on the root's own type. A root that is not a ConstraintLayout
      // throws ClassCastException here, after every child was found.
      return new ActivityConversationBinding((ConstraintLayout) rootView, constraintContent,
          constraintTranslate, coordinatorLayout, binding_cvConversationTutorial, edtConversation,
          imgBack, imgChinese, imgDes, imgHistory, imgKeyBoard, imgLang0, imgLang1, imgLoading,
          imgMic, imgSend, imgSwap, lnChangeLang, rippleChinese, rippleDes, rvConversation, tvBg,
          tvPosition, tvResult, viewBottom);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full
    // package:type/entry name; for example, the id of imgMic becomes a name ending in id/imgMic.
    // The label and this local can both be called missingId because labels have their own
    // namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that name, for example one ending in
    // id/view_bottom when the bottom view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
