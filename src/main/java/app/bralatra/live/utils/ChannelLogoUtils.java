/*
 * Draws text-based channel logos and picks backgrounds for image logos. drawInitialsBitmap cleans
 * a channel name down to a short label and wraps it into at most three lines. It shrinks the text
 * until the label fits, then paints it centred on a square bitmap in a palette colour chosen by
 * hashing the name. createLogoDrawable converts a dp size to pixels before calling it.
 * applyPlaceholderBackground samples a bitmap's brightness to choose between a white and a dark
 * placeholder, and showToast keeps one shared toast so a new message replaces the old one.
 */
package app.bralatra.live.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.Toast;

import app.bralatra.live.R;

import com.google.android.exoplayer2.ExoPlayer;

import java.util.ArrayList;
import java.util.List;

public abstract class ChannelLogoUtils {

    public static volatile ArrayList failedItems;
    public static volatile ArrayList pendingItems;
    public static volatile int activeSelection;
    public static volatile int pendingSelection;
    public static volatile int retryCount;
    public static volatile ExoPlayer player;
    /**
     * Last toast made by showToast; it is cancelled before the next one is created.
     */
    public static Toast toast;
    /**
     * Sixteen ARGB colours indexed by colorForName; reordering them changes the colour every name
     * gets.
     */
    public static final int[] colorPalette = {
            -15374912,
            -14142061,
            -9823334,
            -11922292,
            -7860657,
            -4776932,
            -4246004,
            -13407970,
            -14983648,
            -16752540,
            -16689253,
            -13154481,
            -11652050,
            -11171025,
            -16750244,
            -16615491,
    };

    /**
     * Java-style string hash (hash * 31 + char, wrapping on overflow) taken modulo the palette
     * size, so a name always maps to the same colour. Example: "A" gives hash 65, and 65 % 16 = 1,
     * so palette index 1; null or empty names use index 0.
     */
    public static int colorForName(String name) {
        if (name == null || name.isEmpty()) return colorPalette[0];
        int hash = 0;
        for (char c : name.toCharArray()) {
            hash = hash * 31 + c;
        }
        return colorPalette[Math.abs(hash) % colorPalette.length];
    }

    public static BitmapDrawable createLogoDrawable(int sizeDp, Context context, String channelName) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 48 dp at density 2.625 is 126.0, plus 0.5 is 126.5, which
        // truncates to 126.
        int sizePx = (int) (sizeDp * density + 0.5f);
        // Passing false gives a transparent background with the text drawn in the name's colour.
        return drawInitialsBitmap(context, channelName, sizePx, false);
    }

    // Uses the dark placeholder when most sampled opaque pixels of the logo are light.
    public static void applyPlaceholderBackground(ImageView imageView, Bitmap bitmap) {
        int sampleX = 6;
        int sampleY = 6;
        int lightCount = 0;
        int validCount = 0;
        // A recycled bitmap cannot be read, so it gets the white placeholder, as does a zero-size
        // one.
        if (!bitmap.isRecycled()) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            if (w != 0 && h != 0) {
                for (int x = 0; x < sampleX; ++x) {
                    for (int y = 0; y < sampleY; ++y) {
                        // Samples the centre of each cell in a 6 by 6 grid: with width 120, x = 0
                        // gives 10 and x = 5 gives 110; the clamp guards against float rounding at
                        // the far edge.
                        int px = (int) ((x + 0.5f) * w / sampleX);
                        int py = (int) ((y + 0.5f) * h / sampleY);
                        if (px >= w) px = w - 1;
                        if (py >= h) py = h - 1;
                        int pixel = bitmap.getPixel(px, py);
                        // Pixels with alpha under 30 count as transparent and are left out of both
                        // counts; brightness uses the 0.299/0.587/0.114 luma weights, and anything
                        // above 210 of 255 counts as light.
                        if (Color.alpha(pixel) >= 30) {
                            float luma = Color.red(pixel) * 0.299f + Color.green(pixel) * 0.587f + Color.blue(pixel) * 0.114f;
                            if (luma > 210.0f) ++lightCount;
                            ++validCount;
                        }
                    }
                }
                // Example: 24 light pixels out of 36 opaque samples is 0.667, which picks dark,
                // while 23 out of 36 is 0.639, which picks white; with no opaque samples the
                // result is white.
                if (validCount != 0 && (float) lightCount / validCount >= 0.65f) {
                    imageView.setBackgroundResource(R.drawable.channel_placeholder_dark);
                    return;
                } else {
                    imageView.setBackgroundResource(R.drawable.channel_placeholder_white);
                    return;
                }
            }
            imageView.setBackgroundResource(R.drawable.channel_placeholder_white);
            return;
        }
        imageView.setBackgroundResource(R.drawable.channel_placeholder_white);
    }

    public static BitmapDrawable drawInitialsBitmap(Context context, String channelName, int sizePx, boolean filledBackground) {
        // Holds the whole cleaned name, not only its first letters; "?" is drawn when nothing is
        // left after cleaning.
        String initials = "?";
        if (channelName != null && !channelName.trim().isEmpty()) {
            String cleaned = channelName.trim();

            // Keeps only the text after the last '|' and then after the last ':', so "UK | News
            // One HD" becomes "News One HD".
            if (cleaned.contains("|")) {
                cleaned = cleaned.substring(cleaned.lastIndexOf('|') + 1).trim();
            }

            if (cleaned.contains(":")) {
                cleaned = cleaned.substring(cleaned.lastIndexOf(':') + 1).trim();
            }

            // Removes quality and codec tags as whole words, ignoring case, so "News One HD"
            // becomes "News One"; the \b boundaries leave such letters alone inside longer words.
            cleaned = cleaned.replaceAll("(?i)\\b(4K|UHD|FHD|HD|SD|H\\.?265|H\\.?264|HEVC)\\b", "").trim();
            // Removes characters in the listed code-point ranges.
            cleaned = cleaned.replaceAll("[\\u1D2C-\\u1DAF\\u2070-\\u209F\\u00B2\\u00B3\\u00B9]+", "").trim();
            // Drops bracketed and parenthesised parts (shortest match each), then decorative
            // symbols, then any run of non-letters and non-digits at either end, and finally
            // collapses inner whitespace to single spaces.
            cleaned = cleaned.replaceAll("\\[.*?\\]", "").replaceAll("\\(.*?\\)", "").trim();
            cleaned = cleaned.replaceAll("[>•★●►▸→–—\\-_#*~]", "").trim();
            cleaned = cleaned.replaceAll("^[^\\p{L}\\p{N}]+", "").replaceAll("[^\\p{L}\\p{N}]+$", "").trim();
            cleaned = cleaned.replaceAll("\\s+", " ").trim();

            if (!cleaned.isEmpty()) {
                initials = cleaned;
            }
        }

        // ARGB_8888 leaves everything outside the text transparent when no background is filled.
        Bitmap bitmap = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        if (filledBackground) {
            Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            bgPaint.setColor(colorForName(channelName));
            canvas.drawRect(0, 0, sizePx, sizePx, bgPaint);
        }

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The text is white on the filled colour; otherwise the text itself carries the name's
        // colour.
        textPaint.setColor(filledBackground ? 0xFFFFFFFF : colorForName(channelName));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);

        // Lines may span 85% of the width, and the text size starts at 22% of the side: 27.72 px
        // for a 126 px bitmap.
        float maxTextWidth = sizePx * 0.85f;
        float textSize = sizePx * 0.22f;
        List<String> lines = null;

        // Shrink the text until it fits in at most three lines.
        for (int attempt = 0; attempt < 5; ++attempt) {
            textPaint.setTextSize(textSize);
            lines = wrapTextLines(initials, textPaint, maxTextWidth);
            boolean fits = lines.size() <= 3;
            if (fits) {
                for (int i = 0; i < lines.size(); ++i) {
                    // wrapTextLines never splits a word, so a single long word can still be wider
                    // than the limit; this check catches that case.
                    if (textPaint.measureText(lines.get(i)) > maxTextWidth) {
                        fits = false;
                        break;
                    }
                }
            }
            if (fits) break;
            // Each miss shrinks the size by 18%. After five misses the size is 0.22 × 0.82^5,
            // about 8% of the side, and that last size is used without being tested.
            textSize *= 0.82f;
        }

        textPaint.setTextSize(textSize);
        // Wraps again at the final size, because the loop may have exited right after a shrink.
        lines = wrapTextLines(initials, textPaint, maxTextWidth);

        // Lines beyond the third are dropped rather than drawn.
        if (lines.size() > 3) {
            lines = lines.subList(0, 3);
        }

        float lineHeight = textPaint.descent() - textPaint.ascent();
        float totalTextHeight = lines.size() * lineHeight;
        // ascent() is negative, so subtracting it moves from the top of the centred text block
        // down to the first baseline.
        float startY = ((float) sizePx - totalTextHeight) / 2.0f - textPaint.ascent();

        for (int i = 0; i < lines.size(); ++i) {
            float y = startY + (float) i * lineHeight;
            // With centre alignment, sizePx / 2 is the horizontal middle of each line.
            canvas.drawText((String) lines.get(i), (float) sizePx / 2.0f, y, textPaint);
        }

        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public static void showToast(int messageRes, Context context) {
        // Cancelling the previous toast shows the new message at once instead of queueing it
        // behind the old one.
        Toast previous = toast;
        if (previous != null) {
            previous.cancel();
        }
        toast = Toast.makeText(context, messageRes, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Greedy wrap: each word joins the current line if the joined text fits maxWidth; otherwise
     * the current line is emitted and the word starts a new one. A word on an empty line is always
     * accepted, so overlong words stay whole, and empty text yields an empty list.
     */
    public static ArrayList<String> wrapTextLines(String text, Paint paint, float maxWidth) {
        ArrayList<String> lines = new ArrayList<>();
        String[] words = text.split("\\s+");
        StringBuilder sb = new StringBuilder();

        for (String word : words) {
            String test = sb.length() == 0 ? word : (sb + " " + word);
            if (paint.measureText(test) > maxWidth && sb.length() > 0) {
                lines.add(sb.toString());
                sb = new StringBuilder(word);
            } else {
                sb = new StringBuilder(test);
            }
        }

        if (sb.length() > 0) {
            lines.add(sb.toString());
        }
        return lines;
    }
}
