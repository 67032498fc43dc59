/*
 * Holds typed references to every view with an id in the item_kanji_detail layout, so callers need
 * no repeated lookups. Either inflate overload creates the layout and hands the new root to bind.
 * bind looks up the thirty-one child views in a fixed order and builds the binding only if every
 * one is present; otherwise it throws, naming the first id that was not found. The binding keeps
 * no state besides these final references, so it stays tied to the one view tree it was bound to.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;
import com.belmevex.zendevo.view.svg_view.SvgCanvasView;
import com.belmevex.zendevo.view.svg_view.SvgWebView;

/**
 * Instances come only from bind, either directly or through inflate, because the constructor is
 * private; that is what keeps every field non-null.
 */
public final class ItemKanjiDetailBinding implements ViewBinding {

    /**
     * The layout root, typed CardView because bind casts the view it receives; getRoot exposes it.
     */
    @NonNull
    private final CardView rootView;

    /**
     * Public field names follow the layout ids in camel case, e.g. iv_add_to_notebook becomes
     * ivAddToNotebook and tv_hanzi becomes tvHanzi, so renaming an id in the layout means changing
     * both the lookup in bind and the field.
     */
    @NonNull
    public final FrameLayout frameSvg;
    @NonNull
    public final AppCompatImageView ivAddToNotebook;
    @NonNull
    public final AppCompatImageView ivIkanji;
    @NonNull
    public final AppCompatImageView ivReportError;
    @NonNull
    public final AppCompatImageView ivSpeak;
    @NonNull
    public final View line1;
    @NonNull
    public final View line2;
    /**
     * rvExamples and rvMeans are bare RecyclerView references; nothing here sets an adapter or
     * layout manager, so the caller must do that before they show any items.
     */
    @NonNull
    public final RecyclerView rvExamples;
    @NonNull
    public final RecyclerView rvMeans;
    @NonNull
    public final SvgCanvasView svgView;
    @NonNull
    public final CustomTextView tvAnalyzer;
    @NonNull
    public final TextView tvBadge;
    @NonNull
    public final CustomTextView tvComposition;
    @NonNull
    public final CustomTextView tvExamples;
    @NonNull
    public final CustomTextView tvForceGraph;
    @NonNull
    public final TextView tvHandWritePractice;
    @NonNull
    public final TextView tvHanzi;
    @NonNull
    public final CustomTextView tvHinhThaiDetails;
    @NonNull
    public final CustomTextView tvIkanji;
    @NonNull
    public final CustomTextView tvLucThuDetails;
    @NonNull
    public final CustomTextView tvNoDetailData;
    @NonNull
    public final CustomTextView tvPopular;
    @NonNull
    public final CustomTextView tvScompContent;
    @NonNull
    public final CustomTextView tvScompLabel;
    @NonNull
    public final CustomTextView tvSeeMore;
    @NonNull
    public final CustomTextView tvSetsDetails;
    @NonNull
    public final CustomTextView tvSoNetDetails;
    @NonNull
    public final CustomTextView tvVariant;
    @NonNull
    public final View view1;
    @NonNull
    public final View view2;
    @NonNull
    public final SvgWebView webView;

    /**
     * Takes the views in the same order bind finds them. Many parameters share a type, such as the
     * long run of CustomTextView, so swapping two arguments would still compile yet point fields
     * at the wrong views; keep this order matched to bind.
     */
    private ItemKanjiDetailBinding(@NonNull CardView rootView, @NonNull FrameLayout frameSvg,
            @NonNull AppCompatImageView ivAddToNotebook, @NonNull AppCompatImageView ivIkanji,
            @NonNull AppCompatImageView ivReportError, @NonNull AppCompatImageView ivSpeak,
            @NonNull View line1, @NonNull View line2, @NonNull RecyclerView rvExamples,
            @NonNull RecyclerView rvMeans, @NonNull SvgCanvasView svgView,
            @NonNull CustomTextView tvAnalyzer, @NonNull TextView tvBadge,
            @NonNull CustomTextView tvComposition, @NonNull CustomTextView tvExamples,
            @NonNull CustomTextView tvForceGraph, @NonNull TextView tvHandWritePractice,
            @NonNull TextView tvHanzi, @NonNull CustomTextView tvHinhThaiDetails,
            @NonNull CustomTextView tvIkanji, @NonNull CustomTextView tvLucThuDetails,
            @NonNull CustomTextView tvNoDetailData, @NonNull CustomTextView tvPopular,
            @NonNull CustomTextView tvScompContent, @NonNull CustomTextView tvScompLabel,
            @NonNull CustomTextView tvSeeMore, @NonNull CustomTextView tvSetsDetails,
            @NonNull CustomTextView tvSoNetDetails, @NonNull CustomTextView tvVariant,
            @NonNull View view1, @NonNull View view2, @NonNull SvgWebView webView) {
        this.rootView = rootView;
        this.frameSvg = frameSvg;
        this.ivAddToNotebook = ivAddToNotebook;
        this.ivIkanji = ivIkanji;
        this.ivReportError = ivReportError;
        this.ivSpeak = ivSpeak;
        this.line1 = line1;
        this.line2 = line2;
        this.rvExamples = rvExamples;
        this.rvMeans = rvMeans;
        this.svgView = svgView;
        this.tvAnalyzer = tvAnalyzer;
        this.tvBadge = tvBadge;
        this.tvComposition = tvComposition;
        this.tvExamples = tvExamples;
        this.tvForceGraph = tvForceGraph;
        this.tvHandWritePractice = tvHandWritePractice;
        this.tvHanzi = tvHanzi;
        this.tvHinhThaiDetails = tvHinhThaiDetails;
        this.tvIkanji = tvIkanji;
        this.tvLucThuDetails = tvLucThuDetails;
        this.tvNoDetailData = tvNoDetailData;
        this.tvPopular = tvPopular;
        this.tvScompContent = tvScompContent;
        this.tvScompLabel = tvScompLabel;
        this.tvSeeMore = tvSeeMore;
        this.tvSetsDetails = tvSetsDetails;
        this.tvSoNetDetails = tvSoNetDetails;
        this.tvVariant = tvVariant;
        this.view1 = view1;
        this.view2 = view2;
        this.webView = webView;
    }

    /**
     * Returns the view that was passed to bind; every other field refers to one of its
     * descendants.
     */
    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout attributes get no container to build layout
     * params from; suited to callers that add the view to a parent later.
     */
    @NonNull
    public static ItemKanjiDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent lets the inflater build layout params of the parent's type even though
     * attaching is always left to the check below. When attachToParent is true, parent must be
     * non-null, because addView is called on it.
     */
    @NonNull
    public static ItemKanjiDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_kanji_detail, parent, false);
        // Attaching here rather than through the inflater keeps root as the layout's own top view;
        // with attach set to true, LayoutInflater.inflate would return the parent instead, and
        // bind would then cast and search the wrong view.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Precondition: rootView must be a CardView whose descendants carry each listed id.
     * ViewBindings.findChildViewById searches beneath rootView, not rootView itself. Checks run in
     * field order, so if several ids are missing, only the first one is reported.
     */
    @NonNull
    public static ItemKanjiDetailBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block; id then names it in the error below.
        int id;
        missingId: {
            id = R.id.frame_svg;
            FrameLayout frameSvg = ViewBindings.findChildViewById(rootView, id);
            if (frameSvg == null) {
                break missingId;
            }

            id = R.id.iv_add_to_notebook;
            AppCompatImageView ivAddToNotebook = ViewBindings.findChildViewById(rootView, id);
            if (ivAddToNotebook == null) {
                break missingId;
            }

            id = R.id.iv_ikanji;
            AppCompatImageView ivIkanji = ViewBindings.findChildViewById(rootView, id);
            if (ivIkanji == null) {
                break missingId;
            }

            id = R.id.iv_report_error;
            AppCompatImageView ivReportError = ViewBindings.findChildViewById(rootView, id);
            if (ivReportError == null) {
                break missingId;
            }

            id = R.id.iv_speak;
            AppCompatImageView ivSpeak = ViewBindings.findChildViewById(rootView, id);
            if (ivSpeak == null) {
                break missingId;
            }

            id = R.id.line1;
            View line1 = ViewBindings.findChildViewById(rootView, id);
            if (line1 == null) {
                break missingId;
            }

            id = R.id.line2;
            View line2 = ViewBindings.findChildViewById(rootView, id);
            if (line2 == null) {
                break missingId;
            }

            id = R.id.rv_examples;
            RecyclerView rvExamples = ViewBindings.findChildViewById(rootView, id);
            if (rvExamples == null) {
                break missingId;
            }

            // Example: if the tree has no rv_means, the eight earlier lookups succeed and id is
            // left holding R.id.rv_means. The break then jumps to the throw, whose message ends
            // with the entry name rv_means.
            id = R.id.rv_means;
            RecyclerView rvMeans = ViewBindings.findChildViewById(rootView, id);
            if (rvMeans == null) {
                break missingId;
            }

            id = R.id.svg_view;
            SvgCanvasView svgView = ViewBindings.findChildViewById(rootView, id);
            if (svgView == null) {
                break missingId;
            }

            id = R.id.tv_analyzer;
            CustomTextView tvAnalyzer = ViewBindings.findChildViewById(rootView, id);
            if (tvAnalyzer == null) {
                break missingId;
            }

            // This id is written tvBadge in camel case, unlike most of its neighbours, so the
            // field name matches it as written rather than being converted.
            id = R.id.tvBadge;
            TextView tvBadge = ViewBindings.findChildViewById(rootView, id);
            if (tvBadge == null) {
                break missingId;
            }

            id = R.id.tv_composition;
            CustomTextView tvComposition = ViewBindings.findChildViewById(rootView, id);
            if (tvComposition == null) {
                break missingId;
            }

            id = R.id.tv_examples;
            CustomTextView tvExamples = ViewBindings.findChildViewById(rootView, id);
            if (tvExamples == null) {
                break missingId;
            }

            id = R.id.tv_force_graph;
            CustomTextView tvForceGraph = ViewBindings.findChildViewById(rootView, id);
            if (tvForceGraph == null) {
                break missingId;
            }

            id = R.id.tvHandWritePractice;
            TextView tvHandWritePractice = ViewBindings.findChildViewById(rootView, id);
            if (tvHandWritePractice == null) {
                break missingId;
            }

            id = R.id.tv_hanzi;
            TextView tvHanzi = ViewBindings.findChildViewById(rootView, id);
            if (tvHanzi == null) {
                break missingId;
            }

            id = R.id.tv_hinh_thai_details;
            CustomTextView tvHinhThaiDetails = ViewBindings.findChildViewById(rootView, id);
            if (tvHinhThaiDetails == null) {
                break missingId;
            }

            id = R.id.tv_ikanji;
            CustomTextView tvIkanji = ViewBindings.findChildViewById(rootView, id);
            if (tvIkanji == null) {
                break missingId;
            }

            id = R.id.tv_luc_thu_details;
            CustomTextView tvLucThuDetails = ViewBindings.findChildViewById(rootView, id);
            if (tvLucThuDetails == null) {
                break missingId;
            }

            id = R.id.tv_no_detail_data;
            CustomTextView tvNoDetailData = ViewBindings.findChildViewById(rootView, id);
            if (tvNoDetailData == null) {
                break missingId;
            }

            id = R.id.tv_popular;
            CustomTextView tvPopular = ViewBindings.findChildViewById(rootView, id);
            if (tvPopular == null) {
                break missingId;
            }

            id = R.id.tv_scomp_content;
            CustomTextView tvScompContent = ViewBindings.findChildViewById(rootView, id);
            if (tvScompContent == null) {
                break missingId;
            }

            id = R.id.tv_scomp_label;
            CustomTextView tvScompLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvScompLabel == null) {
                break missingId;
            }

            id = R.id.tv_see_more;
            CustomTextView tvSeeMore = ViewBindings.findChildViewById(rootView, id);
            if (tvSeeMore == null) {
                break missingId;
            }

            id = R.id.tv_sets_details;
            CustomTextView tvSetsDetails = ViewBindings.findChildViewById(rootView, id);
            if (tvSetsDetails == null) {
                break missingId;
            }

            id = R.id.tv_so_net_details;
            CustomTextView tvSoNetDetails = ViewBindings.findChildViewById(rootView, id);
            if (tvSoNetDetails == null) {
                break missingId;
            }

            id = R.id.tv_variant;
            CustomTextView tvVariant = ViewBindings.findChildViewById(rootView, id);
            if (tvVariant == null) {
                break missingId;
            }

            id = R.id.view1;
            View view1 = ViewBindings.findChildViewById(rootView, id);
            if (view1 == null) {
                break missingId;
            }

            id = R.id.view2;
            View view2 = ViewBindings.findChildViewById(rootView, id);
            if (view2 == null) {
                break missingId;
            }

            id = R.id.web_view;
            // Last check; reaching the constructor below means every lookup returned non-null,
            // which is what justifies the @NonNull fields.
            SvgWebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // The cast assumes the root is a CardView; a root of any other type ends in
            // ClassCastException rather than the missing-view error.
            return new ItemKanjiDetailBinding((CardView) rootView, frameSvg, ivAddToNotebook,
                    ivIkanji, ivReportError, ivSpeak, line1, line2, rvExamples, rvMeans, svgView,
                    tvAnalyzer, tvBadge, tvComposition, tvExamples, tvForceGraph,
                    tvHandWritePractice, tvHanzi, tvHinhThaiDetails, tvIkanji, tvLucThuDetails,
                    tvNoDetailData, tvPopular, tvScompContent, tvScompLabel, tvSeeMore,
                    tvSetsDetails, tvSoNetDetails, tvVariant, view1, view2, webView);
        }
        // Reached only through a break, so id still holds the failing lookup. getResourceName
        // turns it into the package:type/entry form, e.g. com.belmevex.zendevo:id/web_view when
        // web_view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        // A mismatch between layout and binding therefore fails at bind time with the id's name,
        // instead of as a later null dereference in the caller.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
