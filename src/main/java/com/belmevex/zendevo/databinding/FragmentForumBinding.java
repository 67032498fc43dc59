/*
 * Binds the fragment_forum layout, whose ConstraintLayout root holds an avatar, several image
 * icons, a badge and post text, and a tab strip with a view pager. inflate builds the tree and
 * calls bind. bind resolves all thirteen children one after another and passes them to the private
 * constructor only when every one was found. A single missing child makes the whole bind fail with
 * an exception naming it, so callers never receive a partly filled binding.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.belmevex.zendevo.R;
import com.google.android.material.tabs.TabLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FragmentForumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView imgAvatar;

  @NonNull
  public final AppCompatImageView imgFilter;

  @NonNull
  public final AppCompatImageView imgNotification;

  @NonNull
  public final AppCompatImageView imgOffline;

  @NonNull
  public final AppCompatImageView imgOnline;

  @NonNull
  public final AppCompatImageView imgSearch;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivCrowns;

  @NonNull
  public final RelativeLayout layoutLogoBack;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvBadge;

  @NonNull
  public final TextView tvPost;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Only bind calls this, after every lookup has succeeded. The fields are final, so the set of
   * views is fixed for the binding's lifetime.
   */
  private FragmentForumBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView imgAvatar, @NonNull AppCompatImageView imgFilter,
      @NonNull AppCompatImageView imgNotification, @NonNull AppCompatImageView imgOffline,
      @NonNull AppCompatImageView imgOnline, @NonNull AppCompatImageView imgSearch,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivCrowns,
      @NonNull RelativeLayout layoutLogoBack, @NonNull TabLayout tabLayout,
      @NonNull TextView tvBadge, @NonNull TextView tvPost, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.imgAvatar = imgAvatar;
    this.imgFilter = imgFilter;
    this.imgNotification = imgNotification;
    this.imgOffline = imgOffline;
    this.imgOnline = imgOnline;
    this.imgSearch = imgSearch;
    this.ivBack = ivBack;
    this.ivCrowns = ivCrowns;
    this.layoutLogoBack = layoutLogoBack;
    this.tabLayout = tabLayout;
    this.tvBadge = tvBadge;
    this.tvPost = tvPost;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForumBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout attributes declared on the root in XML cannot be resolved against a
    // container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes the inflater return the layout root itself. Attaching is done
    // afterwards only on request, so attachToParent true requires a non-null parent at addView.
    View root = inflater.inflate(R.layout.fragment_forum, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForumBinding bind(@NonNull View rootView) {
    // Each lookup first stores its id here, so that after a break the code past the labelled block
    // knows which view was missing.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first failure. If imgAvatar and imgFilter are
      // both missing, only imgAvatar is reported.
      id = R.id.imgAvatar;
      CircleImageView imgAvatar = ViewBindings.findChildViewById(rootView, R.id.imgAvatar);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.imgFilter;
      AppCompatImageView imgFilter = ViewBindings.findChildViewById(rootView, R.id.imgFilter);
      if (imgFilter == null) {
        break missingId;
      }

      id = R.id.imgNotification;
      AppCompatImageView imgNotification = ViewBindings.findChildViewById(rootView, R.id.imgNotification);
      if (imgNotification == null) {
        break missingId;
      }

      id = R.id.imgOffline;
      AppCompatImageView imgOffline = ViewBindings.findChildViewById(rootView, R.id.imgOffline);
      if (imgOffline == null) {
        break missingId;
      }

      id = R.id.imgOnline;
      AppCompatImageView imgOnline = ViewBindings.findChildViewById(rootView, R.id.imgOnline);
      if (imgOnline == null) {
        break missingId;
      }

      id = R.id.imgSearch;
      AppCompatImageView imgSearch = ViewBindings.findChildViewById(rootView, R.id.imgSearch);
      if (imgSearch == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, R.id.iv_back);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_crowns;
      AppCompatImageView ivCrowns = ViewBindings.findChildViewById(rootView, R.id.iv_crowns);
      if (ivCrowns == null) {
        break missingId;
      }

      id = R.id.layout_logo_back;
      // The result is assigned to a RelativeLayout, so a view with this id but another type would
      // fail with a ClassCastException here rather than a missing-id error.
      RelativeLayout layoutLogoBack = ViewBindings.findChildViewById(rootView, R.id.layout_logo_back);
      if (layoutLogoBack == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, R.id.tabLayout);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tvBadge;
      TextView tvBadge = ViewBindings.findChildViewById(rootView, R.id.tvBadge);
      if (tvBadge == null) {
        break missingId;
      }

      id = R.id.tvPost;
      TextView tvPost = ViewBindings.findChildViewById(rootView, R.id.tvPost);
      if (tvPost == null) {
        break missingId;
      }

      // This is the last check; getting past it means all thirteen views are present.
      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, R.id.viewPager);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentForumBinding((ConstraintLayout) rootView, imgAvatar, imgFilter,
          imgNotification, imgOffline, imgOnline, imgSearch, ivBack, ivCrowns, layoutLogoBack,
          tabLayout, tvBadge, tvPost, viewPager);
    }
    // getResourceName turns the recorded int id into its full name. For example, it gives
    // package:id/tvBadge when tvBadge was the first view missing, so the NullPointerException
    // message names the layout entry involved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
