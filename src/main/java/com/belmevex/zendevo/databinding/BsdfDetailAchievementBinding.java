/*
 * Holds typed references to the views of the achievement detail layout, so callers need no id
 * lookups of their own. inflate builds the view tree from R.layout.bsdf_detail_achievement and
 * hands its root to bind. bind looks up eleven child views by id and calls the private constructor
 * only when all of them are found. The fields point at the same view objects as the tree, so
 * changes made through them change the inflated views. A layout lacking any of the ids makes bind
 * throw instead of returning a partly filled binding.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

import de.hdodenhof.circleimageview.CircleImageView;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public final class BsdfDetailAchievementBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, as ViewBinding requires; its type fixes the cast
   * that bind performs on the root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btSelect;

  @NonNull
  public final Button btShare;

  @NonNull
  public final CircleImageView imgAvatar;

  @NonNull
  public final AppCompatImageView ivAchievement;

  @NonNull
  public final AppCompatImageView ivCrowns;

  @NonNull
  public final PulsatorLayout pulsator;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewBg;

  /**
   * Private, so bind is the only way to build an instance, and each argument has already passed
   * its null check there.
   */
  private BsdfDetailAchievementBinding(@NonNull ConstraintLayout rootView, @NonNull Button btSelect,
      @NonNull Button btShare, @NonNull CircleImageView imgAvatar,
      @NonNull AppCompatImageView ivAchievement, @NonNull AppCompatImageView ivCrowns,
      @NonNull PulsatorLayout pulsator, @NonNull TextView tvDate, @NonNull TextView tvDesc,
      @NonNull TextView tvName, @NonNull TextView tvTitle, @NonNull View viewBg) {
    this.rootView = rootView;
    this.btSelect = btSelect;
    this.btShare = btShare;
    this.imgAvatar = imgAvatar;
    this.ivAchievement = ivAchievement;
    this.ivCrowns = ivCrowns;
    this.pulsator = pulsator;
    this.tvDate = tvDate;
    this.tvDesc = tvDesc;
    this.tvName = tvName;
    this.tvTitle = tvTitle;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsdfDetailAchievementBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsdfDetailAchievementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; addView below attaches only on request, so
    // attachToParent true needs a non-null parent. The parent is still passed so the root's layout
    // params are built for that container.
    View root = inflater.inflate(R.layout.bsdf_detail_achievement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsdfDetailAchievementBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step sets id before its search, so a break leaves id naming the view that failed, and
    // checks stop at the first absent one. Example: if bt_select and bt_share are found but
    // imgAvatar is not, the block exits with id equal to R.id.imgAvatar, and ivCrowns and every
    // later id are never searched.
    missingId: {
      id = R.id.bt_select;
      Button btSelect = ViewBindings.findChildViewById(rootView, id);
      if (btSelect == null) {
        break missingId;
      }

      id = R.id.bt_share;
      Button btShare = ViewBindings.findChildViewById(rootView, id);
      if (btShare == null) {
        break missingId;
      }

      id = R.id.imgAvatar;
      CircleImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.ivAchievement;
      AppCompatImageView ivAchievement = ViewBindings.findChildViewById(rootView, id);
      if (ivAchievement == null) {
        break missingId;
      }

      id = R.id.ivCrowns;
      AppCompatImageView ivCrowns = ViewBindings.findChildViewById(rootView, id);
      if (ivCrowns == null) {
        break missingId;
      }

      id = R.id.pulsator;
      PulsatorLayout pulsator = ViewBindings.findChildViewById(rootView, id);
      if (pulsator == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_bg;
      View viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned views; the cast assumes the layout root is a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new BsdfDetailAchievementBinding((ConstraintLayout) rootView, btSelect, btShare,
          imgAvatar, ivAchievement, ivCrowns, pulsator, tvDate, tvDesc, tvName, tvTitle, viewBg);
    }
    // Turns the numeric id into its full resource name of the form package:id/name, so for the
    // case traced above the message ends in imgAvatar.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown at bind time, so a layout that lacks a view fails here rather than at the first use
    // of that field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
