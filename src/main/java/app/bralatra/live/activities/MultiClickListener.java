/*
 * Dispatches clicks from many screens and adapters through one listener, picking the action by
 * type: 0 to 7 each cast target and payload to a fixed pair of types, and any other value is the
 * category-selection path. Actions cover opening a link or mail app, playing an episode or
 * favourite, showing a contact dialog with an image on television, opening category or series
 * screens, updating RecentFragment's preview player, and reloading MainActivity's channel list for
 * a new category. Callers must pass a target and payload of exactly the types their branch casts
 * to, or the cast fails at click time.
 */
package app.bralatra.live.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.live.R;
import app.bralatra.live.adapters.CategoryAdapter;
import app.bralatra.live.adapters.CategoryAdapter2;
import app.bralatra.live.adapters.CategoryItem;
import app.bralatra.live.adapters.CategoryViewHolder2;
import app.bralatra.live.adapters.ChannelAdapter;
import app.bralatra.live.adapters.ChannelAdapter2;
import app.bralatra.live.adapters.ChannelPostAdapter;
import app.bralatra.live.adapters.HomeAdapter;
import app.bralatra.live.adapters.OnChannelClickListener;
import app.bralatra.live.fragments.CategoryFragment;
import app.bralatra.live.fragments.ChannelClickListener;
import app.bralatra.live.fragments.FavoriteFragment;
import app.bralatra.live.fragments.FragmentTask2;
import app.bralatra.live.fragments.RecentFragment;
import app.bralatra.live.fragments.RefreshListener;
import app.bralatra.live.fragments.RefreshListener2;
import app.bralatra.live.models.Category;
import app.bralatra.live.models.Channel;
import app.bralatra.live.utils.AppUtils;
import app.bralatra.live.utils.ChannelEntry;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.MediaItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class MultiClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; each case states by its casts which target and payload types
     * it expects.
     */
    public final int type;
    public final Object target;
    public final Object payload;

    public MultiClickListener(int type, Object target, Object payload) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Alternate constructor that takes an adapter as target and a Serializable as payload.
     */
    public MultiClickListener(RecyclerView.Adapter adapter, Serializable payload, int index, int type) {
        this.type = type;
        this.target = adapter;
        this.payload = payload;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 0: {
                ActivityAddPlaylist context = (ActivityAddPlaylist) target;
                String url = (String) payload;
                // Any launch failure, such as no app able to view the URL, is swallowed so the
                // click does nothing.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception ignored) { }
                break;
            }
            case 1: {
                ActivityPaywall activity = (ActivityPaywall) target;
                String supportMail = (String) payload;
                try {
                    // The flag is set before the mail app is launched, so it stays true even if
                    // startActivity then throws.
                    activity.returnToSplash = true;
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:".concat(supportMail)));
                    activity.startActivity(intent);
                } catch (Exception ignored) { }
                break;
            }
            case 2: {
                EpisodeAdapter adapter = (EpisodeAdapter) target;
                ChannelEntry ep = (ChannelEntry) payload;
                ActivitySeriesDetail activity = adapter.detail;
                // Only entries with a non-empty group are playable; group becomes the stream URL,
                // url the display name and title the ID, so title 42 yields channel_id xc_ep_42.
                if (ep.group != null && !ep.group.isEmpty()) {
                    Channel epChannel = new Channel();
                    epChannel.channel_id = "xc_ep_" + ep.title;
                    epChannel.channel_name = ep.url;
                    epChannel.channel_url = ep.group;
                    epChannel.channel_image = ep.logo != null ? ep.logo : "";
                    epChannel.channel_type = "VOD";
                    ArrayList<Channel> epList = new ArrayList<>();
                    epList.add(epChannel);
                    // The episode is played as a one-item list at index 0, with no view and no
                    // extras.
                    AppUtils.playChannel(activity, null, epChannel, epList, 0, null);
                }
                break;
            }
            case 3: {
                ActivityWelcome activity = (ActivityWelcome) target;
                String telegramUrl = (String) payload;
                String deviceId = Settings.Secure.getString(activity.getContentResolver(), "android_id");
                // Keeps the first 8 characters of the Android ID, uppercased, so 1a2b3c4d5e6f7a8b
                // becomes 1A2B3C4D; a null or shorter ID gives an empty string and no text query
                // is added.
                String shortId = (deviceId != null && deviceId.length() >= 8) ? deviceId.substring(0, 8).toUpperCase() : "";
                String urlWithId = telegramUrl.concat(shortId.isEmpty() ? "" : "?text=" + Uri.encode(shortId));
                // On devices AppUtils.isTelevision accepts, a dialog shows the ID, an image built
                // from the link and a hint; on others the link is opened with ACTION_VIEW.
                if (AppUtils.isTelevision(activity)) {
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity)
                            .setTitle(R.string.welcome_contact_title);
                    float density = activity.getResources().getDisplayMetrics().density;
                    // Sizes are written in dp and converted with the screen density, so at density
                    // 2 the padding is 48 px and the image 400 by 400 px.
                    int pad = (int)(24 * density);
                    android.widget.LinearLayout layout = new android.widget.LinearLayout(activity);
                    layout.setOrientation(android.widget.LinearLayout.VERTICAL);
                    layout.setPadding(pad, pad / 2, pad, pad);
                    layout.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
                    if (!shortId.isEmpty()) {
                        android.widget.TextView tvId = new android.widget.TextView(activity);
                        tvId.setText(activity.getString(R.string.paywall_device_id_label) + ": " + shortId);
                        tvId.setGravity(android.view.Gravity.CENTER);
                        tvId.setTextSize(15);
                        tvId.setTypeface(null, android.graphics.Typeface.BOLD);
                        android.widget.LinearLayout.LayoutParams idParams = new android.widget.LinearLayout.LayoutParams(
                                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                        idParams.bottomMargin = (int)(12 * density);
                        tvId.setLayoutParams(idParams);
                        layout.addView(tvId);
                    }
                    int qrSize = (int)(200 * density);
                    android.graphics.Bitmap qrBitmap = null;
                    try {
                        // The returned matrix is read one cell per pixel, black where set and
                        // white elsewhere, which costs qrSize squared setPixel calls; any
                        // exception drops the image but the dialog still shows.
                        com.google.zxing.common.BitMatrix matrix = androidx.versionedparcelable.a.h(qrSize, qrSize, urlWithId);
                        qrBitmap = android.graphics.Bitmap.createBitmap(qrSize, qrSize, android.graphics.Bitmap.Config.RGB_565);
                        for (int x = 0; x < qrSize; x++)
                            for (int y = 0; y < qrSize; y++)
                                qrBitmap.setPixel(x, y, matrix.get(x, y) ? android.graphics.Color.BLACK : android.graphics.Color.WHITE);
                    } catch (Exception ignored) {
                        qrBitmap = null;
                    }
                    if (qrBitmap != null) {
                        android.widget.ImageView iv = new android.widget.ImageView(activity);
                        iv.setImageBitmap(qrBitmap);
                        android.widget.LinearLayout.LayoutParams ivParams = new android.widget.LinearLayout.LayoutParams(qrSize, qrSize);
                        iv.setLayoutParams(ivParams);
                        layout.addView(iv);
                    }
                    android.widget.TextView hint = new android.widget.TextView(activity);
                    hint.setText(R.string.welcome_contact_scan_hint);
                    hint.setGravity(android.view.Gravity.CENTER);
                    hint.setTextSize(13);
                    android.widget.LinearLayout.LayoutParams hintParams = new android.widget.LinearLayout.LayoutParams(
                            android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                            android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                    hintParams.topMargin = (int)(12 * density);
                    hint.setLayoutParams(hintParams);
                    layout.addView(hint);
                    // The OK button has a null listener, so it only closes the dialog.
                    builder.setView(layout)
                            .setPositiveButton(R.string.dialog_ok, null).show();
                } else {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlWithId)));
                    } catch (Exception ignored) {}
                }
                break;
            }
            case 4: {
                CategoryAdapter adapter = (CategoryAdapter) target;
                Category name = (Category) payload;
                RefreshListener listener = adapter.listener;
                // The category screen opens first, then MainActivity's privacy and consent forms
                // are requested in that order; without a listener nothing happens.
                if (listener != null) {
                    CategoryFragment fragment = listener.fragment;
                    Intent intent = new Intent(fragment.activity, ActivityCategoryDetail.class);
                    intent.putExtra("key.EXTRA_OBJC", name);
                    fragment.startActivity(intent);
                    // fragment.activity must be a MainActivity here or the cast throws.
                    MainActivity act = (MainActivity) fragment.activity;
                    act.showPrivacyForm();
                    act.showConsentForm();
                }
                break;
            }
            case 5: {
                ChannelAdapter adapter = (ChannelAdapter) target;
                Channel channel = (Channel) payload;
                OnChannelClickListener listener = adapter.clickListener;
                if (listener != null) {
                    // Delegates to the adapter's listener with the clicked view; without one the
                    // click is ignored.
                    listener.onChannelClick(view, channel);
                }
                break;
            }
            case 6: {
                ChannelPostAdapter adapter = (ChannelPostAdapter) target;
                Channel channel = (Channel) payload;
                RefreshListener2 listener = adapter.host;
                if (listener != null) {
                    FavoriteFragment fragment = listener.fragment;
                    ArrayList<Channel> filteredChannels = new ArrayList<>();
                    // Builds the playback list from the fragment's channels, keeping only named
                    // entries whose type is not YOUTUBE, EMBED, SERIES or VOD; null entries and
                    // blank names are dropped.
                    for (Channel ch : fragment.channels) {
                        if (ch != null && ch.channel_name != null && !ch.channel_name.isEmpty()
                                && !"YOUTUBE".equals(ch.channel_type)
                                && !"EMBED".equals(ch.channel_type)
                                && !"SERIES".equals(ch.channel_type)
                                && !"VOD".equals(ch.channel_type)) {
                            filteredChannels.add(ch);
                        }
                    }

                    // Find index of clicked channel in filtered list
                    int filteredIndex = -1;
                    // Matching is by channel_id, so a clicked channel that was filtered out leaves
                    // the index at -1. With channels A (live), B (VOD), C (live) and C clicked,
                    // the list is A, C and the index 1.
                    for (int i = 0; i < filteredChannels.size(); i++) {
                        if (filteredChannels.get(i).channel_id != null && filteredChannels.get(i).channel_id.equals(channel.channel_id)) {
                            filteredIndex = i;
                            break;
                        }
                    }

                    Bundle adsExtra = new Bundle();
                    adsExtra.putString("channel_source", "favorite");
                    adsExtra.putInt("channel_total", filteredChannels.size());
                    // An empty filtered list is passed as null; the extras record the favorite
                    // source and the filtered count, 2 in the example above.
                    AppUtils.playChannel(fragment.activity, view, channel,
                        filteredChannels.isEmpty() ? null : filteredChannels, filteredIndex, adsExtra);
                    MainActivity act = (MainActivity) fragment.activity;
                    act.showPrivacyForm();
                }
                break;
            }
            case 7: {
                ChannelAdapter2 adapter = (ChannelAdapter2) target;
                Channel channel = (Channel) payload;
                // The listener is reached through the adapter's callback cast to HomeAdapter; a
                // null callback makes the click do nothing.
                ChannelClickListener listener = adapter.callback != null
                        ? ((HomeAdapter) adapter.callback.b_3).homeFragment
                        : null;
                if (listener != null) {
                    RecentFragment fragment = listener.fragment;
                    // Series open their own detail screen and YOUTUBE or EMBED entries go to
                    // openChannel; only other types with a non-empty URL update the preview and
                    // the counter below.
                    if ("SERIES".equals(channel.channel_type)) {
                        Intent seriesIntent = new Intent(fragment.activity, ActivitySeriesDetail.class);
                        seriesIntent.putExtra("extra_channel", channel);
                        fragment.startActivity(seriesIntent);
                    } else if ("YOUTUBE".equals(channel.channel_type) || "EMBED".equals(channel.channel_type)) {
                        fragment.openChannel(channel);
                    } else if (channel.channel_url != null && !channel.channel_url.isEmpty()) {
                        // Update hero
                        if (fragment.isAdded() && fragment.heroContainer != null) {
                            // Reached only while the fragment is attached and its hero container
                            // exists; the image load below is further limited to a live,
                            // non-finishing activity.
                            fragment.heroChannel = channel;
                            fragment.heroChannelName.setText(channel.channel_name);
                            fragment.heroChannelName.setSelected(true);
                            fragment.heroCategoryName.setText(channel.category_name != null ? channel.category_name : "");
                            // Images starting with http are used as they are; other names go under
                            // /upload/ after the value from fragment.settings with spaces encoded,
                            // so my logo.png ends in /upload/my%20logo.png, and a missing image
                            // loads an empty string.
                            String img = (channel.channel_image != null && !channel.channel_image.isEmpty())
                                    ? (channel.channel_image.startsWith("http") ? channel.channel_image : fragment.settings.y() + "/upload/" + channel.channel_image.replace(" ", "%20"))
                                    : "";
                            if (fragment.isAdded()) {
                                if (fragment.activity != null && !fragment.activity.isDestroyed() && !fragment.activity.isFinishing()) {
                                    Glide.with(fragment.activity.getApplicationContext()).load(img).placeholder(R.color.color_shimmer).centerCrop().into(fragment.heroImage);
                                }
                            }
                            fragment.heroContainer.setVisibility(View.VISIBLE);
                            // With a player, it is stopped and given the new URL before prepare
                            // and play, and its view is set invisible; without one, a
                            // FragmentTask2 is posted to the list so it runs on a later UI pass.
                            if (fragment.player != null) {
                                fragment.heroPlayerView.setVisibility(View.INVISIBLE);
                                fragment.player.stop();
                                fragment.player.setMediaItem(MediaItem.fromUri(channel.channel_url));
                                fragment.player.prepare();
                                fragment.player.setPlayWhenReady(true);
                            } else {
                                fragment.recyclerView.post(new FragmentTask2(fragment, 0));
                            }
                        }
                        // Interstitial ad counter
                        SharedPreferences prf = fragment.activity.getSharedPreferences("app.bralatra.live_ads_preferences", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edt = prf.edit();
                        // The counter only advances when the device is not leanback and is either
                        // not a television or has box_ads_enabled, which defaults to true.
                        if (!AppUtils.isLeanbackDevice(fragment.activity)
                                && (!AppUtils.isTelevision(fragment.activity) || prf.getBoolean("box_ads_enabled", true))) {
                            fragment.interstitialCounter++;
                            // The counter lives on the fragment across clicks: starting from 0
                            // with the default interval of 3, the third counted click resets it to
                            // 0 and calls showPrivacyForm; an interval of 0 or less never
                            // triggers.
                            if (fragment.interstitialCounter >= prf.getInt("interstitial_ad_interval", 3) && prf.getInt("interstitial_ad_interval", 3) > 0) {
                                fragment.interstitialCounter = 0;
                                ((MainActivity) fragment.activity).showPrivacyForm();
                            }
                        }
                    }
                }
                break;
            }
            default: {
                CategoryAdapter2 adapter = (CategoryAdapter2) target;
                // The holder's position is read at click time; NO_POSITION, as when the holder is
                // no longer bound to an item, means the click is ignored.
                int position = ((CategoryViewHolder2) payload).getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    adapter.setSelectedPosition(position);
                    MainActivityCallbacks listener = adapter.selectionListener;
                    if (listener != null) {
                        CategoryItem category = (CategoryItem) adapter.items.get(position);
                        MainActivity activity = listener.activity;
                        int catId = category.id;
                        // MainActivity's paging state is reset before loading: page number to 0,
                        // loading-more cleared, adapter emptied and list scrolled to the top, so
                        // rows from the previous category do not stay.
                        activity.selectedCategoryId = catId;
                        activity.loadingMore = false;
                        if (activity.categoryTitle != null) {
                            activity.categoryTitle.setText(category.title);
                        }
                        activity.pageNumber = 0;
                        if (activity.channelAdapter != null) {
                            activity.channelAdapter.clearItems();
                        }
                        activity.channelList.scrollToPosition(0);
                        if (activity.editFavoritesButton != null) {
                            activity.editFavoritesButton.setVisibility(catId == -2 ? View.VISIBLE : View.GONE);
                        }
                        // ID -2 shows the edit button and calls loadFavorites; any other ID hides
                        // the button and calls loadChannels with the ID and 1.
                        if (catId == -2) {
                            activity.loadFavorites();
                        } else {
                            activity.loadChannels(catId, 1);
                        }
                    }
                }
                break;
            }
        }
    }
}
