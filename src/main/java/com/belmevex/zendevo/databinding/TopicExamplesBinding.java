/*
 * Gives typed access to the topic_examples layout: a back button, a title, a RecyclerView, an
 * included loading layout wrapped in its own binding, and a navigation row with previous and next
 * buttons and two page texts. bind looks up all nine ids in a fixed order, builds the nested
 * LayoutLoadingExamplesBinding from the included root, and throws naming the first id not found.
 * The inflate methods create the tree from R.layout.topic_examples and call bind, so every binding
 * they return has all its views.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

/** Binding for topic_examples: a topic's example sentences, a word's page at a time. */
public final class TopicExamplesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView, as are btnPrev and btnNext, so these controls are handled as text views
   * rather than Button instances.
   */
  @NonNull
  public final TextView btnBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final RecyclerView rvExamples;

  /**
   * A wrapper binding, not a view: its views come from LayoutLoadingExamplesBinding.bind applied
   * to the included root.
   */
  @NonNull
  public final LayoutLoadingExamplesBinding layoutLoading;

  @NonNull
  public final LinearLayout layoutNavigation;

  @NonNull
  public final TextView btnPrev;

  @NonNull
  public final TextView tvCurrentPage;

  @NonNull
  public final TextView tvPageCount;

  @NonNull
  public final TextView btnNext;

  private TopicExamplesBinding(@NonNull LinearLayout rootView, @NonNull TextView btnBack,
      @NonNull TextView tvTitle, @NonNull RecyclerView rvExamples,
      @NonNull LayoutLoadingExamplesBinding layoutLoading, @NonNull LinearLayout layoutNavigation,
      @NonNull TextView btnPrev, @NonNull TextView tvCurrentPage, @NonNull TextView tvPageCount,
      @NonNull TextView btnNext) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.tvTitle = tvTitle;
    this.rvExamples = rvExamples;
    this.layoutLoading = layoutLoading;
    this.layoutNavigation = layoutNavigation;
    this.btnPrev = btnPrev;
    this.tvCurrentPage = tvCurrentPage;
    this.tvPageCount = tvPageCount;
    this.btnNext = btnNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopicExamplesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopicExamplesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.topic_examples, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopicExamplesBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.btnBack;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.rvExamples;
      RecyclerView rvExamples = ViewBindings.findChildViewById(rootView, id);
      if (rvExamples == null) {
        break missingId;
      }

      // The layoutLoading id names the include's root, which is checked for null here before being
      // handed to the nested binding's bind.
      id = R.id.layoutLoading;
      View layoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }
      LayoutLoadingExamplesBinding binding_layoutLoading = LayoutLoadingExamplesBinding.bind(layoutLoading);

      // The navigation lookups come after the nested binding is built; if the included root is
      // missing, none of them run.
      id = R.id.layoutNavigation;
      LinearLayout layoutNavigation = ViewBindings.findChildViewById(rootView, id);
      if (layoutNavigation == null) {
        break missingId;
      }

      id = R.id.btnPrev;
      TextView btnPrev = ViewBindings.findChildViewById(rootView, id);
      if (btnPrev == null) {
        break missingId;
      }

      id = R.id.tvCurrentPage;
      TextView tvCurrentPage = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentPage == null) {
        break missingId;
      }

      id = R.id.tvPageCount;
      TextView tvPageCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPageCount == null) {
        break missingId;
      }

      id = R.id.btnNext;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      // Passes the nested binding, not the raw included view, into the layoutLoading field; the
      // cast needs a LinearLayout root.
      return new TopicExamplesBinding((LinearLayout) rootView, btnBack, tvTitle, rvExamples,
          binding_layoutLoading, layoutNavigation, btnPrev, tvCurrentPage, tvPageCount, btnNext);
    }
    // The failing id becomes its package:type/name string in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
