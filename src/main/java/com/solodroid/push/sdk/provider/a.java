package com.solodroid.push.sdk.provider;

import android.content.Intent;

import androidx.appcompat.widget.l3;
import androidx.core.util.Consumer;

import com.onesignal.notifications.INotification;
import com.onesignal.notifications.INotificationClickEvent;
import com.onesignal.notifications.INotificationClickListener;

import org.json.JSONObject;

/**
 * OneSignal notification click listener. It copies the notification into the extras MainActivity
 * reads (id, title, message, image, launch_url, and from the additional data post_id, unique_id
 * and link) and hands the intent to the listener, which opens MainActivity. The post id also goes
 * to com.bumptech.glide.c.b_3, where MainActivity reads it when the provider is "onesignal".
 */
public final class a implements INotificationClickListener {

    public final l3 a_4;
    public final Consumer<Intent> b;

    public a(l3 config, Consumer<Intent> listener) {
        this.a_4 = config;
        this.b = listener;
    }

    @Override
    public void onClick(INotificationClickEvent event) {
        INotification notification = event.getNotification();
        String id = notification.getNotificationId();
        Intent intent = new Intent();
        intent.putExtra("id", id);
        intent.putExtra("title", notification.getTitle());
        intent.putExtra("message", notification.getBody());
        intent.putExtra("image", notification.getBigPicture());
        intent.putExtra("launch_url", notification.getLaunchURL());
        // Without additional data there is no post to open ("0") and no link; unique_id falls back
        // to the notification id, so MainActivity still opens the launch URL.
        JSONObject data = notification.getAdditionalData();
        String postId = data != null ? data.optString("post_id", "0") : "0";
        com.bumptech.glide.c.b_3 = postId;
        intent.putExtra("post_id", postId);
        intent.putExtra("unique_id", data != null ? data.optString("unique_id", id) : id);
        intent.putExtra("link", data != null ? data.optString("link", "") : "");
        this.b.accept(intent);
    }
}
