/*
 * Glide bitmap listener that, on success, passes the loaded bitmap and the view it was built with
 * to ChannelLogoUtils.applyPlaceholderBackground, then lets Glide finish both success and failure
 * with its usual handling.
 */
package app.bralatra.live.adapters;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.bralatra.live.utils.ChannelLogoUtils;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class BitmapRequestListener implements RequestListener<Bitmap> {

    public final ImageView imageView;

    public BitmapRequestListener(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        Bitmap bitmap = (Bitmap) resource;
        // This runs before Glide delivers the bitmap to the target, so the background is in place
        // by the time the image appears.
        ChannelLogoUtils.applyPlaceholderBackground(imageView, bitmap);
        // false lets Glide put the bitmap into the view itself.
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        // Returns false, unlike FadeRequestListener.onLoadFailed(), which returns true.
        return false;
    }
}
