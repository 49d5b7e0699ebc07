/*
 * Stores short-form video metrics in table short_form_video_metric; each row holds the metric as
 * Gson JSON in payload, its sending flag in is_sending as 0 or 1, and the row id. insert adds a
 * row whose id SQLite assigns, and getAll parses the rows back and restores id and sending, which
 * the JSON lacks because both fields are transient. update and delete then match those same rows
 * by id. The read runs read-only outside a transaction; each write runs in one transaction.
 */
package com.obrazo.sdk.database;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.google.gson.Gson;
import com.obrazo.sdk.database.dao.ShortFormVideoMetricDAO;
import com.obrazo.sdk.networking.beans.request.ShortFormVideoMetric;

import java.util.ArrayList;
import java.util.List;

/**
 * Room implementation of ShortFormVideoMetricDAO over table short_form_video_metric (id,
 * is_sending, payload).
 */
public final class ShortFormVideoMetricDAO_Impl implements ShortFormVideoMetricDAO {
  private final RoomDatabase db;
  private final Gson gson = new Gson();

  public ShortFormVideoMetricDAO_Impl(RoomDatabase db) {
    this.db = db;
  }

  @Override
  public ArrayList<ShortFormVideoMetric> getAll() {
    return DBUtil.performBlocking(db, true, false, connection -> {
      ArrayList<ShortFormVideoMetric> rows = new ArrayList<>();
      SQLiteStatement statement = ((SQLiteConnection) connection)
          .prepare("SELECT id, is_sending, payload FROM short_form_video_metric ORDER BY id");
      try {
        while (statement.step()) {
          // Column 2 is payload: parsing fills every serialized field, and the two transient ones
          // then come from columns 0 and 1.
          ShortFormVideoMetric row = gson.fromJson(statement.getText(2), ShortFormVideoMetric.class);
          row.id = statement.getLong(0);
          // Any nonzero value counts as sending; insert and update only ever write 0 or 1.
          row.sending = statement.getLong(1) != 0;
          rows.add(row);
        }
      } finally {
        statement.close();
      }
      return rows;
    });
  }

  @Override
  public void insert(ShortFormVideoMetric metric) {
    DBUtil.performBlocking(db, false, true, connection -> {
      SQLiteStatement statement = ((SQLiteConnection) connection)
          .prepare("INSERT INTO short_form_video_metric (is_sending, payload) VALUES (?, ?)");
      try {
        // No id is bound, so SQLite's AUTOINCREMENT picks it; the id field of the object passed in
        // is not updated.
        statement.bindLong(1, metric.sending ? 1 : 0);
        statement.bindText(2, gson.toJson(metric));
        statement.step();
      } finally {
        statement.close();
      }
      return null;
    });
  }

  @Override
  public void update(List<ShortFormVideoMetric> metrics) {
    DBUtil.performBlocking(db, false, true, connection -> {
      SQLiteStatement statement = ((SQLiteConnection) connection)
          .prepare("UPDATE short_form_video_metric SET is_sending = ?, payload = ? WHERE id = ?");
      try {
        for (ShortFormVideoMetric metric : metrics) {
          statement.bindLong(1, metric.sending ? 1 : 0);
          statement.bindText(2, gson.toJson(metric));
          statement.bindLong(3, metric.id);
          statement.step();
          // reset clears the finished step so that the next metric's values can be bound to the
          // same statement.
          statement.reset();
        }
      } finally {
        statement.close();
      }
      return null;
    });
  }

  @Override
  public void delete(List<ShortFormVideoMetric> metrics) {
    DBUtil.performBlocking(db, false, true, connection -> {
      // Rows are matched only by id, which a metric gets from getAll; an empty list deletes
      // nothing.
      SQLiteStatement statement = ((SQLiteConnection) connection).prepare("DELETE FROM short_form_video_metric WHERE id = ?");
      try {
        for (ShortFormVideoMetric metric : metrics) {
          statement.bindLong(1, metric.id);
          statement.step();
          statement.reset();
        }
      } finally {
        statement.close();
      }
      return null;
    });
  }
}
