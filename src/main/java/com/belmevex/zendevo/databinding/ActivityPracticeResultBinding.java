/*
 * Gives the practice result screen typed access to its views. inflate builds the tree unattached,
 * optionally adds it to the parent, and constructs the binding directly. The constructor assigns
 * each field from View.findViewById on the root and wraps the banner include through
 * LayoutAdsBannerBinding.bind.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.view.practice.ViewContinuePractice;
import com.belmevex.zendevo.view.practice.ViewResultPractice;

import eightbitlab.com.blurview.BlurView;

/** Binding for activity_practice_result: the result card, the answered words and the buttons. */
public final class ActivityPracticeResultBinding implements ViewBinding {
  /**
   * Returned by getRoot; inflate casts the inflated root to FrameLayout.
   */
  @NonNull private final FrameLayout rootView;
  @NonNull public final ImageView btnBack;
  @NonNull public final ImageView ibShare;
  @NonNull public final ViewResultPractice resultView;
  @NonNull public final RecyclerView resultList;
  @NonNull public final LayoutAdsBannerBinding adsContainer;
  @NonNull public final BlurView blurView;
  @NonNull public final ViewContinuePractice tvContinue;
  @NonNull public final TextView tvRestart;

  /**
   * Called only by inflate, which passes the layout's root; the lookups run in field order.
   */
  private ActivityPracticeResultBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    // View.findViewById checks the root's own id as well as the ids of its descendants.
    btnBack = rootView.findViewById(R.id.btnBack);
    ibShare = rootView.findViewById(R.id.ibShare);
    resultView = rootView.findViewById(R.id.resultView);
    resultList = rootView.findViewById(R.id.resultList);
    // The root of the banner include is passed to LayoutAdsBannerBinding.bind, which resolves the
    // banner's children.
    adsContainer = LayoutAdsBannerBinding.bind(rootView.findViewById(R.id.adsContainer));
    blurView = rootView.findViewById(R.id.blurView);
    tvContinue = rootView.findViewById(R.id.tvContinue);
    tvRestart = rootView.findViewById(R.id.tvRestart);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPracticeResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPracticeResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_practice_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Wraps the inflated root straight away; the cast requires the layout's top element to be a
    // FrameLayout.
    return new ActivityPracticeResultBinding((FrameLayout) root);
  }
}
