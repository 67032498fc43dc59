/*
 * Gives typed, non-null references to the views of the quick search layout, so callers read fields
 * instead of repeating ID lookups. Building one runs inflate, then bind, then the private
 * constructor: inflate builds the view tree, bind finds each required descendant by ID and stops
 * at the first one that is absent, and the constructor stores the found views in final fields. The
 * root FrameLayout is exposed both through getRoot and through the coordinator field. The
 * placeholder view is wrapped in its own PlaceHolderBinding. A missing view ends binding with a
 * NullPointerException that names that view's resource ID.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.view.svg_view.SvgCanvasView;

/**
 * Instances never change after construction, because every field is final and set once. The
 * constructor is private and the code here calls it only from bind, so each reference it holds has
 * already passed a null check.
 */
public final class LayoutQuickSearchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout adsView;

  @NonNull
  public final View blackView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final FrameLayout coordinator;

  @NonNull
  public final RelativeLayout layoutBottomSheet;

  @NonNull
  public final LinearLayout layoutSearch;

  /**
   * Holds a binding for the included placeholder layout, not a bare view. Views inside the
   * placeholder are reached through this object.
   */
  @NonNull
  public final PlaceHolderBinding phQuickSearch;

  @NonNull
  public final AppCompatImageView quickIvHistory;

  @NonNull
  public final AppCompatImageView quickIvMic;

  @NonNull
  public final AppCompatImageView quickIvPen;

  @NonNull
  public final SearchView quickSearchView;

  @NonNull
  public final SvgCanvasView quickSvgView;

  @NonNull
  public final RecyclerView rvExample;

  @NonNull
  public final RecyclerView rvGrammar;

  @NonNull
  public final RecyclerView rvKanji;

  @NonNull
  public final RecyclerView rvWords;

  @NonNull
  public final LinearLayout tabExample;

  @NonNull
  public final LinearLayout tabGrammar;

  @NonNull
  public final TabHost tabHost;

  @NonNull
  public final LinearLayout tabKanji;

  @NonNull
  public final LinearLayout tabWord;

  /**
   * Found under the framework ID android.R.id.tabcontent, not an app ID, because TabHost looks up
   * its content container by that ID.
   */
  @NonNull
  public final FrameLayout tabcontent;

  /**
   * Found under the framework ID android.R.id.tabs, the ID TabHost uses to find its TabWidget.
   */
  @NonNull
  public final TabWidget tabs;

  /**
   * The argument order must match the call in bind, since most neighbouring parameters share a
   * type and a swap would still compile.
   */
  private LayoutQuickSearchBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout adsView,
      @NonNull View blackView, @NonNull LinearLayout content, @NonNull FrameLayout coordinator,
      @NonNull RelativeLayout layoutBottomSheet, @NonNull LinearLayout layoutSearch,
      @NonNull PlaceHolderBinding phQuickSearch, @NonNull AppCompatImageView quickIvHistory,
      @NonNull AppCompatImageView quickIvMic, @NonNull AppCompatImageView quickIvPen,
      @NonNull SearchView quickSearchView, @NonNull SvgCanvasView quickSvgView,
      @NonNull RecyclerView rvExample, @NonNull RecyclerView rvGrammar,
      @NonNull RecyclerView rvKanji, @NonNull RecyclerView rvWords,
      @NonNull LinearLayout tabExample, @NonNull LinearLayout tabGrammar,
      @NonNull TabHost tabHost, @NonNull LinearLayout tabKanji, @NonNull LinearLayout tabWord,
      @NonNull FrameLayout tabcontent, @NonNull TabWidget tabs) {
    this.rootView = rootView;
    this.adsView = adsView;
    this.blackView = blackView;
    this.content = content;
    this.coordinator = coordinator;
    this.layoutBottomSheet = layoutBottomSheet;
    this.layoutSearch = layoutSearch;
    this.phQuickSearch = phQuickSearch;
    this.quickIvHistory = quickIvHistory;
    this.quickIvMic = quickIvMic;
    this.quickIvPen = quickIvPen;
    this.quickSearchView = quickSearchView;
    this.quickSvgView = quickSvgView;
    this.rvExample = rvExample;
    this.rvGrammar = rvGrammar;
    this.rvKanji = rvKanji;
    this.rvWords = rvWords;
    this.tabExample = tabExample;
    this.tabGrammar = tabGrammar;
    this.tabHost = tabHost;
    this.tabKanji = tabKanji;
    this.tabWord = tabWord;
    this.tabcontent = tabcontent;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the top FrameLayout, the view a caller attaches or passes to setContentView.
    return rootView;
  }

  @NonNull
  public static LayoutQuickSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the root's layout_
    // attributes are not applied and the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuickSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params from the root's attributes. Passing
    // false always makes inflate return the layout's own root, not the parent, which bind needs
    // because it casts that root to FrameLayout.
    View root = inflater.inflate(R.layout.layout_quick_search, parent, false);
    // Precondition: if attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return LayoutQuickSearchBinding.bind(root);
  }

  @NonNull
  public static LayoutQuickSearchBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so a missing view can be reported by name.
    int id;
    // The labeled block sends every failed lookup straight to the error code below while id still
    // holds the failing ID. Falling out of the block any other way is impossible, because its last
    // statement returns.
    missingId: {
      id = R.id.adsView;
      // findChildViewById is generic, so a view with the right ID but another class passes the
      // null check and then fails with ClassCastException on this assignment.
      LinearLayout adsView = ViewBindings.findChildViewById(rootView, id);
      if (adsView == null) {
        break missingId;
      }

      id = R.id.black_view;
      View blackView = ViewBindings.findChildViewById(rootView, id);
      if (blackView == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // The root itself is used, with no lookup and no id update. A root that is not a FrameLayout
      // fails here with ClassCastException instead of the missing-view message.
      FrameLayout coordinator = (FrameLayout) rootView;

      id = R.id.layout_bottom_sheet;
      RelativeLayout layoutBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomSheet == null) {
        break missingId;
      }

      id = R.id.layout_search;
      LinearLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.ph_quick_search;
      View phQuickSearch = ViewBindings.findChildViewById(rootView, id);
      if (phQuickSearch == null) {
        break missingId;
      }
      // The field stores the PlaceHolderBinding built from the found view, not the raw view.
      PlaceHolderBinding binding_phQuickSearch = PlaceHolderBinding.bind(phQuickSearch);

      id = R.id.quick_iv_history;
      AppCompatImageView quickIvHistory = ViewBindings.findChildViewById(rootView, id);
      if (quickIvHistory == null) {
        break missingId;
      }

      id = R.id.quick_iv_mic;
      AppCompatImageView quickIvMic = ViewBindings.findChildViewById(rootView, id);
      if (quickIvMic == null) {
        break missingId;
      }

      id = R.id.quick_iv_pen;
      AppCompatImageView quickIvPen = ViewBindings.findChildViewById(rootView, id);
      if (quickIvPen == null) {
        break missingId;
      }

      id = R.id.quick_search_view;
      SearchView quickSearchView = ViewBindings.findChildViewById(rootView, id);
      if (quickSearchView == null) {
        break missingId;
      }

      id = R.id.quick_svg_view;
      SvgCanvasView quickSvgView = ViewBindings.findChildViewById(rootView, id);
      if (quickSvgView == null) {
        break missingId;
      }

      id = R.id.rv_example;
      RecyclerView rvExample = ViewBindings.findChildViewById(rootView, id);
      if (rvExample == null) {
        break missingId;
      }

      id = R.id.rv_grammar;
      RecyclerView rvGrammar = ViewBindings.findChildViewById(rootView, id);
      if (rvGrammar == null) {
        break missingId;
      }

      id = R.id.rv_kanji;
      RecyclerView rvKanji = ViewBindings.findChildViewById(rootView, id);
      if (rvKanji == null) {
        break missingId;
      }

      id = R.id.rv_words;
      RecyclerView rvWords = ViewBindings.findChildViewById(rootView, id);
      if (rvWords == null) {
        break missingId;
      }

      id = R.id.tab_example;
      LinearLayout tabExample = ViewBindings.findChildViewById(rootView, id);
      if (tabExample == null) {
        break missingId;
      }

      id = R.id.tab_grammar;
      LinearLayout tabGrammar = ViewBindings.findChildViewById(rootView, id);
      if (tabGrammar == null) {
        break missingId;
      }

      id = R.id.tabHost;
      TabHost tabHost = ViewBindings.findChildViewById(rootView, id);
      if (tabHost == null) {
        break missingId;
      }

      id = R.id.tab_kanji;
      LinearLayout tabKanji = ViewBindings.findChildViewById(rootView, id);
      if (tabKanji == null) {
        break missingId;
      }

      id = R.id.tab_word;
      LinearLayout tabWord = ViewBindings.findChildViewById(rootView, id);
      if (tabWord == null) {
        break missingId;
      }

      // From here on the IDs come from the platform's R class, not the app's.
      id = android.R.id.tabcontent;
      FrameLayout tabcontent = ViewBindings.findChildViewById(rootView, id);
      if (tabcontent == null) {
        break missingId;
      }

      id = android.R.id.tabs;
      TabWidget tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // coordinator is passed twice: first as the private root behind getRoot, then as the public
      // coordinator field.
      return new LayoutQuickSearchBinding(coordinator, adsView, blackView, content,
          coordinator, layoutBottomSheet, layoutSearch, binding_phQuickSearch,
          quickIvHistory, quickIvMic, quickIvPen, quickSearchView, quickSvgView, rvExample,
          rvGrammar, rvKanji, rvWords, tabExample, tabGrammar, tabHost, tabKanji, tabWord,
          tabcontent, tabs);
    }
    // Reached only through a break. For example, if quick_svg_view is absent, the lookups stop
    // there, so the RecyclerViews and tabs are never searched. getResourceName then turns the
    // recorded ID into the package:id/quick_svg_view form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
