/*
 * Gives the pronunciation screen's code one typed field per view in the activity_pronounce layout,
 * so callers never call findViewById themselves. Both inflate overloads create the view tree from
 * R.layout.activity_pronounce and hand it to bind. bind looks up each id in turn among the root's
 * descendants and, once all are found, passes them in a fixed order to the private constructor.
 * Every field is final and nothing changes after construction. A layout that lacks any listed id
 * makes bind throw instead of returning a partly filled binding.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belmevex.zendevo.R;
import com.belmevex.zendevo.activity.home.pronounce.PronounceScroSection;
import com.belmevex.zendevo.core.base.custom.ViewPlaceHolder;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import eightbitlab.com.blurview.BlurView;

/**
 * Typed handle to the views of the activity_pronounce layout. Once bind returns, all of them are present.
 */
public final class ActivityPronounceBinding implements ViewBinding {
  /**
   * Top element of the inflated layout, reachable only through getRoot. bind gets it by casting
   * the view it was given, so the layout's outermost element has to be a LinearLayout or binding
   * fails with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BlurView blurView;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView btnHistory;

  @NonNull
  public final ViewPlaceHolder placeHolderView;

  @NonNull
  public final LinearLayout constraintContent;

  @NonNull
  public final TextView btnPrevious;

  @NonNull
  public final TextView tvWord;

  @NonNull
  public final TextView tvPinyin;

  @NonNull
  public final TextView tvViet;

  @NonNull
  public final TextView btnNext;

  @NonNull
  public final ImageView btnSpeak;

  @NonNull
  public final ImageView btnSpeakSlow;

  @NonNull
  public final ImageView btnPlay;

  @NonNull
  public final TextView btnVideo;

  @NonNull
  public final LinearLayout constraintPlaceholderIdle;

  @NonNull
  public final TextView tvLevel;

  @NonNull
  public final LinearLayout constraintResult;

  @NonNull
  public final LinearLayout constraintScore;

  @NonNull
  public final CircularProgressBar cpbScore;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvResult;

  @NonNull
  public final TextView tvDescribe;

  @NonNull
  public final LinearLayout constraintPlaceholder;

  @NonNull
  public final ProgressBar pgLoading;

  @NonNull
  public final TextView tvActionTitle;

  @NonNull
  public final TextView tvActionSubtitle;

  @NonNull
  public final TextView btnAction;

  @NonNull
  public final TextView tvActionBadge;

  @NonNull
  public final LinearLayout constraintTextReview;

  @NonNull
  public final TextView tvTitleRecognize;

  /**
   * tip2 to tip5 share one type, so only the argument order in bind and the constructor keeps each
   * field tied to its own id. A swapped pair still compiles but points two fields at each other's
   * views.
   */
  @NonNull
  public final PronounceScroSection tip2;

  @NonNull
  public final PronounceScroSection tip3;

  @NonNull
  public final PronounceScroSection tip4;

  @NonNull
  public final PronounceScroSection tip5;

  @NonNull
  public final LinearLayout constraintFeedback;

  /**
   * rvResult and rv2 are both RecyclerView and are told apart the same way, by their position in
   * the constructor call.
   */
  @NonNull
  public final RecyclerView rvResult;

  @NonNull
  public final RecyclerView rv2;

  /**
   * Typed only as plain View, so callers get no subclass methods from it without a cast.
   */
  @NonNull
  public final View viewRipple;

  @NonNull
  public final ImageView imgMic;

  @NonNull
  public final LinearLayout adsLayout;

  /**
   * Only assigns the arguments. Parameters are positional and many share a type, so the argument
   * list in bind must follow this exact order. The compiler cannot catch a swap between two
   * TextView or two LinearLayout parameters.
   */
  private ActivityPronounceBinding(@NonNull LinearLayout rootView, @NonNull BlurView blurView, @NonNull TextView btnBack, @NonNull TextView tvTitle, @NonNull TextView btnHistory, @NonNull ViewPlaceHolder placeHolderView, @NonNull LinearLayout constraintContent, @NonNull TextView btnPrevious, @NonNull TextView tvWord, @NonNull TextView tvPinyin, @NonNull TextView tvViet, @NonNull TextView btnNext, @NonNull ImageView btnSpeak, @NonNull ImageView btnSpeakSlow, @NonNull ImageView btnPlay, @NonNull TextView btnVideo, @NonNull LinearLayout constraintPlaceholderIdle, @NonNull TextView tvLevel, @NonNull LinearLayout constraintResult, @NonNull LinearLayout constraintScore, @NonNull CircularProgressBar cpbScore, @NonNull TextView tvScore, @NonNull TextView tvResult, @NonNull TextView tvDescribe, @NonNull LinearLayout constraintPlaceholder, @NonNull ProgressBar pgLoading, @NonNull TextView tvActionTitle, @NonNull TextView tvActionSubtitle, @NonNull TextView btnAction, @NonNull TextView tvActionBadge, @NonNull LinearLayout constraintTextReview, @NonNull TextView tvTitleRecognize, @NonNull PronounceScroSection tip2, @NonNull PronounceScroSection tip3, @NonNull PronounceScroSection tip4, @NonNull PronounceScroSection tip5, @NonNull LinearLayout constraintFeedback, @NonNull RecyclerView rvResult, @NonNull RecyclerView rv2, @NonNull View viewRipple, @NonNull ImageView imgMic, @NonNull LinearLayout adsLayout) {
    this.rootView = rootView;
    this.blurView = blurView;
    this.btnBack = btnBack;
    this.tvTitle = tvTitle;
    this.btnHistory = btnHistory;
    this.placeHolderView = placeHolderView;
    this.constraintContent = constraintContent;
    this.btnPrevious = btnPrevious;
    this.tvWord = tvWord;
    this.tvPinyin = tvPinyin;
    this.tvViet = tvViet;
    this.btnNext = btnNext;
    this.btnSpeak = btnSpeak;
    this.btnSpeakSlow = btnSpeakSlow;
    this.btnPlay = btnPlay;
    this.btnVideo = btnVideo;
    this.constraintPlaceholderIdle = constraintPlaceholderIdle;
    this.tvLevel = tvLevel;
    this.constraintResult = constraintResult;
    this.constraintScore = constraintScore;
    this.cpbScore = cpbScore;
    this.tvScore = tvScore;
    this.tvResult = tvResult;
    this.tvDescribe = tvDescribe;
    this.constraintPlaceholder = constraintPlaceholder;
    this.pgLoading = pgLoading;
    this.tvActionTitle = tvActionTitle;
    this.tvActionSubtitle = tvActionSubtitle;
    this.btnAction = btnAction;
    this.tvActionBadge = tvActionBadge;
    this.constraintTextReview = constraintTextReview;
    this.tvTitleRecognize = tvTitleRecognize;
    this.tip2 = tip2;
    this.tip3 = tip3;
    this.tip4 = tip4;
    this.tip5 = tip5;
    this.constraintFeedback = constraintFeedback;
    this.rvResult = rvResult;
    this.rv2 = rv2;
    this.viewRipple = viewRipple;
    this.imgMic = imgMic;
    this.adsLayout = adsLayout;
  }

  /**
   * Fulfils ViewBinding with the covariant LinearLayout type, so callers get the root without a
   * cast; it is the same object on every call.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no container. With a null parent the inflater cannot build layout params for the
   * root, so the root's layout_ attributes are dropped and any parent that later takes the view
   * applies its own default params.
   */
  @NonNull
  public static ActivityPronounceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPronounceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can turn the root's layout_ attributes into params
    // of the parent's type. attachToRoot stays false because with true, inflate would return the
    // parent itself, and bind needs the layout's own root.
    View root = inflater.inflate(R.layout.activity_pronounce, parent, false);
    // Attaching is done by hand after inflation, which needs a non-null parent whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any id absent from the inflated layout surfaces here as the exception thrown by bind.
    return bind(root);
  }

  /**
   * Wraps a tree that is already inflated. rootView must be the layout's LinearLayout root. Each
   * id is looked up with ViewBindings.findChildViewById, which searches the root's descendants and
   * not the root itself.
   */
  @NonNull
  public static ActivityPronounceBinding bind(@NonNull View rootView) {
    // The id of the current lookup is kept so a missing view can be named in the error.
    int id;
    // Labeled block used as a jump target: each failed lookup breaks out with id still holding the
    // id it was searching for, and only a run in which every lookup succeeds reaches the return
    // inside. For example, if both tvPinyin and tvViet were absent, id would still be
    // R.id.tvPinyin at the break, so only that one is reported.
    missingId: {
      id = R.id.blurView;
      BlurView blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      // Field and id names do not always match: btnBack is read from btn_back, btnSpeak from
      // btn_speak, btnSpeakSlow from btn_speak_slow, btnVideo from btn_video and imgMic from
      // img_mic. Renaming an id in the layout means editing the R.id reference here, not the
      // field.
      id = R.id.btn_back;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.btnHistory;
      TextView btnHistory = ViewBindings.findChildViewById(rootView, id);
      if (btnHistory == null) {
        break missingId;
      }

      id = R.id.placeHolderView;
      ViewPlaceHolder placeHolderView = ViewBindings.findChildViewById(rootView, id);
      if (placeHolderView == null) {
        break missingId;
      }

      id = R.id.constraintContent;
      LinearLayout constraintContent = ViewBindings.findChildViewById(rootView, id);
      if (constraintContent == null) {
        break missingId;
      }

      id = R.id.btnPrevious;
      TextView btnPrevious = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevious == null) {
        break missingId;
      }

      id = R.id.tvWord;
      TextView tvWord = ViewBindings.findChildViewById(rootView, id);
      if (tvWord == null) {
        break missingId;
      }

      id = R.id.tvPinyin;
      TextView tvPinyin = ViewBindings.findChildViewById(rootView, id);
      if (tvPinyin == null) {
        break missingId;
      }

      id = R.id.tvViet;
      TextView tvViet = ViewBindings.findChildViewById(rootView, id);
      if (tvViet == null) {
        break missingId;
      }

      id = R.id.btnNext;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_speak;
      ImageView btnSpeak = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeak == null) {
        break missingId;
      }

      id = R.id.btn_speak_slow;
      ImageView btnSpeakSlow = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeakSlow == null) {
        break missingId;
      }

      id = R.id.btnPlay;
      ImageView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btn_video;
      TextView btnVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnVideo == null) {
        break missingId;
      }

      id = R.id.constraintPlaceholderIdle;
      LinearLayout constraintPlaceholderIdle = ViewBindings.findChildViewById(rootView, id);
      if (constraintPlaceholderIdle == null) {
        break missingId;
      }

      id = R.id.tvLevel;
      TextView tvLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel == null) {
        break missingId;
      }

      id = R.id.constraintResult;
      LinearLayout constraintResult = ViewBindings.findChildViewById(rootView, id);
      if (constraintResult == null) {
        break missingId;
      }

      id = R.id.constraintScore;
      LinearLayout constraintScore = ViewBindings.findChildViewById(rootView, id);
      if (constraintScore == null) {
        break missingId;
      }

      id = R.id.cpbScore;
      CircularProgressBar cpbScore = ViewBindings.findChildViewById(rootView, id);
      if (cpbScore == null) {
        break missingId;
      }

      id = R.id.tvScore;
      TextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tvResult;
      TextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      id = R.id.tvDescribe;
      TextView tvDescribe = ViewBindings.findChildViewById(rootView, id);
      if (tvDescribe == null) {
        break missingId;
      }

      id = R.id.constraintPlaceholder;
      LinearLayout constraintPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (constraintPlaceholder == null) {
        break missingId;
      }

      id = R.id.pgLoading;
      ProgressBar pgLoading = ViewBindings.findChildViewById(rootView, id);
      if (pgLoading == null) {
        break missingId;
      }

      id = R.id.tvActionTitle;
      TextView tvActionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvActionTitle == null) {
        break missingId;
      }

      id = R.id.tvActionSubtitle;
      TextView tvActionSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvActionSubtitle == null) {
        break missingId;
      }

      id = R.id.btnAction;
      TextView btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.tvActionBadge;
      TextView tvActionBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvActionBadge == null) {
        break missingId;
      }

      id = R.id.constraintTextReview;
      LinearLayout constraintTextReview = ViewBindings.findChildViewById(rootView, id);
      if (constraintTextReview == null) {
        break missingId;
      }

      id = R.id.tvTitleRecognize;
      TextView tvTitleRecognize = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleRecognize == null) {
        break missingId;
      }

      id = R.id.tip2;
      PronounceScroSection tip2 = ViewBindings.findChildViewById(rootView, id);
      if (tip2 == null) {
        break missingId;
      }

      id = R.id.tip3;
      PronounceScroSection tip3 = ViewBindings.findChildViewById(rootView, id);
      if (tip3 == null) {
        break missingId;
      }

      id = R.id.tip4;
      PronounceScroSection tip4 = ViewBindings.findChildViewById(rootView, id);
      if (tip4 == null) {
        break missingId;
      }

      id = R.id.tip5;
      PronounceScroSection tip5 = ViewBindings.findChildViewById(rootView, id);
      if (tip5 == null) {
        break missingId;
      }

      id = R.id.constraintFeedback;
      LinearLayout constraintFeedback = ViewBindings.findChildViewById(rootView, id);
      if (constraintFeedback == null) {
        break missingId;
      }

      id = R.id.rvResult;
      RecyclerView rvResult = ViewBindings.findChildViewById(rootView, id);
      if (rvResult == null) {
        break missingId;
      }

      id = R.id.rv2;
      RecyclerView rv2 = ViewBindings.findChildViewById(rootView, id);
      if (rv2 == null) {
        break missingId;
      }

      id = R.id.viewRipple;
      View viewRipple = ViewBindings.findChildViewById(rootView, id);
      if (viewRipple == null) {
        break missingId;
      }

      id = R.id.img_mic;
      ImageView imgMic = ViewBindings.findChildViewById(rootView, id);
      if (imgMic == null) {
        break missingId;
      }

      id = R.id.adsLayout;
      LinearLayout adsLayout = ViewBindings.findChildViewById(rootView, id);
      if (adsLayout == null) {
        break missingId;
      }

      // Reached only when all views were found. The cast is the one check on the root's own type:
      // a root that is not a LinearLayout throws ClassCastException here rather than the
      // missing-view error.
      return new ActivityPronounceBinding((LinearLayout) rootView, blurView, btnBack, tvTitle, btnHistory, placeHolderView, constraintContent, btnPrevious, tvWord, tvPinyin, tvViet, btnNext, btnSpeak, btnSpeakSlow, btnPlay, btnVideo, constraintPlaceholderIdle, tvLevel, constraintResult, constraintScore, cpbScore, tvScore, tvResult, tvDescribe, constraintPlaceholder, pgLoading, tvActionTitle, tvActionSubtitle, btnAction, tvActionBadge, constraintTextReview, tvTitleRecognize, tip2, tip3, tip4, tip5, constraintFeedback, rvResult, rv2, viewRipple, imgMic, adsLayout);
    }
    // Turns the numeric id into its full resource name, of the form package:id/entry (ending in
    // id/tvPinyin for the example above), so the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers need no try block. A layout lacking a required
    // view fails at bind time rather than on the first use of a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
