package app.bralatra.live.adapters;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.bralatra.live.utils.ChannelLogoUtils;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Holds the drawable and background to put back in onLoadFailed().
 */
public final class FadeRequestListener implements RequestListener<Bitmap> {
    public final ImageView imageView;
    public final Drawable placeholder;
    public final Drawable background;

    public FadeRequestListener(ImageView imageView, Drawable placeholder, Drawable background) {
        this.imageView = imageView;
        this.placeholder = placeholder;
        this.background = background;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        Bitmap bitmap = (Bitmap) resource;
        ChannelLogoUtils.applyPlaceholderBackground(imageView, bitmap);
        // Both callbacks animate alpha back to 1, so the view never stays transparent after a
        // fade-out.
        imageView.animate().alpha(1f).setDuration(200).start();
        // false lets Glide put the new bitmap into the view.
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        // The stored placeholder and background replace whatever the view shows now.
        imageView.setImageDrawable(placeholder);
        imageView.setBackground(background);
        imageView.animate().alpha(1f).setDuration(200).start();
        return true;
    }
}
