/*
 * Holds typed references to the views of the activity_entry layout, so callers reach its widgets
 * through fields instead of repeated ID lookups. A caller either inflates the layout through one
 * of the two inflate methods, both of which end in bind, or passes an already inflated root
 * straight to bind. bind looks up twenty-eight child views by ID in a fixed order and hands them
 * all to the private constructor, so an instance exists only when every view was found. The first
 * absent ID stops the process with an exception naming it, and the root itself must be a
 * RelativeLayout.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.custom.NewBaseRecyclerView;
import com.belmevex.zendevo.view.notebook.ViewSelectOrSyncDateNotebook;
import com.belmevex.zendevo.view.notebook.chart_notebook.ViewCircleChartNotebook;

public final class ActivityEntryBinding implements ViewBinding {
  /**
   * Top-level view of the layout, kept private and exposed only through getRoot; bind stores it
   * after a cast, so it is always a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout adsView;

  @NonNull
  public final AppCompatImageView imgAutoPlay;

  /**
   * Filled from the view with ID btn_search, whose name does not match the field; the same holds
   * for ivBackNotebook (btn_back), llAutoPlay (layout_auto_play), llFlashcard (btn_flashcard),
   * lnPractive (btn_practice), tvAddEntry (btn_add_word), tvExport (btn_export) and tvSetting
   * (btn_more), so renaming an ID in the layout means changing the lookup in bind, not the field.
   */
  @NonNull
  public final AppCompatImageView imgSearch;

  @NonNull
  public final AppCompatImageView ivBackNotebook;

  @NonNull
  public final RelativeLayout layoutSelectPage;

  @NonNull
  public final ConstraintLayout layoutTop;

  @NonNull
  public final LinearLayout llAutoPlay;

  @NonNull
  public final LinearLayout llFlashcard;

  @NonNull
  public final LinearLayout lnPractive;

  @NonNull
  public final LinearLayout lnToolBottom;

  @NonNull
  public final RelativeLayout relaContent;

  @NonNull
  public final NewBaseRecyclerView rvFragmentNotebooks;

  @NonNull
  public final RecyclerView rvItemsPage;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final AppCompatImageView tvAddEntry;

  @NonNull
  public final TextView tvAutoPlay;

  @NonNull
  public final TextView tvBadge;

  @NonNull
  public final TextView tvBsDesc;

  @NonNull
  public final TextView tvBsLabel;

  @NonNull
  public final AppCompatImageView tvEditNotebook;

  @NonNull
  public final AppCompatImageView tvExport;

  @NonNull
  public final TextView tvFlashcard;

  @NonNull
  public final AppCompatImageView tvImport;

  @NonNull
  public final TextView tvPractice;

  @NonNull
  public final ViewSelectOrSyncDateNotebook selectionBar;

  @NonNull
  public final ViewCircleChartNotebook statsView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final AppCompatImageView tvSetting;

  /**
   * Private so that instances come only from bind, which passes views it has already checked for
   * null. The parameter order differs from the field order, with tvSetting ahead of selectionBar,
   * statsView and titleText, so a new view must be added at matching positions both here and in
   * the call at the end of bind.
   */
  private ActivityEntryBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout adsView,
      @NonNull AppCompatImageView imgAutoPlay, @NonNull AppCompatImageView imgSearch,
      @NonNull AppCompatImageView ivBackNotebook, @NonNull RelativeLayout layoutSelectPage,
      @NonNull ConstraintLayout layoutTop, @NonNull LinearLayout llAutoPlay,
      @NonNull LinearLayout llFlashcard, @NonNull LinearLayout lnPractive,
      @NonNull LinearLayout lnToolBottom, @NonNull RelativeLayout relaContent,
      @NonNull NewBaseRecyclerView rvFragmentNotebooks, @NonNull RecyclerView rvItemsPage,
      @NonNull SearchView searchView, @NonNull AppCompatImageView tvAddEntry,
      @NonNull TextView tvAutoPlay, @NonNull TextView tvBadge, @NonNull TextView tvBsDesc,
      @NonNull TextView tvBsLabel, @NonNull AppCompatImageView tvEditNotebook,
      @NonNull AppCompatImageView tvExport, @NonNull TextView tvFlashcard,
      @NonNull AppCompatImageView tvImport, @NonNull TextView tvPractice,
      @NonNull AppCompatImageView tvSetting, @NonNull ViewSelectOrSyncDateNotebook selectionBar,
      @NonNull ViewCircleChartNotebook statsView, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.adsView = adsView;
    this.imgAutoPlay = imgAutoPlay;
    this.imgSearch = imgSearch;
    this.ivBackNotebook = ivBackNotebook;
    this.layoutSelectPage = layoutSelectPage;
    this.layoutTop = layoutTop;
    this.llAutoPlay = llAutoPlay;
    this.llFlashcard = llFlashcard;
    this.lnPractive = lnPractive;
    this.lnToolBottom = lnToolBottom;
    this.relaContent = relaContent;
    this.rvFragmentNotebooks = rvFragmentNotebooks;
    this.rvItemsPage = rvItemsPage;
    this.searchView = searchView;
    this.tvAddEntry = tvAddEntry;
    this.tvAutoPlay = tvAutoPlay;
    this.tvBadge = tvBadge;
    this.tvBsDesc = tvBsDesc;
    this.tvBsLabel = tvBsLabel;
    this.tvEditNotebook = tvEditNotebook;
    this.tvExport = tvExport;
    this.tvFlashcard = tvFlashcard;
    this.tvImport = tvImport;
    this.tvPractice = tvPractice;
    this.tvSetting = tvSetting;
    this.selectionBar = selectionBar;
    this.statsView = statsView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same view that was passed to bind, which for the inflate methods is the freshly
    // inflated layout root.
    return rootView;
  }

  @NonNull
  public static ActivityEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because the inflater would otherwise return the parent
    // rather than the layout's own root, and bind needs that root. A non-null parent still
    // supplies the root's layout params. When attachToParent is true the root is added separately
    // through addView, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEntryBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress; when a lookup fails, the labelled block is left with
    // this value still set, so the exception after the block names exactly that ID.
    int id;
    // Every break missingId jumps past the return at the end of this block to the throw below;
    // reaching the return means all twenty-eight lookups succeeded. Lookups run top to bottom, so
    // when several IDs are absent only the first one in this order is reported.
    missingId: {
      id = R.id.adsView;
      // The lookup searches beneath rootView, and its result is cast to the declared type on
      // assignment, so a view with this ID but of an unrelated type fails with a
      // ClassCastException rather than the missing-view error.
      LinearLayout adsView = ViewBindings.findChildViewById(rootView, id);
      if (adsView == null) {
        break missingId;
      }

      id = R.id.img_auto_play;
      AppCompatImageView imgAutoPlay = ViewBindings.findChildViewById(rootView, id);
      if (imgAutoPlay == null) {
        break missingId;
      }

      id = R.id.btn_search;
      AppCompatImageView imgSearch = ViewBindings.findChildViewById(rootView, id);
      if (imgSearch == null) {
        break missingId;
      }

      id = R.id.btn_back;
      AppCompatImageView ivBackNotebook = ViewBindings.findChildViewById(rootView, id);
      if (ivBackNotebook == null) {
        break missingId;
      }

      id = R.id.layout_select_page;
      RelativeLayout layoutSelectPage = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectPage == null) {
        break missingId;
      }

      id = R.id.layout_top;
      ConstraintLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.layout_auto_play;
      LinearLayout llAutoPlay = ViewBindings.findChildViewById(rootView, id);
      if (llAutoPlay == null) {
        break missingId;
      }

      id = R.id.btn_flashcard;
      LinearLayout llFlashcard = ViewBindings.findChildViewById(rootView, id);
      if (llFlashcard == null) {
        break missingId;
      }

      id = R.id.btn_practice;
      LinearLayout lnPractive = ViewBindings.findChildViewById(rootView, id);
      if (lnPractive == null) {
        break missingId;
      }

      id = R.id.lnToolBottom;
      LinearLayout lnToolBottom = ViewBindings.findChildViewById(rootView, id);
      if (lnToolBottom == null) {
        break missingId;
      }

      id = R.id.relaContent;
      RelativeLayout relaContent = ViewBindings.findChildViewById(rootView, id);
      if (relaContent == null) {
        break missingId;
      }

      id = R.id.rv_fragment_notebooks;
      NewBaseRecyclerView rvFragmentNotebooks = ViewBindings.findChildViewById(rootView, id);
      if (rvFragmentNotebooks == null) {
        break missingId;
      }

      id = R.id.rv_items_page;
      RecyclerView rvItemsPage = ViewBindings.findChildViewById(rootView, id);
      if (rvItemsPage == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.btn_add_word;
      AppCompatImageView tvAddEntry = ViewBindings.findChildViewById(rootView, id);
      if (tvAddEntry == null) {
        break missingId;
      }

      id = R.id.tv_auto_play;
      TextView tvAutoPlay = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoPlay == null) {
        break missingId;
      }

      id = R.id.tvBadge;
      TextView tvBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvBadge == null) {
        break missingId;
      }

      id = R.id.tv_bs_desc;
      TextView tvBsDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvBsDesc == null) {
        break missingId;
      }

      id = R.id.tv_bs_label;
      TextView tvBsLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBsLabel == null) {
        break missingId;
      }

      id = R.id.tv_edit_notebook;
      AppCompatImageView tvEditNotebook = ViewBindings.findChildViewById(rootView, id);
      if (tvEditNotebook == null) {
        break missingId;
      }

      id = R.id.btn_export;
      AppCompatImageView tvExport = ViewBindings.findChildViewById(rootView, id);
      if (tvExport == null) {
        break missingId;
      }

      id = R.id.tv_flashcard;
      TextView tvFlashcard = ViewBindings.findChildViewById(rootView, id);
      if (tvFlashcard == null) {
        break missingId;
      }

      id = R.id.tv_import;
      AppCompatImageView tvImport = ViewBindings.findChildViewById(rootView, id);
      if (tvImport == null) {
        break missingId;
      }

      id = R.id.tv_practice;
      TextView tvPractice = ViewBindings.findChildViewById(rootView, id);
      if (tvPractice == null) {
        break missingId;
      }

      id = R.id.btn_more;
      AppCompatImageView tvSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvSetting == null) {
        break missingId;
      }

      id = R.id.selectionBar;
      // selectionBar and statsView use project view types; as with every lookup here, the layout
      // must declare views with these IDs and compatible types.
      ViewSelectOrSyncDateNotebook selectionBar = ViewBindings.findChildViewById(rootView, id);
      if (selectionBar == null) {
        break missingId;
      }

      id = R.id.statsView;
      ViewCircleChartNotebook statsView = ViewBindings.findChildViewById(rootView, id);
      if (statsView == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; a root of another type throws
      // ClassCastException, and only after every child lookup has already run.
      return new ActivityEntryBinding((RelativeLayout) rootView, adsView, imgAutoPlay, imgSearch,
          ivBackNotebook, layoutSelectPage, layoutTop, llAutoPlay, llFlashcard, lnPractive,
          lnToolBottom, relaContent, rvFragmentNotebooks, rvItemsPage, searchView, tvAddEntry,
          tvAutoPlay, tvBadge, tvBsDesc, tvBsLabel, tvEditNotebook, tvExport, tvFlashcard,
          tvImport, tvPractice, tvSetting, selectionBar, statsView, titleText);
    }
    // Resolves the numeric ID into its resource name so the message shows the entry name rather
    // than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required view is reported as a NullPointerException. For example, if
    // tvBadge is absent, the sixteen lookups before it succeed, id is left at R.id.tvBadge, and
    // the message ends with that resource's name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
