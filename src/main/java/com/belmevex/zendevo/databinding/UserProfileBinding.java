/*
 * Creates the user_profile layout, or wraps an existing copy of it, and keeps typed references to
 * its views, each looked up once at construction. inflate builds the view tree and passes the root
 * to bind. bind casts the root to LinearLayout and calls the private constructor. The constructor
 * resolves every child through find, which throws at the first absent id, so a finished binding
 * never holds a null view. The ads area is not stored as a plain view: it becomes a nested
 * LayoutAdsBannerBinding built over the adsLayout child.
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import eightbitlab.com.blurview.BlurView;

/** Binding for user_profile (UserProfileActivity): the title bar under a blur, the user's posts or the placeholder, the chat button, the ads. */
public final class UserProfileBinding implements ViewBinding {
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
  public final FloatingActionButton fabChat;

  @NonNull
  public final LayoutAdsBannerBinding adsLayout;

  /**
   * Lookups run in field order, blurView first and adsLayout last. A layout that lacks both
   * btnBack and fabChat therefore reports only btnBack.
   */
  private UserProfileBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.blurView = find(rootView, R.id.blurView, "blurView");
    this.btnBack = find(rootView, R.id.btnBack, "btnBack");
    this.tvTitle = find(rootView, R.id.tvTitle, "tvTitle");
    this.recyclerView = find(rootView, R.id.recyclerView, "recyclerView");
    this.placeHolder = find(rootView, R.id.placeHolder, "placeHolder");
    this.fabChat = find(rootView, R.id.fabChat, "fabChat");
    // The adsLayout view must itself pass the find check before LayoutAdsBannerBinding.bind builds
    // the nested binding over it.
    this.adsLayout = LayoutAdsBannerBinding.bind(find(rootView, R.id.adsLayout, "adsLayout"));
  }

  /**
   * T is inferred from the field being assigned, so the cast happens at the assignment in the
   * constructor. A view of the wrong class under the id fails there with ClassCastException, not
   * with this message.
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
  public static UserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container against which to resolve the XML root's layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false. Passing parent only lets it build matching layout params;
    // the root is then added by hand. If attachToParent is true and parent is null, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.user_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserProfileBinding bind(@NonNull View rootView) {
    // A root that is not a LinearLayout throws ClassCastException here, before any child lookup.
    return new UserProfileBinding((LinearLayout) rootView);
  }
}
