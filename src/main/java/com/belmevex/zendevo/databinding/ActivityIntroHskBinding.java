/*
 * Binds the activity_intro_hsk layout to typed references: its root ConstraintLayout plus
 * twenty-three child views. Either inflate method inflates the layout and hands the resulting root
 * to bind. bind looks up each child by resource id in a fixed order and only then calls the
 * private constructor. A view missing from the tree stops the lookup and raises a
 * NullPointerException naming that id. Once built, an instance holds final references and does no
 * further lookups, so callers read the fields directly and get the root through getRoot.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

/**
 * Implements ViewBinding so code that only knows the interface can still reach the root through
 * getRoot.
 */
public final class ActivityIntroHskBinding implements ViewBinding {
  /**
   * The inflated root itself; kept private and exposed only through getRoot, which narrows the
   * return type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout adsView;

  @NonNull
  public final ConstraintLayout constrainToolbar;

  @NonNull
  public final NestedScrollView constraintContent;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final AppCompatImageView imgHistory;

  @NonNull
  public final AppCompatImageView imgPlaceHolder;

  @NonNull
  public final TextView lastUpdateTv;

  @NonNull
  public final LinearLayout lnContent;

  @NonNull
  public final LinearLayout lnPlaceHolder;

  @NonNull
  public final TextView rankingTv;

  @NonNull
  public final RelativeLayout rlRanking;

  @NonNull
  public final RecyclerView rvRanking;

  @NonNull
  public final NestedScrollView svPlaceHolder;

  @NonNull
  public final TableLayout tableIntro;

  @NonNull
  public final TableLayout tableIntroHead;

  @NonNull
  public final TableRow trHeader;

  @NonNull
  public final TextView tvExamName;

  @NonNull
  public final TextView tvExamNameDesc;

  @NonNull
  public final TextView tvPlaceHolder;

  @NonNull
  public final TextView tvPlaceHolderAction;

  @NonNull
  public final TextView tvRework;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvToolbar;

  /**
   * Only bind calls this, after it has checked every argument for null, which is what lets all
   * fields carry NonNull. Many parameters share a type (nine TextViews, three LinearLayouts, three
   * AppCompatImageViews, two NestedScrollViews, two TableLayouts), so a reordered argument list
   * still compiles and wires the wrong view to a field; the call in bind must follow this
   * signature's order.
   */
  private ActivityIntroHskBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout adsView,
      @NonNull ConstraintLayout constrainToolbar, @NonNull NestedScrollView constraintContent,
      @NonNull AppCompatImageView imgBack, @NonNull AppCompatImageView imgHistory,
      @NonNull AppCompatImageView imgPlaceHolder, @NonNull TextView lastUpdateTv,
      @NonNull LinearLayout lnContent, @NonNull LinearLayout lnPlaceHolder,
      @NonNull TextView rankingTv, @NonNull RelativeLayout rlRanking, @NonNull RecyclerView rvRanking,
      @NonNull NestedScrollView svPlaceHolder, @NonNull TableLayout tableIntro,
      @NonNull TableLayout tableIntroHead, @NonNull TableRow trHeader, @NonNull TextView tvExamName,
      @NonNull TextView tvExamNameDesc, @NonNull TextView tvPlaceHolder,
      @NonNull TextView tvPlaceHolderAction, @NonNull TextView tvRework, @NonNull TextView tvStart,
      @NonNull TextView tvToolbar) {
    this.rootView = rootView;
    this.adsView = adsView;
    this.constrainToolbar = constrainToolbar;
    this.constraintContent = constraintContent;
    this.imgBack = imgBack;
    this.imgHistory = imgHistory;
    this.imgPlaceHolder = imgPlaceHolder;
    this.lastUpdateTv = lastUpdateTv;
    this.lnContent = lnContent;
    this.lnPlaceHolder = lnPlaceHolder;
    this.rankingTv = rankingTv;
    this.rlRanking = rlRanking;
    this.rvRanking = rvRanking;
    this.svPlaceHolder = svPlaceHolder;
    this.tableIntro = tableIntro;
    this.tableIntroHead = tableIntroHead;
    this.trHeader = trHeader;
    this.tvExamName = tvExamName;
    this.tvExamNameDesc = tvExamNameDesc;
    this.tvPlaceHolder = tvPlaceHolder;
    this.tvPlaceHolderAction = tvPlaceHolderAction;
    this.tvRework = tvRework;
    this.tvStart = tvStart;
    this.tvToolbar = tvToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and nothing is
   * attached; same as calling inflate(inflater, null, false).
   */
  @NonNull
  public static ActivityIntroHskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, otherwise parent.addView throws a
   * NullPointerException.
   */
  @NonNull
  public static ActivityIntroHskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching, so the inflater returns the layout's
    // own root rather than parent; parent is still passed so the root gets layout parameters
    // suited to that container.
    View root = inflater.inflate(R.layout.activity_intro_hsk, parent, false);
    // Attaching by hand after inflation keeps root pointing at the inflated view that bind
    // expects.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing view throws only after the root is already inside
    // parent.
    return bind(root);
  }

  /**
   * Works on any view tree already inflated from this layout. Lookups go through
   * ViewBindings.findChildViewById, which searches the children of rootView rather than rootView
   * itself. Each result is assigned to a typed local, so a view with the right id but the wrong
   * class fails with a ClassCastException rather than the missing-view error.
   */
  @NonNull
  public static ActivityIntroHskBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Every lookup that returns null does break missingId, skipping the return so control falls to
    // the exception below with id still holding that view's id.
    missingId: {
      // id is overwritten before each lookup so that, at any break, it names exactly the view that
      // failed; for example, if adsView is found but constrainToolbar is not, id equals
      // R.id.constrainToolbar when the block exits.
      id = R.id.adsView;
      LinearLayout adsView = ViewBindings.findChildViewById(rootView, id);
      if (adsView == null) {
        break missingId;
      }

      id = R.id.constrainToolbar;
      ConstraintLayout constrainToolbar = ViewBindings.findChildViewById(rootView, id);
      if (constrainToolbar == null) {
        break missingId;
      }

      id = R.id.constraintContent;
      NestedScrollView constraintContent = ViewBindings.findChildViewById(rootView, id);
      if (constraintContent == null) {
        break missingId;
      }

      id = R.id.imgBack;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.imgHistory;
      AppCompatImageView imgHistory = ViewBindings.findChildViewById(rootView, id);
      if (imgHistory == null) {
        break missingId;
      }

      id = R.id.imgPlaceHolder;
      AppCompatImageView imgPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (imgPlaceHolder == null) {
        break missingId;
      }

      // This id and the two ranking ids below are snake_case while their fields are camelCase; the
      // lookup must use the id exactly as the layout declares it.
      id = R.id.last_update_tv;
      TextView lastUpdateTv = ViewBindings.findChildViewById(rootView, id);
      if (lastUpdateTv == null) {
        break missingId;
      }

      id = R.id.lnContent;
      LinearLayout lnContent = ViewBindings.findChildViewById(rootView, id);
      if (lnContent == null) {
        break missingId;
      }

      id = R.id.lnPlaceHolder;
      LinearLayout lnPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (lnPlaceHolder == null) {
        break missingId;
      }

      id = R.id.ranking_tv;
      TextView rankingTv = ViewBindings.findChildViewById(rootView, id);
      if (rankingTv == null) {
        break missingId;
      }

      id = R.id.rl_ranking;
      RelativeLayout rlRanking = ViewBindings.findChildViewById(rootView, id);
      if (rlRanking == null) {
        break missingId;
      }

      id = R.id.rv_ranking;
      RecyclerView rvRanking = ViewBindings.findChildViewById(rootView, id);
      if (rvRanking == null) {
        break missingId;
      }

      id = R.id.svPlaceHolder;
      NestedScrollView svPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (svPlaceHolder == null) {
        break missingId;
      }

      id = R.id.tableIntro;
      TableLayout tableIntro = ViewBindings.findChildViewById(rootView, id);
      if (tableIntro == null) {
        break missingId;
      }

      id = R.id.tableIntroHead;
      TableLayout tableIntroHead = ViewBindings.findChildViewById(rootView, id);
      if (tableIntroHead == null) {
        break missingId;
      }

      id = R.id.trHeader;
      TableRow trHeader = ViewBindings.findChildViewById(rootView, id);
      if (trHeader == null) {
        break missingId;
      }

      id = R.id.tvExamName;
      TextView tvExamName = ViewBindings.findChildViewById(rootView, id);
      if (tvExamName == null) {
        break missingId;
      }

      id = R.id.tvExamNameDesc;
      TextView tvExamNameDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvExamNameDesc == null) {
        break missingId;
      }

      id = R.id.tvPlaceHolder;
      TextView tvPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceHolder == null) {
        break missingId;
      }

      id = R.id.tvPlaceHolderAction;
      TextView tvPlaceHolderAction = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceHolderAction == null) {
        break missingId;
      }

      id = R.id.tvRework;
      TextView tvRework = ViewBindings.findChildViewById(rootView, id);
      if (tvRework == null) {
        break missingId;
      }

      id = R.id.tvStart;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.tvToolbar;
      TextView tvToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbar == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups succeeded. The cast assumes the layout's root
      // is a ConstraintLayout; binding a tree with a different root type throws ClassCastException
      // here, after every child was found.
      return new ActivityIntroHskBinding((ConstraintLayout) rootView, adsView, constrainToolbar,
          constraintContent, imgBack, imgHistory, imgPlaceHolder, lastUpdateTv, lnContent,
          lnPlaceHolder, rankingTv, rlRanking, rvRanking, svPlaceHolder, tableIntro,
          tableIntroHead, trHeader, tvExamName, tvExamNameDesc, tvPlaceHolder,
          tvPlaceHolderAction, tvRework, tvStart, tvToolbar);
    }
    // getResourceName turns the numeric id into its package:type/name form so the message names
    // the missing view, ending in id/tvStart when that is the first one absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported; views later in the order are never checked once one
    // is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
