/*
 * Inflates or wraps the item_comment_footer layout, a RelativeLayout root holding a send button, a
 * comment edit field, a login text view of the CustomTextView type and a divider. bind checks the
 * four ids in field order and throws on the first one that is missing, so a binding object always
 * has every field non-null.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

public final class ItemCommentFooterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnSend;

  @NonNull
  public final AppCompatEditText etComment;

  /**
   * CustomTextView comes from the app's own core package; the lookup in bind casts to it, so the
   * layout must use that class for tv_login.
   */
  @NonNull
  public final CustomTextView tvLogin;

  /**
   * Declared as a plain View, so any view type carrying the viewDivider id satisfies bind without
   * a cast failure.
   */
  @NonNull
  public final View viewDivider;

  private ItemCommentFooterBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnSend, @NonNull AppCompatEditText etComment,
      @NonNull CustomTextView tvLogin, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.etComment = etComment;
    this.tvLogin = tvLogin;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommentFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach; any layout attributes on the
    // root are then ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommentFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the footer root itself, which bind requires. If
    // attaching is asked for, it is done by hand next and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_comment_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommentFooterBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is then reported in the exception.
    int id;
    missingId: {
      id = R.id.btn_send;
      AppCompatButton btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.et_comment;
      AppCompatEditText etComment = ViewBindings.findChildViewById(rootView, id);
      if (etComment == null) {
        break missingId;
      }

      id = R.id.tv_login;
      CustomTextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      return new ItemCommentFooterBinding((RelativeLayout) rootView, btnSend, etComment, tvLogin,
          viewDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
