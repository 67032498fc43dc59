/*
 * Binds view_intro_profile under a LinearLayout root: a ViewPager2, a ProgressBar, a
 * DotsIndicator, an upgrade TextView and a policy-and-terms TextView. Widget types are written
 * fully qualified rather than imported. Both inflate overloads end in bind, which checks the five
 * ids in order and throws at the first one not found, so a built binding holds every view.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.belmevex.zendevo.R;

/**
 * Binding for view_intro_profile (view/profile/ViewIntroProfile): the premium pages with their dots, the upgrade button and the policy and terms line.
 */
public final class ViewIntroProfileBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 viewPager;

  @NonNull
  public final android.widget.ProgressBar progressBar;

  /**
   * DotsIndicator comes from the viewpagerdotsindicator library. Nothing in this class links it to
   * viewPager; the binding only holds both views.
   */
  @NonNull
  public final com.tbuonomo.viewpagerdotsindicator.DotsIndicator indicatorPromotion;

  /**
   * btnUpgrade is typed as a TextView, not a Button, so only TextView methods are available on it
   * through this field.
   */
  @NonNull
  public final android.widget.TextView btnUpgrade;

  @NonNull
  public final android.widget.TextView tvPolicyTerms;

  private ViewIntroProfileBinding(@NonNull android.widget.LinearLayout rootView, @NonNull androidx.viewpager2.widget.ViewPager2 viewPager, @NonNull android.widget.ProgressBar progressBar, @NonNull com.tbuonomo.viewpagerdotsindicator.DotsIndicator indicatorPromotion, @NonNull android.widget.TextView btnUpgrade, @NonNull android.widget.TextView tvPolicyTerms) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.progressBar = progressBar;
    this.indicatorPromotion = indicatorPromotion;
    this.btnUpgrade = btnUpgrade;
    this.tvPolicyTerms = tvPolicyTerms;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewIntroProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewIntroProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater use its layout params without adding the
    // root. The addView below does the attaching and fails if parent is null while attachToParent
    // is true.
    View root = inflater.inflate(R.layout.view_intro_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewIntroProfileBinding bind(@NonNull View rootView) {
    // Each lookup is findViewById on the root, with the result cast to the declared widget type on
    // assignment. A view of the wrong class under an id throws ClassCastException before any null
    // check.
    androidx.viewpager2.widget.ViewPager2 viewPager = rootView.findViewById(R.id.viewPager);
    // Order matters for error reporting: if both viewPager and btnUpgrade are absent, only
    // viewPager is named, because the first failing check throws.
    if (viewPager == null) throw new NullPointerException("Missing required view with ID: viewPager");
    android.widget.ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
    if (progressBar == null) throw new NullPointerException("Missing required view with ID: progressBar");
    com.tbuonomo.viewpagerdotsindicator.DotsIndicator indicatorPromotion = rootView.findViewById(R.id.indicatorPromotion);
    if (indicatorPromotion == null) throw new NullPointerException("Missing required view with ID: indicatorPromotion");
    android.widget.TextView btnUpgrade = rootView.findViewById(R.id.btnUpgrade);
    if (btnUpgrade == null) throw new NullPointerException("Missing required view with ID: btnUpgrade");
    android.widget.TextView tvPolicyTerms = rootView.findViewById(R.id.tvPolicyTerms);
    if (tvPolicyTerms == null) throw new NullPointerException("Missing required view with ID: tvPolicyTerms");
    // Reached only after all five checks pass; the layout's root element must be a LinearLayout
    // for this cast.
    return new ViewIntroProfileBinding((android.widget.LinearLayout) rootView, viewPager, progressBar, indicatorPromotion, btnUpgrade, tvPolicyTerms);
  }
}

