/*
 * Collects the six child views of item_review_page into final fields; the root is the app's own
 * ViewStoryTouch class. The inflate overloads create the layout and pass it to bind. bind looks
 * the views up in a fixed order, from scrollPage to btnShare, and throws naming the first absent
 * one. Otherwise it builds the binding with the root cast to ViewStoryTouch.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belmevex.zendevo.R;
import com.belmevex.zendevo.view.reviews.ViewStoryScroll;
import com.belmevex.zendevo.view.reviews.ViewStoryShare;
import com.belmevex.zendevo.view.reviews.ViewStoryTouch;

/**
 * Binding for item_review_page: a page of the year in review (figure, its list, share)
 */
public final class ItemReviewPageBinding implements ViewBinding {
  /**
   * bind casts the given root to ViewStoryTouch, so the layout's top element must be of that class
   * or a subclass.
   */
  @NonNull
  private final ViewStoryTouch rootView;

  /**
   * Typed as ViewStoryScroll, so the view with this id must be of that class or a subclass, or
   * binding fails with ClassCastException.
   */
  @NonNull
  public final ViewStoryScroll scrollPage;

  @NonNull
  public final TextView tvPageTitle;

  @NonNull
  public final TextView tvPageValue;

  @NonNull
  public final TextView tvPageCaption;

  @NonNull
  public final LinearLayout layoutPageList;

  @NonNull
  public final ViewStoryShare btnShare;

  /**
   * Reached only from bind, after all six views have been found.
   */
  private ItemReviewPageBinding(@NonNull ViewStoryTouch rootView, @NonNull ViewStoryScroll scrollPage, @NonNull TextView tvPageTitle, @NonNull TextView tvPageValue, @NonNull TextView tvPageCaption, @NonNull LinearLayout layoutPageList, @NonNull ViewStoryShare btnShare) {
    this.rootView = rootView;
    this.scrollPage = scrollPage;
    this.tvPageTitle = tvPageTitle;
    this.tvPageValue = tvPageValue;
    this.tvPageCaption = tvPageCaption;
    this.layoutPageList = layoutPageList;
    this.btnShare = btnShare;
  }

  /**
   * Returns the root as ViewStoryTouch, so callers can use its own methods without a cast.
   */
  @Override
  @NonNull
  public ViewStoryTouch getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReviewPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReviewPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout parameters; with attachToParent true it must be non-null,
    // because addView is then called on it.
    View root = inflater.inflate(R.layout.item_review_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReviewPageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is set before each lookup, so after a break it holds the first id that was not found.
    missingId: {
      id = R.id.scrollPage;
      // Searches below the root only, not the root view itself.
      ViewStoryScroll scrollPage = ViewBindings.findChildViewById(rootView, id);
      if (scrollPage == null) {
        break missingId;
      }
      id = R.id.tvPageTitle;
      TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }
      id = R.id.tvPageValue;
      TextView tvPageValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPageValue == null) {
        break missingId;
      }
      id = R.id.tvPageCaption;
      TextView tvPageCaption = ViewBindings.findChildViewById(rootView, id);
      if (tvPageCaption == null) {
        break missingId;
      }
      id = R.id.layoutPageList;
      LinearLayout layoutPageList = ViewBindings.findChildViewById(rootView, id);
      if (layoutPageList == null) {
        break missingId;
      }
      id = R.id.btnShare;
      ViewStoryShare btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ViewStoryTouch, even when every child was
      // found.
      return new ItemReviewPageBinding((ViewStoryTouch) rootView, scrollPage, tvPageTitle, tvPageValue, tvPageCaption, layoutPageList, btnShare);
    }
    // Example: a page layout without btnShare leaves id at R.id.btnShare, and the message ends
    // with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
