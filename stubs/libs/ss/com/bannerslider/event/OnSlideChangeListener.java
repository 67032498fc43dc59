package ss.com.bannerslider.event;

/** Stand-in for the banner slider's slide listener: told the index of the slide now shown. */
public interface OnSlideChangeListener {
    void onSlideChange(int position);
}
