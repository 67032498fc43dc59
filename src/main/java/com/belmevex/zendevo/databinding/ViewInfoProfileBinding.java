/*
 * Binds view_info_profile: an ImageView logo and three CustomTextViews (title, content, label)
 * under a LinearLayout root. Both inflate overloads end in bind. bind checks each id in turn and
 * throws a NullPointerException naming the first absent view, so no binding is built with a
 * missing child.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import com.belmevex.zendevo.core.base.custom.CustomTextView;
import com.belmevex.zendevo.core.base.custom.CustomTextView;
import com.belmevex.zendevo.core.base.custom.CustomTextView;
import android.widget.ImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.belmevex.zendevo.R;

/**
 * Binding for view_info_profile (view/profile/ViewInfoProfile): an icon, a title over its content, and a label.
 */
public final class ViewInfoProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final CustomTextView tvTitle;

  @NonNull
  public final CustomTextView tvContent;

  @NonNull
  public final CustomTextView tvLabel;

  private ViewInfoProfileBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivLogo, @NonNull CustomTextView tvTitle, @NonNull CustomTextView tvContent, @NonNull CustomTextView tvLabel) {
    this.rootView = rootView;
    this.ivLogo = ivLogo;
    this.tvTitle = tvTitle;
    this.tvContent = tvContent;
    this.tvLabel = tvLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInfoProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInfoProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params during inflation. The addView below attaches the root
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_info_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInfoProfileBinding bind(@NonNull View rootView) {
    // Each lookup is findViewById on the root, and the assignment casts to the field's type, so a
    // wrong widget class under an id raises ClassCastException.
    ImageView ivLogo = rootView.findViewById(R.id.ivLogo);
    // The message carries the short id name as a fixed string, not a resource name looked up at
    // run time. The checks run in field order, so ivLogo is reported before any text view.
    if (ivLogo == null) throw new NullPointerException("Missing required view with ID: ivLogo");
    CustomTextView tvTitle = rootView.findViewById(R.id.tvTitle);
    if (tvTitle == null) throw new NullPointerException("Missing required view with ID: tvTitle");
    CustomTextView tvContent = rootView.findViewById(R.id.tvContent);
    if (tvContent == null) throw new NullPointerException("Missing required view with ID: tvContent");
    CustomTextView tvLabel = rootView.findViewById(R.id.tvLabel);
    if (tvLabel == null) throw new NullPointerException("Missing required view with ID: tvLabel");
    // All four lookups passed; the cast needs the layout's root element to be a LinearLayout.
    return new ViewInfoProfileBinding((LinearLayout) rootView, ivLogo, tvTitle, tvContent, tvLabel);
  }
}
