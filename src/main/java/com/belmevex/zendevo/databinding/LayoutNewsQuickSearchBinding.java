/*
 * Wraps the quick-search panel and keeps typed references to its sixteen child views, so callers
 * reach them without repeated lookups. Both inflate overloads build the tree from
 * R.layout.layout_news_quick_search and pass its root to bind. bind can also be used on a tree
 * that was inflated elsewhere. bind looks up each id in a fixed order and stops at the first one
 * it cannot find, so a binding exists only when every listed view is present. The root must be a
 * RelativeLayout, because bind casts it before building the instance.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

/**
 * Binding for layout_news_quick_search: the news article's lookup panel for selected text (the word with speak, search and copy buttons, the dictionary choice, its pinyin and meanings).
 */
public final class LayoutNewsQuickSearchBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which returns it with its concrete RelativeLayout
   * type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout quickSearch;

  @NonNull
  public final TextView tvWord;

  @NonNull
  public final ImageView btnSpeak;

  @NonNull
  public final ImageView searchBtn;

  @NonNull
  public final ImageView copyBtn;

  @NonNull
  public final LinearLayout btnCurrent;

  @NonNull
  public final TextView tvCurrent;

  @NonNull
  public final LinearLayout btnCncn;

  @NonNull
  public final TextView tvCncn;

  @NonNull
  public final LinearLayout btnCnen;

  @NonNull
  public final TextView tvCnen;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final LinearLayout meanLayout;

  @NonNull
  public final TextView tvPinyin;

  @NonNull
  public final TextView tvMean;

  /**
   * Private so that instances come only from bind, which checks every argument first; the
   * constructor only stores references and looks nothing up.
   */
  private LayoutNewsQuickSearchBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout quickSearch, @NonNull TextView tvWord, @NonNull ImageView btnSpeak, @NonNull ImageView searchBtn, @NonNull ImageView copyBtn, @NonNull LinearLayout btnCurrent, @NonNull TextView tvCurrent, @NonNull LinearLayout btnCncn, @NonNull TextView tvCncn, @NonNull LinearLayout btnCnen, @NonNull TextView tvCnen, @NonNull View divider, @NonNull ProgressBar loadingView, @NonNull LinearLayout meanLayout, @NonNull TextView tvPinyin, @NonNull TextView tvMean) {
    this.rootView = rootView;
    this.quickSearch = quickSearch;
    this.tvWord = tvWord;
    this.btnSpeak = btnSpeak;
    this.searchBtn = searchBtn;
    this.copyBtn = copyBtn;
    this.btnCurrent = btnCurrent;
    this.tvCurrent = tvCurrent;
    this.btnCncn = btnCncn;
    this.tvCncn = tvCncn;
    this.btnCnen = btnCnen;
    this.tvCnen = tvCnen;
    this.divider = divider;
    this.loadingView = loadingView;
    this.meanLayout = meanLayout;
    this.tvPinyin = tvPinyin;
    this.tvMean = tvMean;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays detached
   * until the caller adds it somewhere.
   */
  @NonNull
  public static LayoutNewsQuickSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNewsQuickSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the panel's own root, with parent used only to build
    // matching layout params; with true it would return parent, and bind would then search the
    // wrong view.
    View root = inflater.inflate(R.layout.layout_news_quick_search, parent, false);
    // When attachToParent is true, parent must be non-null, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree whose root is a RelativeLayout holding all sixteen ids;
   * ViewBindings.findChildViewById searches the views below rootView for each one.
   */
  @NonNull
  public static LayoutNewsQuickSearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each failed lookup breaks out with id still set to that view's id, and the later lookups are
    // skipped; if tvWord is absent, for example, btnSpeak is never looked up and the message names
    // tvWord.
    missingId: {
      id = R.id.quickSearch;
      LinearLayout quickSearch = ViewBindings.findChildViewById(rootView, id);
      if (quickSearch == null) {
        break missingId;
      }

      id = R.id.tvWord;
      TextView tvWord = ViewBindings.findChildViewById(rootView, id);
      if (tvWord == null) {
        break missingId;
      }

      id = R.id.btnSpeak;
      ImageView btnSpeak = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeak == null) {
        break missingId;
      }

      id = R.id.searchBtn;
      ImageView searchBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchBtn == null) {
        break missingId;
      }

      id = R.id.copyBtn;
      ImageView copyBtn = ViewBindings.findChildViewById(rootView, id);
      if (copyBtn == null) {
        break missingId;
      }

      id = R.id.btnCurrent;
      LinearLayout btnCurrent = ViewBindings.findChildViewById(rootView, id);
      if (btnCurrent == null) {
        break missingId;
      }

      id = R.id.tvCurrent;
      TextView tvCurrent = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrent == null) {
        break missingId;
      }

      id = R.id.btnCncn;
      LinearLayout btnCncn = ViewBindings.findChildViewById(rootView, id);
      if (btnCncn == null) {
        break missingId;
      }

      id = R.id.tvCncn;
      TextView tvCncn = ViewBindings.findChildViewById(rootView, id);
      if (tvCncn == null) {
        break missingId;
      }

      id = R.id.btnCnen;
      LinearLayout btnCnen = ViewBindings.findChildViewById(rootView, id);
      if (btnCnen == null) {
        break missingId;
      }

      id = R.id.tvCnen;
      TextView tvCnen = ViewBindings.findChildViewById(rootView, id);
      if (tvCnen == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.loadingView;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.meanLayout;
      LinearLayout meanLayout = ViewBindings.findChildViewById(rootView, id);
      if (meanLayout == null) {
        break missingId;
      }

      id = R.id.tvPinyin;
      TextView tvPinyin = ViewBindings.findChildViewById(rootView, id);
      if (tvPinyin == null) {
        break missingId;
      }

      id = R.id.tvMean;
      TextView tvMean = ViewBindings.findChildViewById(rootView, id);
      if (tvMean == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new LayoutNewsQuickSearchBinding((RelativeLayout) rootView, quickSearch, tvWord, btnSpeak, searchBtn, copyBtn, btnCurrent, tvCurrent, btnCncn, tvCncn, btnCnen, tvCnen, divider, loadingView, meanLayout, tvPinyin, tvMean);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message ends
    // in id/tvWord rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
