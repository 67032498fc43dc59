/*
 * Gives typed access to the fifteen required views of the activity_tiny_lesson layout, under a
 * LinearLayout root. inflate creates the layout and passes its root to bind. bind fetches the
 * views one by one inside a labelled block and, once all are present, hands them to the private
 * constructor in one positional call. If any lookup returns null, bind exits the block instead and
 * throws a NullPointerException naming the first absent id. Fields are final and set once, so a
 * binding always refers to the one view tree it was built from.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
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
 * Binding for activity_tiny_lesson: the tiny lesson screen (header, tabs, pages, practice and auto play bar)
 */
public final class ActivityTinyLessonBinding implements ViewBinding {
  /**
   * Exposed through getRoot; bind casts its argument to LinearLayout, so the layout root must be
   * that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final FrameLayout layoutTop;

  @NonNull
  public final LinearLayout layoutHeader;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnSettings;

  @NonNull
  public final ImageView btnReport;

  @NonNull
  public final LinearLayout constraintTitle;

  @NonNull
  public final TextView tvLessonNamme;

  @NonNull
  public final TextView tvLevel;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final FrameLayout constraintPractice;

  @NonNull
  public final Button constraintPracticeBtn;

  @NonNull
  public final FrameLayout constraintAutoPlay;

  @NonNull
  public final ImageView ivAutoPlay;

  /**
   * Arguments are positional and many share a type: btnBack, btnSettings, btnReport and ivAutoPlay
   * are all ImageView. Swapping two of them here or in the call from bind compiles cleanly but
   * wires the wrong views.
   */
  private ActivityTinyLessonBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBarLayout, @NonNull FrameLayout layoutTop, @NonNull LinearLayout layoutHeader, @NonNull ImageView btnBack, @NonNull ImageView btnSettings, @NonNull ImageView btnReport, @NonNull LinearLayout constraintTitle, @NonNull TextView tvLessonNamme, @NonNull TextView tvLevel, @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager, @NonNull FrameLayout constraintPractice, @NonNull Button constraintPracticeBtn, @NonNull FrameLayout constraintAutoPlay, @NonNull ImageView ivAutoPlay) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.layoutTop = layoutTop;
    this.layoutHeader = layoutHeader;
    this.btnBack = btnBack;
    this.btnSettings = btnSettings;
    this.btnReport = btnReport;
    this.constraintTitle = constraintTitle;
    this.tvLessonNamme = tvLessonNamme;
    this.tvLevel = tvLevel;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.constraintPractice = constraintPractice;
    this.constraintPracticeBtn = constraintPracticeBtn;
    this.constraintAutoPlay = constraintAutoPlay;
    this.ivAutoPlay = ivAutoPlay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTinyLessonBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater has nothing to build the root's layout params from, so the
    // root's layout attributes are not applied until a parent sets its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTinyLessonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that bind receives the inflated root itself. The view is
    // added to parent separately, and that needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_tiny_lesson, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTinyLessonBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is reassigned before every lookup, so a break leaves it holding the id that failed. For
    // example, if tvLevel and tabLayout are both absent, the break happens at tvLevel and only
    // tvLevel is reported.
    missingId: {
      id = R.id.appBarLayout;
      // Each result is assigned to a local of the expected class. A view with that id but another
      // type throws ClassCastException here rather than taking the missing-id path.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }
      id = R.id.layoutTop;
      FrameLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }
      id = R.id.layoutHeader;
      LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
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
      id = R.id.constraintTitle;
      LinearLayout constraintTitle = ViewBindings.findChildViewById(rootView, id);
      if (constraintTitle == null) {
        break missingId;
      }
      id = R.id.tvLessonNamme;
      TextView tvLessonNamme = ViewBindings.findChildViewById(rootView, id);
      if (tvLessonNamme == null) {
        break missingId;
      }
      id = R.id.tvLevel;
      TextView tvLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel == null) {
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
      FrameLayout constraintPractice = ViewBindings.findChildViewById(rootView, id);
      if (constraintPractice == null) {
        break missingId;
      }
      id = R.id.constraintPracticeBtn;
      Button constraintPracticeBtn = ViewBindings.findChildViewById(rootView, id);
      if (constraintPracticeBtn == null) {
        break missingId;
      }
      id = R.id.constraintAutoPlay;
      FrameLayout constraintAutoPlay = ViewBindings.findChildViewById(rootView, id);
      if (constraintAutoPlay == null) {
        break missingId;
      }
      id = R.id.ivAutoPlay;
      ImageView ivAutoPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivAutoPlay == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned a view. The root cast to LinearLayout is
      // the last check made.
      return new ActivityTinyLessonBinding((LinearLayout) rootView, appBarLayout, layoutTop, layoutHeader, btnBack, btnSettings, btnReport, constraintTitle, tvLessonNamme, tvLevel, tabLayout, viewPager, constraintPractice, constraintPracticeBtn, constraintAutoPlay, ivAutoPlay);
    }
    // Runs only after a break. getResourceName turns the numeric id into its full resource name
    // for the message. The label and this local can both be called missingId because Java keeps
    // labels in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
