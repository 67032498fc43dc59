/*
 * Connects the views of the fragment_writing_practice layout to typed fields, so callers need not
 * look each one up by id. A caller gets an instance in one of two ways: inflate builds the layout
 * through a LayoutInflater and hands the new root to bind, or bind is called directly on a view
 * tree that already exists. bind resolves twenty-eight child views by id in a fixed order and
 * stops at the first one that is absent, throwing with that view's resource name. Only when every
 * lookup succeeds does bind build the object through the private constructor. The final fields
 * then point at the same view objects that live in the tree returned by getRoot.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;
import com.belmevex.zendevo.view.svg_view.SvgWebView;
import com.belmevex.zendevo.view.svg_view.WritingCanvasView;

public final class FragmentWritingPracticeBinding implements ViewBinding {
  /**
   * The view handed to bind, exposed through getRoot. bind casts it to LinearLayout only after all
   * child lookups succeed, so a root of another type raises ClassCastException rather than the
   * missing-view error.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextView btnClearAll;

  @NonNull
  public final CustomTextView btnHideSample;

  @NonNull
  public final CustomTextView btnRedraw;

  @NonNull
  public final CardView cardSuggest;

  @NonNull
  public final CardView cardWriting;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivDetail;

  @NonNull
  public final AppCompatImageView ivSettings;

  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final RelativeLayout layoutHeader;

  @NonNull
  public final RelativeLayout layoutPlaceHolder;

  @NonNull
  public final RelativeLayout layoutSvg;

  @NonNull
  public final LinearLayout layoutWriting;

  /**
   * line1 and line2 are held as plain View, so only methods declared on View are available on them
   * without a further cast.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final LinearLayout linearControl;

  @NonNull
  public final RecyclerView rvRandom;

  @NonNull
  public final RecyclerView rvSvg;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final SwitchCompat switchWriting;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final CustomTextView tvHolderHint;

  @NonNull
  public final CustomTextView tvNoResult;

  @NonNull
  public final CustomTextView tvOther;

  @NonNull
  public final CustomTextView tvPlaceHolder;

  @NonNull
  public final CustomTextView tvSvg;

  @NonNull
  public final SvgWebView webView;

  @NonNull
  public final WritingCanvasView writingView;

  /**
   * Private, so instances come only from bind, which reaches this call only with every view found.
   * The constructor stores the references without checking them again.
   */
  private FragmentWritingPracticeBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextView btnClearAll, @NonNull CustomTextView btnHideSample,
      @NonNull CustomTextView btnRedraw, @NonNull CardView cardSuggest,
      @NonNull CardView cardWriting, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivDetail, @NonNull AppCompatImageView ivSettings,
      @NonNull RelativeLayout layoutContent, @NonNull RelativeLayout layoutHeader,
      @NonNull RelativeLayout layoutPlaceHolder, @NonNull RelativeLayout layoutSvg,
      @NonNull LinearLayout layoutWriting, @NonNull View line1, @NonNull View line2,
      @NonNull LinearLayout linearControl, @NonNull RecyclerView rvRandom,
      @NonNull RecyclerView rvSvg, @NonNull SearchView searchView,
      @NonNull SwitchCompat switchWriting, @NonNull Toolbar toolBar,
      @NonNull CustomTextView tvHolderHint, @NonNull CustomTextView tvNoResult,
      @NonNull CustomTextView tvOther, @NonNull CustomTextView tvPlaceHolder,
      @NonNull CustomTextView tvSvg, @NonNull SvgWebView webView,
      @NonNull WritingCanvasView writingView) {
    this.rootView = rootView;
    this.btnClearAll = btnClearAll;
    this.btnHideSample = btnHideSample;
    this.btnRedraw = btnRedraw;
    this.cardSuggest = cardSuggest;
    this.cardWriting = cardWriting;
    this.ivBack = ivBack;
    this.ivDetail = ivDetail;
    this.ivSettings = ivSettings;
    this.layoutContent = layoutContent;
    this.layoutHeader = layoutHeader;
    this.layoutPlaceHolder = layoutPlaceHolder;
    this.layoutSvg = layoutSvg;
    this.layoutWriting = layoutWriting;
    this.line1 = line1;
    this.line2 = line2;
    this.linearControl = linearControl;
    this.rvRandom = rvRandom;
    this.rvSvg = rvSvg;
    this.searchView = searchView;
    this.switchWriting = switchWriting;
    this.toolBar = toolBar;
    this.tvHolderHint = tvHolderHint;
    this.tvNoResult = tvNoResult;
    this.tvOther = tvOther;
    this.tvPlaceHolder = tvPlaceHolder;
    this.tvSvg = tvSvg;
    this.webView = webView;
    this.writingView = writingView;
  }

  /**
   * Returns the LinearLayout that bind received, which is the view a screen shows and the ancestor
   * of every field below.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no container, the root gets no layout params from
   * a parent and stays detached until the caller adds it somewhere.
   */
  @NonNull
  public static FragmentWritingPracticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent may be true only when parent is non-null, because parent.addView is then called
   * on it.
   */
  @NonNull
  public static FragmentWritingPracticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater create layout params suited to the
    // parent while leaving the view detached. A root added later therefore keeps the width and
    // height declared in the layout.
    View root = inflater.inflate(R.layout.fragment_writing_practice, parent, false);
    // Attaching by hand keeps root pointing at the layout's own root view. LayoutInflater.inflate
    // with attachToRoot true would return parent instead.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so if a child is missing the exception is thrown while the
    // root is already inside parent.
    return bind(root);
  }

  /**
   * Each findChildViewById result is generic and is cast to the declared local type on assignment.
   * A view that has the right id but a different class therefore throws ClassCastException at that
   * line, not the missing-view error.
   */
  @NonNull
  public static FragmentWritingPracticeBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing child view.
    int id;
    // The labelled block lets any failed lookup jump straight to the throw after it, skipping
    // construction. Control cannot fall out of the block normally, because the block ends in a
    // return.
    missingId: {
      // The order of lookups decides which id is reported. For example, if both btn_clear_all and
      // tv_svg are absent, the message names btn_clear_all, since that lookup comes first.
      id = R.id.btn_clear_all;
      CustomTextView btnClearAll = ViewBindings.findChildViewById(rootView, id);
      if (btnClearAll == null) {
        break missingId;
      }

      id = R.id.btn_hide_sample;
      CustomTextView btnHideSample = ViewBindings.findChildViewById(rootView, id);
      if (btnHideSample == null) {
        break missingId;
      }

      id = R.id.btn_redraw;
      CustomTextView btnRedraw = ViewBindings.findChildViewById(rootView, id);
      if (btnRedraw == null) {
        break missingId;
      }

      id = R.id.card_suggest;
      CardView cardSuggest = ViewBindings.findChildViewById(rootView, id);
      if (cardSuggest == null) {
        break missingId;
      }

      id = R.id.card_writing;
      CardView cardWriting = ViewBindings.findChildViewById(rootView, id);
      if (cardWriting == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_detail;
      AppCompatImageView ivDetail = ViewBindings.findChildViewById(rootView, id);
      if (ivDetail == null) {
        break missingId;
      }

      id = R.id.iv_settings;
      AppCompatImageView ivSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivSettings == null) {
        break missingId;
      }

      id = R.id.layout_content;
      RelativeLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_header;
      RelativeLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.layout_place_holder;
      RelativeLayout layoutPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlaceHolder == null) {
        break missingId;
      }

      id = R.id.layout_svg;
      RelativeLayout layoutSvg = ViewBindings.findChildViewById(rootView, id);
      if (layoutSvg == null) {
        break missingId;
      }

      id = R.id.layout_writing;
      LinearLayout layoutWriting = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.rv_random;
      RecyclerView rvRandom = ViewBindings.findChildViewById(rootView, id);
      if (rvRandom == null) {
        break missingId;
      }

      id = R.id.rv_svg;
      RecyclerView rvSvg = ViewBindings.findChildViewById(rootView, id);
      if (rvSvg == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.switch_writing;
      SwitchCompat switchWriting = ViewBindings.findChildViewById(rootView, id);
      if (switchWriting == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.tv_holder_hint;
      CustomTextView tvHolderHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHolderHint == null) {
        break missingId;
      }

      id = R.id.tv_no_result;
      CustomTextView tvNoResult = ViewBindings.findChildViewById(rootView, id);
      if (tvNoResult == null) {
        break missingId;
      }

      id = R.id.tv_other;
      CustomTextView tvOther = ViewBindings.findChildViewById(rootView, id);
      if (tvOther == null) {
        break missingId;
      }

      id = R.id.tv_place_holder;
      CustomTextView tvPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceHolder == null) {
        break missingId;
      }

      id = R.id.tv_svg;
      CustomTextView tvSvg = ViewBindings.findChildViewById(rootView, id);
      if (tvSvg == null) {
        break missingId;
      }

      id = R.id.web_view;
      SvgWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.writing_view;
      WritingCanvasView writingView = ViewBindings.findChildViewById(rootView, id);
      if (writingView == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only here, after all twenty-eight children have been
      // found.
      return new FragmentWritingPracticeBinding((LinearLayout) rootView, btnClearAll, btnHideSample,
          btnRedraw, cardSuggest, cardWriting, ivBack, ivDetail, ivSettings, layoutContent,
          layoutHeader, layoutPlaceHolder, layoutSvg, layoutWriting, line1, line2, linearControl,
          rvRandom, rvSvg, searchView, switchWriting, toolBar, tvHolderHint, tvNoResult, tvOther,
          tvPlaceHolder, tvSvg, webView, writingView);
    }
    // id still holds the failed lookup, so the message names that view, in the package:type/entry
    // form, e.g. com.belmevex.zendevo:id/tv_svg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
