/*
 * Computes jitter as the mean absolute difference between neighbouring latencies, using integer
 * division: for 10, 14 and 11 the gaps are 4 and 3, giving 7 / 2 = 3. Lists with zero or one
 * element yield 0.
 */
package io.draderia.sdk;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class JitterCalculator {
    public static final long averageJitter(@NotNull List latencies) {
        long sum = 0;
        latencies.getClass();
        if (latencies.size() <= 1) {
            return 0;
        }
        int index = 1;
        int size = latencies.size();
        while (index < size) {
            int previousIndex = index - 1;
            sum += Math.abs(((Number) latencies.get(index)).longValue() - ((Number) latencies.get(previousIndex)).longValue());
            index++;
        }
        return sum / ((long) (latencies.size() - 1));
    }
}
