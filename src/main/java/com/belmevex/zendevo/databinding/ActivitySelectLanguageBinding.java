/*
 * Binds the views of the activity_select_language layout to typed final fields, so callers reach
 * each child without doing their own lookups. A caller can inflate the layout through either
 * inflate overload, or pass an already inflated root to bind. Both paths end in bind, which looks
 * up every required id under the root and hands the results to the private constructor. If any id
 * is absent, bind returns nothing and instead throws a NullPointerException naming the missing
 * resource. The root must be a ConstraintLayout, because bind casts it to that type.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

/**
 * Holds the root plus one reference per required child, 26 children in all; every field is set
 * once in the constructor and is non-null whenever an instance exists.
 */
public final class ActivitySelectLanguageBinding implements ViewBinding {

    /**
     * Kept private and exposed only through getRoot, which returns it as the ConstraintLayout type
     * that bind casts to.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final AppCompatImageView ivEng;

    @NonNull
    public final AppCompatImageView ivJp;

    @NonNull
    public final AppCompatImageView ivKo;

    @NonNull
    public final AppCompatImageView ivVie;

    @NonNull
    public final LinearLayout layoutConfirm;

    @NonNull
    public final RelativeLayout layoutEnglish;

    @NonNull
    public final RelativeLayout layoutJp;

    @NonNull
    public final RelativeLayout layoutKorean;

    @NonNull
    public final RelativeLayout layoutProgress;

    @NonNull
    public final LinearLayout layoutRetry;

    @NonNull
    public final LinearLayout layoutSelect;

    @NonNull
    public final RelativeLayout layoutVietnamese;

    /**
     * Bound from R.id.progress_horizontal, the one id here whose spelling differs in form from its
     * field name, so renaming the field alone does not change the lookup.
     */
    @NonNull
    public final ContentLoadingProgressBar progressHorizontal;

    @NonNull
    public final CustomTextView tvApp;

    @NonNull
    public final CustomTextView tvCancel;

    @NonNull
    public final CustomTextView tvContinue;

    @NonNull
    public final CustomTextView tvDownloaded;

    @NonNull
    public final CustomTextView tvEng;

    @NonNull
    public final CustomTextView tvFile;

    @NonNull
    public final CustomTextView tvJp;

    @NonNull
    public final CustomTextView tvKo;

    @NonNull
    public final CustomTextView tvRetry;

    /**
     * Typed as plain View, unlike the other tv fields, so only View methods are reachable on it
     * without a cast.
     */
    @NonNull
    public final View tvScreenHeight;

    @NonNull
    public final CustomTextView tvSelectHint;

    @NonNull
    public final CustomTextView tvVie;

    /**
     * Private so that instances come only from bind, after every argument has been checked for
     * null. Many parameters share a type, so the argument order in bind must match this list
     * exactly; a swap would still compile but would bind the wrong view.
     */
    private ActivitySelectLanguageBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView imageView,
            @NonNull AppCompatImageView ivEng,
            @NonNull AppCompatImageView ivJp,
            @NonNull AppCompatImageView ivKo,
            @NonNull AppCompatImageView ivVie,
            @NonNull LinearLayout layoutConfirm,
            @NonNull RelativeLayout layoutEnglish,
            @NonNull RelativeLayout layoutJp,
            @NonNull RelativeLayout layoutKorean,
            @NonNull RelativeLayout layoutProgress,
            @NonNull LinearLayout layoutRetry,
            @NonNull LinearLayout layoutSelect,
            @NonNull RelativeLayout layoutVietnamese,
            @NonNull ContentLoadingProgressBar progressHorizontal,
            @NonNull CustomTextView tvApp,
            @NonNull CustomTextView tvCancel,
            @NonNull CustomTextView tvContinue,
            @NonNull CustomTextView tvDownloaded,
            @NonNull CustomTextView tvEng,
            @NonNull CustomTextView tvFile,
            @NonNull CustomTextView tvJp,
            @NonNull CustomTextView tvKo,
            @NonNull CustomTextView tvRetry,
            @NonNull View tvScreenHeight,
            @NonNull CustomTextView tvSelectHint,
            @NonNull CustomTextView tvVie) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.ivEng = ivEng;
        this.ivJp = ivJp;
        this.ivKo = ivKo;
        this.ivVie = ivVie;
        this.layoutConfirm = layoutConfirm;
        this.layoutEnglish = layoutEnglish;
        this.layoutJp = layoutJp;
        this.layoutKorean = layoutKorean;
        this.layoutProgress = layoutProgress;
        this.layoutRetry = layoutRetry;
        this.layoutSelect = layoutSelect;
        this.layoutVietnamese = layoutVietnamese;
        this.progressHorizontal = progressHorizontal;
        this.tvApp = tvApp;
        this.tvCancel = tvCancel;
        this.tvContinue = tvContinue;
        this.tvDownloaded = tvDownloaded;
        this.tvEng = tvEng;
        this.tvFile = tvFile;
        this.tvJp = tvJp;
        this.tvKo = tvKo;
        this.tvRetry = tvRetry;
        this.tvScreenHeight = tvScreenHeight;
        this.tvSelectHint = tvSelectHint;
        this.tvVie = tvVie;
    }

    /**
     * Returns the same view bind received; every public field is a descendant of it.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false, so the root comes back detached; with no parent, the
     * inflater creates no layout params for the root's own layout attributes.
     */
    @SuppressWarnings("UnusedDeclaration")
    @NonNull
    public static ActivitySelectLanguageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @SuppressWarnings("UnusedDeclaration")
    @NonNull
    public static ActivitySelectLanguageBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates with attach set to false and attaches separately below, because inflate
        // with attach true returns the parent rather than the layout's own root, and bind needs
        // that root.
        View root = inflater.inflate(R.layout.activity_select_language, parent, false);
        // A true flag requires a non-null parent; with a null parent, addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any view whose subtree carries the required ids, for example one already inflated
     * elsewhere, and throws rather than returning a partial binding.
     */
    @NonNull
    public static ActivitySelectLanguageBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that after a break it still holds the id whose
        // lookup failed, which the message below then names.
        int id;
        // Any null lookup breaks out of this block and skips the return. Lookups run in a fixed
        // order, so only the first missing id is reported: if ivJp and tvVie are both absent, id
        // still holds R.id.ivJp when the block exits.
        missingId: {
            id = R.id.imageView;
            // The generic result is cast to the declared type on assignment, so a view with the
            // right id but a different class fails here with a ClassCastException, not through the
            // null check.
            AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.ivEng;
            AppCompatImageView ivEng = ViewBindings.findChildViewById(rootView, id);
            if (ivEng == null) {
                break missingId;
            }

            id = R.id.ivJp;
            AppCompatImageView ivJp = ViewBindings.findChildViewById(rootView, id);
            if (ivJp == null) {
                break missingId;
            }

            id = R.id.ivKo;
            AppCompatImageView ivKo = ViewBindings.findChildViewById(rootView, id);
            if (ivKo == null) {
                break missingId;
            }

            id = R.id.ivVie;
            AppCompatImageView ivVie = ViewBindings.findChildViewById(rootView, id);
            if (ivVie == null) {
                break missingId;
            }

            id = R.id.layoutConfirm;
            LinearLayout layoutConfirm = ViewBindings.findChildViewById(rootView, id);
            if (layoutConfirm == null) {
                break missingId;
            }

            id = R.id.layoutEnglish;
            RelativeLayout layoutEnglish = ViewBindings.findChildViewById(rootView, id);
            if (layoutEnglish == null) {
                break missingId;
            }

            id = R.id.layoutJp;
            RelativeLayout layoutJp = ViewBindings.findChildViewById(rootView, id);
            if (layoutJp == null) {
                break missingId;
            }

            id = R.id.layoutKorean;
            RelativeLayout layoutKorean = ViewBindings.findChildViewById(rootView, id);
            if (layoutKorean == null) {
                break missingId;
            }

            id = R.id.layoutProgress;
            RelativeLayout layoutProgress = ViewBindings.findChildViewById(rootView, id);
            if (layoutProgress == null) {
                break missingId;
            }

            id = R.id.layoutRetry;
            LinearLayout layoutRetry = ViewBindings.findChildViewById(rootView, id);
            if (layoutRetry == null) {
                break missingId;
            }

            id = R.id.layoutSelect;
            LinearLayout layoutSelect = ViewBindings.findChildViewById(rootView, id);
            if (layoutSelect == null) {
                break missingId;
            }

            id = R.id.layoutVietnamese;
            RelativeLayout layoutVietnamese = ViewBindings.findChildViewById(rootView, id);
            if (layoutVietnamese == null) {
                break missingId;
            }

            // The field name is camel case but the resource id uses an underscore; both must stay
            // in step with the layout for this lookup to succeed.
            id = R.id.progress_horizontal;
            ContentLoadingProgressBar progressHorizontal = ViewBindings.findChildViewById(rootView, id);
            if (progressHorizontal == null) {
                break missingId;
            }

            id = R.id.tvApp;
            CustomTextView tvApp = ViewBindings.findChildViewById(rootView, id);
            if (tvApp == null) {
                break missingId;
            }

            id = R.id.tvCancel;
            CustomTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tvContinue;
            CustomTextView tvContinue = ViewBindings.findChildViewById(rootView, id);
            if (tvContinue == null) {
                break missingId;
            }

            id = R.id.tvDownloaded;
            CustomTextView tvDownloaded = ViewBindings.findChildViewById(rootView, id);
            if (tvDownloaded == null) {
                break missingId;
            }

            id = R.id.tvEng;
            CustomTextView tvEng = ViewBindings.findChildViewById(rootView, id);
            if (tvEng == null) {
                break missingId;
            }

            id = R.id.tvFile;
            CustomTextView tvFile = ViewBindings.findChildViewById(rootView, id);
            if (tvFile == null) {
                break missingId;
            }

            id = R.id.tvJp;
            CustomTextView tvJp = ViewBindings.findChildViewById(rootView, id);
            if (tvJp == null) {
                break missingId;
            }

            id = R.id.tvKo;
            CustomTextView tvKo = ViewBindings.findChildViewById(rootView, id);
            if (tvKo == null) {
                break missingId;
            }

            id = R.id.tvRetry;
            CustomTextView tvRetry = ViewBindings.findChildViewById(rootView, id);
            if (tvRetry == null) {
                break missingId;
            }

            id = R.id.tvScreenHeight;
            // Looked up as View, so any view class carrying this id passes, unlike the typed
            // lookups around it.
            View tvScreenHeight = ViewBindings.findChildViewById(rootView, id);
            if (tvScreenHeight == null) {
                break missingId;
            }

            id = R.id.tvSelectHint;
            CustomTextView tvSelectHint = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectHint == null) {
                break missingId;
            }

            id = R.id.tvVie;
            CustomTextView tvVie = ViewBindings.findChildViewById(rootView, id);
            if (tvVie == null) {
                break missingId;
            }

            // Reached only when all 26 lookups returned non-null. The cast throws a
            // ClassCastException if the root is some other ViewGroup, even when every child was
            // found.
            return new ActivitySelectLanguageBinding((ConstraintLayout) rootView, imageView, ivEng,
                    ivJp, ivKo, ivVie, layoutConfirm, layoutEnglish, layoutJp, layoutKorean,
                    layoutProgress, layoutRetry, layoutSelect, layoutVietnamese, progressHorizontal,
                    tvApp, tvCancel, tvContinue, tvDownloaded, tvEng, tvFile, tvJp, tvKo, tvRetry,
                    tvScreenHeight, tvSelectHint, tvVie);
        }
        // Reached only through a break. The numeric id becomes its resource name, for example
        // "com.belmevex.zendevo:id/tvRetry", so the message points at the layout entry.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as a NullPointerException, so a caller that catches only that type sees a missing
        // view the same way as any other null failure.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
