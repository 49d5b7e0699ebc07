/*
 * Builds the home screen's vertical list from HomeRow entries, each shown as one of three kinds:
 * an ad slot, a two-row channel icon banner, or a titled category row with its own horizontal
 * channel list. getItemViewType maps each row to a type, onCreateViewHolder picks the layout and
 * holder for that type, and onBindViewHolder dispatches on the holder's class. The banner path in
 * bindChannelGrid sizes its cells from containerWidth and may start a repeating
 * RandomImageFlashTask on the holder's Handler, which each rebind cancels first. Theme colours are
 * read from shared preferences on every bind.
 */
package app.bralatra.live.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.live.R;
import app.bralatra.live.activities.KeyNavigationListener;
import app.bralatra.live.activities.ViewClickDispatcher;
import app.bralatra.live.fragments.ChannelClickListener;
import app.bralatra.live.models.Channel;
import app.bralatra.live.utils.AppUtils;
import app.bralatra.live.utils.ChannelLogoHelper;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
import com.syvarel.ads.nativead.NativeAdViewHolder;

import java.util.ArrayList;

public final class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values link getItemViewType to onCreateViewHolder; any type other than AD or BANNER
     * gets the category row layout.
     */
    private static final int VIEW_TYPE_ROW  = 0;
    private static final int VIEW_TYPE_AD   = 1;
    private static final int VIEW_TYPE_BANNER = 2;

    /**
     * The adapter reads this list by position but does not observe it, so callers that change it
     * must issue the matching notify call themselves.
     */
    public final ArrayList<HomeRow> items = new ArrayList<>();
    public ChannelClickListener homeFragment;
    public ChannelClickListener bannerFragment;

    public final Context context;
    public final String baseUrl;

    public final com.google.android.gms.internal.consent_sdk.d adLoader;
    public final androidx.emoji2.viewsintegration.a adManager;
    /**
     * Width in pixels for the banner grid; while it is 0 or less, bindChannelGrid uses the display
     * width instead.
     */
    public int containerWidth = 0;

    public HomeAdapter(AppCompatActivity activity, String baseUrl) {
        this.context = activity;
        this.baseUrl = baseUrl;
        this.adLoader = new com.google.android.gms.internal.consent_sdk.d(activity);
        this.adManager = new androidx.emoji2.viewsintegration.a(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);

        if (viewType == VIEW_TYPE_AD) {
            // Ads are skipped on leanback devices, and on TVs unless the ad manager allows them.
            boolean isTv = AppUtils.isTelevision(context);
            // Leanback devices never get ads, other TVs get them only when adManager.k() is true,
            // and all remaining devices always do.
            boolean adsAllowed = !AppUtils.isLeanbackDevice(context) && (!isTv || adManager.k());
            if (!adsAllowed) {
                // Return an invisible 0×0 placeholder so no ad is bound for this row.
                View noAd = new View(context);
                noAd.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
                noAd.setVisibility(View.GONE);
                // None of the holder checks in onBindViewHolder match this class, so binding
                // leaves the placeholder untouched.
                return new PlaceholderViewHolder(noAd);
            }
            RecyclerView.ViewHolder adHolder = adLoader.c(context, parent);
            // On TVs, make the ad container focusable so D-pad can enter the ad.
            if (AppUtils.isTelevision(context)) {
                adHolder.itemView.setFocusable(true);
                // The ad is not focusable in touch mode, so taps do not move focus here while
                // D-pad navigation still can.
                adHolder.itemView.setFocusableInTouchMode(false);
                adHolder.itemView.setClickable(true);
                // Keep focus on the container itself, never on the ad's child views.
                if (adHolder.itemView instanceof ViewGroup) {
                    ((ViewGroup) adHolder.itemView).setDescendantFocusability(
                            ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                }
                adHolder.itemView.setOnKeyListener(new KeyNavigationListener(2));
            }
            return adHolder;
        }

        if (viewType == VIEW_TYPE_BANNER) {
            View v = inflater.inflate(R.layout.item_home_all_channels_banner, parent, false);
            return new BannerIconViewHolder(v);
        }

        View v = inflater.inflate(R.layout.item_home_category_row, parent, false);
        HomeRowViewHolder holder = new HomeRowViewHolder(v);
        holder.title    = v.findViewById(R.id.row_title);
        holder.seeAll   = v.findViewById(R.id.row_see_all);
        holder.recycler = v.findViewById(R.id.row_recycler);
        holder.icon     = v.findViewById(R.id.row_category_icon);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HomeRow row = items.get(position);

        if (holder instanceof NativeAdViewHolder) {
            NativeAdViewHolder adHolder = (NativeAdViewHolder) holder;

            adHolder.buildNativeAd(context);

            View adHost = holder.itemView;
            // Even with zero delay, the posted work runs only after this bind returns, on the main
            // looper.
            new Handler(Looper.getMainLooper()).postDelayed(new androidx.appcompat.app.q(15, this, adHost), 0L);
            return;
        }

        if (holder instanceof BannerIconViewHolder) {
            bindChannelGrid((BannerIconViewHolder) holder, row);
            return;
        }

        if (!(holder instanceof HomeRowViewHolder)) {
            return;
        }
        HomeRowViewHolder vh = (HomeRowViewHolder) holder;

        // ── Header chip: themed background and text colours ──
        View headerChip = vh.itemView.findViewById(R.id.row_header_chip);
        if (headerChip != null) {
            // The theme flag is re-read on every bind, and light colours are used when the key is
            // absent.
            SharedPreferences sp = context.getSharedPreferences("app.bralatra.live_shared_preferences", Context.MODE_PRIVATE);
            boolean isDark = sp.getBoolean("theme", false);
            GradientDrawable bgShape = new GradientDrawable();
            // 17 dp is converted to pixels here; at density 2.0 the chip corners get a 34 px
            // radius.
            bgShape.setCornerRadius(17 * context.getResources().getDisplayMetrics().density);
            bgShape.setColor(isDark ? 0xFF3A4450 : 0xFFE8ECF0);
            headerChip.setBackground(bgShape);
            vh.title.setTextColor(isDark ? 0xFFFFFFFF : 0xFF1C2B35);
            vh.seeAll.setTextColor(isDark ? 0xFF6B7B8D : 0xFF8A949E);
        }

        vh.title.setText(row.title);
        // Posted to the title view, so this work runs after the bind finishes rather than inline.
        vh.title.post(new androidx.appcompat.app.q(16, vh, row));
        if (vh.icon != null) {
            vh.icon.setVisibility(View.VISIBLE);
            String catImg = row.iconUrl;
            if (catImg != null && !catImg.isEmpty()) {
                String iconUrl = "";
                if (catImg != null && !catImg.isEmpty()) {
                    // Values starting with "http" (which includes "https") pass through unchanged.
                    // Others become baseUrl + "/upload/" with only spaces escaped, so "news
                    // tv.png" becomes baseUrl/upload/news%20tv.png.
                    iconUrl = catImg.startsWith("http") ? catImg
                            : baseUrl + "/upload/" + catImg.replace(" ", "%20");
                }
                Glide.with(context)
                        .load(iconUrl)
                        .placeholder(R.drawable.ic_thumbnail)
                        .dontAnimate()
                        .centerCrop()
                        .into(vh.icon);
            } else {
                // A null or empty iconUrl gets a generated logo from the row title instead.
                ChannelLogoHelper.loadLogo(context, row.title, vh.icon);
            }
        }

        // A new inner adapter is built on every bind, wrapping row.channels directly.
        ChannelAdapter2 channelAdapter = new ChannelAdapter2(context, baseUrl, row.channels);
        channelAdapter.callback = new androidx.core.view.inputmethod.c(this, 8);

        // This is the same header chip found above. Tapping it and tapping seeAll both go to
        // ItemClickListener, told apart by the last argument.
        View card = vh.itemView.findViewById(R.id.row_header_chip);
        if (card != null) {
            card.setOnClickListener(new ItemClickListener(this, row, 0));
        }

        vh.seeAll.setOnClickListener(new ItemClickListener(this, row, 1));
        vh.recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        vh.recycler.setAdapter(channelAdapter);
        // A fresh pool on each bind means the inner lists do not share recycled channel views
        // between rows.
        vh.recycler.setRecycledViewPool(new RecyclerView.RecycledViewPool());
    }

    @Override
    public int getItemViewType(int position) {
        HomeRow r = items.get(position);
        // isAd is checked first, so a row flagged as both ad and banner is shown as an ad.
        if (r.isAd)   return VIEW_TYPE_AD;
        if (r.isBanner) return VIEW_TYPE_BANNER;
        return VIEW_TYPE_ROW;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Fills a 7 by 2 GridLayout with 14 channel icons and, when the row has more than 14 channels,
     * starts a RandomImageFlashTask. Cell size example: a 1080 px container at density 3 gives
     * 1080 − 72 − 48 − 84 = 876 px, and 876 / 7 = 125 px per cell after integer division.
     */
    public void bindChannelGrid(BannerIconViewHolder holder, HomeRow row) {
        GridLayout grid = holder.bannerIconGrid;
        // Cleared first because a recycled holder still carries the previous bind's 14 icons,
        // which would otherwise pile up.
        grid.removeAllViews();

        int columns = 7;
        grid.setColumnCount(columns);
        grid.setRowCount(2);

        int screenW   = containerWidth > 0 ? containerWidth : context.getResources().getDisplayMetrics().widthPixels;
        float density = context.getResources().getDisplayMetrics().density;
        int marginPx  = (int)(2 * density);
        int hPad      = (int)(12 * density);
        int cardPad   = (int)(8 * density);
        int cellSize  = (screenW - hPad * 2 - cardPad * 2 - marginPx * columns * 2) / columns;

        int totalCells = 2 * columns;
        for (int i = 0; i < totalCells; i++) {
            // The modulo repeats channels when there are fewer than 14: with 5 channels the cells
            // show indices 0–4, 0–4, then 0–3. row.channels must be non-empty, since size 0 makes
            // this a division by zero.
            int index = i % row.channels.size();
            Channel channel = row.channels.get(index);

            ImageView icon = new ImageView(context);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width  = cellSize;
            params.height = cellSize;
            params.setMargins(marginPx, marginPx, marginPx, marginPx);
            icon.setLayoutParams(params);
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // Rounded corners
            float cr = context.getResources().getDimension(R.dimen.corner_radius);
            icon.setOutlineProvider(new RoundedOutlineProvider(cr));
            icon.setClipToOutline(true);

            // Solid placeholder background
            icon.setBackgroundResource(R.drawable.channel_placeholder_white);

            // Stroke ring drawn over the icon
            icon.setForeground(ContextCompat.getDrawable(context, R.drawable.banner_icon_stroke));

            String logo = channel.channel_image;
            // Same URL rule as the row icons; an empty result skips Glide and leaves only the
            // placeholder background.
            String logoUrl = (logo != null && !logo.isEmpty())
                    ? (logo.startsWith("http") ? logo : baseUrl + "/upload/" + logo.replace(" ", "%20"))
                    : "";
            if (!logoUrl.isEmpty()) {
                // Glide.with(icon) ties the request to this view's lifecycle, and asBitmap gives
                // BitmapRequestListener a Bitmap to work with.
                com.bumptech.glide.RequestManager requestManager = Glide.with(icon);
                com.bumptech.glide.RequestBuilder<Bitmap> request = requestManager.asBitmap().load(logoUrl);
                request.centerInside()
                        .listener(new BitmapRequestListener(icon)).into(icon);
            }

            grid.addView(icon);
        }

        // ── Card background follows the theme setting ──────────
        SharedPreferences sp =
                context.getSharedPreferences("app.bralatra.live_shared_preferences", Context.MODE_PRIVATE);
        boolean isDark = sp.getBoolean("theme", false);
        MaterialCardView card = holder.itemView.findViewById(R.id.banner_card);
        if (card != null) {
            card.setCardBackgroundColor(isDark ? 0xFF3A4450 : 0xFFE8ECF0);
        }

        // Cancel the previous cycle, then start a new one when there are more channels than cells
        if (holder.handler != null && holder.iconAdapter != null) {
            // Without this, the cycle started by an earlier bind would keep running against the
            // rebound grid alongside any new one.
            holder.handler.removeCallbacks(holder.iconAdapter);
        }
        // Exactly 14 channels fill every cell once, so no cycle starts; 15 or more start one.
        if (row.channels.size() > 14) {
            holder.handler = new Handler(Looper.getMainLooper());
            int gridChildCount = grid.getChildCount();
            // The array goes to the task empty and holds the task itself right after construction,
            // so anything the task later reads from it is its own Runnable.
            Runnable[] flashRef = new Runnable[1];
            RandomImageFlashTask flashRunnable = new RandomImageFlashTask(this, grid, gridChildCount, row, holder.handler, flashRef);
            flashRef[0] = flashRunnable;
            holder.iconAdapter = flashRunnable;
            // The stored Runnable is what the next bind removes; its first run comes after one
            // second.
            holder.handler.postDelayed(holder.iconAdapter, 1000);
        }

        holder.itemView.setOnClickListener(new ViewClickDispatcher(this, 3));
    }
}
