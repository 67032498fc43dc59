/*
 * Gives the test intro screen typed access to its views, including a BlurView, score and time
 * rows, a sections container, a placeholder sub-layout and an ad container. Either inflate
 * overload builds the layout and passes its root to bind. bind looks up every view through the
 * private find helper in declaration order, then calls the private constructor. Lookups stop at
 * the first missing id with a NullPointerException naming it, so an instance exists only when
 * every view, and the placeholder's root view, was found.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.belmevex.zendevo.R;

/** Binding for layout activity_test_intro. */
public final class ActivityTestIntroBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final eightbitlab.com.blurview.BlurView blurView;

  @NonNull
  public final android.widget.ImageView btnBack;

  @NonNull
  public final android.widget.TextView titleText;

  @NonNull
  public final android.widget.TextView btnHistory;

  @NonNull
  public final android.widget.ScrollView contentLayout;

  @NonNull
  public final android.widget.TextView tvChangeMode;

  @NonNull
  public final android.widget.LinearLayout titleLayout;

  @NonNull
  public final android.widget.LinearLayout scoreLayout;

  @NonNull
  public final android.widget.LinearLayout timeLayout;

  @NonNull
  public final android.widget.LinearLayout sectionsContainer;

  @NonNull
  public final android.widget.TextView scoreText;

  @NonNull
  public final android.widget.TextView timeText;

  /**
   * Nested binding for the included placeholder layout, built from the view found at
   * R.id.placeholder.
   */
  @NonNull
  public final LayoutTestPlaceholderBinding placeholder;

  @NonNull
  public final android.widget.LinearLayout bottomLayout;

  @NonNull
  public final android.widget.TextView tvRestart;

  @NonNull
  public final android.widget.TextView tvStart;

  @NonNull
  public final android.widget.FrameLayout adContainer;

  private ActivityTestIntroBinding(@NonNull android.widget.LinearLayout rootView, @NonNull eightbitlab.com.blurview.BlurView blurView, @NonNull android.widget.ImageView btnBack, @NonNull android.widget.TextView titleText, @NonNull android.widget.TextView btnHistory, @NonNull android.widget.ScrollView contentLayout, @NonNull android.widget.TextView tvChangeMode, @NonNull android.widget.LinearLayout titleLayout, @NonNull android.widget.LinearLayout scoreLayout, @NonNull android.widget.LinearLayout timeLayout, @NonNull android.widget.LinearLayout sectionsContainer, @NonNull android.widget.TextView scoreText, @NonNull android.widget.TextView timeText, @NonNull LayoutTestPlaceholderBinding placeholder, @NonNull android.widget.LinearLayout bottomLayout, @NonNull android.widget.TextView tvRestart, @NonNull android.widget.TextView tvStart, @NonNull android.widget.FrameLayout adContainer) {
    this.rootView = rootView;
    this.blurView = blurView;
    this.btnBack = btnBack;
    this.titleText = titleText;
    this.btnHistory = btnHistory;
    this.contentLayout = contentLayout;
    this.tvChangeMode = tvChangeMode;
    this.titleLayout = titleLayout;
    this.scoreLayout = scoreLayout;
    this.timeLayout = timeLayout;
    this.sectionsContainer = sectionsContainer;
    this.scoreText = scoreText;
    this.timeText = timeText;
    this.placeholder = placeholder;
    this.bottomLayout = bottomLayout;
    this.tvRestart = tvRestart;
    this.tvStart = tvStart;
    this.adContainer = adContainer;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestIntroBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root has no container until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestIntroBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's root instead of parent, and attaching
    // afterwards keeps bind working on that root. If attachToParent is true and parent is null,
    // addView throws.
    View root = inflater.inflate(R.layout.activity_test_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestIntroBinding bind(@NonNull View rootView) {
    // Each find call throws on a missing id, so the first absent view in this order is the one
    // reported; for example, if both btnBack and timeText are missing, the message names btnBack.
    eightbitlab.com.blurview.BlurView blurView = find(rootView, R.id.blurView);
    android.widget.ImageView btnBack = find(rootView, R.id.btnBack);
    android.widget.TextView titleText = find(rootView, R.id.titleText);
    android.widget.TextView btnHistory = find(rootView, R.id.btnHistory);
    android.widget.ScrollView contentLayout = find(rootView, R.id.contentLayout);
    android.widget.TextView tvChangeMode = find(rootView, R.id.tvChangeMode);
    android.widget.LinearLayout titleLayout = find(rootView, R.id.titleLayout);
    android.widget.LinearLayout scoreLayout = find(rootView, R.id.scoreLayout);
    android.widget.LinearLayout timeLayout = find(rootView, R.id.timeLayout);
    android.widget.LinearLayout sectionsContainer = find(rootView, R.id.sectionsContainer);
    android.widget.TextView scoreText = find(rootView, R.id.scoreText);
    android.widget.TextView timeText = find(rootView, R.id.timeText);
    // find returns a plain View here, and LayoutTestPlaceholderBinding.bind turns it into the
    // nested binding.
    LayoutTestPlaceholderBinding placeholder = LayoutTestPlaceholderBinding.bind(find(rootView, R.id.placeholder));
    android.widget.LinearLayout bottomLayout = find(rootView, R.id.bottomLayout);
    android.widget.TextView tvRestart = find(rootView, R.id.tvRestart);
    android.widget.TextView tvStart = find(rootView, R.id.tvStart);
    android.widget.FrameLayout adContainer = find(rootView, R.id.adContainer);
    // The cast requires a LinearLayout root; any other root class throws a ClassCastException
    // here, after all lookups have succeeded.
    return new ActivityTestIntroBinding((android.widget.LinearLayout) rootView, blurView, btnBack, titleText, btnHistory, contentLayout, tvChangeMode, titleLayout, scoreLayout, timeLayout, sectionsContainer, scoreText, timeText, placeholder, bottomLayout, tvRestart, tvStart, adContainer);
  }

  /**
   * The unchecked generic result lets each line in bind assign straight to its field type. If the
   * view at an id is of another class, the ClassCastException is raised at that assignment in
   * bind, not inside this method.
   */
  @SuppressWarnings("unchecked")
  private static <T extends View> T find(View rootView, int id) {
    // findViewById also matches rootView itself and otherwise searches its subtree, returning the
    // first view with that id.
    T view = rootView.findViewById(id);
    if (view == null) {
      // getResourceName gives the id's package:type/name form, so the message ends with a string
      // such as id/tvStart.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
