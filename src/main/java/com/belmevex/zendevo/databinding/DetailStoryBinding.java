/*
 * Binds detail_story, a LinearLayout root holding an AppBarLayout; back, settings and report
 * images; title and lesson-name texts; a content image; a TabLayout and a ViewPager2; a practice
 * row with two buttons; and a play background with an auto-play image. inflate builds the tree
 * detached, optionally attaches it, and hands the root to bind. bind walks the fourteen ids in
 * field order inside a labeled block, keeping the current id in a local so the first null becomes
 * the exception's text. Only after every lookup succeeds is the root cast and the binding built.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.belmevex.zendevo.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * Binding for detail_story: the chapter reader (title, chapter, tabs, pages, practice, test and auto play)
 */
public final class DetailStoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView btnSettings;

  @NonNull
  public final ImageView btnReport;

  @NonNull
  public final ImageView imgContent;

  @NonNull
  public final TextView tvLessonName;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Typed LinearLayout, so the view under this id in detail_story must be a LinearLayout or the
   * lookup throws ClassCastException.
   */
  @NonNull
  public final LinearLayout constraintPractice;

  /**
   * tvPractice and tvStart are Buttons, and since Button extends TextView, both text and click
   * calls work on them.
   */
  @NonNull
  public final Button tvPractice;

  @NonNull
  public final Button tvStart;

  /**
   * A plain View, so only View methods such as background and visibility are available without a
   * cast.
   */
  @NonNull
  public final View viewPlayBackground;

  @NonNull
  public final ImageView imgAutoPlay;

  private DetailStoryBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBarLayout, @NonNull ImageView btnBack, @NonNull TextView tvTitle, @NonNull ImageView btnSettings, @NonNull ImageView btnReport, @NonNull ImageView imgContent, @NonNull TextView tvLessonName, @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager, @NonNull LinearLayout constraintPractice, @NonNull Button tvPractice, @NonNull Button tvStart, @NonNull View viewPlayBackground, @NonNull ImageView imgAutoPlay) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnBack = btnBack;
    this.tvTitle = tvTitle;
    this.btnSettings = btnSettings;
    this.btnReport = btnReport;
    this.imgContent = imgContent;
    this.tvLessonName = tvLessonName;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.constraintPractice = constraintPractice;
    this.tvPractice = tvPractice;
    this.tvStart = tvStart;
    this.viewPlayBackground = viewPlayBackground;
    this.imgAutoPlay = imgAutoPlay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailStoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding by hand returns the layout root that bind casts; attaching
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.detail_story, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailStoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      // Each lookup searches only below the root and infers its result type from the variable, so
      // a view of another class under an id throws ClassCastException rather than reaching the
      // missing-id path.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      id = R.id.btnSettings;
      ImageView btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }
      id = R.id.btnReport;
      ImageView btnReport = ViewBindings.findChildViewById(rootView, id);
      if (btnReport == null) {
        break missingId;
      }
      id = R.id.imgContent;
      ImageView imgContent = ViewBindings.findChildViewById(rootView, id);
      if (imgContent == null) {
        break missingId;
      }
      id = R.id.tvLessonName;
      TextView tvLessonName = ViewBindings.findChildViewById(rootView, id);
      if (tvLessonName == null) {
        break missingId;
      }
      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }
      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }
      id = R.id.constraintPractice;
      LinearLayout constraintPractice = ViewBindings.findChildViewById(rootView, id);
      if (constraintPractice == null) {
        break missingId;
      }
      id = R.id.tvPractice;
      Button tvPractice = ViewBindings.findChildViewById(rootView, id);
      if (tvPractice == null) {
        break missingId;
      }
      id = R.id.tvStart;
      Button tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }
      id = R.id.viewPlayBackground;
      View viewPlayBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayBackground == null) {
        break missingId;
      }
      id = R.id.imgAutoPlay;
      ImageView imgAutoPlay = ViewBindings.findChildViewById(rootView, id);
      if (imgAutoPlay == null) {
        break missingId;
      }

      // The root cast happens last, after all fourteen children are found, so a root that is not a
      // LinearLayout fails here with ClassCastException.
      return new DetailStoryBinding((LinearLayout) rootView, appBarLayout, btnBack, tvTitle, btnSettings, btnReport, imgContent, tvLessonName, tabLayout, viewPager, constraintPractice, tvPractice, tvStart, viewPlayBackground, imgAutoPlay);
    }
    // For example, if tabLayout is missing, id still holds R.id.tabLayout, the remaining six
    // lookups are skipped, and the message ends with tabLayout's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
