package app.bralatra.live.adapters;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.bralatra.live.utils.ChannelLogoUtils;

public final class BitmapRequestListener implements com.bumptech.glide.request.e {

    public final ImageView imageView;

    public BitmapRequestListener(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void a(Object resource) {
        // The resource must be a Bitmap; any other type throws ClassCastException.
        Bitmap bitmap = (Bitmap) resource;
        ChannelLogoUtils.applyPlaceholderBackground(imageView, bitmap);
    }

    @Override
    public boolean b() {
        // Returns false, unlike FadeRequestListener.b(), which returns true.
        return false;
    }
}
