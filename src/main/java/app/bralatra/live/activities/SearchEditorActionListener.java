/*
 * Keyboard action listener that runs a search on the IME search action, first hiding the soft
 * keyboard from the focused view.
 */
package app.bralatra.live.activities;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public final class SearchEditorActionListener implements android.widget.TextView.OnEditorActionListener {

    public final ActivitySearch search;

    public SearchEditorActionListener(ActivitySearch search) {
        this.search = search;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        int it = ActivitySearch.FIELD_DEFAULT_INT;
        // Returning false for other actions leaves them to default handling, while returning true
        // marks the search action as handled.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        // With no focused view the keyboard is left as it is, but the search still runs.
        View focus = search.getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) search.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
        search.performSearch();
        return true;
    }
}
