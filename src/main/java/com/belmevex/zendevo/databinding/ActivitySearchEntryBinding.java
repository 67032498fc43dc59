/*
 * Provides typed access to the views of the activity_search_entry layout, with the ad banner
 * exposed through its own nested binding. Construction happens only through inflate, which casts
 * the inflated root and lets the constructor look up each view directly.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.ViewPlaceHolder;

/** Binding for activity_search_entry: a notebook's entries searched (search field, pen, list, state, banner). */
public final class ActivitySearchEntryBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final ImageView ibBack;
  @NonNull public final SearchView searchView;
  @NonNull public final ImageView imgPen;
  @NonNull public final RecyclerView recyclerView;
  @NonNull public final ViewPlaceHolder viewState;
  @NonNull public final LayoutAdsBannerBinding adsContainer;

  /**
   * Each view comes from rootView.findViewById, which, unlike ViewBindings.findChildViewById, also
   * matches the root itself. The results are stored as returned.
   */
  private ActivitySearchEntryBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    ibBack = rootView.findViewById(R.id.ibBack);
    searchView = rootView.findViewById(R.id.searchView);
    imgPen = rootView.findViewById(R.id.imgPen);
    recyclerView = rootView.findViewById(R.id.recyclerView);
    viewState = rootView.findViewById(R.id.viewState);
    // The adsContainer view is passed to LayoutAdsBannerBinding.bind, so the field holds that
    // binding and not the view.
    adsContainer = LayoutAdsBannerBinding.bind(rootView.findViewById(R.id.adsContainer));
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.view.ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_search_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // There is no static bind, so inflate is the only way to obtain this binding. The cast
    // requires a LinearLayout root, and an attachToParent of true needs a non-null parent.
    return new ActivitySearchEntryBinding((LinearLayout) root);
  }
}
