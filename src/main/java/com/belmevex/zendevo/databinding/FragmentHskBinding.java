/*
 * Wraps the view tree inflated from the fragment_hsk layout so callers reach its 33 child views
 * through typed final fields instead of repeated id lookups. Either inflate overload inflates the
 * layout and hands the root to bind, and bind can also be called directly on a tree that already
 * exists. bind resolves every required child in a fixed order and builds the object only when all
 * of them are found, so a constructed instance never holds a null field. The layout's top element
 * must be a ConstraintLayout, which getRoot returns.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.view.custom.MyRecyclerView;

public final class FragmentHskBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed only through getRoot as the ViewBinding
   * interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintContent;

  @NonNull
  public final ConstraintLayout constraintToolbar;

  @NonNull
  public final AppCompatImageView imgDownload;

  @NonNull
  public final AppCompatImageView imgPlaceHolder;

  @NonNull
  public final AppCompatImageView imgSearch;

  @NonNull
  public final LinearLayout lnPlaceHolder;

  /**
   * rvHSK1 to rvHSK6 are filled from six separate ids, and the class keeps no list or index over
   * them, so code that handles them as a group has to name each field.
   */
  @NonNull
  public final MyRecyclerView rvHSK1;

  @NonNull
  public final MyRecyclerView rvHSK2;

  @NonNull
  public final MyRecyclerView rvHSK3;

  @NonNull
  public final MyRecyclerView rvHSK4;

  @NonNull
  public final MyRecyclerView rvHSK5;

  @NonNull
  public final MyRecyclerView rvHSK6;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final NestedScrollView svContent;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  @NonNull
  public final TextView tvD4;

  @NonNull
  public final TextView tvHSK;

  @NonNull
  public final TextView tvHSK1;

  @NonNull
  public final TextView tvHSK2;

  @NonNull
  public final TextView tvHSK3;

  @NonNull
  public final TextView tvHSK4;

  @NonNull
  public final TextView tvHSK5;

  @NonNull
  public final TextView tvHSK6;

  @NonNull
  public final TextView tvHSKK;

  @NonNull
  public final TextView tvPlaceHolder;

  @NonNull
  public final TextView tvPlaceHolderAction;

  @NonNull
  public final TextView tvTocfl;

  /**
   * layoutEmpty1 to layoutEmpty6 are resolved last in bind, so if one of them and any earlier view
   * are both absent, the error names the earlier view.
   */
  @NonNull
  public final LinearLayout layoutEmpty1;

  @NonNull
  public final LinearLayout layoutEmpty2;

  @NonNull
  public final LinearLayout layoutEmpty3;

  @NonNull
  public final LinearLayout layoutEmpty4;

  @NonNull
  public final LinearLayout layoutEmpty5;

  @NonNull
  public final LinearLayout layoutEmpty6;

  /**
   * Private, so instances come only from bind, directly or through inflate, which has already
   * checked every argument against the tree; the constructor itself does no checks.
   */
  private FragmentHskBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintContent, @NonNull ConstraintLayout constraintToolbar,
      @NonNull AppCompatImageView imgDownload, @NonNull AppCompatImageView imgPlaceHolder,
      @NonNull AppCompatImageView imgSearch, @NonNull LinearLayout lnPlaceHolder,
      @NonNull MyRecyclerView rvHSK1, @NonNull MyRecyclerView rvHSK2,
      @NonNull MyRecyclerView rvHSK3, @NonNull MyRecyclerView rvHSK4,
      @NonNull MyRecyclerView rvHSK5, @NonNull MyRecyclerView rvHSK6, @NonNull SearchView searchView,
      @NonNull NestedScrollView svContent, @NonNull SwipeRefreshLayout swipeToRefresh,
      @NonNull TextView tvD4, @NonNull TextView tvHSK, @NonNull TextView tvHSK1,
      @NonNull TextView tvHSK2, @NonNull TextView tvHSK3, @NonNull TextView tvHSK4,
      @NonNull TextView tvHSK5, @NonNull TextView tvHSK6, @NonNull TextView tvHSKK,
      @NonNull TextView tvPlaceHolder, @NonNull TextView tvPlaceHolderAction,
      @NonNull TextView tvTocfl, @NonNull LinearLayout layoutEmpty1, @NonNull LinearLayout layoutEmpty2,
      @NonNull LinearLayout layoutEmpty3, @NonNull LinearLayout layoutEmpty4,
      @NonNull LinearLayout layoutEmpty5, @NonNull LinearLayout layoutEmpty6) {
    // Plain stores in parameter order; many parameters share a type, so a swapped pair in the call
    // from bind would still compile yet point a field at the wrong view.
    this.rootView = rootView;
    this.constraintContent = constraintContent;
    this.constraintToolbar = constraintToolbar;
    this.imgDownload = imgDownload;
    this.imgPlaceHolder = imgPlaceHolder;
    this.imgSearch = imgSearch;
    this.lnPlaceHolder = lnPlaceHolder;
    this.rvHSK1 = rvHSK1;
    this.rvHSK2 = rvHSK2;
    this.rvHSK3 = rvHSK3;
    this.rvHSK4 = rvHSK4;
    this.rvHSK5 = rvHSK5;
    this.rvHSK6 = rvHSK6;
    this.searchView = searchView;
    this.svContent = svContent;
    this.swipeToRefresh = swipeToRefresh;
    this.tvD4 = tvD4;
    this.tvHSK = tvHSK;
    this.tvHSK1 = tvHSK1;
    this.tvHSK2 = tvHSK2;
    this.tvHSK3 = tvHSK3;
    this.tvHSK4 = tvHSK4;
    this.tvHSK5 = tvHSK5;
    this.tvHSK6 = tvHSK6;
    this.tvHSKK = tvHSKK;
    this.tvPlaceHolder = tvPlaceHolder;
    this.tvPlaceHolderAction = tvPlaceHolderAction;
    this.tvTocfl = tvTocfl;
    this.layoutEmpty1 = layoutEmpty1;
    this.layoutEmpty2 = layoutEmpty2;
    this.layoutEmpty3 = layoutEmpty3;
    this.layoutEmpty4 = layoutEmpty4;
    this.layoutEmpty5 = layoutEmpty5;
    this.layoutEmpty6 = layoutEmpty6;
  }

  /**
   * Returns the same ConstraintLayout that bind received; the covariant return type lets callers
   * use ConstraintLayout methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to build LayoutParams from, so layout_ attributes on
   * the layout's top element are not applied, and the root is left unattached for the caller to
   * add.
   */
  @NonNull
  public static FragmentHskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed so the inflater returns the layout's own root rather than parent;
    // parent only supplies LayoutParams here, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_hsk, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView is called on null
    // and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so if a required view is absent the root has already been added
    // to parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Requires rootView to contain every id below and to be a ConstraintLayout itself; otherwise it
   * throws a NullPointerException naming the first absent id, or a ClassCastException at the final
   * cast.
   */
  @NonNull
  public static FragmentHskBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id of the lookup
    // that failed, which the error message reads.
    int id;
    // Each lookup that returns null breaks out of this block, skipping the return and landing on
    // the error code; the block cannot end normally because its last statement returns.
    missingId: {
      id = R.id.constraintContent;
      // findChildViewById searches rootView's descendants and returns null when the id is absent
      // or rootView is not a ViewGroup; the generic result is cast on assignment, so a view of
      // another class under this id throws ClassCastException instead of breaking.
      ConstraintLayout constraintContent = ViewBindings.findChildViewById(rootView, id);
      if (constraintContent == null) {
        break missingId;
      }

      id = R.id.constraintToolbar;
      ConstraintLayout constraintToolbar = ViewBindings.findChildViewById(rootView, id);
      if (constraintToolbar == null) {
        break missingId;
      }

      id = R.id.imgDownload;
      AppCompatImageView imgDownload = ViewBindings.findChildViewById(rootView, id);
      if (imgDownload == null) {
        break missingId;
      }

      id = R.id.imgPlaceHolder;
      AppCompatImageView imgPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (imgPlaceHolder == null) {
        break missingId;
      }

      id = R.id.imgSearch;
      AppCompatImageView imgSearch = ViewBindings.findChildViewById(rootView, id);
      if (imgSearch == null) {
        break missingId;
      }

      id = R.id.lnPlaceHolder;
      LinearLayout lnPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (lnPlaceHolder == null) {
        break missingId;
      }

      // Example of the order rule: if rvHSK1 and rvHSK4 are both absent, the first six lookups
      // succeed, id becomes R.id.rvHSK1, the break fires, and the message names rvHSK1; rvHSK4 is
      // never looked up.
      id = R.id.rvHSK1;
      MyRecyclerView rvHSK1 = ViewBindings.findChildViewById(rootView, id);
      if (rvHSK1 == null) {
        break missingId;
      }

      id = R.id.rvHSK2;
      MyRecyclerView rvHSK2 = ViewBindings.findChildViewById(rootView, id);
      if (rvHSK2 == null) {
        break missingId;
      }

      id = R.id.rvHSK3;
      MyRecyclerView rvHSK3 = ViewBindings.findChildViewById(rootView, id);
      if (rvHSK3 == null) {
        break missingId;
      }

      id = R.id.rvHSK4;
      MyRecyclerView rvHSK4 = ViewBindings.findChildViewById(rootView, id);
      if (rvHSK4 == null) {
        break missingId;
      }

      id = R.id.rvHSK5;
      MyRecyclerView rvHSK5 = ViewBindings.findChildViewById(rootView, id);
      if (rvHSK5 == null) {
        break missingId;
      }

      id = R.id.rvHSK6;
      MyRecyclerView rvHSK6 = ViewBindings.findChildViewById(rootView, id);
      if (rvHSK6 == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.svContent;
      NestedScrollView svContent = ViewBindings.findChildViewById(rootView, id);
      if (svContent == null) {
        break missingId;
      }

      id = R.id.swipeToRefresh;
      SwipeRefreshLayout swipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefresh == null) {
        break missingId;
      }

      id = R.id.tvD4;
      TextView tvD4 = ViewBindings.findChildViewById(rootView, id);
      if (tvD4 == null) {
        break missingId;
      }

      id = R.id.tvHSK;
      TextView tvHSK = ViewBindings.findChildViewById(rootView, id);
      if (tvHSK == null) {
        break missingId;
      }

      id = R.id.tvHSK1;
      TextView tvHSK1 = ViewBindings.findChildViewById(rootView, id);
      if (tvHSK1 == null) {
        break missingId;
      }

      id = R.id.tvHSK2;
      TextView tvHSK2 = ViewBindings.findChildViewById(rootView, id);
      if (tvHSK2 == null) {
        break missingId;
      }

      id = R.id.tvHSK3;
      TextView tvHSK3 = ViewBindings.findChildViewById(rootView, id);
      if (tvHSK3 == null) {
        break missingId;
      }

      id = R.id.tvHSK4;
      TextView tvHSK4 = ViewBindings.findChildViewById(rootView, id);
      if (tvHSK4 == null) {
        break missingId;
      }

      id = R.id.tvHSK5;
      TextView tvHSK5 = ViewBindings.findChildViewById(rootView, id);
      if (tvHSK5 == null) {
        break missingId;
      }

      id = R.id.tvHSK6;
      TextView tvHSK6 = ViewBindings.findChildViewById(rootView, id);
      if (tvHSK6 == null) {
        break missingId;
      }

      id = R.id.tvHSKK;
      TextView tvHSKK = ViewBindings.findChildViewById(rootView, id);
      if (tvHSKK == null) {
        break missingId;
      }

      id = R.id.tvPlaceHolder;
      TextView tvPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceHolder == null) {
        break missingId;
      }

      id = R.id.tvPlaceHolderAction;
      TextView tvPlaceHolderAction = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceHolderAction == null) {
        break missingId;
      }

      id = R.id.tvTocfl;
      TextView tvTocfl = ViewBindings.findChildViewById(rootView, id);
      if (tvTocfl == null) {
        break missingId;
      }

      id = R.id.layoutEmpty1;
      LinearLayout layoutEmpty1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty1 == null) {
        break missingId;
      }

      id = R.id.layoutEmpty2;
      LinearLayout layoutEmpty2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty2 == null) {
        break missingId;
      }

      id = R.id.layoutEmpty3;
      LinearLayout layoutEmpty3 = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty3 == null) {
        break missingId;
      }

      id = R.id.layoutEmpty4;
      LinearLayout layoutEmpty4 = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty4 == null) {
        break missingId;
      }

      id = R.id.layoutEmpty5;
      LinearLayout layoutEmpty5 = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty5 == null) {
        break missingId;
      }

      id = R.id.layoutEmpty6;
      LinearLayout layoutEmpty6 = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty6 == null) {
        break missingId;
      }

      // All 33 children exist at this point; the root is cast rather than looked up, so a top
      // element that is not a ConstraintLayout throws ClassCastException only here, after every
      // child check has passed.
      return new FragmentHskBinding((ConstraintLayout) rootView, constraintContent,
          constraintToolbar, imgDownload, imgPlaceHolder, imgSearch, lnPlaceHolder, rvHSK1, rvHSK2,
          rvHSK3, rvHSK4, rvHSK5, rvHSK6, searchView, svContent, swipeToRefresh, tvD4, tvHSK,
          tvHSK1, tvHSK2, tvHSK3, tvHSK4, tvHSK5, tvHSK6, tvHSKK, tvPlaceHolder,
          tvPlaceHolderAction, tvTocfl, layoutEmpty1, layoutEmpty2, layoutEmpty3, layoutEmpty4,
          layoutEmpty5, layoutEmpty6);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full
    // "package:id/name" form, so an absent tvTocfl gives a message ending in id/tvTocfl.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers never get a partial binding; any absent view ends the call with this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
