package ss.com.bannerslider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.event.OnSlideChangeListener;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

/**
 * Stand-in for the banner slider library's Slider (not served by any registry here): shows one
 * slide of its adapter at a time; selecting a slide binds it and tells the slide listener.
 * Only what the app's layouts and code use.
 */
public class Slider extends android.widget.FrameLayout {
    private SliderAdapter adapter;
    private OnSlideChangeListener listener;
    private int selectedSlidePosition;
    private final ImageSlideViewHolder holder;

    public Slider(Context context) {
        this(context, null);
    }

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        ImageView image = new ImageView(context);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        holder = new ImageSlideViewHolder(image);
    }

    public void setAdapter(SliderAdapter adapter) {
        this.adapter = adapter;
        setSelectedSlide(0, false);
    }

    public void setSlideChangeListener(OnSlideChangeListener listener) {
        this.listener = listener;
        if (adapter != null && adapter.getItemCount() > 0) listener.onSlideChange(selectedSlidePosition);
    }

    public int getSelectedSlidePosition() {
        return selectedSlidePosition;
    }

    public void setSelectedSlide(int position, boolean animate) {
        if (adapter == null || position < 0 || position >= adapter.getItemCount()) return;
        selectedSlidePosition = position;
        adapter.onBindImageSlide(position, holder);
        if (listener != null) listener.onSlideChange(position);
    }
}
