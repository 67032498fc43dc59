/*
 * Connects the fragment_cn_cn layout to typed fields. Either inflate overload produces the root
 * view and hands it to bind, which resolves every required child by id and only then calls the
 * private constructor. The constructor assigns the final fields once, so a caller receives either
 * a complete binding with no null field or a NullPointerException naming the first id that was not
 * found. bind also casts the root to RelativeLayout after the children are resolved, so the
 * layout's root must be of that type.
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

public final class FragmentCnCnBinding implements ViewBinding {
  /**
   * The layout root that the child lookups in bind were made against. It is returned as is by
   * getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The public fields below are final and set only by the constructor, from views that bind has
   * already checked are present.
   */
  @NonNull
  public final ImageView btnPausePlay5;

  @NonNull
  public final AppCompatImageView ivPlaceHolder5;

  @NonNull
  public final RelativeLayout layoutLoading5;

  @NonNull
  public final ConstraintLayout layoutTips5;

  @NonNull
  public final ConstraintLayout layoutTipsControl5;

  @NonNull
  public final RelativeLayout layoutTrends5;

  @NonNull
  public final NestedScrollView phCncn;

  @NonNull
  public final RecyclerView rvCncn;

  @NonNull
  public final MyCenteredTagView tagView5;

  @NonNull
  public final MyCenteredTagView tagViewHistory5;

  @NonNull
  public final MyCenteredTagView tagViewMore5;

  @NonNull
  public final CustomTextView tvAction5;

  @NonNull
  public final CustomTextView tvHistory5;

  @NonNull
  public final CustomTextView tvHolderHint5;

  @NonNull
  public final CustomTextView tvMore5;

  @NonNull
  public final CustomTextView tvPlaceHolder5;

  @NonNull
  public final CustomTextView tvTipsAnswer5;

  @NonNull
  public final CustomTextView tvTipsDesc5;

  @NonNull
  public final TextView tvTipsNext5;

  @NonNull
  public final TextView tvTipsPage5;

  @NonNull
  public final TextView tvTipsPrev5;

  @NonNull
  public final CustomTextView tvTipsTitle5;

  @NonNull
  public final CustomTextView tvTopTrends5;

  /**
   * Only bind calls this, so each view passed in has already passed a null check. It copies the
   * references into fields and does no further checks.
   */
  private FragmentCnCnBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnPausePlay5,
      @NonNull AppCompatImageView ivPlaceHolder5, @NonNull RelativeLayout layoutLoading5,
      @NonNull ConstraintLayout layoutTips5, @NonNull ConstraintLayout layoutTipsControl5,
      @NonNull RelativeLayout layoutTrends5, @NonNull NestedScrollView phCncn,
      @NonNull RecyclerView rvCncn, @NonNull MyCenteredTagView tagView5,
      @NonNull MyCenteredTagView tagViewHistory5, @NonNull MyCenteredTagView tagViewMore5,
      @NonNull CustomTextView tvAction5, @NonNull CustomTextView tvHistory5,
      @NonNull CustomTextView tvHolderHint5, @NonNull CustomTextView tvMore5,
      @NonNull CustomTextView tvPlaceHolder5, @NonNull CustomTextView tvTipsAnswer5,
      @NonNull CustomTextView tvTipsDesc5, @NonNull TextView tvTipsNext5,
      @NonNull TextView tvTipsPage5, @NonNull TextView tvTipsPrev5,
      @NonNull CustomTextView tvTipsTitle5, @NonNull CustomTextView tvTopTrends5) {
    this.rootView = rootView;
    this.btnPausePlay5 = btnPausePlay5;
    this.ivPlaceHolder5 = ivPlaceHolder5;
    this.layoutLoading5 = layoutLoading5;
    this.layoutTips5 = layoutTips5;
    this.layoutTipsControl5 = layoutTipsControl5;
    this.layoutTrends5 = layoutTrends5;
    this.phCncn = phCncn;
    this.rvCncn = rvCncn;
    this.tagView5 = tagView5;
    this.tagViewHistory5 = tagViewHistory5;
    this.tagViewMore5 = tagViewMore5;
    this.tvAction5 = tvAction5;
    this.tvHistory5 = tvHistory5;
    this.tvHolderHint5 = tvHolderHint5;
    this.tvMore5 = tvMore5;
    this.tvPlaceHolder5 = tvPlaceHolder5;
    this.tvTipsAnswer5 = tvTipsAnswer5;
    this.tvTipsDesc5 = tvTipsDesc5;
    this.tvTipsNext5 = tvTipsNext5;
    this.tvTipsPage5 = tvTipsPage5;
    this.tvTipsPrev5 = tvTipsPrev5;
    this.tvTipsTitle5 = tvTipsTitle5;
    this.tvTopTrends5 = tvTopTrends5;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout. This holds because bind will not
   * construct an instance unless the root casts to that type.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the root keeps no layout params from any
   * container.
   */
  @NonNull
  public static FragmentCnCnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates fragment_cn_cn with attachToRoot false so that the returned view is always the layout
   * root, which is what bind expects. When attaching is requested, it adds that root to parent
   * itself. parent must then be non-null, because addView is called on it.
   */
  @NonNull
  public static FragmentCnCnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_cn_cn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching happens before binding, so if a child is missing, the root stays in parent when
    // the exception is thrown.
    return bind(root);
  }

  /**
   * Resolves the required children one by one, in a fixed order, and builds the binding only if
   * all are found. A view with a matching id but another class throws ClassCastException at its
   * assignment, since the generic return type is inferred from the variable.
   */
  @NonNull
  public static FragmentCnCnBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Every break leaves this block with id pointing at the failed lookup and skips the return.
    // Falling out of the block therefore always means failure.
    missingId: {
      // Only the first absent id in this order is reported. If tvMore_5 and tvTipsTitle_5 are both
      // absent, the message names tvMore_5, because it is checked earlier, and tvTipsTitle_5 is
      // never looked up.
      id = R.id.btnPausePlay_5;
      ImageView btnPausePlay5 = ViewBindings.findChildViewById(rootView, id);
      if (btnPausePlay5 == null) {
        break missingId;
      }

      id = R.id.iv_place_holder_5;
      AppCompatImageView ivPlaceHolder5 = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaceHolder5 == null) {
        break missingId;
      }

      id = R.id.layout_loading_5;
      RelativeLayout layoutLoading5 = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading5 == null) {
        break missingId;
      }

      id = R.id.layout_tips_5;
      ConstraintLayout layoutTips5 = ViewBindings.findChildViewById(rootView, id);
      if (layoutTips5 == null) {
        break missingId;
      }

      id = R.id.layout_tips_control_5;
      ConstraintLayout layoutTipsControl5 = ViewBindings.findChildViewById(rootView, id);
      if (layoutTipsControl5 == null) {
        break missingId;
      }

      id = R.id.layout_trends_5;
      RelativeLayout layoutTrends5 = ViewBindings.findChildViewById(rootView, id);
      if (layoutTrends5 == null) {
        break missingId;
      }

      id = R.id.ph_cncn;
      NestedScrollView phCncn = ViewBindings.findChildViewById(rootView, id);
      if (phCncn == null) {
        break missingId;
      }

      id = R.id.rv_cncn;
      RecyclerView rvCncn = ViewBindings.findChildViewById(rootView, id);
      if (rvCncn == null) {
        break missingId;
      }

      id = R.id.tag_view_5;
      MyCenteredTagView tagView5 = ViewBindings.findChildViewById(rootView, id);
      if (tagView5 == null) {
        break missingId;
      }

      id = R.id.tag_view_history_5;
      MyCenteredTagView tagViewHistory5 = ViewBindings.findChildViewById(rootView, id);
      if (tagViewHistory5 == null) {
        break missingId;
      }

      id = R.id.tag_view_more_5;
      MyCenteredTagView tagViewMore5 = ViewBindings.findChildViewById(rootView, id);
      if (tagViewMore5 == null) {
        break missingId;
      }

      id = R.id.tvAction_5;
      CustomTextView tvAction5 = ViewBindings.findChildViewById(rootView, id);
      if (tvAction5 == null) {
        break missingId;
      }

      id = R.id.tv_history_5;
      CustomTextView tvHistory5 = ViewBindings.findChildViewById(rootView, id);
      if (tvHistory5 == null) {
        break missingId;
      }

      id = R.id.tv_holder_hint_5;
      CustomTextView tvHolderHint5 = ViewBindings.findChildViewById(rootView, id);
      if (tvHolderHint5 == null) {
        break missingId;
      }

      id = R.id.tvMore_5;
      CustomTextView tvMore5 = ViewBindings.findChildViewById(rootView, id);
      if (tvMore5 == null) {
        break missingId;
      }

      id = R.id.tv_place_holder_5;
      CustomTextView tvPlaceHolder5 = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceHolder5 == null) {
        break missingId;
      }

      id = R.id.tvTipsAnswer_5;
      CustomTextView tvTipsAnswer5 = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsAnswer5 == null) {
        break missingId;
      }

      id = R.id.tvTipsDesc_5;
      CustomTextView tvTipsDesc5 = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsDesc5 == null) {
        break missingId;
      }

      id = R.id.tvTipsNext_5;
      TextView tvTipsNext5 = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsNext5 == null) {
        break missingId;
      }

      id = R.id.tvTipsPage_5;
      TextView tvTipsPage5 = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsPage5 == null) {
        break missingId;
      }

      id = R.id.tvTipsPrev_5;
      TextView tvTipsPrev5 = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsPrev5 == null) {
        break missingId;
      }

      id = R.id.tvTipsTitle_5;
      CustomTextView tvTipsTitle5 = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsTitle5 == null) {
        break missingId;
      }

      id = R.id.tv_top_trends_5;
      CustomTextView tvTopTrends5 = ViewBindings.findChildViewById(rootView, id);
      if (tvTopTrends5 == null) {
        break missingId;
      }

      // Reached only after all lookups succeed. The RelativeLayout cast throws ClassCastException
      // if the layout's root is some other view type.
      return new FragmentCnCnBinding((RelativeLayout) rootView, btnPausePlay5, ivPlaceHolder5,
          layoutLoading5, layoutTips5, layoutTipsControl5, layoutTrends5, phCncn, rvCncn, tagView5,
          tagViewHistory5, tagViewMore5, tvAction5, tvHistory5, tvHolderHint5, tvMore5,
          tvPlaceHolder5, tvTipsAnswer5, tvTipsDesc5, tvTipsNext5, tvTipsPage5, tvTipsPrev5,
          tvTipsTitle5, tvTopTrends5);
    }
    // id is left at the failed lookup. If rv_cncn alone is absent, id is R.id.rv_cncn, and its
    // full resource name is used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, so bind and both inflate methods
    // never hand back a null binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
