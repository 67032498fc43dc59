/*
 * Holds typed references to the views of the fragment_cn_en layout so callers can reach them
 * without repeated lookups. A caller either inflates the layout through one of the two inflate
 * methods, both of which end in bind, or passes an already inflated tree straight to bind. bind
 * looks up twenty-three child views by ID in a fixed order. The private constructor runs only once
 * all of them have been found, so every public field is non-null after construction. The fields
 * are final, so a binding keeps pointing at the same view objects, and inflating again yields a
 * new binding over a new tree.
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

public final class FragmentCnEnBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type is narrowed to RelativeLayout so
   * callers need no cast; it is the same object that was handed to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnPausePlay4;

  @NonNull
  public final AppCompatImageView ivPlaceHolder4;

  @NonNull
  public final RelativeLayout layoutLoading4;

  @NonNull
  public final ConstraintLayout layoutTips4;

  @NonNull
  public final ConstraintLayout layoutTipsControl4;

  @NonNull
  public final RelativeLayout layoutTrends4;

  @NonNull
  public final NestedScrollView phCnen;

  @NonNull
  public final RecyclerView rvCnen;

  /**
   * The three MyCenteredTagView fields are typed to that project class, so bind must find views of
   * that class under their IDs; any other class fails the cast at the lookup with a
   * ClassCastException.
   */
  @NonNull
  public final MyCenteredTagView tagView4;

  @NonNull
  public final MyCenteredTagView tagViewHistory4;

  @NonNull
  public final MyCenteredTagView tagViewMore4;

  @NonNull
  public final CustomTextView tvAction4;

  @NonNull
  public final CustomTextView tvHistory4;

  @NonNull
  public final CustomTextView tvHolderHint4;

  @NonNull
  public final CustomTextView tvMore4;

  @NonNull
  public final CustomTextView tvPlaceHolder4;

  @NonNull
  public final CustomTextView tvTipsAnswer4;

  @NonNull
  public final CustomTextView tvTipsDesc4;

  /**
   * tvTipsNext4, tvTipsPage4 and tvTipsPrev4 are plain TextView, unlike the CustomTextView fields
   * around them, so only TextView methods are available on them without a cast.
   */
  @NonNull
  public final TextView tvTipsNext4;

  @NonNull
  public final TextView tvTipsPage4;

  @NonNull
  public final TextView tvTipsPrev4;

  @NonNull
  public final CustomTextView tvTipsTitle4;

  @NonNull
  public final CustomTextView tvTopTrends4;

  /**
   * Private so that instances come only from bind, which has already checked that no argument is
   * null; it only stores references and does no lookup or validation of its own.
   */
  private FragmentCnEnBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnPausePlay4,
      @NonNull AppCompatImageView ivPlaceHolder4, @NonNull RelativeLayout layoutLoading4,
      @NonNull ConstraintLayout layoutTips4, @NonNull ConstraintLayout layoutTipsControl4,
      @NonNull RelativeLayout layoutTrends4, @NonNull NestedScrollView phCnen,
      @NonNull RecyclerView rvCnen, @NonNull MyCenteredTagView tagView4,
      @NonNull MyCenteredTagView tagViewHistory4, @NonNull MyCenteredTagView tagViewMore4,
      @NonNull CustomTextView tvAction4, @NonNull CustomTextView tvHistory4,
      @NonNull CustomTextView tvHolderHint4, @NonNull CustomTextView tvMore4,
      @NonNull CustomTextView tvPlaceHolder4, @NonNull CustomTextView tvTipsAnswer4,
      @NonNull CustomTextView tvTipsDesc4, @NonNull TextView tvTipsNext4,
      @NonNull TextView tvTipsPage4, @NonNull TextView tvTipsPrev4,
      @NonNull CustomTextView tvTipsTitle4, @NonNull CustomTextView tvTopTrends4) {
    this.rootView = rootView;
    this.btnPausePlay4 = btnPausePlay4;
    this.ivPlaceHolder4 = ivPlaceHolder4;
    this.layoutLoading4 = layoutLoading4;
    this.layoutTips4 = layoutTips4;
    this.layoutTipsControl4 = layoutTipsControl4;
    this.layoutTrends4 = layoutTrends4;
    this.phCnen = phCnen;
    this.rvCnen = rvCnen;
    this.tagView4 = tagView4;
    this.tagViewHistory4 = tagViewHistory4;
    this.tagViewMore4 = tagViewMore4;
    this.tvAction4 = tvAction4;
    this.tvHistory4 = tvHistory4;
    this.tvHolderHint4 = tvHolderHint4;
    this.tvMore4 = tvMore4;
    this.tvPlaceHolder4 = tvPlaceHolder4;
    this.tvTipsAnswer4 = tvTipsAnswer4;
    this.tvTipsDesc4 = tvTipsDesc4;
    this.tvTipsNext4 = tvTipsNext4;
    this.tvTipsPage4 = tvTipsPage4;
    this.tvTipsPrev4 = tvTipsPrev4;
    this.tvTipsTitle4 = tvTipsTitle4;
    this.tvTopTrends4 = tvTopTrends4;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout_* attributes on the XML root are not resolved against
   * any container and the view is left detached; the caller must add getRoot() to a hierarchy
   * itself.
   */
  @NonNull
  public static FragmentCnEnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCnEnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from the parent's type, while the adding step below stays under this method's control.
    View root = inflater.inflate(R.layout.fragment_cn_en, parent, false);
    // Attaching happens before bind, so if a required view is missing, the exception is thrown
    // after root has already been added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a RelativeLayout containing all the required IDs,
   * including one inflated elsewhere; it inflates nothing itself.
   */
  @NonNull
  public static FragmentCnEnBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // The labeled block lets every failed lookup jump straight to the error code after it, with id
    // still holding the ID that failed; reaching the return inside the block means every lookup
    // succeeded.
    missingId: {
      // Each step stores the ID in id before searching, so the error message names the view being
      // looked up rather than the last one found.
      id = R.id.btnPausePlay_4;
      // findChildViewById searches the descendants of rootView, and the generic result is cast to
      // the declared type, so a view with this ID but of another class throws ClassCastException
      // instead of being reported as missing.
      ImageView btnPausePlay4 = ViewBindings.findChildViewById(rootView, id);
      if (btnPausePlay4 == null) {
        break missingId;
      }

      id = R.id.iv_place_holder_4;
      AppCompatImageView ivPlaceHolder4 = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaceHolder4 == null) {
        break missingId;
      }

      id = R.id.layout_loading_4;
      RelativeLayout layoutLoading4 = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading4 == null) {
        break missingId;
      }

      id = R.id.layout_tips_4;
      ConstraintLayout layoutTips4 = ViewBindings.findChildViewById(rootView, id);
      if (layoutTips4 == null) {
        break missingId;
      }

      id = R.id.layout_tips_control_4;
      ConstraintLayout layoutTipsControl4 = ViewBindings.findChildViewById(rootView, id);
      if (layoutTipsControl4 == null) {
        break missingId;
      }

      id = R.id.layout_trends_4;
      RelativeLayout layoutTrends4 = ViewBindings.findChildViewById(rootView, id);
      if (layoutTrends4 == null) {
        break missingId;
      }

      id = R.id.ph_cnen;
      NestedScrollView phCnen = ViewBindings.findChildViewById(rootView, id);
      if (phCnen == null) {
        break missingId;
      }

      id = R.id.rv_cnen;
      RecyclerView rvCnen = ViewBindings.findChildViewById(rootView, id);
      if (rvCnen == null) {
        break missingId;
      }

      id = R.id.tag_view_4;
      MyCenteredTagView tagView4 = ViewBindings.findChildViewById(rootView, id);
      if (tagView4 == null) {
        break missingId;
      }

      id = R.id.tag_view_history_4;
      MyCenteredTagView tagViewHistory4 = ViewBindings.findChildViewById(rootView, id);
      if (tagViewHistory4 == null) {
        break missingId;
      }

      id = R.id.tag_view_more_4;
      MyCenteredTagView tagViewMore4 = ViewBindings.findChildViewById(rootView, id);
      if (tagViewMore4 == null) {
        break missingId;
      }

      id = R.id.tvAction_4;
      CustomTextView tvAction4 = ViewBindings.findChildViewById(rootView, id);
      if (tvAction4 == null) {
        break missingId;
      }

      id = R.id.tv_history_4;
      CustomTextView tvHistory4 = ViewBindings.findChildViewById(rootView, id);
      if (tvHistory4 == null) {
        break missingId;
      }

      id = R.id.tv_holder_hint_4;
      CustomTextView tvHolderHint4 = ViewBindings.findChildViewById(rootView, id);
      if (tvHolderHint4 == null) {
        break missingId;
      }

      id = R.id.tvMore_4;
      CustomTextView tvMore4 = ViewBindings.findChildViewById(rootView, id);
      if (tvMore4 == null) {
        break missingId;
      }

      id = R.id.tv_place_holder_4;
      CustomTextView tvPlaceHolder4 = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceHolder4 == null) {
        break missingId;
      }

      id = R.id.tvTipsAnswer_4;
      CustomTextView tvTipsAnswer4 = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsAnswer4 == null) {
        break missingId;
      }

      id = R.id.tvTipsDesc_4;
      CustomTextView tvTipsDesc4 = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsDesc4 == null) {
        break missingId;
      }

      id = R.id.tvTipsNext_4;
      TextView tvTipsNext4 = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsNext4 == null) {
        break missingId;
      }

      id = R.id.tvTipsPage_4;
      TextView tvTipsPage4 = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsPage4 == null) {
        break missingId;
      }

      id = R.id.tvTipsPrev_4;
      TextView tvTipsPrev4 = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsPrev4 == null) {
        break missingId;
      }

      id = R.id.tvTipsTitle_4;
      CustomTextView tvTipsTitle4 = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsTitle4 == null) {
        break missingId;
      }

      id = R.id.tv_top_trends_4;
      CustomTextView tvTopTrends4 = ViewBindings.findChildViewById(rootView, id);
      if (tvTopTrends4 == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a RelativeLayout; on a tree with
      // another root type this throws ClassCastException, after all lookups have passed.
      return new FragmentCnEnBinding((RelativeLayout) rootView, btnPausePlay4, ivPlaceHolder4,
          layoutLoading4, layoutTips4, layoutTipsControl4, layoutTrends4, phCnen, rvCnen,
          tagView4, tagViewHistory4, tagViewMore4, tvAction4, tvHistory4, tvHolderHint4, tvMore4,
          tvPlaceHolder4, tvTipsAnswer4, tvTipsDesc4, tvTipsNext4, tvTipsPage4, tvTipsPrev4,
          tvTipsTitle4, tvTopTrends4);
    }
    // getResourceName turns the numeric ID into its package:type/entry form, for example one
    // ending in id/tvMore_4. If both tvMore_4 and tvTipsTitle_4 are absent, only tvMore_4 is
    // named, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown even though nothing was dereferenced, so callers that catch
    // that type also catch this layout mismatch.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
