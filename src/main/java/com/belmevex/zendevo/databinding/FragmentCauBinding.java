/*
 * Connects the fragment_cau layout to typed fields. inflate parses the layout and passes its root
 * to bind. bind looks up each required child by id beneath that root, and the private constructor
 * stores the results in final fields. An instance is created only at the end of bind, after every
 * lookup has returned a non-null view, so a binding never holds a missing view; if any lookup
 * fails, bind throws a NullPointerException naming the first absent id. The root must also be a
 * RelativeLayout, which bind's cast checks once all children are found.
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

public final class FragmentCauBinding implements ViewBinding {
  /**
   * The layout root that bind searched beneath. It is kept private and exposed only through
   * getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field below is final and assigned once from a lookup in bind, so this class never
   * leaves one null or reassigns it.
   */
  @NonNull
  public final ImageView btnPausePlay2;

  @NonNull
  public final AppCompatImageView ivPlaceHolder2;

  @NonNull
  public final RelativeLayout layoutLoading2;

  @NonNull
  public final ConstraintLayout layoutTips2;

  @NonNull
  public final ConstraintLayout layoutTipsControl2;

  @NonNull
  public final RelativeLayout layoutTrends2;

  @NonNull
  public final NestedScrollView phExample;

  @NonNull
  public final RecyclerView rvExample;

  @NonNull
  public final MyCenteredTagView tagView2;

  @NonNull
  public final MyCenteredTagView tagViewHistory2;

  @NonNull
  public final MyCenteredTagView tagViewMore2;

  @NonNull
  public final CustomTextView tvAction2;

  @NonNull
  public final CustomTextView tvHistory2;

  @NonNull
  public final CustomTextView tvHolderHint2;

  @NonNull
  public final CustomTextView tvMore2;

  @NonNull
  public final CustomTextView tvPlaceHolder2;

  @NonNull
  public final CustomTextView tvTipsAnswer2;

  @NonNull
  public final CustomTextView tvTipsDesc2;

  @NonNull
  public final TextView tvTipsNext2;

  @NonNull
  public final TextView tvTipsPage2;

  @NonNull
  public final TextView tvTipsPrev2;

  @NonNull
  public final CustomTextView tvTipsTitle2;

  @NonNull
  public final CustomTextView tvTopTrends2;

  /**
   * Private, so an instance can only come from bind, either directly or through inflate, and bind
   * has already checked every argument for null. The arguments are stored unchanged in the
   * matching fields.
   */
  private FragmentCauBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnPausePlay2,
      @NonNull AppCompatImageView ivPlaceHolder2, @NonNull RelativeLayout layoutLoading2,
      @NonNull ConstraintLayout layoutTips2, @NonNull ConstraintLayout layoutTipsControl2,
      @NonNull RelativeLayout layoutTrends2, @NonNull NestedScrollView phExample,
      @NonNull RecyclerView rvExample, @NonNull MyCenteredTagView tagView2,
      @NonNull MyCenteredTagView tagViewHistory2, @NonNull MyCenteredTagView tagViewMore2,
      @NonNull CustomTextView tvAction2, @NonNull CustomTextView tvHistory2,
      @NonNull CustomTextView tvHolderHint2, @NonNull CustomTextView tvMore2,
      @NonNull CustomTextView tvPlaceHolder2, @NonNull CustomTextView tvTipsAnswer2,
      @NonNull CustomTextView tvTipsDesc2, @NonNull TextView tvTipsNext2,
      @NonNull TextView tvTipsPage2, @NonNull TextView tvTipsPrev2,
      @NonNull CustomTextView tvTipsTitle2, @NonNull CustomTextView tvTopTrends2) {
    this.rootView = rootView;
    this.btnPausePlay2 = btnPausePlay2;
    this.ivPlaceHolder2 = ivPlaceHolder2;
    this.layoutLoading2 = layoutLoading2;
    this.layoutTips2 = layoutTips2;
    this.layoutTipsControl2 = layoutTipsControl2;
    this.layoutTrends2 = layoutTrends2;
    this.phExample = phExample;
    this.rvExample = rvExample;
    this.tagView2 = tagView2;
    this.tagViewHistory2 = tagViewHistory2;
    this.tagViewMore2 = tagViewMore2;
    this.tvAction2 = tvAction2;
    this.tvHistory2 = tvHistory2;
    this.tvHolderHint2 = tvHolderHint2;
    this.tvMore2 = tvMore2;
    this.tvPlaceHolder2 = tvPlaceHolder2;
    this.tvTipsAnswer2 = tvTipsAnswer2;
    this.tvTipsDesc2 = tvTipsDesc2;
    this.tvTipsNext2 = tvTipsNext2;
    this.tvTipsPage2 = tvTipsPage2;
    this.tvTipsPrev2 = tvTipsPrev2;
    this.tvTipsTitle2 = tvTipsTitle2;
    this.tvTopTrends2 = tvTopTrends2;
  }

  /**
   * Returns RelativeLayout, which is narrower than the View that ViewBinding declares. bind's cast
   * of the root guarantees this type.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. With a null parent, the layout_* attributes on the
   * XML root are not turned into layout params for any container.
   */
  @NonNull
  public static FragmentCauBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and, if asked, adds the root to parent afterwards, so
   * bind gets the layout's own root and not parent, which inflate returns when it attaches.
   * Passing parent still generates layout params for the root. attachToParent true needs a
   * non-null parent, because addView is then called on it.
   */
  @NonNull
  public static FragmentCauBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_cau, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root has been added, so a missing child throws even though the root is
    // already inside parent.
    return bind(root);
  }

  /**
   * Looks up every required child of rootView in a fixed order, then builds the binding. If a view
   * has the right id but the wrong class, the assignment throws ClassCastException, because
   * findChildViewById returns a generic type inferred from the variable it is assigned to.
   */
  @NonNull
  public static FragmentCauBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The labelled block's only normal exit is the return at its end. Every break jumps past it to
    // the error path, with id still set to the lookup that failed.
    missingId: {
      // Lookup order decides which id is reported. If layout_tips_2 and tv_place_holder_2 are both
      // absent, bind stops at layout_tips_2, the fourth lookup, and never reaches the other.
      id = R.id.btnPausePlay_2;
      ImageView btnPausePlay2 = ViewBindings.findChildViewById(rootView, id);
      if (btnPausePlay2 == null) {
        break missingId;
      }

      id = R.id.iv_place_holder_2;
      AppCompatImageView ivPlaceHolder2 = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaceHolder2 == null) {
        break missingId;
      }

      id = R.id.layout_loading_2;
      RelativeLayout layoutLoading2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading2 == null) {
        break missingId;
      }

      id = R.id.layout_tips_2;
      ConstraintLayout layoutTips2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutTips2 == null) {
        break missingId;
      }

      id = R.id.layout_tips_control_2;
      ConstraintLayout layoutTipsControl2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutTipsControl2 == null) {
        break missingId;
      }

      id = R.id.layout_trends_2;
      RelativeLayout layoutTrends2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutTrends2 == null) {
        break missingId;
      }

      id = R.id.ph_example;
      NestedScrollView phExample = ViewBindings.findChildViewById(rootView, id);
      if (phExample == null) {
        break missingId;
      }

      id = R.id.rv_example;
      RecyclerView rvExample = ViewBindings.findChildViewById(rootView, id);
      if (rvExample == null) {
        break missingId;
      }

      id = R.id.tag_view_2;
      MyCenteredTagView tagView2 = ViewBindings.findChildViewById(rootView, id);
      if (tagView2 == null) {
        break missingId;
      }

      id = R.id.tag_view_history_2;
      MyCenteredTagView tagViewHistory2 = ViewBindings.findChildViewById(rootView, id);
      if (tagViewHistory2 == null) {
        break missingId;
      }

      id = R.id.tag_view_more_2;
      MyCenteredTagView tagViewMore2 = ViewBindings.findChildViewById(rootView, id);
      if (tagViewMore2 == null) {
        break missingId;
      }

      id = R.id.tvAction_2;
      CustomTextView tvAction2 = ViewBindings.findChildViewById(rootView, id);
      if (tvAction2 == null) {
        break missingId;
      }

      id = R.id.tv_history_2;
      CustomTextView tvHistory2 = ViewBindings.findChildViewById(rootView, id);
      if (tvHistory2 == null) {
        break missingId;
      }

      id = R.id.tv_holder_hint_2;
      CustomTextView tvHolderHint2 = ViewBindings.findChildViewById(rootView, id);
      if (tvHolderHint2 == null) {
        break missingId;
      }

      id = R.id.tvMore_2;
      CustomTextView tvMore2 = ViewBindings.findChildViewById(rootView, id);
      if (tvMore2 == null) {
        break missingId;
      }

      id = R.id.tv_place_holder_2;
      CustomTextView tvPlaceHolder2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceHolder2 == null) {
        break missingId;
      }

      id = R.id.tvTipsAnswer_2;
      CustomTextView tvTipsAnswer2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsAnswer2 == null) {
        break missingId;
      }

      id = R.id.tvTipsDesc_2;
      CustomTextView tvTipsDesc2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsDesc2 == null) {
        break missingId;
      }

      id = R.id.tvTipsNext_2;
      TextView tvTipsNext2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsNext2 == null) {
        break missingId;
      }

      id = R.id.tvTipsPage_2;
      TextView tvTipsPage2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsPage2 == null) {
        break missingId;
      }

      id = R.id.tvTipsPrev_2;
      TextView tvTipsPrev2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsPrev2 == null) {
        break missingId;
      }

      id = R.id.tvTipsTitle_2;
      CustomTextView tvTipsTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsTitle2 == null) {
        break missingId;
      }

      id = R.id.tv_top_trends_2;
      CustomTextView tvTopTrends2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTopTrends2 == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null. The cast throws ClassCastException
      // if rootView is not a RelativeLayout, so a changed root type fails here even when all
      // children exist.
      return new FragmentCauBinding((RelativeLayout) rootView, btnPausePlay2, ivPlaceHolder2,
          layoutLoading2, layoutTips2, layoutTipsControl2, layoutTrends2, phExample, rvExample,
          tagView2, tagViewHistory2, tagViewMore2, tvAction2, tvHistory2, tvHolderHint2, tvMore2,
          tvPlaceHolder2, tvTipsAnswer2, tvTipsDesc2, tvTipsNext2, tvTipsPage2, tvTipsPrev2,
          tvTipsTitle2, tvTopTrends2);
    }
    // id still holds the lookup that failed. If only tv_top_trends_2 is absent, id is
    // R.id.tv_top_trends_2, and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull contract of bind and of both inflate
    // overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
