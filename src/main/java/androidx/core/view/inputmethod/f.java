/*
 * Implements g by handing each call to a platform InputContentInfo. The object is either passed in
 * by the caller or built from a content URI, a description and a link URI.
 */
package androidx.core.view.inputmethod;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class f implements g {

    public final InputContentInfo a;

    /**
     * Throws ClassCastException unless info is an InputContentInfo.
     */
    public f(Object info) {
        this.a = (InputContentInfo) info;
    }

    public f(Uri contentUri, ClipDescription description, Uri linkUri) {
        a = new InputContentInfo(contentUri, description, linkUri);
    }

    @Override
    public final Object b() {
        return a;
    }

    @Override
    public final Uri d() {
        return a.getContentUri();
    }

    @Override
    public final void e() {
        // Grants temporary read access to the content URI.
        a.requestPermission();
    }

    @Override
    public final Uri f() {
        return a.getLinkUri();
    }

    @Override
    public final ClipDescription getDescription() {
        return a.getDescription();
    }
}
