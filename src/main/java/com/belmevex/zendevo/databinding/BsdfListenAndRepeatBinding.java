/*
 * Binds the listen-and-repeat layout, whose root is a NestedScrollView, to eighteen child views.
 * These are a CircularProgressBar with its text, three FrameLayouts, two Guidelines, three images,
 * three RippleViews and six text views. bind looks each one up by id in a fixed order and builds
 * the object only when every lookup succeeds. Otherwise it throws a NullPointerException naming
 * the first id it could not find. Both inflate overloads feed their inflated root straight into
 * bind, and getRoot returns that same scroll view.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.custom.RippleView;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import de.hdodenhof.circleimageview.CircleImageView;

public final class BsdfListenAndRepeatBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final CircularProgressBar cpbPoint;

  @NonNull
  public final TextView cpbText;

  @NonNull
  public final FrameLayout frameEar;

  @NonNull
  public final FrameLayout frameMic;

  @NonNull
  public final FrameLayout framePoint;

  /**
   * Guidelines are Views here too, so each one is a required lookup like any other child, and a
   * layout without guideline17 or guideline18 makes bind throw.
   */
  @NonNull
  public final Guideline guideline17;

  @NonNull
  public final Guideline guideline18;

  @NonNull
  public final CircleImageView imgLauncher;

  @NonNull
  public final AppCompatImageView imgMic;

  @NonNull
  public final AppCompatImageView imgPinyin;

  @NonNull
  public final RippleView rippleEar;

  @NonNull
  public final RippleView rippleMic;

  @NonNull
  public final RippleView ripplePoint;

  @NonNull
  public final TextView tvPinyin;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWatchMorePronounce;

  @NonNull
  public final TextView tvWord;

  @NonNull
  public final TextView tvWordContent;

  /**
   * Every parameter is positional, and many share a type: six TextViews, three FrameLayouts, three
   * RippleViews, two Guidelines and two AppCompatImageViews. Swapping tvWord and tvWordContent in
   * bind's call would compile and silently cross the two fields. Because only bind calls this
   * after all eighteen lookups pass, no field is ever null.
   */
  private BsdfListenAndRepeatBinding(@NonNull NestedScrollView rootView,
      @NonNull CircularProgressBar cpbPoint, @NonNull TextView cpbText,
      @NonNull FrameLayout frameEar, @NonNull FrameLayout frameMic,
      @NonNull FrameLayout framePoint, @NonNull Guideline guideline17,
      @NonNull Guideline guideline18, @NonNull CircleImageView imgLauncher,
      @NonNull AppCompatImageView imgMic, @NonNull AppCompatImageView imgPinyin,
      @NonNull RippleView rippleEar, @NonNull RippleView rippleMic,
      @NonNull RippleView ripplePoint, @NonNull TextView tvPinyin, @NonNull TextView tvTitle,
      @NonNull TextView tvWatchMorePronounce, @NonNull TextView tvWord,
      @NonNull TextView tvWordContent) {
    this.rootView = rootView;
    this.cpbPoint = cpbPoint;
    this.cpbText = cpbText;
    this.frameEar = frameEar;
    this.frameMic = frameMic;
    this.framePoint = framePoint;
    this.guideline17 = guideline17;
    this.guideline18 = guideline18;
    this.imgLauncher = imgLauncher;
    this.imgMic = imgMic;
    this.imgPinyin = imgPinyin;
    this.rippleEar = rippleEar;
    this.rippleMic = rippleMic;
    this.ripplePoint = ripplePoint;
    this.tvPinyin = tvPinyin;
    this.tvTitle = tvTitle;
    this.tvWatchMorePronounce = tvWatchMorePronounce;
    this.tvWord = tvWord;
    this.tvWordContent = tvWordContent;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BsdfListenAndRepeatBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout_ attributes without LayoutParams, so the caller
    // supplies sizing when it adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsdfListenAndRepeatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the returned view as the NestedScrollView
    // root that bind casts. Passing true for attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.bsdf_listen_and_repeat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsdfListenAndRepeatBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the first missing view.
    int id;
    // The eighteen ids are tried in the order below, and the first miss ends the block. If
    // frameMic and tvWord are both absent, only frameMic is reported.
    missingId: {
      // cpb_point, cpb_text and frame_point use snake_case while the other ids match their
      // camelCase field names. Look up the layout by the id written here.
      id = R.id.cpb_point;
      // findChildViewById has a generic return, so a view under cpb_point that is not a
      // CircularProgressBar throws ClassCastException at this assignment rather than taking the
      // missing-id path.
      CircularProgressBar cpbPoint = ViewBindings.findChildViewById(rootView, id);
      if (cpbPoint == null) {
        break missingId;
      }

      id = R.id.cpb_text;
      TextView cpbText = ViewBindings.findChildViewById(rootView, id);
      if (cpbText == null) {
        break missingId;
      }

      id = R.id.frameEar;
      FrameLayout frameEar = ViewBindings.findChildViewById(rootView, id);
      if (frameEar == null) {
        break missingId;
      }

      id = R.id.frameMic;
      FrameLayout frameMic = ViewBindings.findChildViewById(rootView, id);
      if (frameMic == null) {
        break missingId;
      }

      id = R.id.frame_point;
      FrameLayout framePoint = ViewBindings.findChildViewById(rootView, id);
      if (framePoint == null) {
        break missingId;
      }

      id = R.id.guideline17;
      // Same rule for each guideline: a missing id breaks out, and a wrongly typed view throws at
      // the assignment.
      Guideline guideline17 = ViewBindings.findChildViewById(rootView, id);
      if (guideline17 == null) {
        break missingId;
      }

      id = R.id.guideline18;
      Guideline guideline18 = ViewBindings.findChildViewById(rootView, id);
      if (guideline18 == null) {
        break missingId;
      }

      id = R.id.imgLauncher;
      CircleImageView imgLauncher = ViewBindings.findChildViewById(rootView, id);
      if (imgLauncher == null) {
        break missingId;
      }

      id = R.id.imgMic;
      AppCompatImageView imgMic = ViewBindings.findChildViewById(rootView, id);
      if (imgMic == null) {
        break missingId;
      }

      id = R.id.imgPinyin;
      AppCompatImageView imgPinyin = ViewBindings.findChildViewById(rootView, id);
      if (imgPinyin == null) {
        break missingId;
      }

      id = R.id.rippleEar;
      // All three RippleView lookups come after the images, so a missing ripple is reported only
      // if cpbPoint through imgPinyin were all found.
      RippleView rippleEar = ViewBindings.findChildViewById(rootView, id);
      if (rippleEar == null) {
        break missingId;
      }

      id = R.id.rippleMic;
      RippleView rippleMic = ViewBindings.findChildViewById(rootView, id);
      if (rippleMic == null) {
        break missingId;
      }

      id = R.id.ripplePoint;
      RippleView ripplePoint = ViewBindings.findChildViewById(rootView, id);
      if (ripplePoint == null) {
        break missingId;
      }

      id = R.id.tvPinyin;
      TextView tvPinyin = ViewBindings.findChildViewById(rootView, id);
      if (tvPinyin == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Required like the rest, so a layout variant without this text view cannot be bound by this
      // class at all.
      id = R.id.tvWatchMorePronounce;
      TextView tvWatchMorePronounce = ViewBindings.findChildViewById(rootView, id);
      if (tvWatchMorePronounce == null) {
        break missingId;
      }

      id = R.id.tvWord;
      TextView tvWord = ViewBindings.findChildViewById(rootView, id);
      if (tvWord == null) {
        break missingId;
      }

      id = R.id.tvWordContent;
      TextView tvWordContent = ViewBindings.findChildViewById(rootView, id);
      if (tvWordContent == null) {
        break missingId;
      }

      // The root cast happens last, after all eighteen lookups. A root that is not a
      // NestedScrollView then fails with ClassCastException.
      return new BsdfListenAndRepeatBinding((NestedScrollView) rootView, cpbPoint, cpbText, frameEar,
          frameMic, framePoint, guideline17, guideline18, imgLauncher, imgMic, imgPinyin,
          rippleEar, rippleMic, ripplePoint, tvPinyin, tvTitle, tvWatchMorePronounce, tvWord,
          tvWordContent);
    }
    // Only a break reaches here, so id names the first absent view in the order above, as a
    // package-qualified resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
