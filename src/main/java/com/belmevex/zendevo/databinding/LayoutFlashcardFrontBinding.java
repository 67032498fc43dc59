/*
 * Gives typed access to the views of layout_flashcard_front: three AppCompatButtons, seven
 * CustomTextViews, layout containers, two plain divider views, a RecyclerView, a SwitchCompat and
 * two project view classes. Instances come only from bind, which runs on an existing tree or on
 * one built by inflate from R.layout.layout_flashcard_front. bind searches for each ID in a fixed
 * order, reuses the root for layoutCardFront, and throws at the first ID it cannot find. When
 * every view is found, the private constructor stores them in final fields that never change
 * afterwards.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;
import com.belmevex.zendevo.view.svg_view.SvgWebView;
import com.belmevex.zendevo.view.svg_view.WritingCanvasView;

public final class LayoutFlashcardFrontBinding implements ViewBinding {
  /**
   * Same instance as layoutCardFront, since bind passes the root view for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Though named like a button, this is declared as a CustomTextView, so the view under
   * btn_clear_all must be that class or a subclass. btnHideSample and btnRedraw follow the same
   * rule.
   */
  @NonNull
  public final CustomTextView btnClearAll;

  @NonNull
  public final AppCompatButton btnDontKnowFront;

  @NonNull
  public final ImageButton btnFavoriteFront;

  @NonNull
  public final CustomTextView btnHideSample;

  @NonNull
  public final AppCompatButton btnNotSureFront;

  @NonNull
  public final CustomTextView btnRedraw;

  @NonNull
  public final AppCompatButton btnRememberFront;

  @NonNull
  public final AppCompatImageView btnSpeakerFront;

  /**
   * Not found by ID: bind assigns the root view, cast to RelativeLayout, to this field.
   */
  @NonNull
  public final RelativeLayout layoutCardFront;

  /**
   * The layout_content ID is also used in layout_fast_search, where it is a RelativeLayout. Each
   * binding searches only its own tree, so the shared ID does not clash, but here the view must be
   * a NestedScrollView.
   */
  @NonNull
  public final NestedScrollView layoutContent;

  @NonNull
  public final LinearLayout layoutFront;

  @NonNull
  public final RelativeLayout layoutTop;

  @NonNull
  public final RelativeLayout layoutWriting;

  /**
   * line1 and line2 are typed as plain View, so any view class under those IDs passes bind without
   * a cast error.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final LinearLayout linearControl;

  @NonNull
  public final LinearLayout lnRemember;

  @NonNull
  public final RelativeLayout rlTopFront;

  @NonNull
  public final RecyclerView rvTop;

  @NonNull
  public final SwitchCompat switchWriting;

  @NonNull
  public final CustomTextView tvExtraFront;

  @NonNull
  public final CustomTextView tvMeanFront;

  @NonNull
  public final CustomTextView tvPage;

  @NonNull
  public final CustomTextView tvWordFront;

  /**
   * SvgWebView and WritingCanvasView are project classes. bind's assignment requires the views
   * under web_view and writing_view to be those classes or their subclasses, or it throws
   * ClassCastException.
   */
  @NonNull
  public final SvgWebView webView;

  @NonNull
  public final WritingCanvasView writingView;

  /**
   * Private, with only bind calling it. There are seven CustomTextView and three AppCompatButton
   * parameters, so the order of bind's arguments must match this list exactly; a mismatch compiles
   * but silently swaps views.
   */
  private LayoutFlashcardFrontBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomTextView btnClearAll, @NonNull AppCompatButton btnDontKnowFront,
      @NonNull ImageButton btnFavoriteFront, @NonNull CustomTextView btnHideSample,
      @NonNull AppCompatButton btnNotSureFront, @NonNull CustomTextView btnRedraw,
      @NonNull AppCompatButton btnRememberFront, @NonNull AppCompatImageView btnSpeakerFront,
      @NonNull RelativeLayout layoutCardFront, @NonNull NestedScrollView layoutContent,
      @NonNull LinearLayout layoutFront, @NonNull RelativeLayout layoutTop,
      @NonNull RelativeLayout layoutWriting, @NonNull View line1, @NonNull View line2,
      @NonNull LinearLayout linearControl, @NonNull LinearLayout lnRemember,
      @NonNull RelativeLayout rlTopFront, @NonNull RecyclerView rvTop,
      @NonNull SwitchCompat switchWriting, @NonNull CustomTextView tvExtraFront,
      @NonNull CustomTextView tvMeanFront, @NonNull CustomTextView tvPage,
      @NonNull CustomTextView tvWordFront, @NonNull SvgWebView webView,
      @NonNull WritingCanvasView writingView) {
    this.rootView = rootView;
    this.btnClearAll = btnClearAll;
    this.btnDontKnowFront = btnDontKnowFront;
    this.btnFavoriteFront = btnFavoriteFront;
    this.btnHideSample = btnHideSample;
    this.btnNotSureFront = btnNotSureFront;
    this.btnRedraw = btnRedraw;
    this.btnRememberFront = btnRememberFront;
    this.btnSpeakerFront = btnSpeakerFront;
    this.layoutCardFront = layoutCardFront;
    this.layoutContent = layoutContent;
    this.layoutFront = layoutFront;
    this.layoutTop = layoutTop;
    this.layoutWriting = layoutWriting;
    this.line1 = line1;
    this.line2 = line2;
    this.linearControl = linearControl;
    this.lnRemember = lnRemember;
    this.rlTopFront = rlTopFront;
    this.rvTop = rvTop;
    this.switchWriting = switchWriting;
    this.tvExtraFront = tvExtraFront;
    this.tvMeanFront = tvMeanFront;
    this.tvPage = tvPage;
    this.tvWordFront = tvWordFront;
    this.webView = webView;
    this.writingView = writingView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFlashcardFrontBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root's layout parameters are not
    // resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFlashcardFrontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is this layout's root, the one bind
    // must receive, and never the parent itself.
    View root = inflater.inflate(R.layout.layout_flashcard_front, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is invoked on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFlashcardFrontBinding bind(@NonNull View rootView) {
    // Assigned before every lookup, so after a failed lookup it still holds the ID that could not
    // be found.
    int id;
    // A missing view breaks out of this block to the throw at its end; the return inside is
    // reached only when every lookup succeeds.
    missingId: {
      id = R.id.btn_clear_all;
      // findChildViewById looks only below rootView and yields null when no descendant has the ID.
      // Its generic result is cast to the declared type here.
      CustomTextView btnClearAll = ViewBindings.findChildViewById(rootView, id);
      if (btnClearAll == null) {
        break missingId;
      }

      id = R.id.btn_dont_know_front;
      AppCompatButton btnDontKnowFront = ViewBindings.findChildViewById(rootView, id);
      if (btnDontKnowFront == null) {
        break missingId;
      }

      id = R.id.btn_favorite_front;
      ImageButton btnFavoriteFront = ViewBindings.findChildViewById(rootView, id);
      if (btnFavoriteFront == null) {
        break missingId;
      }

      id = R.id.btn_hide_sample;
      CustomTextView btnHideSample = ViewBindings.findChildViewById(rootView, id);
      if (btnHideSample == null) {
        break missingId;
      }

      id = R.id.btn_not_sure_front;
      AppCompatButton btnNotSureFront = ViewBindings.findChildViewById(rootView, id);
      if (btnNotSureFront == null) {
        break missingId;
      }

      id = R.id.btn_redraw;
      CustomTextView btnRedraw = ViewBindings.findChildViewById(rootView, id);
      if (btnRedraw == null) {
        break missingId;
      }

      id = R.id.btn_remember_front;
      AppCompatButton btnRememberFront = ViewBindings.findChildViewById(rootView, id);
      if (btnRememberFront == null) {
        break missingId;
      }

      id = R.id.btn_speaker_front;
      AppCompatImageView btnSpeakerFront = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeakerFront == null) {
        break missingId;
      }

      // The root is reused rather than looked up. If rootView is not a RelativeLayout, this cast
      // throws ClassCastException before layout_content and every later ID are checked.
      RelativeLayout layoutCardFront = (RelativeLayout) rootView;

      id = R.id.layout_content;
      NestedScrollView layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_front;
      LinearLayout layoutFront = ViewBindings.findChildViewById(rootView, id);
      if (layoutFront == null) {
        break missingId;
      }

      id = R.id.layout_top;
      RelativeLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.layout_writing;
      RelativeLayout layoutWriting = ViewBindings.findChildViewById(rootView, id);
      if (layoutWriting == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.linear_control;
      LinearLayout linearControl = ViewBindings.findChildViewById(rootView, id);
      if (linearControl == null) {
        break missingId;
      }

      // Spelled lnRemember in the layout rather than in snake_case. Renaming it there breaks this
      // R.id reference at compile time.
      id = R.id.lnRemember;
      LinearLayout lnRemember = ViewBindings.findChildViewById(rootView, id);
      if (lnRemember == null) {
        break missingId;
      }

      id = R.id.rl_top_front;
      RelativeLayout rlTopFront = ViewBindings.findChildViewById(rootView, id);
      if (rlTopFront == null) {
        break missingId;
      }

      id = R.id.rv_top;
      RecyclerView rvTop = ViewBindings.findChildViewById(rootView, id);
      if (rvTop == null) {
        break missingId;
      }

      id = R.id.switch_writing;
      SwitchCompat switchWriting = ViewBindings.findChildViewById(rootView, id);
      if (switchWriting == null) {
        break missingId;
      }

      id = R.id.tv_extra_front;
      CustomTextView tvExtraFront = ViewBindings.findChildViewById(rootView, id);
      if (tvExtraFront == null) {
        break missingId;
      }

      id = R.id.tv_mean_front;
      CustomTextView tvMeanFront = ViewBindings.findChildViewById(rootView, id);
      if (tvMeanFront == null) {
        break missingId;
      }

      id = R.id.tv_page;
      CustomTextView tvPage = ViewBindings.findChildViewById(rootView, id);
      if (tvPage == null) {
        break missingId;
      }

      id = R.id.tv_word_front;
      CustomTextView tvWordFront = ViewBindings.findChildViewById(rootView, id);
      if (tvWordFront == null) {
        break missingId;
      }

      id = R.id.web_view;
      SvgWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Last lookup in the order; the binding is built only after this one succeeds too.
      id = R.id.writing_view;
      WritingCanvasView writingView = ViewBindings.findChildViewById(rootView, id);
      if (writingView == null) {
        break missingId;
      }

      return new LayoutFlashcardFrontBinding((RelativeLayout) rootView, btnClearAll,
          btnDontKnowFront, btnFavoriteFront, btnHideSample, btnNotSureFront, btnRedraw,
          btnRememberFront, btnSpeakerFront, layoutCardFront, layoutContent, layoutFront, layoutTop,
          layoutWriting, line1, line2, linearControl, lnRemember, rlTopFront, rvTop, switchWriting,
          tvExtraFront, tvMeanFront, tvPage, tvWordFront, webView, writingView);
    }
    // Example: if rv_top is absent, the loop of checks stops there with id equal to R.id.rv_top,
    // and the NullPointerException message ends with that ID's full resource name. Later views
    // such as switch_writing are never examined.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
