package com.obrazo.sdk.database.dao;

import com.obrazo.sdk.networking.beans.request.ShortFormVideoMetric;

import java.util.ArrayList;
import java.util.List;

public interface ShortFormVideoMetricDAO {
    /** Every stored metric, oldest first. */
    ArrayList<ShortFormVideoMetric> getAll();

    void insert(ShortFormVideoMetric metric);

    /** Stores the rows' sending flags and contents. */
    void update(List<ShortFormVideoMetric> metrics);

    /** Removes the given (sent) rows. */
    void delete(List<ShortFormVideoMetric> metrics);
}
