/*
 * Holds the views of the open_word layout: header buttons and title, a search bar with its result
 * list, and a scrolling body of word, pinyin, meaning and example inputs with their labels and
 * outputs. A nested placeholder binding is also held. All lookups run in the private constructor,
 * which only inflate calls, and none of them is checked. findViewById returns null for an id not
 * in the tree, so such a field stays null instead of failing at creation. There is no public bind
 * method, so a binding can only be made by inflating a new tree.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.belmevex.zendevo.R;

import eightbitlab.com.blurview.BlurView;

/** Binding for open_word: the form that adds or edits a user's own word or a notebook card. */
public final class OpenWordBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final ImageView btnBack;
  @NonNull public final ImageView btnPen;
  @NonNull public final TextView tvTitle;
  @NonNull public final TextView tvSubmit;
  @NonNull public final TextView btnImageLink;
  @NonNull public final LinearLayout headerLayout;
  @NonNull public final LinearLayout searchLayout;
  @NonNull public final SearchView searchView;
  @NonNull public final RecyclerView recyclerView;
  @NonNull public final BlurView blurView;
  @NonNull public final ScrollView bodyLayout;
  @NonNull public final FrameLayout bottomContainer;
  @NonNull public final ImageView ivImageThumb;
  @NonNull public final TextView tvWordTitle;
  @NonNull public final TextView tvSubmitLabel;
  @NonNull public final TextView tvMeanLabel;
  @NonNull public final EditText tvWordInput;
  @NonNull public final EditText tvPinyinInput;
  @NonNull public final EditText tvMeanInput;
  @NonNull public final EditText tvExampleInput;
  @NonNull public final TextView tvSubmitOutput;
  @NonNull public final TextView tvPinyinOutput;
  /**
   * Nested binding over the view with id emptyLayout; what happens to that view, or to a null, is
   * up to LayoutOpenWordPlaceholderBinding.bind.
   */
  @NonNull public final LayoutOpenWordPlaceholderBinding emptyLayout;

  private OpenWordBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // findViewById searches rootView itself and all its descendants, so each id should be unique
    // in this layout for its field to get the intended view.
    btnBack = rootView.findViewById(R.id.btnBack);
    btnPen = rootView.findViewById(R.id.btnPen);
    tvTitle = rootView.findViewById(R.id.tvTitle);
    tvSubmit = rootView.findViewById(R.id.tvSubmit);
    btnImageLink = rootView.findViewById(R.id.btnImageLink);
    headerLayout = rootView.findViewById(R.id.headerLayout);
    searchLayout = rootView.findViewById(R.id.searchLayout);
    searchView = rootView.findViewById(R.id.searchView);
    recyclerView = rootView.findViewById(R.id.recyclerView);
    blurView = rootView.findViewById(R.id.blurView);
    bodyLayout = rootView.findViewById(R.id.bodyLayout);
    bottomContainer = rootView.findViewById(R.id.bottomContainer);
    ivImageThumb = rootView.findViewById(R.id.ivImageThumb);
    tvWordTitle = rootView.findViewById(R.id.tvWordTitle);
    tvSubmitLabel = rootView.findViewById(R.id.tvSubmitLabel);
    tvMeanLabel = rootView.findViewById(R.id.tvMeanLabel);
    // These four fields are EditTexts, so the text a user types is read from them, while the other
    // text fields are plain TextViews.
    tvWordInput = rootView.findViewById(R.id.tvWordInput);
    tvPinyinInput = rootView.findViewById(R.id.tvPinyinInput);
    tvMeanInput = rootView.findViewById(R.id.tvMeanInput);
    tvExampleInput = rootView.findViewById(R.id.tvExampleInput);
    tvSubmitOutput = rootView.findViewById(R.id.tvSubmitOutput);
    tvPinyinOutput = rootView.findViewById(R.id.tvPinyinOutput);
    // The placeholder is looked up and bound last, after every direct field has been assigned.
    emptyLayout = LayoutOpenWordPlaceholderBinding.bind(rootView.findViewById(R.id.emptyLayout));
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OpenWordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OpenWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root, not parent, which the cast below
    // relies on; a true attachToParent with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.open_word, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The layout root must be a LinearLayout, or this cast throws ClassCastException.
    return new OpenWordBinding((LinearLayout) root);
  }
}
