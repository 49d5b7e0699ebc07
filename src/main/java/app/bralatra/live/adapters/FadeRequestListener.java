package app.bralatra.live.adapters;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.bralatra.live.utils.ChannelLogoUtils;

/**
 * Holds the drawable and background to put back in b().
 */
public final class FadeRequestListener implements com.bumptech.glide.request.e {
    public final ImageView imageView;
    public final Drawable placeholder;
    public final Drawable background;

    public FadeRequestListener(ImageView imageView, Drawable placeholder, Drawable background) {
        this.imageView = imageView;
        this.placeholder = placeholder;
        this.background = background;
    }

    @Override
    public void a(Object resource) {
        Bitmap bitmap = (Bitmap) resource;
        ChannelLogoUtils.applyPlaceholderBackground(imageView, bitmap);
        // Both a() and b() animate alpha back to 1, so the view never stays transparent after a
        // fade-out.
        imageView.animate().alpha(1f).setDuration(200).start();
    }

    @Override
    public boolean b() {
        // The stored placeholder and background replace whatever the view shows now.
        imageView.setImageDrawable(placeholder);
        imageView.setBackground(background);
        imageView.animate().alpha(1f).setDuration(200).start();
        return true;
    }
}
