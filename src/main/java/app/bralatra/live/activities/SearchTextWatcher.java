/*
 * Shows the search screen's clear button while the query holds any non-whitespace text and hides
 * it otherwise, updating on every text change.
 */
package app.bralatra.live.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public final class SearchTextWatcher implements TextWatcher {
    public final ActivitySearch activity;
    public SearchTextWatcher(ActivitySearch act) {
        this.activity = act;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int after) {
        // Because of the trim, input of only spaces such as "   " counts as empty and hides the
        // button.
        boolean empty = s.toString().trim().length() == 0;
        ActivitySearch act = this.activity;
        if (empty) {
            act.clearButton.setVisibility(View.GONE);
        } else {
            act.clearButton.setVisibility(View.VISIBLE);
        }
    }
}
