/*
 * Holds typed references to the views of the layout_fast_search tree, so callers reach its
 * buttons, text views, progress bar and scroll view without repeated lookups. Instances come only
 * from bind. Callers either call bind on an existing tree or call inflate, which first builds the
 * tree from R.layout.layout_fast_search and can add it to a parent. bind resolves each required
 * child by ID in a fixed order and stops at the first one that is absent, throwing with that ID's
 * resource name. When all are found, it hands the views to the private constructor, which stores
 * them in final fields.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.view.custom.MaxHeightNestedScrollView;

public final class LayoutFastSearchBinding implements ViewBinding {
  /**
   * Root of the bound tree and the value getRoot returns. bind requires it to be a RelativeLayout,
   * and it is the same object stored in quickSearch.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnCopy;

  @NonNull
  public final AppCompatButton btnCurrent;

  @NonNull
  public final AppCompatButton btnJaen;

  @NonNull
  public final AppCompatButton btnJaja;

  @NonNull
  public final ImageButton btnSpeak;

  @NonNull
  public final AppCompatButton closeBtn;

  @NonNull
  public final ProgressBar fastSearchPb;

  @NonNull
  public final RelativeLayout layoutContent;

  /**
   * Declared with the project's own scroll view type, so the view bind finds under mean_sv must be
   * that class or a subclass, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final MaxHeightNestedScrollView meanSv;

  @NonNull
  public final TextView meanTv;

  @NonNull
  public final LinearLayout menuAction;

  @NonNull
  public final RelativeLayout menuDict;

  /**
   * Not looked up by ID: bind stores the root view itself here, so quickSearch and getRoot() are
   * the same instance.
   */
  @NonNull
  public final RelativeLayout quickSearch;

  @NonNull
  public final AppCompatButton searchBtn;

  @NonNull
  public final TextView tvZendevo;

  @NonNull
  public final View viewDividerCurrent;

  @NonNull
  public final View viewDividerJaen;

  @NonNull
  public final TextView wordTv;

  /**
   * Private, so bind is the only way to get an instance. The six AppCompatButton and three
   * TextView parameters share types, so the argument order in bind must match this list exactly;
   * otherwise same-typed views would be swapped silently with no error.
   */
  private LayoutFastSearchBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatButton btnCopy,
      @NonNull AppCompatButton btnCurrent, @NonNull AppCompatButton btnJaen,
      @NonNull AppCompatButton btnJaja, @NonNull ImageButton btnSpeak,
      @NonNull AppCompatButton closeBtn, @NonNull ProgressBar fastSearchPb,
      @NonNull RelativeLayout layoutContent, @NonNull MaxHeightNestedScrollView meanSv,
      @NonNull TextView meanTv, @NonNull LinearLayout menuAction, @NonNull RelativeLayout menuDict,
      @NonNull RelativeLayout quickSearch, @NonNull AppCompatButton searchBtn,
      @NonNull TextView tvZendevo, @NonNull View viewDividerCurrent, @NonNull View viewDividerJaen,
      @NonNull TextView wordTv) {
    this.rootView = rootView;
    this.btnCopy = btnCopy;
    this.btnCurrent = btnCurrent;
    this.btnJaen = btnJaen;
    this.btnJaja = btnJaja;
    this.btnSpeak = btnSpeak;
    this.closeBtn = closeBtn;
    this.fastSearchPb = fastSearchPb;
    this.layoutContent = layoutContent;
    this.meanSv = meanSv;
    this.meanTv = meanTv;
    this.menuAction = menuAction;
    this.menuDict = menuDict;
    this.quickSearch = quickSearch;
    this.searchBtn = searchBtn;
    this.tvZendevo = tvZendevo;
    this.viewDividerCurrent = viewDividerCurrent;
    this.viewDividerJaen = viewDividerJaen;
    this.wordTv = wordTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFastSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach. The root's layout parameters are not resolved
    // against any container, and the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFastSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachToRoot. The parent then only supplies layout parameters, and
    // the returned view is the layout's own root rather than the parent, which bind needs;
    // attaching is done explicitly below.
    View root = inflater.inflate(R.layout.layout_fast_search, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFastSearchBinding bind(@NonNull View rootView) {
    // Before each lookup, this is set to the ID being searched, so after a break it names exactly
    // the view that was not found.
    int id;
    // Labeled block: a failed lookup breaks out to the throw that follows it and skips the
    // constructor call, while success returns from inside the block.
    missingId: {
      id = R.id.btn_copy;
      // findChildViewById searches only below rootView and returns null when no view there has the
      // ID. Its generic result is cast to the declared type, so a view of the wrong class raises
      // ClassCastException rather than the missing-ID error.
      AppCompatButton btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.btn_current;
      AppCompatButton btnCurrent = ViewBindings.findChildViewById(rootView, id);
      if (btnCurrent == null) {
        break missingId;
      }

      id = R.id.btn_jaen;
      AppCompatButton btnJaen = ViewBindings.findChildViewById(rootView, id);
      if (btnJaen == null) {
        break missingId;
      }

      id = R.id.btn_jaja;
      AppCompatButton btnJaja = ViewBindings.findChildViewById(rootView, id);
      if (btnJaja == null) {
        break missingId;
      }

      id = R.id.btn_speak;
      ImageButton btnSpeak = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeak == null) {
        break missingId;
      }

      id = R.id.close_btn;
      AppCompatButton closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.fast_search_pb;
      ProgressBar fastSearchPb = ViewBindings.findChildViewById(rootView, id);
      if (fastSearchPb == null) {
        break missingId;
      }

      id = R.id.layout_content;
      RelativeLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.mean_sv;
      MaxHeightNestedScrollView meanSv = ViewBindings.findChildViewById(rootView, id);
      if (meanSv == null) {
        break missingId;
      }

      id = R.id.mean_tv;
      TextView meanTv = ViewBindings.findChildViewById(rootView, id);
      if (meanTv == null) {
        break missingId;
      }

      id = R.id.menu_action;
      LinearLayout menuAction = ViewBindings.findChildViewById(rootView, id);
      if (menuAction == null) {
        break missingId;
      }

      id = R.id.menu_dict;
      RelativeLayout menuDict = ViewBindings.findChildViewById(rootView, id);
      if (menuDict == null) {
        break missingId;
      }

      // This cast needs no lookup because the root is reused for quickSearch. If rootView is not a
      // RelativeLayout, it throws ClassCastException here, before search_btn and the IDs after it
      // are checked.
      RelativeLayout quickSearch = (RelativeLayout) rootView;

      id = R.id.search_btn;
      AppCompatButton searchBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchBtn == null) {
        break missingId;
      }

      id = R.id.tv_zendevo;
      TextView tvZendevo = ViewBindings.findChildViewById(rootView, id);
      if (tvZendevo == null) {
        break missingId;
      }

      id = R.id.view_divider_current;
      View viewDividerCurrent = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerCurrent == null) {
        break missingId;
      }

      id = R.id.view_divider_jaen;
      View viewDividerJaen = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerJaen == null) {
        break missingId;
      }

      id = R.id.word_tv;
      TextView wordTv = ViewBindings.findChildViewById(rootView, id);
      if (wordTv == null) {
        break missingId;
      }

      return new LayoutFastSearchBinding((RelativeLayout) rootView, btnCopy, btnCurrent, btnJaen,
          btnJaja, btnSpeak, closeBtn, fastSearchPb, layoutContent, meanSv, meanTv, menuAction,
          menuDict, quickSearch, searchBtn, tvZendevo, viewDividerCurrent, viewDividerJaen, wordTv);
    }
    // Example: if btn_jaen is absent, id still holds R.id.btn_jaen, so the exception message ends
    // with that ID's full resource name. IDs later in the order are never checked, so only the
    // first missing view is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
