/*
 * Runs one of two deferred actions on an ActivityChannelDetail, chosen by mode. Mode 0 requests
 * the channel's detail through the API client and keeps the pending call in detail.request. Any
 * other mode makes the suggested layout visible.
 */
package app.bralatra.live.activities;

import android.view.View;

import app.bralatra.live.models.Channel;
import app.bralatra.live.rests.ApiClientFactory;

/**
 * Task run for {@link ActivityChannelDetail}: loads the channel detail, or shows the
 * suggested layout.
 */
public final class ChannelDetailRunnable implements Runnable {
      public final int mode;
      public final ActivityChannelDetail detail;

      public ChannelDetailRunnable(ActivityChannelDetail detail, int mode) {
         this.mode = mode;
         this.detail = detail;
      }

      @Override
      public final void run() {
         switch (this.mode) {
            case 0: {
               ActivityChannelDetail detail = this.detail;
               Channel channel = detail.channel;
               // Prefers the id of an already loaded Channel, and falls back to detail.channelId
               // while no Channel object is set.
               String channelId = channel != null ? channel.channel_id : detail.channelId;
               (detail.request = ApiClientFactory.createApi(detail.settings.y()).getChannelDetail(channelId))
                       .enqueue(new org.greenrobot.eventbus.f(detail, 18));
               break;
            }
            default:
               this.detail.suggestedLayout.setVisibility(View.VISIBLE);
               break;
         }
      }
   }
