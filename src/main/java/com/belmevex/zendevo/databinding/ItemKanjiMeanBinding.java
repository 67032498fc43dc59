/*
 * Binds the item_kanji_mean layout, whose root is a RelativeLayout, to fifteen typed child
 * references. inflate creates the view tree and passes its root to bind. bind looks up each id in
 * turn and builds the binding once all fifteen are found; otherwise it throws, naming the first
 * missing id. The fields never change after construction.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

public final class ItemKanjiMeanBinding implements ViewBinding {

    /**
     * The layout root, cast to RelativeLayout in bind and returned by getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Shares the id tv_force_graph with a field in ItemKanjiDetailBinding; each binding searches
     * only below its own root, so the two lookups never see each other's views.
     */
    @NonNull
    public final CustomTextView tvForceGraph;
    @NonNull
    public final CustomTextView tvHanViet;
    @NonNull
    public final CustomTextView tvKey;
    @NonNull
    public final CustomTextView tvTdptContent;
    /**
     * Title fields are plain TextView while content fields are CustomTextView. The generic lookup
     * result is cast on assignment, so if a content view in the layout is not a CustomTextView,
     * bind fails with ClassCastException.
     */
    @NonNull
    public final TextView tvTdptTitle;
    @NonNull
    public final CustomTextView tvTdtcContent;
    @NonNull
    public final TextView tvTdtcTitle;
    @NonNull
    public final CustomTextView tvTdtdContent;
    @NonNull
    public final TextView tvTdtdTitle;
    @NonNull
    public final CustomTextView tvTgContent;
    @NonNull
    public final TextView tvTgTdpt;
    @NonNull
    public final TextView tvTgTdtc;
    @NonNull
    public final TextView tvTgTdtd;
    @NonNull
    public final TextView tvTgTg;
    @NonNull
    public final TextView tvTgTitle;

    /**
     * Parameter order matches the lookup order in bind; several adjacent TextView parameters could
     * be swapped without a compile error, binding the wrong views.
     */
    private ItemKanjiMeanBinding(@NonNull RelativeLayout rootView, @NonNull CustomTextView tvForceGraph,
            @NonNull CustomTextView tvHanViet, @NonNull CustomTextView tvKey,
            @NonNull CustomTextView tvTdptContent, @NonNull TextView tvTdptTitle,
            @NonNull CustomTextView tvTdtcContent, @NonNull TextView tvTdtcTitle,
            @NonNull CustomTextView tvTdtdContent, @NonNull TextView tvTdtdTitle,
            @NonNull CustomTextView tvTgContent, @NonNull TextView tvTgTdpt,
            @NonNull TextView tvTgTdtc, @NonNull TextView tvTgTdtd, @NonNull TextView tvTgTg,
            @NonNull TextView tvTgTitle) {
        this.rootView = rootView;
        this.tvForceGraph = tvForceGraph;
        this.tvHanViet = tvHanViet;
        this.tvKey = tvKey;
        this.tvTdptContent = tvTdptContent;
        this.tvTdptTitle = tvTdptTitle;
        this.tvTdtcContent = tvTdtcContent;
        this.tvTdtcTitle = tvTdtcTitle;
        this.tvTdtdContent = tvTdtdContent;
        this.tvTdtdTitle = tvTdtdTitle;
        this.tvTgContent = tvTgContent;
        this.tvTgTdpt = tvTgTdpt;
        this.tvTgTdtc = tvTgTdtc;
        this.tvTgTdtd = tvTgTdtd;
        this.tvTgTg = tvTgTg;
        this.tvTgTitle = tvTgTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemKanjiMeanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root is never attached by the inflater, so bind receives the layout's RelativeLayout
     * rather than the parent. parent must be non-null whenever attachToParent is true.
     */
    @NonNull
    public static ItemKanjiMeanBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_kanji_mean, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Precondition: rootView must be a RelativeLayout, and each listed id must appear among its
     * descendants, since the lookups do not match rootView itself.
     */
    @NonNull
    public static ItemKanjiMeanBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block; id then names it in the error below.
        int id;
        missingId: {
            id = R.id.tv_force_graph;
            CustomTextView tvForceGraph = ViewBindings.findChildViewById(rootView, id);
            if (tvForceGraph == null) {
                break missingId;
            }

            id = R.id.tv_han_viet;
            CustomTextView tvHanViet = ViewBindings.findChildViewById(rootView, id);
            if (tvHanViet == null) {
                break missingId;
            }

            id = R.id.tv_key;
            CustomTextView tvKey = ViewBindings.findChildViewById(rootView, id);
            if (tvKey == null) {
                break missingId;
            }

            id = R.id.tv_tdpt_content;
            CustomTextView tvTdptContent = ViewBindings.findChildViewById(rootView, id);
            if (tvTdptContent == null) {
                break missingId;
            }

            id = R.id.tv_tdpt_title;
            TextView tvTdptTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTdptTitle == null) {
                break missingId;
            }

            id = R.id.tv_tdtc_content;
            CustomTextView tvTdtcContent = ViewBindings.findChildViewById(rootView, id);
            if (tvTdtcContent == null) {
                break missingId;
            }

            id = R.id.tv_tdtc_title;
            TextView tvTdtcTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTdtcTitle == null) {
                break missingId;
            }

            id = R.id.tv_tdtd_content;
            CustomTextView tvTdtdContent = ViewBindings.findChildViewById(rootView, id);
            if (tvTdtdContent == null) {
                break missingId;
            }

            id = R.id.tv_tdtd_title;
            TextView tvTdtdTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTdtdTitle == null) {
                break missingId;
            }

            id = R.id.tv_tg_content;
            CustomTextView tvTgContent = ViewBindings.findChildViewById(rootView, id);
            if (tvTgContent == null) {
                break missingId;
            }

            // Example: if tv_tg_tdpt is absent, the ten lookups before it succeed, id keeps
            // R.id.tv_tg_tdpt, and the exception message ends with that entry name.
            id = R.id.tv_tg_tdpt;
            TextView tvTgTdpt = ViewBindings.findChildViewById(rootView, id);
            if (tvTgTdpt == null) {
                break missingId;
            }

            id = R.id.tv_tg_tdtc;
            TextView tvTgTdtc = ViewBindings.findChildViewById(rootView, id);
            if (tvTgTdtc == null) {
                break missingId;
            }

            id = R.id.tv_tg_tdtd;
            TextView tvTgTdtd = ViewBindings.findChildViewById(rootView, id);
            if (tvTgTdtd == null) {
                break missingId;
            }

            id = R.id.tv_tg_tg;
            TextView tvTgTg = ViewBindings.findChildViewById(rootView, id);
            if (tvTgTg == null) {
                break missingId;
            }

            id = R.id.tv_tg_title;
            TextView tvTgTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTgTitle == null) {
                break missingId;
            }

            // The cast runs only after all fifteen lookups succeed, so a non-RelativeLayout root
            // that also lacks an id reports the missing id first.
            return new ItemKanjiMeanBinding((RelativeLayout) rootView, tvForceGraph, tvHanViet,
                    tvKey, tvTdptContent, tvTdptTitle, tvTdtcContent, tvTdtcTitle, tvTdtdContent,
                    tvTdtdTitle, tvTgContent, tvTgTdpt, tvTgTdtc, tvTgTdtd, tvTgTg, tvTgTitle);
        }
        // id still holds the lookup that failed; getResourceName gives its full package:type/entry
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
