/*
 * Reads and deletes stored ping tests in table ping_details, where each row keeps a PingDetails as
 * Gson JSON in payload with the row id beside it. getAll rebuilds the objects from that JSON and
 * copies each row id onto its object, so that delete can later remove exactly those rows by id
 * once they are reported. Both run their SQL through DBUtil.performBlocking on the given
 * RoomDatabase.
 */
package com.obrazo.sdk.database;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.google.gson.Gson;
import com.obrazo.sdk.database.dao.PingDetailsDAO;
import com.obrazo.sdk.networking.beans.request.PingDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Room implementation of PingDetailsDAO over table ping_details (id, payload).
 */
public final class PingDetailsDAO_Impl implements PingDetailsDAO {
  private final RoomDatabase db;
  private final Gson gson = new Gson();

  public PingDetailsDAO_Impl(RoomDatabase db) {
    this.db = db;
  }

  @Override
  public ArrayList<PingDetails> getAll() {
    return DBUtil.performBlocking(db, true, false, connection -> {
      ArrayList<PingDetails> rows = new ArrayList<>();
      SQLiteStatement statement = ((SQLiteConnection) connection).prepare("SELECT id, payload FROM ping_details ORDER BY id");
      try {
        while (statement.step()) {
          // The JSON holds no id because PingDetails.id is transient and Gson skips it, so the id
          // is set from column 0 after parsing.
          PingDetails row = gson.fromJson(statement.getText(1), PingDetails.class);
          row.id = statement.getLong(0);
          rows.add(row);
        }
      } finally {
        statement.close();
      }
      return rows;
    });
  }

  @Override
  public void delete(List<PingDetails> items) {
    // The flags ask for a writable connection inside a transaction, so the deletes for the whole
    // list apply together.
    DBUtil.performBlocking(db, false, true, connection -> {
      SQLiteStatement statement = ((SQLiteConnection) connection).prepare("DELETE FROM ping_details WHERE id = ?");
      try {
        for (PingDetails item : items) {
          statement.bindLong(1, item.id);
          statement.step();
          // reset lets the one prepared statement be bound again for the next id; an empty list
          // runs no delete at all.
          statement.reset();
        }
      } finally {
        statement.close();
      }
      return null;
    });
  }
}
