/*
 * Maps a server replenishment status string to Replenishment.Status. Several server states fold
 * into ORDERED, PICKED or REFILLED, and null gives UNKNOWN.
 */
package ch.ergon.bossard.arimsmobile.utils;

import ch.ergon.bossard.arimsmobile.api.model.lmm.Replenishment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ReplenishmentStatusMapper {
    private static final Set<String> SERVER_ORDERED = new HashSet<>(Arrays.asList("CONFIRMING", "PICKING"));
    private static final Set<String> SERVER_PICKED = new HashSet<>(Arrays.asList("SHIPPING", "REFILLING"));
    private static final Set<String> SERVER_REFILLED = new HashSet<>(Collections.singletonList("REFILLED"));

    public static Replenishment.Status mapReplenishmentState(String status) {
        if (status == null) {
            return Replenishment.Status.UNKNOWN;
        }

        if (SERVER_ORDERED.contains(status)) {
            return Replenishment.Status.ORDERED;
        }

        if (SERVER_PICKED.contains(status)) {
            return Replenishment.Status.PICKED;
        }

        if (SERVER_REFILLED.contains(status)) {
            return Replenishment.Status.REFILLED;
        }

        // Any other text must match an enum constant name exactly, case included. For example,
        // "ORDERED" maps to ORDERED, while "picked" or an unrecognised state makes valueOf throw
        // and yields UNKNOWN.
        try {
            return Replenishment.Status.valueOf(status);
        } catch (IllegalArgumentException e) {
            return Replenishment.Status.UNKNOWN;
        }
    }

}
