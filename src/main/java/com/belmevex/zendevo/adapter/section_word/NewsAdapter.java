/*
 * Binds a list of News items into item_news rows for a RecyclerView. For each row it picks the
 * title in simplified or traditional script from the saved display mode, highlights every literal
 * occurrence of the search word, and fills in the source, the date key, the video badge and the
 * thumbnail. The traditional title is computed on the first bind and stored back on the item's
 * value, so later binds reuse it. A tap plays a scale animation and hands the item's parent id and
 * the bound position to the supplied callback.
 */
package com.belmevex.zendevo.adapter.section_word;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.belmevex.zendevo.R;
import com.belmevex.zendevo.api.model.News;
import com.belmevex.zendevo.listener.StringIntCallback;
import com.belmevex.zendevo.utils.Converter;
import com.belmevex.zendevo.utils.StringHelper;
import com.belmevex.zendevo.utils.app.AnimationHelper;
import com.belmevex.zendevo.utils.app.GlobalHelper;
import com.belmevex.zendevo.utils.app.PrefHelper;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list the rows are read from; getItems returns this same instance, so outside changes to
     * it show up on the next bind.
     */
    private ArrayList<News> items;
    private StringIntCallback itemClick;
    private Context context;
    private PrefHelper pref;
    /**
     * The search term to highlight in titles; null turns highlighting off.
     */
    private String word;

    public ArrayList<News> getItems() {
        return items;
    }

    public NewsAdapter(Context context, String word, ArrayList<News> items, StringIntCallback itemClick) {
        this.context = context;
        this.itemClick = itemClick;
        this.items = items;
        this.word = word;
        pref = new PrefHelper(context, "PREF_ZENDEVO");
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_news, parent, false);
        return new NewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // A position past the end of the list leaves the holder unchanged instead of throwing.
        if(position >= items.size()) return;

        News item = items.get(position);

        News.Value value = item.getValue();

        NewsViewHolder viewHolder = (NewsViewHolder) holder;

        // display mode 0 shows traditional characters, converted once and cached
        final String title;
        if (pref.getWordDisplayMode() != GlobalHelper.TRADITIONAL_MODE) {
            title = value.getTitleText();
        } else {
            if(value.getTitleTraditional() != null) title = value.getTitleTraditional();
            else {
                String text = value.getTitleText();
                title = StringHelper.Companion.convertChineseTraditional(context, text);
                value.setTitleTraditional(title);
            }
        }
        SpannableStringBuilder spanString = new SpannableStringBuilder();
        spanString.append(title);
        // Pattern.quote makes the word match literally, so regex characters in it are not special.
        // Example: the word 中国 in the title 中国新闻中国 gives spans 0–2 and 4–6.
        if(word != null && title.contains(word)) {
            Matcher m = Pattern.compile(Pattern.quote(word)).matcher(title);
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                // This is an ARGB string, so its first byte sets the highlight's alpha.
                int backgroundColor = Color.parseColor("#80F9726B");
                // Matches come from title, and spanString holds exactly title, so this check only
                // keeps setSpan within the text's bounds.
                if(start >= 0 && end <= spanString.length()) {
                    spanString.setSpan(new BackgroundColorSpan(backgroundColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        viewHolder.titleLabel.setText(spanString);

        String newsSource = value.getSource() != null && !value.getSource().isEmpty() ?
                value.getSource() :
                "";
        // A non-empty source is wrapped in corner brackets; a missing one leaves the label empty.
        newsSource = !newsSource.isEmpty() ? "「" + newsSource + "」" : "";
        viewHolder.newsSourceTextView.setText(newsSource);

        // The item's key is shown as the date label, followed by a space.
        String pubDateText = item.getKey() + " ";
        viewHolder.pubDateTextView.setText(pubDateText);
        viewHolder.ivVideo.setVisibility(value.getVideo() != null && !value.getVideo().isEmpty() ? View.VISIBLE : View.GONE);

        // Remote thumbnails get 4dp rounded corners, converted to pixels; the news icon shows
        // while loading, on error, and when there is no image.
        if(value.getImage() != null && !value.getImage().isEmpty()) {
            int roundingRadius = Converter.Companion.dp2px(4f, context);
            RequestOptions requestOptions = RequestOptions
                    .bitmapTransform(new RoundedCorners(roundingRadius));
            Glide.with(context).load(value.getImage()).apply(requestOptions)
                    .placeholder(R.drawable.ic_news)
                    .error(R.drawable.ic_news)
                    .into(viewHolder.imageView);
        } else {
            Glide.with(context).load(R.drawable.ic_news).into(viewHolder.imageView);
        }

        // The click lambda captures the position at bind time and hands the callback to the
        // scale-animation helper to run.
        holder.itemView.setOnClickListener(v -> AnimationHelper.Companion.scaleAnimation(v,
                () -> itemClick.execute(item.getIdParent(), position), 0.95f));
    }

    @Override
    public int getItemCount() {
        // Returns the list size, which is 0 for an empty list.
        return items.isEmpty() ? 0 : items.size();
    }

    public boolean isEmpty() {
        return this.items.isEmpty();
    }

    /**
     * Looks up the row's views once, so binds don't repeat findViewById.
     */
    public static class NewsViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView ivVideo;
        TextView titleLabel;
        TextView pubDateTextView;
        TextView newsSourceTextView;

        public NewsViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
            ivVideo = itemView.findViewById(R.id.iv_video);
            titleLabel = itemView.findViewById(R.id.title_fv);
            pubDateTextView = itemView.findViewById(R.id.pubdate_tv);
            newsSourceTextView = itemView.findViewById(R.id.news_src_tv);
        }
    }
}
