/*
 * Generates random version-4 UUID strings and detects the nil UUID by removing every hyphen and
 * then requiring that only zeros remain, so 00000000-0000-0000-0000-000000000000 matches.
 */
package io.draderia.sdk;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public final class UuidUtils {
    public static final UuidUtils INSTANCE = new UuidUtils();
    private static final kotlin.text.Regex zeroUuidPattern = new kotlin.text.Regex("^[0]+$");

    private UuidUtils() {
    }

    public final boolean isNilUuid(@NotNull String value) {
        value.getClass();
        String replace = kotlin.text.StringsKt.replace(value, "-", "", false);
        return zeroUuidPattern.matches(replace);
    }

    @NotNull
    public final String generateUuid() {
        String value = UUID.randomUUID().toString();
        value.getClass();
        return value;
    }
}
