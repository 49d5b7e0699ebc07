package com.obrazo.sdk.database.dao;

import com.obrazo.sdk.networking.beans.request.PingDetails;

import java.util.ArrayList;
import java.util.List;

public interface PingDetailsDAO {
    /** Every stored ping test, oldest first. */
    ArrayList<PingDetails> getAll();

    /** Removes the given (reported) rows. */
    void delete(List<PingDetails> items);
}
