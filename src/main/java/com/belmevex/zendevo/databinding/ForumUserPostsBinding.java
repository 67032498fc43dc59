/*
 * Binds forum_user_posts, a LinearLayout root with a BlurView, a back image, a title, a
 * RecyclerView, a ViewPlaceHolder and an included ad banner. inflate builds the tree detached and
 * optionally attaches it. bind casts the root and calls the constructor, which performs every
 * lookup through find and wraps the banner include in LayoutAdsBannerBinding.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.ViewPlaceHolder;
import eightbitlab.com.blurview.BlurView;

/** Binding for forum_user_posts (ForumUserPostsActivity): the title bar under a blur, the author's posts or the placeholder, the ads. */
public final class ForumUserPostsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BlurView blurView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ViewPlaceHolder placeHolder;

  @NonNull
  public final LayoutAdsBannerBinding adsContainer;

  /**
   * Lookups run here in field order, so the first missing id aborts construction with its
   * exception and no binding is returned.
   */
  private ForumUserPostsBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.blurView = find(rootView, R.id.blurView, "blurView");
    this.btnBack = find(rootView, R.id.btnBack, "btnBack");
    this.tvTitle = find(rootView, R.id.tvTitle, "tvTitle");
    this.recyclerView = find(rootView, R.id.recyclerView, "recyclerView");
    this.placeHolder = find(rootView, R.id.placeHolder, "placeHolder");
    // The include is found by its include id as a view and then handed to
    // LayoutAdsBannerBinding.bind, so the field holds a nested binding rather than a view.
    this.adsContainer = LayoutAdsBannerBinding.bind(find(rootView, R.id.adsContainer, "adsContainer"));
  }

  /**
   * The message uses the passed name instead of the resource name, so a missing title reads
   * "Missing required view with ID: tvTitle"; each name string must be kept in step with its id by
   * hand.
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
  public static ForumUserPostsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForumUserPostsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding by hand returns the layout root that bind casts; attaching
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.forum_user_posts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForumUserPostsBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root that is not a LinearLayout fails with
    // ClassCastException even when every child exists.
    return new ForumUserPostsBinding((LinearLayout) rootView);
  }
}
