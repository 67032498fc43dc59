/*
 * Binds the views of the fragment_hinh_anh layout to typed final fields so screen code reaches
 * each child directly instead of searching by id. Either inflate overload creates the tree,
 * optionally adds it to a parent, and passes the root to bind, which resolves every child in a
 * fixed order before the private constructor stores them. A single missing child stops the process
 * with a NullPointerException carrying that child's resource name, so no binding exists with a
 * null field. getRoot returns the top RelativeLayout for the caller to attach or hand back as the
 * fragment's view.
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
 * Stateless apart from view references fixed at bind time; rebinding to a new tree means creating
 * a new instance.
 */
public final class FragmentHinhAnhBinding implements ViewBinding {
  /**
   * Exposed only via getRoot; stored as RelativeLayout because bind casts the root view to that
   * class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnPausePlay6;

  @NonNull
  public final AppCompatImageView ivPlaceHolder6;

  @NonNull
  public final RelativeLayout layoutLoading6;

  @NonNull
  public final ConstraintLayout layoutTips6;

  @NonNull
  public final ConstraintLayout layoutTipsControl6;

  @NonNull
  public final RelativeLayout layoutTrends6;

  @NonNull
  public final NestedScrollView phImage;

  @NonNull
  public final RecyclerView rvImage;

  @NonNull
  public final MyCenteredTagView tagView6;

  @NonNull
  public final MyCenteredTagView tagViewHistory6;

  @NonNull
  public final MyCenteredTagView tagViewMore6;

  @NonNull
  public final CustomTextView tvAction6;

  @NonNull
  public final CustomTextView tvHistory6;

  @NonNull
  public final CustomTextView tvHolderHint6;

  @NonNull
  public final CustomTextView tvMore6;

  @NonNull
  public final CustomTextView tvPlaceHolder6;

  @NonNull
  public final CustomTextView tvTipsAnswer6;

  @NonNull
  public final CustomTextView tvTipsDesc6;

  /**
   * The page and prev/next labels are plain TextView while the other text fields are
   * CustomTextView, so only TextView methods are available on them without casting.
   */
  @NonNull
  public final TextView tvTipsNext6;

  @NonNull
  public final TextView tvTipsPage6;

  @NonNull
  public final TextView tvTipsPrev6;

  @NonNull
  public final CustomTextView tvTipsTitle6;

  @NonNull
  public final CustomTextView tvTopTrends6;

  /**
   * Callable only from bind, after every argument has passed its null check; parameter order must
   * stay aligned with that call, because adjacent parameters often share a type and a swap
   * compiles silently.
   */
  private FragmentHinhAnhBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnPausePlay6,
      @NonNull AppCompatImageView ivPlaceHolder6, @NonNull RelativeLayout layoutLoading6,
      @NonNull ConstraintLayout layoutTips6, @NonNull ConstraintLayout layoutTipsControl6,
      @NonNull RelativeLayout layoutTrends6, @NonNull NestedScrollView phImage,
      @NonNull RecyclerView rvImage, @NonNull MyCenteredTagView tagView6,
      @NonNull MyCenteredTagView tagViewHistory6, @NonNull MyCenteredTagView tagViewMore6,
      @NonNull CustomTextView tvAction6, @NonNull CustomTextView tvHistory6,
      @NonNull CustomTextView tvHolderHint6, @NonNull CustomTextView tvMore6,
      @NonNull CustomTextView tvPlaceHolder6, @NonNull CustomTextView tvTipsAnswer6,
      @NonNull CustomTextView tvTipsDesc6, @NonNull TextView tvTipsNext6,
      @NonNull TextView tvTipsPage6, @NonNull TextView tvTipsPrev6,
      @NonNull CustomTextView tvTipsTitle6, @NonNull CustomTextView tvTopTrends6) {
    this.rootView = rootView;
    this.btnPausePlay6 = btnPausePlay6;
    this.ivPlaceHolder6 = ivPlaceHolder6;
    this.layoutLoading6 = layoutLoading6;
    this.layoutTips6 = layoutTips6;
    this.layoutTipsControl6 = layoutTipsControl6;
    this.layoutTrends6 = layoutTrends6;
    this.phImage = phImage;
    this.rvImage = rvImage;
    this.tagView6 = tagView6;
    this.tagViewHistory6 = tagViewHistory6;
    this.tagViewMore6 = tagViewMore6;
    this.tvAction6 = tvAction6;
    this.tvHistory6 = tvHistory6;
    this.tvHolderHint6 = tvHolderHint6;
    this.tvMore6 = tvMore6;
    this.tvPlaceHolder6 = tvPlaceHolder6;
    this.tvTipsAnswer6 = tvTipsAnswer6;
    this.tvTipsDesc6 = tvTipsDesc6;
    this.tvTipsNext6 = tvTipsNext6;
    this.tvTipsPage6 = tvTipsPage6;
    this.tvTipsPrev6 = tvTipsPrev6;
    this.tvTipsTitle6 = tvTipsTitle6;
    this.tvTopTrends6 = tvTopTrends6;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Hands back the view given to bind, the same instance every time.
    return rootView;
  }

  @NonNull
  public static FragmentHinhAnhBinding inflate(@NonNull LayoutInflater inflater) {
    // No container is passed, so the root carries no parent-derived layout params and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHinhAnhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent but false lets parent supply the root's layout params without attaching;
    // attaching manually below keeps the layout root, not the parent, as the view that reaches
    // bind.
    View root = inflater.inflate(R.layout.fragment_hinh_anh, parent, false);
    // attachToParent true needs a non-null parent, since addView is invoked on it; when false,
    // parent only affects layout params.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose tree contains these 23 ids, so it also serves when the layout was
   * inflated by other code.
   */
  @NonNull
  public static FragmentHinhAnhBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Each id is stored before its lookup so that, on a break, id names the view that was not
      // found; setting it afterwards would misreport the preceding view.
      id = R.id.btnPausePlay_6;
      // A null result means no view under rootView carries the id; a view of the wrong class under
      // that id causes a ClassCastException at this assignment rather than a null.
      ImageView btnPausePlay6 = ViewBindings.findChildViewById(rootView, id);
      if (btnPausePlay6 == null) {
        break missingId;
      }

      id = R.id.iv_place_holder_6;
      AppCompatImageView ivPlaceHolder6 = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaceHolder6 == null) {
        break missingId;
      }

      id = R.id.layout_loading_6;
      RelativeLayout layoutLoading6 = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading6 == null) {
        break missingId;
      }

      id = R.id.layout_tips_6;
      ConstraintLayout layoutTips6 = ViewBindings.findChildViewById(rootView, id);
      if (layoutTips6 == null) {
        break missingId;
      }

      id = R.id.layout_tips_control_6;
      ConstraintLayout layoutTipsControl6 = ViewBindings.findChildViewById(rootView, id);
      if (layoutTipsControl6 == null) {
        break missingId;
      }

      id = R.id.layout_trends_6;
      RelativeLayout layoutTrends6 = ViewBindings.findChildViewById(rootView, id);
      if (layoutTrends6 == null) {
        break missingId;
      }

      id = R.id.ph_image;
      NestedScrollView phImage = ViewBindings.findChildViewById(rootView, id);
      if (phImage == null) {
        break missingId;
      }

      id = R.id.rv_image;
      RecyclerView rvImage = ViewBindings.findChildViewById(rootView, id);
      if (rvImage == null) {
        break missingId;
      }

      id = R.id.tag_view_6;
      MyCenteredTagView tagView6 = ViewBindings.findChildViewById(rootView, id);
      if (tagView6 == null) {
        break missingId;
      }

      id = R.id.tag_view_history_6;
      MyCenteredTagView tagViewHistory6 = ViewBindings.findChildViewById(rootView, id);
      if (tagViewHistory6 == null) {
        break missingId;
      }

      id = R.id.tag_view_more_6;
      MyCenteredTagView tagViewMore6 = ViewBindings.findChildViewById(rootView, id);
      if (tagViewMore6 == null) {
        break missingId;
      }

      id = R.id.tvAction_6;
      CustomTextView tvAction6 = ViewBindings.findChildViewById(rootView, id);
      if (tvAction6 == null) {
        break missingId;
      }

      id = R.id.tv_history_6;
      CustomTextView tvHistory6 = ViewBindings.findChildViewById(rootView, id);
      if (tvHistory6 == null) {
        break missingId;
      }

      id = R.id.tv_holder_hint_6;
      CustomTextView tvHolderHint6 = ViewBindings.findChildViewById(rootView, id);
      if (tvHolderHint6 == null) {
        break missingId;
      }

      id = R.id.tvMore_6;
      CustomTextView tvMore6 = ViewBindings.findChildViewById(rootView, id);
      if (tvMore6 == null) {
        break missingId;
      }

      id = R.id.tv_place_holder_6;
      CustomTextView tvPlaceHolder6 = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceHolder6 == null) {
        break missingId;
      }

      id = R.id.tvTipsAnswer_6;
      CustomTextView tvTipsAnswer6 = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsAnswer6 == null) {
        break missingId;
      }

      id = R.id.tvTipsDesc_6;
      CustomTextView tvTipsDesc6 = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsDesc6 == null) {
        break missingId;
      }

      id = R.id.tvTipsNext_6;
      TextView tvTipsNext6 = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsNext6 == null) {
        break missingId;
      }

      id = R.id.tvTipsPage_6;
      TextView tvTipsPage6 = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsPage6 == null) {
        break missingId;
      }

      id = R.id.tvTipsPrev_6;
      TextView tvTipsPrev6 = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsPrev6 == null) {
        break missingId;
      }

      id = R.id.tvTipsTitle_6;
      CustomTextView tvTipsTitle6 = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsTitle6 == null) {
        break missingId;
      }

      // Last of the 23 checks; passing it means every lookup succeeded.
      id = R.id.tv_top_trends_6;
      CustomTextView tvTopTrends6 = ViewBindings.findChildViewById(rootView, id);
      if (tvTopTrends6 == null) {
        break missingId;
      }

      // Casting the root requires the layout to start with a RelativeLayout; otherwise
      // ClassCastException is thrown here after all children were found.
      return new FragmentHinhAnhBinding((RelativeLayout) rootView, btnPausePlay6, ivPlaceHolder6,
          layoutLoading6, layoutTips6, layoutTipsControl6, layoutTrends6, phImage, rvImage,
          tagView6, tagViewHistory6, tagViewMore6, tvAction6, tvHistory6, tvHolderHint6, tvMore6,
          tvPlaceHolder6, tvTipsAnswer6, tvTipsDesc6, tvTipsNext6, tvTipsPage6, tvTipsPrev6,
          tvTipsTitle6, tvTopTrends6);
    }
    // Only reachable by a break. The numeric id is turned into its full resource name; for
    // example, with both tvTipsNext_6 and tvTipsTitle_6 absent, the search halts at tvTipsNext_6,
    // and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception replaces a null return, so inflate and bind either give a complete binding or
    // none.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
