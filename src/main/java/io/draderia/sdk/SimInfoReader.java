/*
 * Reads the TC and USP strings through the operator reader and returns them as consent info,
 * turning a missing, empty or whitespace-only value into null so the record never carries blank
 * text.
 */
package io.draderia.sdk;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

public final class SimInfoReader {
    public static final SimInfoReader INSTANCE = new SimInfoReader();

    private SimInfoReader() {
    }

    @NotNull
    public final ConsentInfo readSimIdentity(@NotNull Context context) {
        String sanitizedTc;
        String sanitizedUsp;
        context.getClass();
        OperatorReader reader = OperatorReader.INSTANCE;
        String tcString = reader.getTcString(context);
        String uspString = reader.getUspString(context);
        if (tcString == null || kotlin.text.StringsKt.isBlank(tcString)) {
            sanitizedTc = null;
        } else {
            sanitizedTc = tcString;
        }
        if (uspString == null || kotlin.text.StringsKt.isBlank(uspString)) {
            sanitizedUsp = null;
        } else {
            sanitizedUsp = uspString;
        }
        return new ConsentInfo(sanitizedTc, sanitizedUsp);
    }
}
