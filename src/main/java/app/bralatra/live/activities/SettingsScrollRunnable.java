package app.bralatra.live.activities;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

/**
 * Clicks the saved item of a settings list; {@code mode} selects which saved position is used.
 */
public final class SettingsScrollRunnable implements Runnable {
      public final int mode;
      public final ActivitySettings settings;
      public final RecyclerView recyclerView;

      public SettingsScrollRunnable(ActivitySettings settings, RecyclerView recyclerView, int mode) {
         this.mode = mode;
         this.settings = settings;
         this.recyclerView = recyclerView;
      }

      /**
       * Mode 0 clicks the saved player mode (F()), mode 1 the saved channel view type (B()), and
       * any other mode the saved category view type (z()). findViewHolderForAdapterPosition returns null for an item that is not laid out,
       * and requireNonNull then throws. So this must run after the list has laid out that
       * position.
       */
      @Override
      public final void run() {
          switch (this.mode) {
              case 0: {
                  int position = settings.settingsStore.F();
                  RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
                  Objects.requireNonNull(holder);
                  holder.itemView.performClick();
                  break;
              }
              case 1: {
                  int position = settings.settingsStore.B();
                  RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
                  Objects.requireNonNull(holder);
                  holder.itemView.performClick();
                  break;
              }
              default: {
                  int position = settings.settingsStore.z();
                  RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
                  Objects.requireNonNull(holder);
                  holder.itemView.performClick();
                  break;
              }
          }
      }
   }
