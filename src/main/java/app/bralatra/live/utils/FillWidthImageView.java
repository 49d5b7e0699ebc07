/*
 * Image view that, after the normal measure pass, forces a square measured size.
 */
package app.bralatra.live.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.imageview.ShapeableImageView;

public class FillWidthImageView extends ShapeableImageView {
    public FillWidthImageView(Context context) {
        super(context);
    }

    public FillWidthImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FillWidthImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        // Square view sized to the larger measured side.
        if (w > h) {
            setMeasuredDimension(w, w);

        } else {
            setMeasuredDimension(h, h);

        }
    }
}
