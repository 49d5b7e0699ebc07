/*
 * Chooses the provider factory once, in the static initializer. It builds a proxy of
 * WebViewProviderFactoryBoundaryInterface over the handler from n5.p() and wraps it in j with 17.
 * A ClassNotFoundException selects e instead, and other reflection errors are passed to c.j and
 * leave a_4 null.
 */
package androidx.webkit.internal;

import com.google.android.gms.internal.measurement.n5;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;

import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;

public abstract class p {
    public static final q a_4;

    static {
        q factory;
        try {
            InvocationHandler invocationHandler = n5.p();
            factory = new j((WebViewProviderFactoryBoundaryInterface) org.chromium.support_lib_boundary.util.a.c(WebViewProviderFactoryBoundaryInterface.class, invocationHandler), 17);
        } catch (ClassNotFoundException classNotFoundException) {
            factory = new e();
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException exception) {
            kotlin.reflect.jvm.internal.impl.protobuf.c.j(exception);
            factory = null;
        }
        a_4 = factory;
    }

}
