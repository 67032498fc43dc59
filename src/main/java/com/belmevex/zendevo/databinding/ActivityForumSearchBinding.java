/*
 * Resolves the forum search screen's children once, in the private constructor, and exposes them
 * as public final fields. Both inflate overloads end in bind, which casts the root and runs the
 * constructor. The constructor calls find for each id in declaration order, so the first absent
 * view stops construction with a NullPointerException carrying the name string passed beside it.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.ViewPlaceHolder;

/** Binding for activity_forum_search (ForumSearchActivity): back and the search box, the results or the placeholder, the ads. */
public final class ActivityForumSearchBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given view to LinearLayout, so a root of another type
   * fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ibBack;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ViewPlaceHolder placeHolder;

  @NonNull
  public final LayoutAdsBannerBinding adsContainer;

  private ActivityForumSearchBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.ibBack = find(rootView, R.id.ibBack, "ibBack");
    this.searchView = find(rootView, R.id.searchView, "searchView");
    this.recyclerView = find(rootView, R.id.recyclerView, "recyclerView");
    this.placeHolder = find(rootView, R.id.placeHolder, "placeHolder");
    // The include is found as a plain View and wrapped by LayoutAdsBannerBinding.bind, which gives
    // access to the banner's own children.
    this.adsContainer = LayoutAdsBannerBinding.bind(find(rootView, R.id.adsContainer, "adsContainer"));
  }

  /**
   * T is inferred from the assigned field, so a view of the wrong class fails at the caller's
   * assignment rather than here; the name argument only feeds the message.
   */
  private static <T extends View> T find(View root, int id, String name) {
    T view = root.findViewById(id);
    if (view == null) throw new NullPointerException("Missing required view with ID: " + name);
    return view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForumSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForumSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached even when attachToParent is true, so bind receives the layout root and
    // not the parent; passing parent still lets the inflater apply its layout params.
    View root = inflater.inflate(R.layout.activity_forum_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForumSearchBinding bind(@NonNull View rootView) {
    return new ActivityForumSearchBinding((LinearLayout) rootView);
  }
}
