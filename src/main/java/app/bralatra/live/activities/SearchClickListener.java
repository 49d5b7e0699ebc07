/*
 * Click listener for ActivitySearch: action 0 clears the search input, and any other value calls
 * performSearch.
 */
package app.bralatra.live.activities;

import android.view.View;

public final class SearchClickListener implements View.OnClickListener {

    public final int action;
    public final ActivitySearch search;

    public SearchClickListener(ActivitySearch search, int action) {
        this.action = action;
        this.search = search;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: search.searchInput.setText(""); break;
            default: {
                int it = ActivitySearch.FIELD_DEFAULT_INT;
                search.performSearch();
                break;
            }
        }
    }
}
