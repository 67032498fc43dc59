/*
 * Builds a typed holder for the home screen's views by inflating the fragment_home layout and
 * looking up each required child by id. The inflate overloads create the view tree and pass it to
 * bind; only bind calls the private constructor. bind resolves every child in a fixed order and
 * fails fast with a NullPointerException naming the first id it cannot find. A successful bind
 * therefore yields an object whose public view fields are all non-null and stay fixed for its
 * lifetime, with getRoot giving back the top-level frame.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.view.custom.CustomTabLayout;
import com.belmevex.zendevo.core.base.custom.CustomTextView;
import com.google.android.material.appbar.AppBarLayout;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Every public field is final and set once in the private constructor, so callers read the views
 * straight from the fields and never look them up again.
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Outermost view of the inflated layout, returned by getRoot; it is the same object that the
   * coordinator field holds.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CoordinatorLayout content;

  /**
   * Not found by id: bind takes it as the root view itself cast to FrameLayout, so coordinator and
   * getRoot refer to one view.
   */
  @NonNull
  public final FrameLayout coordinator;

  @NonNull
  public final CircleImageView imgAvatar;

  @NonNull
  public final AppCompatImageView imgOffline;

  @NonNull
  public final AppCompatImageView imgOnline;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivCamera;

  @NonNull
  public final AppCompatImageView ivCrowns;

  @NonNull
  public final AppCompatImageView ivEdit;

  @NonNull
  public final AppCompatImageView ivHistory;

  @NonNull
  public final AppCompatImageView ivPen;

  @NonNull
  public final AppCompatImageView ivRadical;

  @NonNull
  public final AppCompatImageView ivRanking;

  @NonNull
  public final AppCompatImageView ivScan;

  @NonNull
  public final AppCompatImageView ivSetting;

  @NonNull
  public final AppCompatImageView ivSpeech;

  @NonNull
  public final RelativeLayout layoutLogoBack;

  @NonNull
  public final RelativeLayout layoutSearch;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final CustomTabLayout tabLayout;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final TextView tvBadge;

  @NonNull
  public final CustomTextView tvNoteLabel;

  @NonNull
  public final ViewPager vpContent;

  /**
   * Only stores the references it is given; bind has already checked that each one is non-null
   * before calling this.
   */
  private FragmentHomeBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull CoordinatorLayout content, @NonNull FrameLayout coordinator,
      @NonNull CircleImageView imgAvatar, @NonNull AppCompatImageView imgOffline,
      @NonNull AppCompatImageView imgOnline, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivCamera, @NonNull AppCompatImageView ivCrowns,
      @NonNull AppCompatImageView ivEdit, @NonNull AppCompatImageView ivHistory,
      @NonNull AppCompatImageView ivPen, @NonNull AppCompatImageView ivRadical,
      @NonNull AppCompatImageView ivRanking, @NonNull AppCompatImageView ivScan,
      @NonNull AppCompatImageView ivSetting, @NonNull AppCompatImageView ivSpeech,
      @NonNull RelativeLayout layoutLogoBack, @NonNull RelativeLayout layoutSearch,
      @NonNull SearchView searchView, @NonNull CustomTabLayout tabLayout, @NonNull Toolbar toolBar,
      @NonNull TextView tvBadge, @NonNull CustomTextView tvNoteLabel, @NonNull ViewPager vpContent) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.content = content;
    this.coordinator = coordinator;
    this.imgAvatar = imgAvatar;
    this.imgOffline = imgOffline;
    this.imgOnline = imgOnline;
    this.ivBack = ivBack;
    this.ivCamera = ivCamera;
    this.ivCrowns = ivCrowns;
    this.ivEdit = ivEdit;
    this.ivHistory = ivHistory;
    this.ivPen = ivPen;
    this.ivRadical = ivRadical;
    this.ivRanking = ivRanking;
    this.ivScan = ivScan;
    this.ivSetting = ivSetting;
    this.ivSpeech = ivSpeech;
    this.layoutLogoBack = layoutLogoBack;
    this.layoutSearch = layoutSearch;
    this.searchView = searchView;
    this.tabLayout = tabLayout;
    this.toolBar = toolBar;
    this.tvBadge = tvBadge;
    this.tvNoteLabel = tvNoteLabel;
    this.vpContent = vpContent;
  }

  /**
   * Returns the root frame, which callers hand back from a fragment or attach to a parent.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so LayoutInflater has no parent from which to build the root's layout
   * parameters, and nothing is attached.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent may be null only when attachToParent is false; with true, parent.addView is called
   * on it directly.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout's own root rather than
    // the parent, which is what bind needs to cast and search; parent is still passed so its
    // layout parameters apply.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // Attaching is done by hand after inflation, so the root joins the parent only when the caller
    // asks for it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the layout's FrameLayout root, or the casts below throw ClassCastException;
   * each child is then looked up under it by id.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // The lookups run in a fixed order and the first null one leaves the block with id still
    // holding that child's id. For example, if app_bar is found but content is not, id equals
    // R.id.content at the break, and the later lookups never run.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.content;
      CoordinatorLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // The root itself fills this field, so no lookup or null check is needed here.
      FrameLayout coordinator = (FrameLayout) rootView;

      id = R.id.imgAvatar;
      CircleImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.imgOffline;
      AppCompatImageView imgOffline = ViewBindings.findChildViewById(rootView, id);
      if (imgOffline == null) {
        break missingId;
      }

      id = R.id.imgOnline;
      AppCompatImageView imgOnline = ViewBindings.findChildViewById(rootView, id);
      if (imgOnline == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_camera;
      AppCompatImageView ivCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivCamera == null) {
        break missingId;
      }

      id = R.id.iv_crowns;
      AppCompatImageView ivCrowns = ViewBindings.findChildViewById(rootView, id);
      if (ivCrowns == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      AppCompatImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.iv_history;
      AppCompatImageView ivHistory = ViewBindings.findChildViewById(rootView, id);
      if (ivHistory == null) {
        break missingId;
      }

      id = R.id.iv_pen;
      AppCompatImageView ivPen = ViewBindings.findChildViewById(rootView, id);
      if (ivPen == null) {
        break missingId;
      }

      id = R.id.iv_radical;
      AppCompatImageView ivRadical = ViewBindings.findChildViewById(rootView, id);
      if (ivRadical == null) {
        break missingId;
      }

      id = R.id.iv_ranking;
      AppCompatImageView ivRanking = ViewBindings.findChildViewById(rootView, id);
      if (ivRanking == null) {
        break missingId;
      }

      id = R.id.iv_scan;
      AppCompatImageView ivScan = ViewBindings.findChildViewById(rootView, id);
      if (ivScan == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      AppCompatImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.iv_speech;
      AppCompatImageView ivSpeech = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeech == null) {
        break missingId;
      }

      id = R.id.layout_logo_back;
      RelativeLayout layoutLogoBack = ViewBindings.findChildViewById(rootView, id);
      if (layoutLogoBack == null) {
        break missingId;
      }

      id = R.id.layout_search;
      RelativeLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      CustomTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.tvBadge;
      TextView tvBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvBadge == null) {
        break missingId;
      }

      id = R.id.tv_note_label;
      CustomTextView tvNoteLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvNoteLabel == null) {
        break missingId;
      }

      id = R.id.vp_content;
      ViewPager vpContent = ViewBindings.findChildViewById(rootView, id);
      if (vpContent == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded, so every argument here is non-null.
      return new FragmentHomeBinding((FrameLayout) rootView, appBar, content, coordinator, imgAvatar,
          imgOffline, imgOnline, ivBack, ivCamera, ivCrowns, ivEdit, ivHistory, ivPen, ivRadical,
          ivRanking, ivScan, ivSetting, ivSpeech, layoutLogoBack, layoutSearch, searchView,
          tabLayout, toolBar, tvBadge, tvNoteLabel, vpContent);
    }
    // Reached only through a break; getResourceName turns the numeric id left in id into its
    // resource name, so the exception message names the missing view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
