/*
 * Binds the test search screen: a back button and a SearchView above a NestedScrollView that holds
 * four groups named Hsk, Tocfl, D4 and Hskk, plus a loading placeholder and an ad banner. Each
 * group has a container, a more label and a RecyclerView, and every group except D4 also has a
 * TabLayout. inflate builds the layout and hands its root to bind, which resolves the views
 * through find in declaration order, wraps the two includes in their own bindings and calls the
 * private constructor. Any missing id stops binding with a NullPointerException naming the first
 * one absent.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.belmevex.zendevo.R;

/** Binding for layout activity_test_search. */
public final class ActivityTestSearchBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.ImageView btnBack;

  @NonNull
  public final androidx.appcompat.widget.SearchView searchView;

  @NonNull
  public final androidx.core.widget.NestedScrollView contentView;

  @NonNull
  public final android.widget.LinearLayout containerHsk;

  /**
   * Typed as TextView, as are the other ivMore fields, so the view at this id must be a TextView
   * or the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final android.widget.TextView ivMoreHsk;

  @NonNull
  public final com.google.android.material.tabs.TabLayout tabHsk;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvHsk;

  @NonNull
  public final android.widget.LinearLayout containerTocfl;

  @NonNull
  public final android.widget.TextView ivMoreTocfl;

  @NonNull
  public final com.google.android.material.tabs.TabLayout tabTocfl;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvTocfl;

  @NonNull
  public final android.widget.LinearLayout containerD4;

  @NonNull
  public final android.widget.TextView ivMoreD4;

  /**
   * The D4 group has no TabLayout, unlike the other three groups, so only its container, more
   * label and this list are bound.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvD4;

  @NonNull
  public final android.widget.LinearLayout containerHskk;

  @NonNull
  public final android.widget.TextView ivMoreHskk;

  @NonNull
  public final com.google.android.material.tabs.TabLayout tabHskk;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvHskk;

  /**
   * Nested binding for the placeholder layout included under the loadingLayout id. It reuses
   * LayoutTestPlaceholderBinding, the same class the test intro screen binds.
   */
  @NonNull
  public final LayoutTestPlaceholderBinding loadingLayout;

  @NonNull
  public final LayoutAdsBannerBinding layoutAds;

  private ActivityTestSearchBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView btnBack, @NonNull androidx.appcompat.widget.SearchView searchView, @NonNull androidx.core.widget.NestedScrollView contentView, @NonNull android.widget.LinearLayout containerHsk, @NonNull android.widget.TextView ivMoreHsk, @NonNull com.google.android.material.tabs.TabLayout tabHsk, @NonNull androidx.recyclerview.widget.RecyclerView rvHsk, @NonNull android.widget.LinearLayout containerTocfl, @NonNull android.widget.TextView ivMoreTocfl, @NonNull com.google.android.material.tabs.TabLayout tabTocfl, @NonNull androidx.recyclerview.widget.RecyclerView rvTocfl, @NonNull android.widget.LinearLayout containerD4, @NonNull android.widget.TextView ivMoreD4, @NonNull androidx.recyclerview.widget.RecyclerView rvD4, @NonNull android.widget.LinearLayout containerHskk, @NonNull android.widget.TextView ivMoreHskk, @NonNull com.google.android.material.tabs.TabLayout tabHskk, @NonNull androidx.recyclerview.widget.RecyclerView rvHskk, @NonNull LayoutTestPlaceholderBinding loadingLayout, @NonNull LayoutAdsBannerBinding layoutAds) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.searchView = searchView;
    this.contentView = contentView;
    this.containerHsk = containerHsk;
    this.ivMoreHsk = ivMoreHsk;
    this.tabHsk = tabHsk;
    this.rvHsk = rvHsk;
    this.containerTocfl = containerTocfl;
    this.ivMoreTocfl = ivMoreTocfl;
    this.tabTocfl = tabTocfl;
    this.rvTocfl = rvTocfl;
    this.containerD4 = containerD4;
    this.ivMoreD4 = ivMoreD4;
    this.rvD4 = rvD4;
    this.containerHskk = containerHskk;
    this.ivMoreHskk = ivMoreHskk;
    this.tabHskk = tabHskk;
    this.rvHskk = rvHskk;
    this.loadingLayout = loadingLayout;
    this.layoutAds = layoutAds;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root has no container until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root for bind. If attachToParent
    // is true and parent is null, addView throws.
    View root = inflater.inflate(R.layout.activity_test_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestSearchBinding bind(@NonNull View rootView) {
    // Lookups run top to bottom and the first absent id aborts binding with its name; for example,
    // if tabTocfl and rvD4 are both missing, only tabTocfl is reported.
    android.widget.ImageView btnBack = find(rootView, R.id.btnBack);
    androidx.appcompat.widget.SearchView searchView = find(rootView, R.id.searchView);
    androidx.core.widget.NestedScrollView contentView = find(rootView, R.id.contentView);
    android.widget.LinearLayout containerHsk = find(rootView, R.id.containerHsk);
    android.widget.TextView ivMoreHsk = find(rootView, R.id.ivMoreHsk);
    com.google.android.material.tabs.TabLayout tabHsk = find(rootView, R.id.tabHsk);
    androidx.recyclerview.widget.RecyclerView rvHsk = find(rootView, R.id.rvHsk);
    android.widget.LinearLayout containerTocfl = find(rootView, R.id.containerTocfl);
    android.widget.TextView ivMoreTocfl = find(rootView, R.id.ivMoreTocfl);
    com.google.android.material.tabs.TabLayout tabTocfl = find(rootView, R.id.tabTocfl);
    androidx.recyclerview.widget.RecyclerView rvTocfl = find(rootView, R.id.rvTocfl);
    android.widget.LinearLayout containerD4 = find(rootView, R.id.containerD4);
    android.widget.TextView ivMoreD4 = find(rootView, R.id.ivMoreD4);
    androidx.recyclerview.widget.RecyclerView rvD4 = find(rootView, R.id.rvD4);
    android.widget.LinearLayout containerHskk = find(rootView, R.id.containerHskk);
    android.widget.TextView ivMoreHskk = find(rootView, R.id.ivMoreHskk);
    com.google.android.material.tabs.TabLayout tabHskk = find(rootView, R.id.tabHskk);
    androidx.recyclerview.widget.RecyclerView rvHskk = find(rootView, R.id.rvHskk);
    // Both includes are found as plain Views and wrapped in their own binding classes, so their
    // inner views are reached through loadingLayout and layoutAds.
    LayoutTestPlaceholderBinding loadingLayout = LayoutTestPlaceholderBinding.bind(find(rootView, R.id.loadingLayout));
    LayoutAdsBannerBinding layoutAds = LayoutAdsBannerBinding.bind(find(rootView, R.id.layoutAds));
    // Requires a LinearLayout root; any other root class throws a ClassCastException here, after
    // every lookup has passed.
    return new ActivityTestSearchBinding((android.widget.LinearLayout) rootView, btnBack, searchView, contentView, containerHsk, ivMoreHsk, tabHsk, rvHsk, containerTocfl, ivMoreTocfl, tabTocfl, rvTocfl, containerD4, ivMoreD4, rvD4, containerHskk, ivMoreHskk, tabHskk, rvHskk, loadingLayout, layoutAds);
  }

  @SuppressWarnings("unchecked")
  private static <T extends View> T find(View rootView, int id) {
    // findViewById checks rootView itself and then its subtree. The unchecked generic result is
    // cast only at the assignment in bind, so a type mismatch surfaces there.
    T view = rootView.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
