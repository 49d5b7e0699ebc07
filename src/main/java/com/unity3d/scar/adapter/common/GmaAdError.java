/*
 * Ad error whose domain is always "GMA", with a factory for the error raised when showing an ad
 * that has not been loaded.
 */
package com.unity3d.scar.adapter.common;

public final class GmaAdError extends h {
    public GmaAdError(Enum errorCode, String errorMessage, Object[] args) {
        super(errorCode, errorMessage, args);
    }

    public static GmaAdError adNotLoaded(com.unity3d.scar.adapter.common.scarads.c scarAdMetadata) {
        String errorMessage = androidx.privacysandbox.ads.adservices.java.internal.a.k("Cannot show ad that is not loaded for placement ",
                scarAdMetadata.a);
        // The metadata's a and b fields and the composed message go, in that order, into the
        // arguments passed on with the AD_NOT_LOADED_ERROR code.
        Object[] friendlyMessageArgs = new Object[]{scarAdMetadata.a, scarAdMetadata.b, errorMessage};
        return new GmaAdError(b.AD_NOT_LOADED_ERROR, errorMessage, friendlyMessageArgs);
    }

    @Override
    public final String getDomain() {
        return "GMA";
    }
}
