/*
 * Gives typed, non-null references to the lockscreen_fragment layout's CoordinatorLayout root and
 * forty-four views inside it, so callers reach them without findViewById. Both inflate overloads
 * build the hierarchy and delegate to bind, which also accepts a view inflated elsewhere. bind
 * resolves each id in a fixed order and stops at the first one that is absent. Otherwise it passes
 * every result to the private constructor, so an instance exists only when all lookups succeeded.
 * The root is held twice, as rootView and as constraintHeader, because bind takes constraintHeader
 * from the root itself rather than by id.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;
import com.belmevex.zendevo.lockscreen.view.ClockView;
import com.belmevex.zendevo.lockscreen.view.CustomSwitchButton;
import com.belmevex.zendevo.lockscreen.view.QuizView;
import com.belmevex.zendevo.lockscreen.view.WordView;

/**
 * Every public field is final and assigned once in the constructor; the binding refers to views
 * already in the hierarchy and creates none itself.
 */
public final class LockscreenFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot and the same object as constraintHeader. bind casts the passed view to
   * CoordinatorLayout, so a layout whose top-level view is another class cannot be bound.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ClockView clockView;

  @NonNull
  public final ConstraintLayout constraintCategory;

  @NonNull
  public final ConstraintLayout constraintContent;

  /**
   * Not a child view: bind stores the root here, so constraintHeader and rootView are one
   * instance, and a change made through either is seen through both.
   */
  @NonNull
  public final CoordinatorLayout constraintHeader;

  /**
   * Typed FrameLayout, matching the local type in bind; the field, the constructor parameter and
   * that local must change together if the layout uses another class.
   */
  @NonNull
  public final FrameLayout constraintSheet;

  /**
   * Looked up like the other children, so removing the guideline from the layout makes bind throw
   * even though no other field here depends on it.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatImageView imgBackWard;

  @NonNull
  public final AppCompatImageView imgDrag;

  @NonNull
  public final AppCompatImageView imgExpandCategory;

  @NonNull
  public final AppCompatImageView imgForward;

  @NonNull
  public final AppCompatImageView imgKnowDetail;

  @NonNull
  public final AppCompatImageView imgKnowSheet;

  @NonNull
  public final AppCompatImageView imgLearningMode;

  @NonNull
  public final AppCompatImageView imgNotSureDetail;

  @NonNull
  public final AppCompatImageView imgNotSureSheet;

  @NonNull
  public final AppCompatImageView imgRepeat;

  @NonNull
  public final AppCompatImageView imgSetting;

  @NonNull
  public final AppCompatImageView imgUnknowDetail;

  @NonNull
  public final AppCompatImageView imgUnknowSheet;

  /**
   * Resolved from the snake-case id iv_place_holder, as relaPlaceHolderLock, tvHolderHint and
   * tvPlaceHolder are from their own snake-case ids. Each field name is the camel-case form of its
   * id, so renaming the id renames the field and breaks callers that use it.
   */
  @NonNull
  public final AppCompatImageView ivPlaceHolder;

  @NonNull
  public final LinearLayout lnBtnLeftWrong;

  @NonNull
  public final LinearLayout lnBtnRightCorrect;

  @NonNull
  public final LinearLayout lnBtnRightWrong;

  @NonNull
  public final LinearLayout lnDialog;

  @NonNull
  public final LinearLayout lnFullResultSheet;

  /**
   * Typed as the Lottie library's animation view; bind only finds it and neither loads nor starts
   * an animation.
   */
  @NonNull
  public final LottieAnimationView lottieAnim;

  @NonNull
  public final QuizView quizView;

  @NonNull
  public final RelativeLayout relaPlaceHolderLock;

  /**
   * Only the RecyclerView itself is bound; no adapter or layout manager is set here, so callers
   * must supply both before it shows items.
   */
  @NonNull
  public final RecyclerView rvDetail;

  @NonNull
  public final ConstraintLayout sheetContent;

  @NonNull
  public final ConstraintLayout sheetDetail;

  /**
   * switchExit and switchExitSheet are CustomSwitchButton while switchShowFullResult is
   * SwitchCompat. bind's lookups infer these exact types, so the layout must declare matching
   * classes.
   */
  @NonNull
  public final CustomSwitchButton switchExit;

  @NonNull
  public final CustomSwitchButton switchExitSheet;

  @NonNull
  public final SwitchCompat switchShowFullResult;

  @NonNull
  public final CustomTextView tvCategoryCount;

  @NonNull
  public final CustomTextView tvCategoryName;

  @NonNull
  public final CustomTextView tvCombo;

  @NonNull
  public final CustomTextView tvHolderHint;

  @NonNull
  public final CustomTextView tvPinyinResult;

  @NonNull
  public final CustomTextView tvPlaceHolder;

  @NonNull
  public final CustomTextView tvRepeatCount;

  @NonNull
  public final CustomTextView tvResult;

  @NonNull
  public final CustomTextView tvRvHeight;

  @NonNull
  public final CustomTextView tvSheetHeight;

  @NonNull
  public final WordView wordView;

  /**
   * Private, with parameters in the same alphabetical-by-name order as the fields and as bind's
   * lookups. bind is its only caller and passes nothing it has not already checked for null.
   */
  private LockscreenFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ClockView clockView, @NonNull ConstraintLayout constraintCategory,
      @NonNull ConstraintLayout constraintContent, @NonNull CoordinatorLayout constraintHeader,
      @NonNull FrameLayout constraintSheet, @NonNull Guideline guideline,
      @NonNull AppCompatImageView imgBackWard, @NonNull AppCompatImageView imgDrag,
      @NonNull AppCompatImageView imgExpandCategory, @NonNull AppCompatImageView imgForward,
      @NonNull AppCompatImageView imgKnowDetail, @NonNull AppCompatImageView imgKnowSheet,
      @NonNull AppCompatImageView imgLearningMode, @NonNull AppCompatImageView imgNotSureDetail,
      @NonNull AppCompatImageView imgNotSureSheet, @NonNull AppCompatImageView imgRepeat,
      @NonNull AppCompatImageView imgSetting, @NonNull AppCompatImageView imgUnknowDetail,
      @NonNull AppCompatImageView imgUnknowSheet, @NonNull AppCompatImageView ivPlaceHolder,
      @NonNull LinearLayout lnBtnLeftWrong, @NonNull LinearLayout lnBtnRightCorrect,
      @NonNull LinearLayout lnBtnRightWrong, @NonNull LinearLayout lnDialog,
      @NonNull LinearLayout lnFullResultSheet, @NonNull LottieAnimationView lottieAnim,
      @NonNull QuizView quizView, @NonNull RelativeLayout relaPlaceHolderLock,
      @NonNull RecyclerView rvDetail, @NonNull ConstraintLayout sheetContent,
      @NonNull ConstraintLayout sheetDetail, @NonNull CustomSwitchButton switchExit,
      @NonNull CustomSwitchButton switchExitSheet, @NonNull SwitchCompat switchShowFullResult,
      @NonNull CustomTextView tvCategoryCount, @NonNull CustomTextView tvCategoryName,
      @NonNull CustomTextView tvCombo, @NonNull CustomTextView tvHolderHint,
      @NonNull CustomTextView tvPinyinResult, @NonNull CustomTextView tvPlaceHolder,
      @NonNull CustomTextView tvRepeatCount, @NonNull CustomTextView tvResult,
      @NonNull CustomTextView tvRvHeight, @NonNull CustomTextView tvSheetHeight,
      @NonNull WordView wordView) {
    // Plain reference assignments, so each field points at the live view inside the inflated tree.
    this.rootView = rootView;
    this.clockView = clockView;
    this.constraintCategory = constraintCategory;
    this.constraintContent = constraintContent;
    this.constraintHeader = constraintHeader;
    this.constraintSheet = constraintSheet;
    this.guideline = guideline;
    this.imgBackWard = imgBackWard;
    this.imgDrag = imgDrag;
    this.imgExpandCategory = imgExpandCategory;
    this.imgForward = imgForward;
    this.imgKnowDetail = imgKnowDetail;
    this.imgKnowSheet = imgKnowSheet;
    this.imgLearningMode = imgLearningMode;
    this.imgNotSureDetail = imgNotSureDetail;
    this.imgNotSureSheet = imgNotSureSheet;
    this.imgRepeat = imgRepeat;
    this.imgSetting = imgSetting;
    this.imgUnknowDetail = imgUnknowDetail;
    this.imgUnknowSheet = imgUnknowSheet;
    this.ivPlaceHolder = ivPlaceHolder;
    this.lnBtnLeftWrong = lnBtnLeftWrong;
    this.lnBtnRightCorrect = lnBtnRightCorrect;
    this.lnBtnRightWrong = lnBtnRightWrong;
    this.lnDialog = lnDialog;
    this.lnFullResultSheet = lnFullResultSheet;
    this.lottieAnim = lottieAnim;
    this.quizView = quizView;
    this.relaPlaceHolderLock = relaPlaceHolderLock;
    this.rvDetail = rvDetail;
    this.sheetContent = sheetContent;
    this.sheetDetail = sheetDetail;
    this.switchExit = switchExit;
    this.switchExitSheet = switchExitSheet;
    this.switchShowFullResult = switchShowFullResult;
    this.tvCategoryCount = tvCategoryCount;
    this.tvCategoryName = tvCategoryName;
    this.tvCombo = tvCombo;
    this.tvHolderHint = tvHolderHint;
    this.tvPinyinResult = tvPinyinResult;
    this.tvPlaceHolder = tvPlaceHolder;
    this.tvRepeatCount = tvRepeatCount;
    this.tvResult = tvResult;
    this.tvRvHeight = tvRvHeight;
    this.tvSheetHeight = tvSheetHeight;
    this.wordView = wordView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LockscreenFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and nothing is attached; the
    // caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LockscreenFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, passing parent only so the layout's root attributes yield layout
    // params. Attaching separately keeps the returned view the layout's own root rather than
    // parent.
    View root = inflater.inflate(R.layout.lockscreen_fragment, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches below rootView, so rootView must be this layout's top-level view; a view from another
   * layout fails at the first id it lacks.
   */
  @NonNull
  public static LockscreenFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // The labeled block sends every failed lookup to the single error path after it; normal
    // completion never falls through, because the block ends in a return.
    missingId: {
      // Each findChildViewById result is cast to the declared local type through generic
      // inference. A view carrying this id but of another class therefore throws
      // ClassCastException rather than reaching the null check.
      id = R.id.clockView;
      ClockView clockView = ViewBindings.findChildViewById(rootView, id);
      if (clockView == null) {
        break missingId;
      }

      id = R.id.constraintCategory;
      ConstraintLayout constraintCategory = ViewBindings.findChildViewById(rootView, id);
      if (constraintCategory == null) {
        break missingId;
      }

      id = R.id.constraintContent;
      ConstraintLayout constraintContent = ViewBindings.findChildViewById(rootView, id);
      if (constraintContent == null) {
        break missingId;
      }

      // No lookup here: the root is cast and reused. Lookups follow alphabetical field order,
      // constraintHeader included, so this cast sits after the constraintContent lookup. A
      // non-CoordinatorLayout root thus passes the first three lookups and fails here with
      // ClassCastException, not the missing-view exception.
      CoordinatorLayout constraintHeader = (CoordinatorLayout) rootView;

      id = R.id.constraintSheet;
      FrameLayout constraintSheet = ViewBindings.findChildViewById(rootView, id);
      if (constraintSheet == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.imgBackWard;
      AppCompatImageView imgBackWard = ViewBindings.findChildViewById(rootView, id);
      if (imgBackWard == null) {
        break missingId;
      }

      id = R.id.imgDrag;
      AppCompatImageView imgDrag = ViewBindings.findChildViewById(rootView, id);
      if (imgDrag == null) {
        break missingId;
      }

      id = R.id.imgExpandCategory;
      AppCompatImageView imgExpandCategory = ViewBindings.findChildViewById(rootView, id);
      if (imgExpandCategory == null) {
        break missingId;
      }

      id = R.id.imgForward;
      AppCompatImageView imgForward = ViewBindings.findChildViewById(rootView, id);
      if (imgForward == null) {
        break missingId;
      }

      id = R.id.imgKnowDetail;
      AppCompatImageView imgKnowDetail = ViewBindings.findChildViewById(rootView, id);
      if (imgKnowDetail == null) {
        break missingId;
      }

      id = R.id.imgKnowSheet;
      AppCompatImageView imgKnowSheet = ViewBindings.findChildViewById(rootView, id);
      if (imgKnowSheet == null) {
        break missingId;
      }

      id = R.id.imgLearningMode;
      AppCompatImageView imgLearningMode = ViewBindings.findChildViewById(rootView, id);
      if (imgLearningMode == null) {
        break missingId;
      }

      id = R.id.imgNotSureDetail;
      AppCompatImageView imgNotSureDetail = ViewBindings.findChildViewById(rootView, id);
      if (imgNotSureDetail == null) {
        break missingId;
      }

      id = R.id.imgNotSureSheet;
      AppCompatImageView imgNotSureSheet = ViewBindings.findChildViewById(rootView, id);
      if (imgNotSureSheet == null) {
        break missingId;
      }

      id = R.id.imgRepeat;
      AppCompatImageView imgRepeat = ViewBindings.findChildViewById(rootView, id);
      if (imgRepeat == null) {
        break missingId;
      }

      id = R.id.imgSetting;
      AppCompatImageView imgSetting = ViewBindings.findChildViewById(rootView, id);
      if (imgSetting == null) {
        break missingId;
      }

      id = R.id.imgUnknowDetail;
      AppCompatImageView imgUnknowDetail = ViewBindings.findChildViewById(rootView, id);
      if (imgUnknowDetail == null) {
        break missingId;
      }

      id = R.id.imgUnknowSheet;
      AppCompatImageView imgUnknowSheet = ViewBindings.findChildViewById(rootView, id);
      if (imgUnknowSheet == null) {
        break missingId;
      }

      id = R.id.iv_place_holder;
      AppCompatImageView ivPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaceHolder == null) {
        break missingId;
      }

      id = R.id.lnBtnLeftWrong;
      LinearLayout lnBtnLeftWrong = ViewBindings.findChildViewById(rootView, id);
      if (lnBtnLeftWrong == null) {
        break missingId;
      }

      id = R.id.lnBtnRightCorrect;
      LinearLayout lnBtnRightCorrect = ViewBindings.findChildViewById(rootView, id);
      if (lnBtnRightCorrect == null) {
        break missingId;
      }

      id = R.id.lnBtnRightWrong;
      LinearLayout lnBtnRightWrong = ViewBindings.findChildViewById(rootView, id);
      if (lnBtnRightWrong == null) {
        break missingId;
      }

      id = R.id.lnDialog;
      LinearLayout lnDialog = ViewBindings.findChildViewById(rootView, id);
      if (lnDialog == null) {
        break missingId;
      }

      id = R.id.lnFullResultSheet;
      LinearLayout lnFullResultSheet = ViewBindings.findChildViewById(rootView, id);
      if (lnFullResultSheet == null) {
        break missingId;
      }

      id = R.id.lottieAnim;
      LottieAnimationView lottieAnim = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnim == null) {
        break missingId;
      }

      id = R.id.quizView;
      QuizView quizView = ViewBindings.findChildViewById(rootView, id);
      if (quizView == null) {
        break missingId;
      }

      id = R.id.rela_place_holder_lock;
      RelativeLayout relaPlaceHolderLock = ViewBindings.findChildViewById(rootView, id);
      if (relaPlaceHolderLock == null) {
        break missingId;
      }

      id = R.id.rvDetail;
      RecyclerView rvDetail = ViewBindings.findChildViewById(rootView, id);
      if (rvDetail == null) {
        break missingId;
      }

      id = R.id.sheetContent;
      ConstraintLayout sheetContent = ViewBindings.findChildViewById(rootView, id);
      if (sheetContent == null) {
        break missingId;
      }

      id = R.id.sheetDetail;
      ConstraintLayout sheetDetail = ViewBindings.findChildViewById(rootView, id);
      if (sheetDetail == null) {
        break missingId;
      }

      id = R.id.switchExit;
      CustomSwitchButton switchExit = ViewBindings.findChildViewById(rootView, id);
      if (switchExit == null) {
        break missingId;
      }

      id = R.id.switchExitSheet;
      CustomSwitchButton switchExitSheet = ViewBindings.findChildViewById(rootView, id);
      if (switchExitSheet == null) {
        break missingId;
      }

      // SwitchCompat is bound by reference only; bind does not read or set its checked state.
      id = R.id.switchShowFullResult;
      SwitchCompat switchShowFullResult = ViewBindings.findChildViewById(rootView, id);
      if (switchShowFullResult == null) {
        break missingId;
      }

      id = R.id.tvCategoryCount;
      CustomTextView tvCategoryCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryCount == null) {
        break missingId;
      }

      id = R.id.tvCategoryName;
      CustomTextView tvCategoryName = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryName == null) {
        break missingId;
      }

      id = R.id.tvCombo;
      CustomTextView tvCombo = ViewBindings.findChildViewById(rootView, id);
      if (tvCombo == null) {
        break missingId;
      }

      id = R.id.tv_holder_hint;
      CustomTextView tvHolderHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHolderHint == null) {
        break missingId;
      }

      id = R.id.tvPinyinResult;
      CustomTextView tvPinyinResult = ViewBindings.findChildViewById(rootView, id);
      if (tvPinyinResult == null) {
        break missingId;
      }

      id = R.id.tv_place_holder;
      CustomTextView tvPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceHolder == null) {
        break missingId;
      }

      id = R.id.tvRepeatCount;
      CustomTextView tvRepeatCount = ViewBindings.findChildViewById(rootView, id);
      if (tvRepeatCount == null) {
        break missingId;
      }

      id = R.id.tvResult;
      CustomTextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      id = R.id.tvRvHeight;
      CustomTextView tvRvHeight = ViewBindings.findChildViewById(rootView, id);
      if (tvRvHeight == null) {
        break missingId;
      }

      id = R.id.tvSheetHeight;
      CustomTextView tvSheetHeight = ViewBindings.findChildViewById(rootView, id);
      if (tvSheetHeight == null) {
        break missingId;
      }

      // Final lookup. Adding a view to this binding needs a new field, a constructor parameter and
      // a lookup, kept in the same position in all three so arguments and parameters line up.
      id = R.id.wordView;
      WordView wordView = ViewBindings.findChildViewById(rootView, id);
      if (wordView == null) {
        break missingId;
      }

      // Reached only when all 44 lookups returned non-null. The root is cast again for rootView,
      // which cannot fail here because the same cast already succeeded for constraintHeader.
      return new LockscreenFragmentBinding((CoordinatorLayout) rootView, clockView,
          constraintCategory, constraintContent, constraintHeader, constraintSheet, guideline,
          imgBackWard, imgDrag, imgExpandCategory, imgForward, imgKnowDetail, imgKnowSheet,
          imgLearningMode, imgNotSureDetail, imgNotSureSheet, imgRepeat, imgSetting,
          imgUnknowDetail, imgUnknowSheet, ivPlaceHolder, lnBtnLeftWrong, lnBtnRightCorrect,
          lnBtnRightWrong, lnDialog, lnFullResultSheet, lottieAnim, quizView, relaPlaceHolderLock,
          rvDetail, sheetContent, sheetDetail, switchExit, switchExitSheet, switchShowFullResult,
          tvCategoryCount, tvCategoryName, tvCombo, tvHolderHint, tvPinyinResult, tvPlaceHolder,
          tvRepeatCount, tvResult, tvRvHeight, tvSheetHeight, wordView);
    }
    // id still holds the id of the first failed lookup. For example, with both quizView and
    // wordView absent, the lookups stop at quizView and only its name is reported, so fixing one
    // missing view can expose the next on a later run.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown from bind itself, so no binding with a null field is ever returned and callers need
    // no null checks on the fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
