/*
 * Binds the comment section: a RelativeLayout root with send, show-more and top-comment buttons, a
 * text input, a comment list, a title and a login label. Both inflate overloads lead to bind,
 * which resolves each child by ID in a fixed order and throws a NullPointerException naming the
 * first one absent, so every field of a returned binding is set.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

public final class LayoutCommentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnSend;

  @NonNull
  public final AppCompatButton btnShowMore;

  @NonNull
  public final AppCompatButton btnTopComment;

  @NonNull
  public final AppCompatEditText etComment;

  /**
   * Same object as rootView; bind takes it from the root by cast rather than by a child lookup.
   */
  @NonNull
  public final RelativeLayout layoutComment;

  @NonNull
  public final RecyclerView rvComment;

  @NonNull
  public final TextView tvCommentTitle;

  @NonNull
  public final TextView tvLogin;

  private LayoutCommentBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatButton btnSend,
      @NonNull AppCompatButton btnShowMore, @NonNull AppCompatButton btnTopComment,
      @NonNull AppCompatEditText etComment, @NonNull RelativeLayout layoutComment,
      @NonNull RecyclerView rvComment, @NonNull TextView tvCommentTitle, @NonNull TextView tvLogin) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.btnShowMore = btnShowMore;
    this.btnTopComment = btnTopComment;
    this.etComment = etComment;
    this.layoutComment = layoutComment;
    this.rvComment = rvComment;
    this.tvCommentTitle = tvCommentTitle;
    this.tvLogin = tvLogin;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated RelativeLayout as the return value instead of the parent; a
    // requested attach needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.layout_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommentBinding bind(@NonNull View rootView) {
    // id is updated before every lookup so that on a break it names the view that was missing.
    int id;
    missingId: {
      id = R.id.btn_send;
      // findChildViewById returns null rather than throwing when no view under the root has this
      // ID, and that null is what each check catches.
      AppCompatButton btnSend = ViewBindings.findChildViewById(rootView, R.id.btn_send);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.btn_show_more;
      AppCompatButton btnShowMore = ViewBindings.findChildViewById(rootView, R.id.btn_show_more);
      if (btnShowMore == null) {
        break missingId;
      }

      id = R.id.btn_top_comment;
      AppCompatButton btnTopComment = ViewBindings.findChildViewById(rootView, R.id.btn_top_comment);
      if (btnTopComment == null) {
        break missingId;
      }

      id = R.id.et_comment;
      AppCompatEditText etComment = ViewBindings.findChildViewById(rootView, R.id.et_comment);
      if (etComment == null) {
        break missingId;
      }

      // This cast does not touch id, so a root that is not a RelativeLayout throws
      // ClassCastException here, after four lookups succeeded, rather than the missing-view
      // message.
      RelativeLayout layoutComment = (RelativeLayout) rootView;

      id = R.id.rv_comment;
      RecyclerView rvComment = ViewBindings.findChildViewById(rootView, R.id.rv_comment);
      if (rvComment == null) {
        break missingId;
      }

      id = R.id.tv_comment_title;
      TextView tvCommentTitle = ViewBindings.findChildViewById(rootView, R.id.tv_comment_title);
      if (tvCommentTitle == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, R.id.tv_login);
      if (tvLogin == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the root is passed both as rootView and as
      // layoutComment.
      return new LayoutCommentBinding((RelativeLayout) rootView, btnSend, btnShowMore, btnTopComment,
          etComment, layoutComment, rvComment, tvCommentTitle, tvLogin);
    }
    // The exception names the resource, e.g. "com.belmevex.zendevo:id/tv_login", rather than the numeric
    // ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
