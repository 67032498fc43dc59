/*
 * Gives typed access to the views of the bsdf_more_dictionary layout, whose root is a
 * ConstraintLayout. Both inflate overloads inflate the layout detached and pass its root to bind.
 * bind looks up each required child by id in field order and hands the views to the private
 * constructor. The first absent child stops the lookups and makes bind throw a
 * NullPointerException naming that resource, so no instance is built with a null field. The
 * place_holder child is kept as a nested PlaceHolderBinding instead of a raw view.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

public final class BsdfMoreDictionaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgAutoPlay;

  @NonNull
  public final AppCompatImageView imgClose;

  @NonNull
  public final AppCompatImageView imgFlashCard;

  @NonNull
  public final AppCompatImageView imgSearch;

  @NonNull
  public final RelativeLayout layoutSelectPage;

  @NonNull
  public final LinearLayout lnToolbar;

  /**
   * Not a View but a nested binding built from the place_holder child, so that subtree's views are
   * reached through it.
   */
  @NonNull
  public final PlaceHolderBinding placeHolder;

  @NonNull
  public final RelativeLayout relaContent;

  @NonNull
  public final RecyclerView rvData;

  @NonNull
  public final RecyclerView rvPage;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only way to create an instance, and bind calls it only after every
   * lookup has returned non-null.
   */
  private BsdfMoreDictionaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgAutoPlay, @NonNull AppCompatImageView imgClose,
      @NonNull AppCompatImageView imgFlashCard, @NonNull AppCompatImageView imgSearch,
      @NonNull RelativeLayout layoutSelectPage, @NonNull LinearLayout lnToolbar,
      @NonNull PlaceHolderBinding placeHolder, @NonNull RelativeLayout relaContent,
      @NonNull RecyclerView rvData, @NonNull RecyclerView rvPage, @NonNull SearchView searchView,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imgAutoPlay = imgAutoPlay;
    this.imgClose = imgClose;
    this.imgFlashCard = imgFlashCard;
    this.imgSearch = imgSearch;
    this.layoutSelectPage = layoutSelectPage;
    this.lnToolbar = lnToolbar;
    this.placeHolder = placeHolder;
    this.relaContent = relaContent;
    this.rvData = rvData;
    this.rvPage = rvPage;
    this.searchView = searchView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsdfMoreDictionaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout parameters from the layout file are not applied
    // until the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsdfMoreDictionaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own root rather than the
    // parent; attaching is done by hand below.
    View root = inflater.inflate(R.layout.bsdf_more_dictionary, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsdfMoreDictionaryBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    // id is reassigned before each lookup, so after a break it holds the first id that failed; if
    // both imgClose and rvData are missing, the message names imgClose because its lookup runs
    // first.
    missingId: {
      id = R.id.imgAutoPlay;
      AppCompatImageView imgAutoPlay = ViewBindings.findChildViewById(rootView, id);
      if (imgAutoPlay == null) {
        break missingId;
      }

      id = R.id.imgClose;
      AppCompatImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.imgFlashCard;
      AppCompatImageView imgFlashCard = ViewBindings.findChildViewById(rootView, id);
      if (imgFlashCard == null) {
        break missingId;
      }

      id = R.id.imgSearch;
      AppCompatImageView imgSearch = ViewBindings.findChildViewById(rootView, id);
      if (imgSearch == null) {
        break missingId;
      }

      id = R.id.layout_select_page;
      RelativeLayout layoutSelectPage = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectPage == null) {
        break missingId;
      }

      id = R.id.lnToolbar;
      LinearLayout lnToolbar = ViewBindings.findChildViewById(rootView, id);
      if (lnToolbar == null) {
        break missingId;
      }

      id = R.id.place_holder;
      View place_holder = ViewBindings.findChildViewById(rootView, id);
      if (place_holder == null) {
        break missingId;
      }
      // Wrapping happens only after the null check, so the nested binding always receives a found
      // view and runs its own lookups on that subtree.
      PlaceHolderBinding placeHolder = PlaceHolderBinding.bind(place_holder);

      id = R.id.relaContent;
      RelativeLayout relaContent = ViewBindings.findChildViewById(rootView, id);
      if (relaContent == null) {
        break missingId;
      }

      id = R.id.rvData;
      RecyclerView rvData = ViewBindings.findChildViewById(rootView, id);
      if (rvData == null) {
        break missingId;
      }

      id = R.id.rvPage;
      RecyclerView rvPage = ViewBindings.findChildViewById(rootView, id);
      if (rvPage == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only once all children are found; a root that is not a ConstraintLayout
      // throws ClassCastException here instead of the missing-view error.
      return new BsdfMoreDictionaryBinding((ConstraintLayout) rootView, imgAutoPlay, imgClose,
          imgFlashCard, imgSearch, layoutSelectPage, lnToolbar, placeHolder, relaContent, rvData,
          rvPage, searchView, tvTitle);
    }
    // getResourceName turns the numeric id into its package:type/name form for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
