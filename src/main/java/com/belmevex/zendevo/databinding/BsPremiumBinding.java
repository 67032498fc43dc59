/*
 * Holds typed references to the views of the bs_premium layout, each resolved once by id so
 * callers need not look them up again. The inflate overloads build the view tree from the layout
 * and hand its root to bind. bind finds each required child in a fixed order and, only when all
 * are present, passes them to the private constructor. The first absent id ends the search with a
 * NullPointerException naming that id. The root is a NestedScrollView, and the same object is
 * exposed both through getRoot and as scPremium.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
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
import com.belmevex.zendevo.custom.LabelRelativeView;

import ss.com.bannerslider.Slider;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot; instances come only
 * from bind, because the constructor is private.
 */
public final class BsPremiumBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind casts the view it receives to
   * NestedScrollView, so a root of any other type fails there with ClassCastException.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Slider bannerSlider1;

  @NonNull
  public final ConstraintLayout constraintCertificate;

  @NonNull
  public final AppCompatImageView imgPremium;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final ProgressBar pgPremium;

  @NonNull
  public final ProgressBar pgSub12;

  @NonNull
  public final ProgressBar pgSub3;

  @NonNull
  public final LabelRelativeView premium;

  @NonNull
  public final RecyclerView rvPremium;

  /**
   * Refers to the same NestedScrollView as rootView: bind takes it from the root itself rather
   * than searching the root's children for it.
   */
  @NonNull
  public final NestedScrollView scPremium;

  @NonNull
  public final RelativeLayout sub12;

  @NonNull
  public final RelativeLayout sub3;

  @NonNull
  public final TextView tvBanking;

  @NonNull
  public final TextView tvCountdownPremium;

  @NonNull
  public final TextView tvCountdownSub12;

  @NonNull
  public final TextView tvCountdownSub3;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvDescSlider1;

  @NonNull
  public final TextView tvHeight;

  @NonNull
  public final TextView tvOldPricePremium;

  @NonNull
  public final TextView tvOldPriceSub12;

  @NonNull
  public final TextView tvOldPriceSub3;

  @NonNull
  public final TextView tvPercentPremium;

  @NonNull
  public final TextView tvPercentSub12;

  @NonNull
  public final TextView tvPercentSub3;

  @NonNull
  public final TextView tvPricePremium;

  @NonNull
  public final TextView tvPriceSub12;

  @NonNull
  public final TextView tvPriceSub3;

  @NonNull
  public final TextView tvSalePremium;

  @NonNull
  public final TextView tvSaleSub12;

  @NonNull
  public final TextView tvSaleSub3;

  @NonNull
  public final TextView tvSupportEmail;

  @NonNull
  public final TextView tvTitle;

  /**
   * Bound to the id R.id.tvTitle, which is a different resource from R.id.tv_title used for
   * tvTitle; the two are looked up separately in bind.
   */
  @NonNull
  public final TextView tvTitle1;

  @NonNull
  public final TextView tvTitlePremium;

  @NonNull
  public final TextView tvTitleSub12;

  @NonNull
  public final TextView tvTitleSub3;

  /**
   * Only stores the views it is given and performs no lookup or null check itself, relying on bind
   * to have found every argument first.
   */
  private BsPremiumBinding(@NonNull NestedScrollView rootView, @NonNull Slider bannerSlider1,
      @NonNull ConstraintLayout constraintCertificate, @NonNull AppCompatImageView imgPremium,
      @NonNull AppCompatImageView ivClose, @NonNull ProgressBar pgPremium,
      @NonNull ProgressBar pgSub12, @NonNull ProgressBar pgSub3,
      @NonNull LabelRelativeView premium, @NonNull RecyclerView rvPremium,
      @NonNull NestedScrollView scPremium, @NonNull RelativeLayout sub12,
      @NonNull RelativeLayout sub3, @NonNull TextView tvBanking,
      @NonNull TextView tvCountdownPremium, @NonNull TextView tvCountdownSub12,
      @NonNull TextView tvCountdownSub3, @NonNull TextView tvDesc,
      @NonNull TextView tvDescSlider1, @NonNull TextView tvHeight,
      @NonNull TextView tvOldPricePremium, @NonNull TextView tvOldPriceSub12,
      @NonNull TextView tvOldPriceSub3, @NonNull TextView tvPercentPremium,
      @NonNull TextView tvPercentSub12, @NonNull TextView tvPercentSub3,
      @NonNull TextView tvPricePremium, @NonNull TextView tvPriceSub12,
      @NonNull TextView tvPriceSub3, @NonNull TextView tvSalePremium,
      @NonNull TextView tvSaleSub12, @NonNull TextView tvSaleSub3,
      @NonNull TextView tvSupportEmail, @NonNull TextView tvTitle, @NonNull TextView tvTitle1,
      @NonNull TextView tvTitlePremium, @NonNull TextView tvTitleSub12,
      @NonNull TextView tvTitleSub3) {
    this.rootView = rootView;
    this.bannerSlider1 = bannerSlider1;
    this.constraintCertificate = constraintCertificate;
    this.imgPremium = imgPremium;
    this.ivClose = ivClose;
    this.pgPremium = pgPremium;
    this.pgSub12 = pgSub12;
    this.pgSub3 = pgSub3;
    this.premium = premium;
    this.rvPremium = rvPremium;
    this.scPremium = scPremium;
    this.sub12 = sub12;
    this.sub3 = sub3;
    this.tvBanking = tvBanking;
    this.tvCountdownPremium = tvCountdownPremium;
    this.tvCountdownSub12 = tvCountdownSub12;
    this.tvCountdownSub3 = tvCountdownSub3;
    this.tvDesc = tvDesc;
    this.tvDescSlider1 = tvDescSlider1;
    this.tvHeight = tvHeight;
    this.tvOldPricePremium = tvOldPricePremium;
    this.tvOldPriceSub12 = tvOldPriceSub12;
    this.tvOldPriceSub3 = tvOldPriceSub3;
    this.tvPercentPremium = tvPercentPremium;
    this.tvPercentSub12 = tvPercentSub12;
    this.tvPercentSub3 = tvPercentSub3;
    this.tvPricePremium = tvPricePremium;
    this.tvPriceSub12 = tvPriceSub12;
    this.tvPriceSub3 = tvPriceSub3;
    this.tvSalePremium = tvSalePremium;
    this.tvSaleSub12 = tvSaleSub12;
    this.tvSaleSub3 = tvSaleSub3;
    this.tvSupportEmail = tvSupportEmail;
    this.tvTitle = tvTitle;
    this.tvTitle1 = tvTitle1;
    this.tvTitlePremium = tvTitlePremium;
    this.tvTitleSub12 = tvTitleSub12;
    this.tvTitleSub3 = tvTitleSub3;
  }

  /**
   * Returns the exact view that was passed to bind, the same object held in scPremium.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout_ attributes on the root are not resolved against any
   * container, and the caller must add the returned root to a hierarchy itself.
   */
  @NonNull
  public static BsPremiumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or addView below throws
   * NullPointerException.
   */
  @NonNull
  public static BsPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching, because inflating with true would
    // return the parent instead of the new root; parent is still passed so the root gets layout
    // params matching that container.
    View root = inflater.inflate(R.layout.bs_premium, parent, false);
    // Adding by hand after inflation keeps root as the inflated view in both cases, which is what
    // bind needs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Before each lookup, the id being searched is stored in id, so on a miss id still names the
   * view that was not found. The lookup order therefore decides which id is reported when several
   * views are absent. For example, if both iv_close and tv_title are missing, the break at
   * iv_close fires first and the message names iv_close.
   */
  @NonNull
  public static BsPremiumBinding bind(@NonNull View rootView) {
    int id;
    // A break from this labeled block skips the return and falls through to the error below; only
    // a pass that finds every view reaches the constructor.
    missingId: {
      id = R.id.banner_slider1;
      // Searches the children of rootView and their descendants, not rootView itself, and returns
      // null on no match rather than throwing.
      Slider bannerSlider1 = ViewBindings.findChildViewById(rootView, id);
      if (bannerSlider1 == null) {
        break missingId;
      }

      id = R.id.constraintCertificate;
      ConstraintLayout constraintCertificate = ViewBindings.findChildViewById(rootView, id);
      if (constraintCertificate == null) {
        break missingId;
      }

      id = R.id.imgPremium;
      AppCompatImageView imgPremium = ViewBindings.findChildViewById(rootView, id);
      if (imgPremium == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.pgPremium;
      ProgressBar pgPremium = ViewBindings.findChildViewById(rootView, id);
      if (pgPremium == null) {
        break missingId;
      }

      id = R.id.pgSub12;
      ProgressBar pgSub12 = ViewBindings.findChildViewById(rootView, id);
      if (pgSub12 == null) {
        break missingId;
      }

      id = R.id.pgSub3;
      ProgressBar pgSub3 = ViewBindings.findChildViewById(rootView, id);
      if (pgSub3 == null) {
        break missingId;
      }

      id = R.id.premium;
      LabelRelativeView premium = ViewBindings.findChildViewById(rootView, id);
      if (premium == null) {
        break missingId;
      }

      id = R.id.rvPremium;
      RecyclerView rvPremium = ViewBindings.findChildViewById(rootView, id);
      if (rvPremium == null) {
        break missingId;
      }

      // No lookup or null check is needed because the root is the view itself; if it is not a
      // NestedScrollView, this cast throws ClassCastException before any later lookup runs.
      NestedScrollView scPremium = (NestedScrollView) rootView;

      id = R.id.sub12;
      RelativeLayout sub12 = ViewBindings.findChildViewById(rootView, id);
      if (sub12 == null) {
        break missingId;
      }

      id = R.id.sub3;
      RelativeLayout sub3 = ViewBindings.findChildViewById(rootView, id);
      if (sub3 == null) {
        break missingId;
      }

      id = R.id.tvBanking;
      TextView tvBanking = ViewBindings.findChildViewById(rootView, id);
      if (tvBanking == null) {
        break missingId;
      }

      id = R.id.tv_countdown_premium;
      TextView tvCountdownPremium = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdownPremium == null) {
        break missingId;
      }

      id = R.id.tv_countdown_sub12;
      TextView tvCountdownSub12 = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdownSub12 == null) {
        break missingId;
      }

      id = R.id.tv_countdown_sub3;
      TextView tvCountdownSub3 = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdownSub3 == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_desc_slider1;
      TextView tvDescSlider1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDescSlider1 == null) {
        break missingId;
      }

      id = R.id.tvHeight;
      TextView tvHeight = ViewBindings.findChildViewById(rootView, id);
      if (tvHeight == null) {
        break missingId;
      }

      id = R.id.tv_old_price_premium;
      TextView tvOldPricePremium = ViewBindings.findChildViewById(rootView, id);
      if (tvOldPricePremium == null) {
        break missingId;
      }

      id = R.id.tv_old_price_sub12;
      TextView tvOldPriceSub12 = ViewBindings.findChildViewById(rootView, id);
      if (tvOldPriceSub12 == null) {
        break missingId;
      }

      id = R.id.tv_old_price_sub3;
      TextView tvOldPriceSub3 = ViewBindings.findChildViewById(rootView, id);
      if (tvOldPriceSub3 == null) {
        break missingId;
      }

      id = R.id.tv_percent_premium;
      TextView tvPercentPremium = ViewBindings.findChildViewById(rootView, id);
      if (tvPercentPremium == null) {
        break missingId;
      }

      id = R.id.tv_percent_sub12;
      TextView tvPercentSub12 = ViewBindings.findChildViewById(rootView, id);
      if (tvPercentSub12 == null) {
        break missingId;
      }

      id = R.id.tv_percent_sub3;
      TextView tvPercentSub3 = ViewBindings.findChildViewById(rootView, id);
      if (tvPercentSub3 == null) {
        break missingId;
      }

      id = R.id.tv_price_premium;
      TextView tvPricePremium = ViewBindings.findChildViewById(rootView, id);
      if (tvPricePremium == null) {
        break missingId;
      }

      id = R.id.tv_price_sub12;
      TextView tvPriceSub12 = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceSub12 == null) {
        break missingId;
      }

      id = R.id.tv_price_sub3;
      TextView tvPriceSub3 = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceSub3 == null) {
        break missingId;
      }

      id = R.id.tv_sale_premium;
      TextView tvSalePremium = ViewBindings.findChildViewById(rootView, id);
      if (tvSalePremium == null) {
        break missingId;
      }

      id = R.id.tv_sale_sub12;
      TextView tvSaleSub12 = ViewBindings.findChildViewById(rootView, id);
      if (tvSaleSub12 == null) {
        break missingId;
      }

      id = R.id.tv_sale_sub3;
      TextView tvSaleSub3 = ViewBindings.findChildViewById(rootView, id);
      if (tvSaleSub3 == null) {
        break missingId;
      }

      id = R.id.tv_support_email;
      TextView tvSupportEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvSupportEmail == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This lookup uses R.id.tvTitle, not R.id.tv_title from the previous step; each of the two
      // is required, so the layout must define both ids.
      id = R.id.tvTitle;
      TextView tvTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle1 == null) {
        break missingId;
      }

      id = R.id.tv_title_premium;
      TextView tvTitlePremium = ViewBindings.findChildViewById(rootView, id);
      if (tvTitlePremium == null) {
        break missingId;
      }

      id = R.id.tv_title_sub12;
      TextView tvTitleSub12 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSub12 == null) {
        break missingId;
      }

      id = R.id.tv_title_sub3;
      TextView tvTitleSub3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSub3 == null) {
        break missingId;
      }

      // rootView is passed twice, as the root and as scPremium, so both fields hold the same
      // object.
      return new BsPremiumBinding((NestedScrollView) rootView, bannerSlider1, constraintCertificate,
          imgPremium, ivClose, pgPremium, pgSub12, pgSub3, premium, rvPremium, scPremium, sub12,
          sub3, tvBanking, tvCountdownPremium, tvCountdownSub12, tvCountdownSub3, tvDesc,
          tvDescSlider1, tvHeight, tvOldPricePremium, tvOldPriceSub12, tvOldPriceSub3,
          tvPercentPremium, tvPercentSub12, tvPercentSub3, tvPricePremium, tvPriceSub12,
          tvPriceSub3, tvSalePremium, tvSaleSub12, tvSaleSub3, tvSupportEmail, tvTitle, tvTitle1,
          tvTitlePremium, tvTitleSub12, tvTitleSub3);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form for the message, and itself throws Resources.NotFoundException if the
    // id is unknown to those resources.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned on failure, so callers never receive an object with some views unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
