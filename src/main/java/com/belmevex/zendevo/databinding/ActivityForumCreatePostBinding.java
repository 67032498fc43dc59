/*
 * Holds the post-creation screen's views in typed fields. bind casts the root and hands it to the
 * constructor. The constructor fills each field through find, a checked lookup that stops at the
 * first missing view with an exception naming that field. The ad banner's container is wrapped in
 * its own binding once it is found.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.belmevex.zendevo.R;
import com.belmevex.zendevo.view.custom.RichInput;
import eightbitlab.com.blurview.BlurView;

/**
 * Binding for activity_forum_create_post (ForumCreatePostActivity): the title bar with the done button, the title,
 * the topics, the rich editor, the link and quick-insert row, the ads.
 */
public final class ActivityForumCreatePostBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BlurView blurView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView tvHeader;

  @NonNull
  public final TextView tvDone;

  @NonNull
  public final EditText edtTitle;

  @NonNull
  public final TextView tvTopicTitle;

  @NonNull
  public final RecyclerView rvTopic;

  @NonNull
  public final RichInput edtContent;

  @NonNull
  public final TextView tvGetLink;

  @NonNull
  public final RecyclerView rvInsert;

  @NonNull
  public final LayoutAdsBannerBinding layoutAdsBanner;

  /**
   * Both parameters carry the same view: rootView is typed as LinearLayout for getRoot, and root
   * is a plain View used for the lookups. Fields are assigned in declaration order, so a missing
   * tvDone is the one reported even when later views are missing too.
   */
  private ActivityForumCreatePostBinding(@NonNull LinearLayout rootView, @NonNull View root) {
    this.rootView = rootView;
    this.blurView = find(root, R.id.blurView, "blurView");
    this.btnBack = find(root, R.id.btnBack, "btnBack");
    this.tvHeader = find(root, R.id.tvHeader, "tvHeader");
    this.tvDone = find(root, R.id.tvDone, "tvDone");
    this.edtTitle = find(root, R.id.edtTitle, "edtTitle");
    this.tvTopicTitle = find(root, R.id.tvTopicTitle, "tvTopicTitle");
    this.rvTopic = find(root, R.id.rvTopic, "rvTopic");
    this.edtContent = find(root, R.id.edtContent, "edtContent");
    this.tvGetLink = find(root, R.id.tvGetLink, "tvGetLink");
    this.rvInsert = find(root, R.id.rvInsert, "rvInsert");
    this.layoutAdsBanner = LayoutAdsBannerBinding.bind(find(root, R.id.layoutAdsBanner, "layoutAdsBanner"));
  }

  /**
   * T is inferred from the field each result is assigned to. If the view found has another class,
   * the assignment throws ClassCastException instead of reaching the null check. The message
   * carries the given name, not the resource name.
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
  public static ActivityForumCreatePostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForumCreatePostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the root's layout params; attachment is the explicit addView below.
    View root = inflater.inflate(R.layout.activity_forum_create_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForumCreatePostBinding bind(@NonNull View rootView) {
    // The cast is evaluated before the constructor runs, so a root that is not a LinearLayout
    // fails before any lookup.
    return new ActivityForumCreatePostBinding((LinearLayout) rootView, rootView);
  }
}
