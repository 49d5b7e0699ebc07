/*
 * Works on the raw address bytes: InetAddress turns the text into bytes, the byte count picks the
 * address family and its bit count, each byte is masked by how many prefix bits reach it, and
 * InetAddress turns the result back into text. Both try blocks catch every Throwable, so a missing
 * cached config, a null bit count or a rejected prefix all end in the fallback.
 */
package io.draderia.sdk;

import java.net.InetAddress;

import org.jetbrains.annotations.NotNull;

public final class AddressMasker {
    public static final AddressMasker INSTANCE = new AddressMasker();

    private AddressMasker() {
    }

    /**
     * Masks the host part of an IP address with the prefix length from the privacy config.
     * Returns the input unchanged when masking is not possible.
     */
    @NotNull
    public final String maskAddress(String address) {
        try {
            if (address == null || address.length() == 0) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            PrivacyConfig2 config = null;
            ConfigSnapshot config2 = ConfigManager.INSTANCE.getCachedConfig();
            if (config2 != null) {
                config = config2.getPrivacyConfig();
            }
            try {
                if (config == null) {
                    throw new IllegalArgumentException("Required value was null.");
                }
                byte[] bytes = InetAddress.getByName(address).getAddress();
                // Four bytes means IPv4; any other length, sixteen for IPv6, uses the IPv6 bit
                // count.
                Integer bits = (bytes.length == 4) ? config.getIpv4MaskBits() : config.getIpv6MaskBits();
                if (bits == null) {
                    throw new IllegalArgumentException("Required value was null.");
                }
                // The prefix must lie from 0 to one less than the address width, so 0 to 31 for
                // IPv4 and 0 to 127 for IPv6; a full-width prefix is rejected and the input
                // returned.
                kotlin.ranges.IntRange range = kotlin.ranges.RangesKt.until(0, bytes.length * 8);
                int aInt = bits.intValue();
                if (!(range.getFirst() <= aInt && aInt <= range.getLast())) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                byte[] masked = new byte[bytes.length];
                int size = bytes.length;
                for (int i = 0; i < size; i++) {
                    // Prefix bits still left for byte i, clamped to 0..8; a prefix of 20 gives 8,
                    // 8, 4 and 0 for the four IPv4 bytes.
                    int remaining = kotlin.ranges.RangesKt.coerceIn(bits.intValue() - i * 8, 0, 8);
                    if (remaining != 0) {
                        if (remaining != 8) {
                            masked[i] = (byte) ((255 << (8 - remaining)) & bytes[i]);
                        } else {
                            masked[i] = bytes[i];
                        }
                    } else {
                        masked[i] = 0;
                    }
                }
                InetAddress address2 = InetAddress.getByAddress(masked);
                return address2.getHostAddress();
            } catch (Throwable e) {
                return address;
            }
        } catch (Throwable e) {
            return address;
        }
    }
}
