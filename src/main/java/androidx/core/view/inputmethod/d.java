/*
 * Wraps an InputConnection so that content committed by an input method is offered to callback a
 * first. The wrapped connection gets the same call only when a's d call returns false.
 */
package androidx.core.view.inputmethod;

import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

public final class d extends InputConnectionWrapper {

    public final c a;

    public d(InputConnection target, c callback) {
        super(target, false);
        this.a = callback;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
        // With null info or below API level 25, a receives null; otherwise the info is wrapped in
        // f, then in an event object with 9.
        org.greenrobot.eventbus.f resultContentInfo = (inputContentInfo != null && android.os.Build.VERSION.SDK_INT >= 25)
                ? new org.greenrobot.eventbus.f(new f(inputContentInfo), 9) : null;
        if (a.d(resultContentInfo, flags, opts)) {
            return true;
        }
        return super.commitContent(inputContentInfo, flags, opts);
    }

}
