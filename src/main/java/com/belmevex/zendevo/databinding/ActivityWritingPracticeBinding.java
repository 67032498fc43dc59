/*
 * Gives typed access to the twenty-two required views of the activity_writing_practice layout.
 * inflate creates the layout and passes its root to bind. bind looks up each id in alphabetical
 * order of the snake_case ids inside a labelled block, wrapping the included ad layout in its own
 * binding as it goes. It then passes every view, positionally and in that same order, to the
 * private constructor. The fields follow the same order too, so adding a view means inserting it
 * at the matching place in the fields, the constructor and the final call. The first id that
 * cannot be found stops bind with a NullPointerException that names it.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.view.svg_view.SvgWebView;
import com.belmevex.zendevo.view.svg_view.WritingCanvasView;

import eightbitlab.com.blurview.BlurView;

/**
 * Binding for activity_writing_practice (WritingPracticeActivity): the toolbar, the character's match
 * strip, its stroke views, the practice buttons, the word strip and the ad banner.
 */
public final class ActivityWritingPracticeBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts its argument to LinearLayout, so the layout's root must be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BlurView blurView;

  /**
   * Most of the buttons in this layout are TextView fields. Only btnSpeak is an ImageView, so
   * changing a button's element type in the layout means changing its field type here as well.
   */
  @NonNull
  public final TextView btnBack;

  @NonNull
  public final TextView btnClear;

  @NonNull
  public final TextView btnHide;

  @NonNull
  public final TextView btnSearch;

  @NonNull
  public final TextView btnSettings;

  @NonNull
  public final ImageView btnSpeak;

  @NonNull
  public final TextView btnUndo;

  /**
   * Nested binding over the included banner, created from the view found under layout_ads.
   */
  @NonNull
  public final LayoutAdsBannerBinding layoutAds;

  @NonNull
  public final LinearLayout layoutMatches;

  /**
   * Typed as plain View, like layoutStrokeTop. The layout may use any view class for these two ids
   * without breaking binding.
   */
  @NonNull
  public final View layoutStrokeBottom;

  @NonNull
  public final View layoutStrokeTop;

  @NonNull
  public final LinearLayout layoutWordList;

  @NonNull
  public final FrameLayout layoutWriting;

  @NonNull
  public final RecyclerView rvMatches;

  @NonNull
  public final RecyclerView rvWords;

  @NonNull
  public final SearchView searchView;

  /**
   * Project canvas class found under stroke_view. Its lookup is checked like the rest, so the
   * layout must use this class for that id.
   */
  @NonNull
  public final WritingCanvasView strokeView;

  @NonNull
  public final SwitchCompat switchOutline;

  @NonNull
  public final TextView tvPinyin;

  @NonNull
  public final TextView tvWord;

  /**
   * Project web view class bound from web_view. It is the last lookup in bind's order.
   */
  @NonNull
  public final SvgWebView webView;

  /**
   * Nine TextView parameters sit close together in this list. A misordered argument in bind's
   * constructor call would compile and still attach, for example, the clear handler's target to
   * the hide button.
   */
  private ActivityWritingPracticeBinding(@NonNull LinearLayout rootView, @NonNull BlurView blurView, @NonNull TextView btnBack, @NonNull TextView btnClear, @NonNull TextView btnHide, @NonNull TextView btnSearch, @NonNull TextView btnSettings, @NonNull ImageView btnSpeak, @NonNull TextView btnUndo, @NonNull LayoutAdsBannerBinding layoutAds, @NonNull LinearLayout layoutMatches, @NonNull View layoutStrokeBottom, @NonNull View layoutStrokeTop, @NonNull LinearLayout layoutWordList, @NonNull FrameLayout layoutWriting, @NonNull RecyclerView rvMatches, @NonNull RecyclerView rvWords, @NonNull SearchView searchView, @NonNull WritingCanvasView strokeView, @NonNull SwitchCompat switchOutline, @NonNull TextView tvPinyin, @NonNull TextView tvWord, @NonNull SvgWebView webView) {
    this.rootView = rootView;
    this.blurView = blurView;
    this.btnBack = btnBack;
    this.btnClear = btnClear;
    this.btnHide = btnHide;
    this.btnSearch = btnSearch;
    this.btnSettings = btnSettings;
    this.btnSpeak = btnSpeak;
    this.btnUndo = btnUndo;
    this.layoutAds = layoutAds;
    this.layoutMatches = layoutMatches;
    this.layoutStrokeBottom = layoutStrokeBottom;
    this.layoutStrokeTop = layoutStrokeTop;
    this.layoutWordList = layoutWordList;
    this.layoutWriting = layoutWriting;
    this.rvMatches = rvMatches;
    this.rvWords = rvWords;
    this.searchView = searchView;
    this.strokeView = strokeView;
    this.switchOutline = switchOutline;
    this.tvPinyin = tvPinyin;
    this.tvWord = tvWord;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWritingPracticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWritingPracticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind always receives the layout's own root. parent is
    // added to separately and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_writing_practice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWritingPracticeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step sets id before looking it up, so a break carries out the id that failed. For
    // example, if tv_pinyin and tv_word are both absent, the break happens at tv_pinyin and only
    // that id is reported.
    missingId: {
      // Ids in this layout are snake_case and are mapped here to camelCase fields; a renamed id
      // must be changed in this lookup too.
      id = R.id.blur_view;
      BlurView blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      id = R.id.btn_back;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_clear;
      TextView btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btn_hide;
      TextView btnHide = ViewBindings.findChildViewById(rootView, id);
      if (btnHide == null) {
        break missingId;
      }

      id = R.id.btn_search;
      TextView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.btn_settings;
      TextView btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.btn_speak;
      ImageView btnSpeak = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeak == null) {
        break missingId;
      }

      id = R.id.btn_undo;
      TextView btnUndo = ViewBindings.findChildViewById(rootView, id);
      if (btnUndo == null) {
        break missingId;
      }

      id = R.id.layout_ads;
      // Fetched as a plain View because only the nested binding created on the next step is kept.
      View layoutAds = ViewBindings.findChildViewById(rootView, id);
      if (layoutAds == null) {
        break missingId;
      }
      // The wrapper is created before layout_matches is checked, so all the remaining lookups run
      // only after this nested bind returns.
      LayoutAdsBannerBinding binding_layoutAds = LayoutAdsBannerBinding.bind(layoutAds);

      id = R.id.layout_matches;
      LinearLayout layoutMatches = ViewBindings.findChildViewById(rootView, id);
      if (layoutMatches == null) {
        break missingId;
      }

      id = R.id.layout_stroke_bottom;
      // A plain View lookup succeeds for any view class, so this step fails only when the id
      // itself is absent.
      View layoutStrokeBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutStrokeBottom == null) {
        break missingId;
      }

      id = R.id.layout_stroke_top;
      View layoutStrokeTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutStrokeTop == null) {
        break missingId;
      }

      id = R.id.layout_word_list;
      LinearLayout layoutWordList = ViewBindings.findChildViewById(rootView, id);
      if (layoutWordList == null) {
        break missingId;
      }

      id = R.id.layout_writing;
      FrameLayout layoutWriting = ViewBindings.findChildViewById(rootView, id);
      if (layoutWriting == null) {
        break missingId;
      }

      id = R.id.rv_matches;
      RecyclerView rvMatches = ViewBindings.findChildViewById(rootView, id);
      if (rvMatches == null) {
        break missingId;
      }

      id = R.id.rv_words;
      RecyclerView rvWords = ViewBindings.findChildViewById(rootView, id);
      if (rvWords == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.stroke_view;
      WritingCanvasView strokeView = ViewBindings.findChildViewById(rootView, id);
      if (strokeView == null) {
        break missingId;
      }

      id = R.id.switch_outline;
      SwitchCompat switchOutline = ViewBindings.findChildViewById(rootView, id);
      if (switchOutline == null) {
        break missingId;
      }

      id = R.id.tv_pinyin;
      TextView tvPinyin = ViewBindings.findChildViewById(rootView, id);
      if (tvPinyin == null) {
        break missingId;
      }

      id = R.id.tv_word;
      TextView tvWord = ViewBindings.findChildViewById(rootView, id);
      if (tvWord == null) {
        break missingId;
      }

      id = R.id.web_view;
      SvgWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups succeeded. The nested ad binding is passed in
      // place of the raw included view, and the root is cast to LinearLayout here.
      return new ActivityWritingPracticeBinding((LinearLayout) rootView, blurView, btnBack, btnClear, btnHide, btnSearch, btnSettings, btnSpeak, btnUndo, binding_layoutAds, layoutMatches, layoutStrokeBottom, layoutStrokeTop, layoutWordList, layoutWriting, rvMatches, rvWords, searchView, strokeView, switchOutline, tvPinyin, tvWord, webView);
    }
    // Reached only after a break. getResourceName turns the numeric id into the resource name used
    // in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
