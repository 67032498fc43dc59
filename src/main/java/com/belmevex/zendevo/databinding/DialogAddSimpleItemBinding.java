/*
 * Binds the dialog_add_simple_item layout, whose root is a CardView, to typed fields for an edit
 * text, a divider, a LinearLayout and three CustomTextView labels (cancel, label, ok). bind
 * resolves the six children by id and only then calls the private constructor; if one is missing,
 * it stops there with a NullPointerException naming it. The inflate overloads just create the
 * hierarchy and pass its root to bind.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

public final class DialogAddSimpleItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatEditText edtContent;

  /**
   * The divider is held as a plain View, so only generic View methods apply to it.
   */
  @NonNull
  public final View ivDivider;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final CustomTextView tvCancel;

  @NonNull
  public final CustomTextView tvLabel;

  @NonNull
  public final CustomTextView tvOk;

  private DialogAddSimpleItemBinding(@NonNull CardView rootView,
      @NonNull AppCompatEditText edtContent, @NonNull View ivDivider,
      @NonNull LinearLayout linearLayout, @NonNull CustomTextView tvCancel,
      @NonNull CustomTextView tvLabel, @NonNull CustomTextView tvOk) {
    this.rootView = rootView;
    this.edtContent = edtContent;
    this.ivDivider = ivDivider;
    this.linearLayout = linearLayout;
    this.tvCancel = tvCancel;
    this.tvLabel = tvLabel;
    this.tvOk = tvOk;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddSimpleItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates the layout detached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddSimpleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes inflate return this card root; with attachToParent true,
    // the parent must not be null or addView fails.
    View root = inflater.inflate(R.layout.dialog_add_simple_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddSimpleItemBinding bind(@NonNull View rootView) {
    // The id of the current lookup is kept so a missing view can be named in the error.
    int id;
    // The lookups run from edt_content through tv_ok. For example, a layout missing only tv_ok
    // passes the first five checks, and the error names tv_ok.
    missingId: {
      id = R.id.edt_content;
      AppCompatEditText edtContent = ViewBindings.findChildViewById(rootView, id);
      if (edtContent == null) {
        break missingId;
      }

      id = R.id.iv_divider;
      View ivDivider = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      CustomTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_label;
      CustomTextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      CustomTextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a CardView, which is also the type getRoot returns.
      return new DialogAddSimpleItemBinding((CardView) rootView, edtContent, ivDivider, linearLayout,
          tvCancel, tvLabel, tvOk);
    }
    // This line is reached only through a break, so id is always the last one looked up and found
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
