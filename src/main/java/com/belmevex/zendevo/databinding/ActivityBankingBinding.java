/*
 * inflate builds the view tree from activity_banking and hands its root to bind. bind looks the
 * views up one by one inside a labeled block and returns the filled binding. The first id that is
 * not found breaks out of the block, and its full resource name goes into a NullPointerException.
 * Nothing here reads or changes the state of any view.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.ViewPlaceHolder;
import com.belmevex.zendevo.view.premium.SegmentedPremium;
import com.belmevex.zendevo.view.premium.ViewRadioPremium;
import eightbitlab.com.blurview.BlurView;

/**
 * Typed handle to the views of the activity_banking layout.
 */
public final class ActivityBankingBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; unlike the other fields it is never looked up by id.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * blurView through viewPlaceHolder are twenty-one views, all required, each assigned once in the
   * constructor.
   */
  @NonNull
  public final BlurView blurView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView ivBankQr;

  @NonNull
  public final ImageView ivGmail;

  @NonNull
  public final ImageView ivMessenger;

  @NonNull
  public final ImageView ivPhone;

  @NonNull
  public final ImageView ivZalo;

  /**
   * ViewRadioPremium, SegmentedPremium and ViewPlaceHolder are the app's own classes; the layout
   * must use exactly these classes, or subclasses of them, at these ids.
   */
  @NonNull
  public final ViewRadioPremium radioBankName;

  /**
   * The list's adapter and layout manager are not set here; the binding only exposes the view.
   */
  @NonNull
  public final RecyclerView rvInstructions;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SegmentedPremium segmentedPlan;

  /**
   * The TextViews are only looked up; this class sets no text on any of them.
   */
  @NonNull
  public final TextView tvAccountNameValue;

  @NonNull
  public final TextView tvAccountNumberValue;

  @NonNull
  public final TextView tvBankName;

  @NonNull
  public final TextView tvDiscount;

  @NonNull
  public final TextView tvMessageValue;

  @NonNull
  public final TextView tvNote1;

  @NonNull
  public final TextView tvNote2;

  @NonNull
  public final TextView tvPhoneValue;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final ViewPlaceHolder viewPlaceHolder;

  /**
   * Private: the only caller is bind, once all twenty-one lookups have succeeded, so no argument
   * is null.
   */
  private ActivityBankingBinding(@NonNull FrameLayout rootView, @NonNull BlurView blurView, @NonNull ImageView btnBack, @NonNull ImageView ivBankQr, @NonNull ImageView ivGmail, @NonNull ImageView ivMessenger, @NonNull ImageView ivPhone, @NonNull ImageView ivZalo, @NonNull ViewRadioPremium radioBankName, @NonNull RecyclerView rvInstructions, @NonNull NestedScrollView scrollView, @NonNull SegmentedPremium segmentedPlan, @NonNull TextView tvAccountNameValue, @NonNull TextView tvAccountNumberValue, @NonNull TextView tvBankName, @NonNull TextView tvDiscount, @NonNull TextView tvMessageValue, @NonNull TextView tvNote1, @NonNull TextView tvNote2, @NonNull TextView tvPhoneValue, @NonNull TextView tvPrice, @NonNull ViewPlaceHolder viewPlaceHolder) {
    this.rootView = rootView;
    this.blurView = blurView;
    this.btnBack = btnBack;
    this.ivBankQr = ivBankQr;
    this.ivGmail = ivGmail;
    this.ivMessenger = ivMessenger;
    this.ivPhone = ivPhone;
    this.ivZalo = ivZalo;
    this.radioBankName = radioBankName;
    this.rvInstructions = rvInstructions;
    this.scrollView = scrollView;
    this.segmentedPlan = segmentedPlan;
    this.tvAccountNameValue = tvAccountNameValue;
    this.tvAccountNumberValue = tvAccountNumberValue;
    this.tvBankName = tvBankName;
    this.tvDiscount = tvDiscount;
    this.tvMessageValue = tvMessageValue;
    this.tvNote1 = tvNote1;
    this.tvNote2 = tvNote2;
    this.tvPhoneValue = tvPhoneValue;
    this.tvPrice = tvPrice;
    this.viewPlaceHolder = viewPlaceHolder;
  }

  /**
   * Returns the root that bind was given, typed as FrameLayout.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating with no parent gives the root no layout params from a parent and leaves it
   * unattached.
   */
  @NonNull
  public static ActivityBankingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout's own root rather than the parent; the
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_banking, parent, false);
    if (attachToParent) {
      // Attaching needs a non-null parent; attachToParent true with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBankingBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a break it names the view that was missing.
    int id;
    // Each lookup breaks out of this block on null, and the block ends in a return, so code after
    // it runs only when a view is missing.
    missingId: {
      id = R.id.blurView;
      // ViewBindings.findChildViewById searches each child of rootView and its descendants in
      // child order, never rootView itself; a root that is not a ViewGroup finds nothing.
      View blurViewView = ViewBindings.findChildViewById(rootView, id);
      if (blurViewView == null) {
        break missingId;
      }
      // The cast assumes the view at this id is a BlurView; any other type throws
      // ClassCastException instead of the missing-view error.
      BlurView blurView = (BlurView) blurViewView;

      id = R.id.btnBack;
      View btnBackView = ViewBindings.findChildViewById(rootView, id);
      if (btnBackView == null) {
        break missingId;
      }
      ImageView btnBack = (ImageView) btnBackView;

      // Lookups stop at the first gap: if ivBankQr is missing, ivGmail and every later id are
      // never searched.
      id = R.id.ivBankQr;
      View ivBankQrView = ViewBindings.findChildViewById(rootView, id);
      if (ivBankQrView == null) {
        break missingId;
      }
      ImageView ivBankQr = (ImageView) ivBankQrView;

      id = R.id.ivGmail;
      View ivGmailView = ViewBindings.findChildViewById(rootView, id);
      if (ivGmailView == null) {
        break missingId;
      }
      ImageView ivGmail = (ImageView) ivGmailView;

      id = R.id.ivMessenger;
      View ivMessengerView = ViewBindings.findChildViewById(rootView, id);
      if (ivMessengerView == null) {
        break missingId;
      }
      ImageView ivMessenger = (ImageView) ivMessengerView;

      id = R.id.ivPhone;
      View ivPhoneView = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoneView == null) {
        break missingId;
      }
      ImageView ivPhone = (ImageView) ivPhoneView;

      id = R.id.ivZalo;
      View ivZaloView = ViewBindings.findChildViewById(rootView, id);
      if (ivZaloView == null) {
        break missingId;
      }
      ImageView ivZalo = (ImageView) ivZaloView;

      id = R.id.radioBankName;
      View radioBankNameView = ViewBindings.findChildViewById(rootView, id);
      if (radioBankNameView == null) {
        break missingId;
      }
      ViewRadioPremium radioBankName = (ViewRadioPremium) radioBankNameView;

      id = R.id.rvInstructions;
      View rvInstructionsView = ViewBindings.findChildViewById(rootView, id);
      if (rvInstructionsView == null) {
        break missingId;
      }
      RecyclerView rvInstructions = (RecyclerView) rvInstructionsView;

      // Views nested inside scrollView are still found, because the search covers all descendants
      // of the root's children.
      id = R.id.scrollView;
      View scrollViewView = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewView == null) {
        break missingId;
      }
      NestedScrollView scrollView = (NestedScrollView) scrollViewView;

      id = R.id.segmentedPlan;
      View segmentedPlanView = ViewBindings.findChildViewById(rootView, id);
      if (segmentedPlanView == null) {
        break missingId;
      }
      SegmentedPremium segmentedPlan = (SegmentedPremium) segmentedPlanView;

      id = R.id.tvAccountNameValue;
      View tvAccountNameValueView = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountNameValueView == null) {
        break missingId;
      }
      TextView tvAccountNameValue = (TextView) tvAccountNameValueView;

      id = R.id.tvAccountNumberValue;
      View tvAccountNumberValueView = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountNumberValueView == null) {
        break missingId;
      }
      TextView tvAccountNumberValue = (TextView) tvAccountNumberValueView;

      id = R.id.tvBankName;
      View tvBankNameView = ViewBindings.findChildViewById(rootView, id);
      if (tvBankNameView == null) {
        break missingId;
      }
      TextView tvBankName = (TextView) tvBankNameView;

      id = R.id.tvDiscount;
      View tvDiscountView = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountView == null) {
        break missingId;
      }
      TextView tvDiscount = (TextView) tvDiscountView;

      id = R.id.tvMessageValue;
      View tvMessageValueView = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageValueView == null) {
        break missingId;
      }
      TextView tvMessageValue = (TextView) tvMessageValueView;

      id = R.id.tvNote1;
      View tvNote1View = ViewBindings.findChildViewById(rootView, id);
      if (tvNote1View == null) {
        break missingId;
      }
      TextView tvNote1 = (TextView) tvNote1View;

      id = R.id.tvNote2;
      View tvNote2View = ViewBindings.findChildViewById(rootView, id);
      if (tvNote2View == null) {
        break missingId;
      }
      TextView tvNote2 = (TextView) tvNote2View;

      id = R.id.tvPhoneValue;
      View tvPhoneValueView = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneValueView == null) {
        break missingId;
      }
      TextView tvPhoneValue = (TextView) tvPhoneValueView;

      id = R.id.tvPrice;
      View tvPriceView = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceView == null) {
        break missingId;
      }
      TextView tvPrice = (TextView) tvPriceView;

      // This is the last lookup; when it succeeds, control reaches the return and never the error
      // below.
      id = R.id.viewPlaceHolder;
      View viewPlaceHolderView = ViewBindings.findChildViewById(rootView, id);
      if (viewPlaceHolderView == null) {
        break missingId;
      }
      ViewPlaceHolder viewPlaceHolder = (ViewPlaceHolder) viewPlaceHolderView;

      // The root is cast to FrameLayout; a tree whose root is another type throws
      // ClassCastException here, after all lookups passed.
      return new ActivityBankingBinding((FrameLayout) rootView, blurView, btnBack, ivBankQr, ivGmail, ivMessenger, ivPhone, ivZalo, radioBankName, rvInstructions, scrollView, segmentedPlan, tvAccountNameValue, tvAccountNumberValue, tvBankName, tvDiscount, tvMessageValue, tvNote1, tvNote2, tvPhoneValue, tvPrice, viewPlaceHolder);
    }
    // Reached only by a break. getResourceName gives the id's full name in package:type/entry
    // form, for example com.belmevex.zendevo:id/tvPrice when tvPrice was absent, and that name
    // ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
