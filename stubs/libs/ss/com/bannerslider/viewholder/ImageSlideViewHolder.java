package ss.com.bannerslider.viewholder;

import android.view.View;
import android.widget.ImageView;
import com.bumptech.glide.Glide;

/** Stand-in for the banner slider's slide holder: one image, from a resource or a URL. */
public class ImageSlideViewHolder {
    public final View itemView;
    public final ImageView imageView;

    public ImageSlideViewHolder(ImageView imageView) {
        this.itemView = imageView;
        this.imageView = imageView;
    }

    public void bindImageSlide(String imageUrl) {
        if (imageUrl != null) Glide.with(imageView).load(imageUrl).into(imageView);
    }

    public void bindImageSlide(int imageResourceId) {
        imageView.setImageResource(imageResourceId);
    }
}
