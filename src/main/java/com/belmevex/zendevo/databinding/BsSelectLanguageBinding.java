/*
 * Binds the bs_select_language layout: a LinearLayout root holding a ListView and a
 * CustomTextView, each found by id. inflate builds the tree and passes the root to bind. bind
 * looks up both children in order and throws a NullPointerException naming the first id it cannot
 * find.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

public final class BsSelectLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listLanguages;

  @NonNull
  public final CustomTextView tvTitle;

  private BsSelectLanguageBinding(@NonNull LinearLayout rootView, @NonNull ListView listLanguages,
      @NonNull CustomTextView tvTitle) {
    this.rootView = rootView;
    this.listLanguages = listLanguages;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsSelectLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsSelectLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the new root rather than the parent; it is
    // added by hand when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.bs_select_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsSelectLanguageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so the error below names whichever view was absent;
      // list_languages is checked before tv_title.
      id = R.id.list_languages;
      ListView listLanguages = ViewBindings.findChildViewById(rootView, id);
      if (listLanguages == null) {
        break missingId;
      }

      id = R.id.tv_title;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the given root is not a LinearLayout, even when
      // both children were found.
      return new BsSelectLanguageBinding((LinearLayout) rootView, listLanguages, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
