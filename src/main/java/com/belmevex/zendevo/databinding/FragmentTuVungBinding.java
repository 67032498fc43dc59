/*
 * Holds direct references to the views of the fragment_tu_vung layout so callers can use them
 * without repeated ID lookups. Callers either inflate the layout through one of the inflate
 * methods, which end in bind, or call bind on a view already holding that hierarchy. bind finds
 * every required child by ID and hands them all to the private constructor. If any required view
 * is absent, bind throws a NullPointerException naming the first missing ID in its lookup order,
 * so a returned binding never has a null field. The promotion area is wrapped in its own
 * LayoutPromotionBinding rather than stored as a plain view.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;
import com.belmevex.zendevo.custom.MyCenteredTagView;
import com.belmevex.zendevo.custom.NewBaseRecyclerView;
import com.google.android.material.tabs.TabLayout;

/**
 * Implements ViewBinding so code that handles bindings in general can reach the layout root
 * through getRoot. Every field is final and set once in the constructor, so a binding stays tied
 * to the views of one inflation and must be rebuilt if the layout is inflated again.
 */
public final class FragmentTuVungBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It is the same view passed to bind, cast to
   * RelativeLayout, so the layout's top element must be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnPausePlay;

  @NonNull
  public final AppCompatImageView ivPlaceHolder;

  @NonNull
  public final ImageView ivReview;

  @NonNull
  public final ImageView ivWords;

  @NonNull
  public final ConstraintLayout layoutCommunity;

  @NonNull
  public final RelativeLayout layoutLoading;

  /**
   * Unlike its neighbours this is a nested binding, not a view: bind finds the included view with
   * ID layout_promotion and builds this object from it, so the promotion layout's own children are
   * reached through this field.
   */
  @NonNull
  public final LayoutPromotionBinding layoutPromotion;

  @NonNull
  public final ConstraintLayout layoutRank;

  @NonNull
  public final ConstraintLayout layoutReview;

  @NonNull
  public final ConstraintLayout layoutReview2023;

  @NonNull
  public final ConstraintLayout layoutTips;

  @NonNull
  public final ConstraintLayout layoutTipsControl;

  @NonNull
  public final RelativeLayout layoutTrends;

  @NonNull
  public final ConstraintLayout layoutWords;

  @NonNull
  public final ScrollView phTuvung;

  @NonNull
  public final RecyclerView rvCommunityPost;

  @NonNull
  public final NewBaseRecyclerView rvRankComment;

  @NonNull
  public final RecyclerView rvTuvung;

  @NonNull
  public final TabLayout tabLayoutPlaceholder;

  @NonNull
  public final MyCenteredTagView tagView;

  @NonNull
  public final MyCenteredTagView tagViewHistory;

  @NonNull
  public final MyCenteredTagView tagViewMore;

  @NonNull
  public final CustomTextView tvAction;

  @NonNull
  public final CustomTextView tvCommunityTitle;

  @NonNull
  public final CustomTextView tvHistory;

  @NonNull
  public final CustomTextView tvHolderHint;

  @NonNull
  public final CustomTextView tvMore;

  @NonNull
  public final CustomTextView tvPlaceHolder;

  @NonNull
  public final CustomTextView tvRankTitle;

  @NonNull
  public final CustomTextView tvReview;

  @NonNull
  public final CustomTextView tvReviewTitle;

  @NonNull
  public final CustomTextView tvTipsAnswer;

  @NonNull
  public final CustomTextView tvTipsDesc;

  @NonNull
  public final TextView tvTipsNext;

  @NonNull
  public final TextView tvTipsPage;

  @NonNull
  public final TextView tvTipsPrev;

  @NonNull
  public final CustomTextView tvTipsTitle;

  @NonNull
  public final CustomTextView tvTopTrends;

  @NonNull
  public final CustomTextView tvWords;

  /**
   * Private, so the only way to get an instance is bind, which null-checks every argument first.
   * The parameter order must match the call at the end of bind exactly: there are fourteen
   * CustomTextView and seven ConstraintLayout parameters, and swapping two of the same type would
   * still compile but attach views to the wrong fields.
   */
  private FragmentTuVungBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnPausePlay,
      @NonNull AppCompatImageView ivPlaceHolder, @NonNull ImageView ivReview,
      @NonNull ImageView ivWords, @NonNull ConstraintLayout layoutCommunity,
      @NonNull RelativeLayout layoutLoading, @NonNull LayoutPromotionBinding layoutPromotion,
      @NonNull ConstraintLayout layoutRank, @NonNull ConstraintLayout layoutReview,
      @NonNull ConstraintLayout layoutReview2023, @NonNull ConstraintLayout layoutTips,
      @NonNull ConstraintLayout layoutTipsControl, @NonNull RelativeLayout layoutTrends,
      @NonNull ConstraintLayout layoutWords, @NonNull ScrollView phTuvung,
      @NonNull RecyclerView rvCommunityPost, @NonNull NewBaseRecyclerView rvRankComment,
      @NonNull RecyclerView rvTuvung, @NonNull TabLayout tabLayoutPlaceholder,
      @NonNull MyCenteredTagView tagView, @NonNull MyCenteredTagView tagViewHistory,
      @NonNull MyCenteredTagView tagViewMore, @NonNull CustomTextView tvAction,
      @NonNull CustomTextView tvCommunityTitle, @NonNull CustomTextView tvHistory,
      @NonNull CustomTextView tvHolderHint, @NonNull CustomTextView tvMore,
      @NonNull CustomTextView tvPlaceHolder, @NonNull CustomTextView tvRankTitle,
      @NonNull CustomTextView tvReview, @NonNull CustomTextView tvReviewTitle,
      @NonNull CustomTextView tvTipsAnswer, @NonNull CustomTextView tvTipsDesc,
      @NonNull TextView tvTipsNext, @NonNull TextView tvTipsPage, @NonNull TextView tvTipsPrev,
      @NonNull CustomTextView tvTipsTitle, @NonNull CustomTextView tvTopTrends,
      @NonNull CustomTextView tvWords) {
    this.rootView = rootView;
    this.btnPausePlay = btnPausePlay;
    this.ivPlaceHolder = ivPlaceHolder;
    this.ivReview = ivReview;
    this.ivWords = ivWords;
    this.layoutCommunity = layoutCommunity;
    this.layoutLoading = layoutLoading;
    this.layoutPromotion = layoutPromotion;
    this.layoutRank = layoutRank;
    this.layoutReview = layoutReview;
    this.layoutReview2023 = layoutReview2023;
    this.layoutTips = layoutTips;
    this.layoutTipsControl = layoutTipsControl;
    this.layoutTrends = layoutTrends;
    this.layoutWords = layoutWords;
    this.phTuvung = phTuvung;
    this.rvCommunityPost = rvCommunityPost;
    this.rvRankComment = rvRankComment;
    this.rvTuvung = rvTuvung;
    this.tabLayoutPlaceholder = tabLayoutPlaceholder;
    this.tagView = tagView;
    this.tagViewHistory = tagViewHistory;
    this.tagViewMore = tagViewMore;
    this.tvAction = tvAction;
    this.tvCommunityTitle = tvCommunityTitle;
    this.tvHistory = tvHistory;
    this.tvHolderHint = tvHolderHint;
    this.tvMore = tvMore;
    this.tvPlaceHolder = tvPlaceHolder;
    this.tvRankTitle = tvRankTitle;
    this.tvReview = tvReview;
    this.tvReviewTitle = tvReviewTitle;
    this.tvTipsAnswer = tvTipsAnswer;
    this.tvTipsDesc = tvTipsDesc;
    this.tvTipsNext = tvTipsNext;
    this.tvTipsPage = tvTipsPage;
    this.tvTipsPrev = tvTipsPrev;
    this.tvTipsTitle = tvTipsTitle;
    this.tvTopTrends = tvTopTrends;
    this.tvWords = tvWords;
  }

  /**
   * Returns the top-level view whose subtree holds every view referenced by this binding, with the
   * return type narrowed from ViewBinding's View to RelativeLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. With a null parent LayoutInflater cannot build
   * layout params for the root, so the root's XML layout size attributes are not applied until it
   * is added to a parent.
   */
  @NonNull
  public static FragmentTuVungBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent while leaving attachToParent false still lets the inflater build the root's
   * layout params from that parent, without adding the root to it.
   */
  @NonNull
  public static FragmentTuVungBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, because LayoutInflater returns the parent rather
    // than the inflated view when it attaches; adding by hand below keeps root as the layout's own
    // top view for bind.
    View root = inflater.inflate(R.layout.fragment_tu_vung, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, since the root is added here
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view that already holds the fragment_tu_vung hierarchy, not only one made by
   * inflate. Each lookup writes its ID into id before searching and leaves the labelled block on
   * the first null, so after a break id still holds the ID that failed.
   */
  @NonNull
  public static FragmentTuVungBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order and stop at the first null, so only the first missing view is
    // reported: if ivReview and tvWords were both absent, the message names ivReview and the later
    // lookups never run.
    missingId: {
      id = R.id.btnPausePlay;
      // findChildViewById is generic in its return type, so each result is cast to the declared
      // variable type; a view with a matching ID but another class fails with ClassCastException
      // at that assignment rather than with the missing-ID message.
      ImageView btnPausePlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPausePlay == null) {
        break missingId;
      }

      // The R.id name and the field name can differ in style, as iv_place_holder becomes
      // ivPlaceHolder here; the failure message uses the R.id form.
      id = R.id.iv_place_holder;
      AppCompatImageView ivPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaceHolder == null) {
        break missingId;
      }

      id = R.id.ivReview;
      ImageView ivReview = ViewBindings.findChildViewById(rootView, id);
      if (ivReview == null) {
        break missingId;
      }

      id = R.id.ivWords;
      ImageView ivWords = ViewBindings.findChildViewById(rootView, id);
      if (ivWords == null) {
        break missingId;
      }

      id = R.id.layout_community;
      ConstraintLayout layoutCommunity = ViewBindings.findChildViewById(rootView, id);
      if (layoutCommunity == null) {
        break missingId;
      }

      id = R.id.layout_loading;
      RelativeLayout layoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }

      id = R.id.layout_promotion;
      // Kept as a plain View because the included layout's children are bound by its own binding
      // class; it is null-checked before LayoutPromotionBinding.bind receives it.
      View layoutPromotion = ViewBindings.findChildViewById(rootView, id);
      if (layoutPromotion == null) {
        break missingId;
      }
      // Built right after the check and before the later lookups, so the nested binding is created
      // only once its root is known to exist; it is passed to the constructor in place of the raw
      // view.
      LayoutPromotionBinding binding_layoutPromotion = LayoutPromotionBinding.bind(layoutPromotion);

      id = R.id.layout_rank;
      ConstraintLayout layoutRank = ViewBindings.findChildViewById(rootView, id);
      if (layoutRank == null) {
        break missingId;
      }

      id = R.id.layout_review;
      ConstraintLayout layoutReview = ViewBindings.findChildViewById(rootView, id);
      if (layoutReview == null) {
        break missingId;
      }

      id = R.id.layout_review2023;
      ConstraintLayout layoutReview2023 = ViewBindings.findChildViewById(rootView, id);
      if (layoutReview2023 == null) {
        break missingId;
      }

      id = R.id.layout_tips;
      ConstraintLayout layoutTips = ViewBindings.findChildViewById(rootView, id);
      if (layoutTips == null) {
        break missingId;
      }

      id = R.id.layout_tips_control;
      ConstraintLayout layoutTipsControl = ViewBindings.findChildViewById(rootView, id);
      if (layoutTipsControl == null) {
        break missingId;
      }

      id = R.id.layout_trends;
      RelativeLayout layoutTrends = ViewBindings.findChildViewById(rootView, id);
      if (layoutTrends == null) {
        break missingId;
      }

      id = R.id.layout_words;
      ConstraintLayout layoutWords = ViewBindings.findChildViewById(rootView, id);
      if (layoutWords == null) {
        break missingId;
      }

      id = R.id.ph_tuvung;
      ScrollView phTuvung = ViewBindings.findChildViewById(rootView, id);
      if (phTuvung == null) {
        break missingId;
      }

      id = R.id.rv_community_post;
      RecyclerView rvCommunityPost = ViewBindings.findChildViewById(rootView, id);
      if (rvCommunityPost == null) {
        break missingId;
      }

      id = R.id.rv_rank_comment;
      NewBaseRecyclerView rvRankComment = ViewBindings.findChildViewById(rootView, id);
      if (rvRankComment == null) {
        break missingId;
      }

      id = R.id.rv_tuvung;
      RecyclerView rvTuvung = ViewBindings.findChildViewById(rootView, id);
      if (rvTuvung == null) {
        break missingId;
      }

      id = R.id.tab_layout_placeholder;
      TabLayout tabLayoutPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutPlaceholder == null) {
        break missingId;
      }

      id = R.id.tag_view;
      MyCenteredTagView tagView = ViewBindings.findChildViewById(rootView, id);
      if (tagView == null) {
        break missingId;
      }

      id = R.id.tag_view_history;
      MyCenteredTagView tagViewHistory = ViewBindings.findChildViewById(rootView, id);
      if (tagViewHistory == null) {
        break missingId;
      }

      id = R.id.tag_view_more;
      MyCenteredTagView tagViewMore = ViewBindings.findChildViewById(rootView, id);
      if (tagViewMore == null) {
        break missingId;
      }

      id = R.id.tvAction;
      CustomTextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tvCommunityTitle;
      CustomTextView tvCommunityTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCommunityTitle == null) {
        break missingId;
      }

      id = R.id.tv_history;
      CustomTextView tvHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvHistory == null) {
        break missingId;
      }

      id = R.id.tv_holder_hint;
      CustomTextView tvHolderHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHolderHint == null) {
        break missingId;
      }

      id = R.id.tvMore;
      CustomTextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_place_holder;
      CustomTextView tvPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceHolder == null) {
        break missingId;
      }

      id = R.id.tvRankTitle;
      CustomTextView tvRankTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRankTitle == null) {
        break missingId;
      }

      id = R.id.tvReview;
      CustomTextView tvReview = ViewBindings.findChildViewById(rootView, id);
      if (tvReview == null) {
        break missingId;
      }

      id = R.id.tvReviewTitle;
      CustomTextView tvReviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReviewTitle == null) {
        break missingId;
      }

      id = R.id.tvTipsAnswer;
      CustomTextView tvTipsAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsAnswer == null) {
        break missingId;
      }

      id = R.id.tvTipsDesc;
      CustomTextView tvTipsDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsDesc == null) {
        break missingId;
      }

      id = R.id.tvTipsNext;
      TextView tvTipsNext = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsNext == null) {
        break missingId;
      }

      id = R.id.tvTipsPage;
      TextView tvTipsPage = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsPage == null) {
        break missingId;
      }

      id = R.id.tvTipsPrev;
      TextView tvTipsPrev = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsPrev == null) {
        break missingId;
      }

      id = R.id.tvTipsTitle;
      CustomTextView tvTipsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsTitle == null) {
        break missingId;
      }

      id = R.id.tv_top_trends;
      CustomTextView tvTopTrends = ViewBindings.findChildViewById(rootView, id);
      if (tvTopTrends == null) {
        break missingId;
      }

      id = R.id.tvWords;
      CustomTextView tvWords = ViewBindings.findChildViewById(rootView, id);
      if (tvWords == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast of rootView is not checked in advance,
      // so a root of another class throws ClassCastException here even though all children were
      // found.
      return new FragmentTuVungBinding((RelativeLayout) rootView, btnPausePlay, ivPlaceHolder,
          ivReview, ivWords, layoutCommunity, layoutLoading, binding_layoutPromotion, layoutRank,
          layoutReview, layoutReview2023, layoutTips, layoutTipsControl, layoutTrends, layoutWords,
          phTuvung, rvCommunityPost, rvRankComment, rvTuvung, tabLayoutPlaceholder, tagView,
          tagViewHistory, tagViewMore, tvAction, tvCommunityTitle, tvHistory, tvHolderHint, tvMore,
          tvPlaceHolder, tvRankTitle, tvReview, tvReviewTitle, tvTipsAnswer, tvTipsDesc, tvTipsNext,
          tvTipsPage, tvTipsPrev, tvTipsTitle, tvTopTrends, tvWords);
    }
    // This line is reached only through a break, so id is a real ID from R. For example, a missing
    // tvWords yields a name like "com.belmevex.zendevo:id/tvWords".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException with the resource name appended, so a layout lacking a
    // required ID fails at bind time with a readable message instead of leaving a null field to
    // fail at its first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
