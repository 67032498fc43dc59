/*
 * Binds the item_news layout, a RelativeLayout root with seven children looked up by id: bottom,
 * image_view, iv_video, news_src_tv, pubdate_tv, rela_content and title_fv. bind checks them in
 * that order and throws on the first one missing, naming its resource. The root is held twice: the
 * private rootView_ returned by getRoot and the public rootView field, both set from the same cast
 * of the view passed to bind.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemNewsBinding implements ViewBinding {
  /**
   * Returned by getRoot; the public rootView field below refers to the same RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView_;

  @NonNull
  public final RelativeLayout bottom;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final CircleImageView ivVideo;

  @NonNull
  public final TextView newsSrcTv;

  @NonNull
  public final TextView pubdateTv;

  @NonNull
  public final RelativeLayout relaContent;

  /**
   * Set from the same cast root as rootView_, so it is the root itself, not a separate child view.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView titleFv;

  private ItemNewsBinding(@NonNull RelativeLayout rootView_, @NonNull RelativeLayout bottom,
      @NonNull ImageView imageView, @NonNull CircleImageView ivVideo,
      @NonNull TextView newsSrcTv, @NonNull TextView pubdateTv,
      @NonNull RelativeLayout relaContent, @NonNull RelativeLayout rootView,
      @NonNull TextView titleFv) {
    this.rootView_ = rootView_;
    this.bottom = bottom;
    this.imageView = imageView;
    this.ivVideo = ivVideo;
    this.newsSrcTv = newsSrcTv;
    this.pubdateTv = pubdateTv;
    this.relaContent = relaContent;
    this.rootView = rootView;
    this.titleFv = titleFv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ItemNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached so parent only supplies layout params; parent must be non-null when
   * attachToParent is true, because addView is then called on it.
   */
  @NonNull
  public static ItemNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and stop at the first failure; if both image_view and title_fv
    // were missing, the error names image_view only.
    missingId: {
      id = R.id.bottom;
      RelativeLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.iv_video;
      CircleImageView ivVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivVideo == null) {
        break missingId;
      }

      id = R.id.news_src_tv;
      TextView newsSrcTv = ViewBindings.findChildViewById(rootView, id);
      if (newsSrcTv == null) {
        break missingId;
      }

      id = R.id.pubdate_tv;
      TextView pubdateTv = ViewBindings.findChildViewById(rootView, id);
      if (pubdateTv == null) {
        break missingId;
      }

      id = R.id.rela_content;
      RelativeLayout relaContent = ViewBindings.findChildViewById(rootView, id);
      if (relaContent == null) {
        break missingId;
      }

      // The root needs no lookup; this cast throws ClassCastException for a non-RelativeLayout
      // root before title_fv is even checked.
      RelativeLayout rootContent = (RelativeLayout) rootView;

      id = R.id.title_fv;
      TextView titleFv = ViewBindings.findChildViewById(rootView, id);
      if (titleFv == null) {
        break missingId;
      }

      return new ItemNewsBinding((RelativeLayout) rootView, bottom, imageView, ivVideo, newsSrcTv,
          pubdateTv, relaContent, rootContent, titleFv);
    }
    // Reachable only through break, with id holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
