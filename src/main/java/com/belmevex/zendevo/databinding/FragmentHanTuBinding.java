/*
 * Wraps the view tree of the fragment_han_tu layout and exposes each required child as a typed
 * final field, so callers skip repeated id lookups. Control runs from either inflate overload,
 * which builds the tree and may add it to a parent, into bind, which finds every child by id and
 * only then calls the private constructor. If any child is absent, bind throws a
 * NullPointerException naming the first missing id, so a constructed binding never holds a null
 * field. getRoot hands back the top RelativeLayout that callers attach or return as the fragment's
 * view.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.belmevex.zendevo.core.base.custom.CustomTextView;
import com.belmevex.zendevo.custom.MyCenteredTagView;

/**
 * Holds only references captured at bind time; the fields are final, so one binding points at one
 * view tree for its whole life, and a new tree needs a fresh inflate or bind.
 */
public final class FragmentHanTuBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot; typed as RelativeLayout because bind casts the
   * root to that class before storing it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnPausePlay1;

  @NonNull
  public final AppCompatImageView ivPlaceHolder1;

  @NonNull
  public final RelativeLayout layoutLoading1;

  @NonNull
  public final ConstraintLayout layoutTips1;

  @NonNull
  public final ConstraintLayout layoutTipsControl1;

  @NonNull
  public final RelativeLayout layoutTrends1;

  @NonNull
  public final NestedScrollView phHantu;

  @NonNull
  public final RecyclerView rvHantu;

  @NonNull
  public final MyCenteredTagView tagView1;

  @NonNull
  public final MyCenteredTagView tagViewHistory1;

  @NonNull
  public final MyCenteredTagView tagViewMore1;

  @NonNull
  public final CustomTextView tvAction1;

  @NonNull
  public final CustomTextView tvHistory1;

  @NonNull
  public final CustomTextView tvHolderHint1;

  @NonNull
  public final CustomTextView tvMore1;

  @NonNull
  public final CustomTextView tvPlaceHolder1;

  @NonNull
  public final CustomTextView tvTipsAnswer1;

  @NonNull
  public final CustomTextView tvTipsDesc1;

  /**
   * tvTipsNext1, tvTipsPage1 and tvTipsPrev1 are plain TextView, unlike the other text fields, so
   * code using them gets only TextView methods without a cast.
   */
  @NonNull
  public final TextView tvTipsNext1;

  @NonNull
  public final TextView tvTipsPage1;

  @NonNull
  public final TextView tvTipsPrev1;

  @NonNull
  public final CustomTextView tvTipsTitle1;

  @NonNull
  public final CustomTextView tvTopTrends1;

  /**
   * Private so that instances come only from bind, which has already null-checked every argument;
   * the order must match the call in bind, since many neighbouring parameters share a type and a
   * swap would still compile.
   */
  private FragmentHanTuBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnPausePlay1,
      @NonNull AppCompatImageView ivPlaceHolder1, @NonNull RelativeLayout layoutLoading1,
      @NonNull ConstraintLayout layoutTips1, @NonNull ConstraintLayout layoutTipsControl1,
      @NonNull RelativeLayout layoutTrends1, @NonNull NestedScrollView phHantu,
      @NonNull RecyclerView rvHantu, @NonNull MyCenteredTagView tagView1,
      @NonNull MyCenteredTagView tagViewHistory1, @NonNull MyCenteredTagView tagViewMore1,
      @NonNull CustomTextView tvAction1, @NonNull CustomTextView tvHistory1,
      @NonNull CustomTextView tvHolderHint1, @NonNull CustomTextView tvMore1,
      @NonNull CustomTextView tvPlaceHolder1, @NonNull CustomTextView tvTipsAnswer1,
      @NonNull CustomTextView tvTipsDesc1, @NonNull TextView tvTipsNext1,
      @NonNull TextView tvTipsPage1, @NonNull TextView tvTipsPrev1,
      @NonNull CustomTextView tvTipsTitle1, @NonNull CustomTextView tvTopTrends1) {
    this.rootView = rootView;
    this.btnPausePlay1 = btnPausePlay1;
    this.ivPlaceHolder1 = ivPlaceHolder1;
    this.layoutLoading1 = layoutLoading1;
    this.layoutTips1 = layoutTips1;
    this.layoutTipsControl1 = layoutTipsControl1;
    this.layoutTrends1 = layoutTrends1;
    this.phHantu = phHantu;
    this.rvHantu = rvHantu;
    this.tagView1 = tagView1;
    this.tagViewHistory1 = tagViewHistory1;
    this.tagViewMore1 = tagViewMore1;
    this.tvAction1 = tvAction1;
    this.tvHistory1 = tvHistory1;
    this.tvHolderHint1 = tvHolderHint1;
    this.tvMore1 = tvMore1;
    this.tvPlaceHolder1 = tvPlaceHolder1;
    this.tvTipsAnswer1 = tvTipsAnswer1;
    this.tvTipsDesc1 = tvTipsDesc1;
    this.tvTipsNext1 = tvTipsNext1;
    this.tvTipsPage1 = tvTipsPage1;
    this.tvTipsPrev1 = tvTipsPrev1;
    this.tvTipsTitle1 = tvTipsTitle1;
    this.tvTopTrends1 = tvTopTrends1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same instance on every call, the view that was passed to bind.
    return rootView;
  }

  @NonNull
  public static FragmentHanTuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root gets no layout params from a parent and is not
    // attached; the caller must add it somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHanTuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout params from parent
    // without attaching it; attachment is done below so that bind always receives the layout root
    // rather than the parent, which inflate returns when attaching.
    View root = inflater.inflate(R.layout.fragment_han_tu, parent, false);
    // With attachToParent true the parent must be non-null, because addView is called on it
    // directly; with false, parent only shapes the layout params.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose tree holds these 23 ids, not only one made by inflate, so it is the
   * entry point when other code inflated the layout.
   */
  @NonNull
  public static FragmentHanTuBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // id is set before each lookup so that a break leaves it holding the id that failed; moving
      // the assignment after the lookup would report the previous view instead.
      id = R.id.btnPausePlay_1;
      // findChildViewById returns null rather than throwing when no view under rootView has the
      // id; a view of another class with that id fails at this assignment with a
      // ClassCastException instead.
      ImageView btnPausePlay1 = ViewBindings.findChildViewById(rootView, id);
      if (btnPausePlay1 == null) {
        break missingId;
      }

      id = R.id.iv_place_holder_1;
      AppCompatImageView ivPlaceHolder1 = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaceHolder1 == null) {
        break missingId;
      }

      id = R.id.layout_loading_1;
      RelativeLayout layoutLoading1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading1 == null) {
        break missingId;
      }

      id = R.id.layout_tips_1;
      ConstraintLayout layoutTips1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutTips1 == null) {
        break missingId;
      }

      id = R.id.layout_tips_control_1;
      ConstraintLayout layoutTipsControl1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutTipsControl1 == null) {
        break missingId;
      }

      id = R.id.layout_trends_1;
      RelativeLayout layoutTrends1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutTrends1 == null) {
        break missingId;
      }

      id = R.id.ph_hantu;
      NestedScrollView phHantu = ViewBindings.findChildViewById(rootView, id);
      if (phHantu == null) {
        break missingId;
      }

      id = R.id.rv_hantu;
      RecyclerView rvHantu = ViewBindings.findChildViewById(rootView, id);
      if (rvHantu == null) {
        break missingId;
      }

      id = R.id.tag_view_1;
      MyCenteredTagView tagView1 = ViewBindings.findChildViewById(rootView, id);
      if (tagView1 == null) {
        break missingId;
      }

      id = R.id.tag_view_history_1;
      MyCenteredTagView tagViewHistory1 = ViewBindings.findChildViewById(rootView, id);
      if (tagViewHistory1 == null) {
        break missingId;
      }

      id = R.id.tag_view_more_1;
      MyCenteredTagView tagViewMore1 = ViewBindings.findChildViewById(rootView, id);
      if (tagViewMore1 == null) {
        break missingId;
      }

      id = R.id.tvAction_1;
      CustomTextView tvAction1 = ViewBindings.findChildViewById(rootView, id);
      if (tvAction1 == null) {
        break missingId;
      }

      id = R.id.tv_history_1;
      CustomTextView tvHistory1 = ViewBindings.findChildViewById(rootView, id);
      if (tvHistory1 == null) {
        break missingId;
      }

      id = R.id.tv_holder_hint_1;
      CustomTextView tvHolderHint1 = ViewBindings.findChildViewById(rootView, id);
      if (tvHolderHint1 == null) {
        break missingId;
      }

      id = R.id.tvMore_1;
      CustomTextView tvMore1 = ViewBindings.findChildViewById(rootView, id);
      if (tvMore1 == null) {
        break missingId;
      }

      id = R.id.tv_place_holder_1;
      CustomTextView tvPlaceHolder1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceHolder1 == null) {
        break missingId;
      }

      id = R.id.tvTipsAnswer_1;
      CustomTextView tvTipsAnswer1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsAnswer1 == null) {
        break missingId;
      }

      id = R.id.tvTipsDesc_1;
      CustomTextView tvTipsDesc1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsDesc1 == null) {
        break missingId;
      }

      id = R.id.tvTipsNext_1;
      TextView tvTipsNext1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsNext1 == null) {
        break missingId;
      }

      id = R.id.tvTipsPage_1;
      TextView tvTipsPage1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsPage1 == null) {
        break missingId;
      }

      id = R.id.tvTipsPrev_1;
      TextView tvTipsPrev1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsPrev1 == null) {
        break missingId;
      }

      id = R.id.tvTipsTitle_1;
      CustomTextView tvTipsTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsTitle1 == null) {
        break missingId;
      }

      // This is the last check; reaching the return below means all 23 lookups found a view.
      id = R.id.tv_top_trends_1;
      CustomTextView tvTopTrends1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTopTrends1 == null) {
        break missingId;
      }

      // The cast expects the layout root to be a RelativeLayout; a root of another class throws
      // ClassCastException here, even though every child lookup has succeeded.
      return new FragmentHanTuBinding((RelativeLayout) rootView, btnPausePlay1, ivPlaceHolder1,
          layoutLoading1, layoutTips1, layoutTipsControl1, layoutTrends1, phHantu, rvHantu,
          tagView1, tagViewHistory1, tagViewMore1, tvAction1, tvHistory1, tvHolderHint1, tvMore1,
          tvPlaceHolder1, tvTipsAnswer1, tvTipsDesc1, tvTipsNext1, tvTipsPage1, tvTipsPrev1,
          tvTipsTitle1, tvTopTrends1);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name; for example, if tvMore_1 and tv_top_trends_1 are both missing, checks stop at
    // tvMore_1, so that is the name reported.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here rather than returning null means callers of bind or inflate never receive a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
