/*
 * Abstraction over committed input content, implemented by f.
 */
package androidx.core.view.inputmethod;

import android.content.ClipDescription;
import android.net.Uri;

public interface g {

    Object b();

    Uri d();

    void e();

    Uri f();

    ClipDescription getDescription();


}
