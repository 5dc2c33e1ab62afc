// Stands in for the last-mile endpoints (lmm/...) of the REST backend behind api/ArimsApiService.
package ch.ergon.bossard.arimsmobile.stubs.backend;

import static ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend.NO_CONTENT;
import static ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend.arr;
import static ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend.bool;
import static ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend.error;
import static ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend.find;
import static ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend.ids;
import static ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend.location;
import static ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend.log;
import static ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend.matches;
import static ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend.nextId;
import static ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend.objects;
import static ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend.str;

import ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend.Call;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * lmm/...: tours, sessions, replenishments (order items), shipments, flash/print/MiR records.
 * An order item belongs to a tour (tourId) and, once in a session, carries tourSessionId; its
 * orderState is one of Replenishment.Status's names. A closed session's refilled and carried-back
 * items are done; the rest go back to the tour's pending orders.
 */
final class StubLastMile {
    private static final String SESSION = "lmm/tours/(\\d+)/sessions/(\\d+)";
    /** Path names of GET .../orders/{status} and PUT .../orders/{status} -> orderState. */
    private static final Map<String, String> RETRIEVE = Map.of("ordered", "ORDERED", "picked", "PICKED",
            "removed", "REMOVED", "refilled", "REFILLED", "carryBack", "CARRY_BACK", "carriedBack", "CARRIED_BACK");
    private static final Map<String, String> UPDATE = Map.of("ordered", "ORDERED", "picked", "PICKED",
            "refilled", "REFILLED", "refilledAndCarryBack", "CARRY_BACK", "carriedBack", "CARRIED_BACK");
    private static final Set<String> IN_BOX = Set.of("ORDERED", "PICKED");

    private StubLastMile() {
    }

    static void register(StubBackend b) {
        b.on("GET", "lmm/openOrders", c -> {
            JsonArray out = new JsonArray();
            orders(c.customer, r -> !r.has("tourSessionId") && "ORDERED".equals(str(r, "orderState"))
                    && matches(r, c.q("search"), "customerItemNumber", "supplierItemNumber", "description", "dimension",
                    "material", "supplier", "lineLocation", "linePhysicalAddress")).forEach(r -> out.add(view(r)));
            return out;
        });
        b.on("GET", "lmm/tours", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject tour : objects(c.list("tours"))) {
                JsonObject session = openSession(c.customer, tour);
                if (session != null || !pending(c.customer, tour).isEmpty()) out.add(tourDto(c.customer, tour, session, null, null));
            }
            return out;
        });
        b.on("POST", "lmm/queries/tours/(\\d+)/tourConfiguration(?:/(\\d+))?", c -> {
            JsonObject tour = find(c.list("tours"), "tourId", c.p(1));
            if (tour == null) return error(404, "NOT_FOUND");
            JsonObject cart = c.p(2) == null ? null : find(arr(tour, "carts"), "cartId", c.p(2));
            return tourDto(c.customer, tour, openSession(c.customer, tour), cart, ids(c.body));
        });
        b.on("POST", "lmm/tours/(\\d+)/sessions", StubLastMile::startSession);
        b.on("DELETE", SESSION, StubLastMile::closeSession);
        b.on("GET", SESSION + "/orders/(\\w+)", c -> {
            if (RETRIEVE.get(c.p(3)) == null) return error(400, "UNKNOWN_STATUS");
            JsonArray out = new JsonArray();
            sessionOrders(c, RETRIEVE.get(c.p(3))).forEach(r -> out.add(view(r)));
            return out;
        });
        b.on("PUT", SESSION + "/orders/(\\w+)", c -> {
            String state = UPDATE.get(c.p(3));
            if (state == null) return error(400, "UNKNOWN_STATUS");
            for (JsonElement id : ids(c.body)) {
                JsonObject r = find(c.list("replenishments"), "orderItemId", id.getAsString());
                if (r != null && c.p(2).equals(str(r, "tourSessionId"))) r.addProperty("orderState", state);
            }
            log("order items " + c.body + " -> " + state + " (session " + c.p(2) + ")");
            return null;
        });
        b.on("GET", SESSION + "/emptyBoxes", c -> {
            JsonArray out = new JsonArray();
            emptyBoxes(c).forEach(out::add);
            return out;
        });
        b.on("DELETE", SESSION + "/orders/ordered", c -> {
            sessionOrders(c, "ORDERED").forEach(StubLastMile::release);
            log("ordered items of session " + c.p(2) + " given back");
            return null;
        });
        b.on("POST", SESSION + "/actions/addOrderItem/(\\d+)", c -> {
            JsonObject r = find(c.list("replenishments"), "orderItemId", c.p(3));
            if (r == null) return error(404, "NOT_FOUND");
            List<Integer> empty = emptyBoxes(c);
            Integer box = c.qi("boxNumber") != null ? c.qi("boxNumber") : empty.isEmpty() ? null : empty.get(0);
            assign(r, c.pl(2), box);
            log("order item " + c.p(3) + " added to session " + c.p(2) + " in box " + box);
            return view(r);
        });
        b.on("POST", SESSION + "/actions/replaceOrderItem/(\\d+)", c -> {
            JsonObject old = find(c.list("replenishments"), "orderItemId", c.p(3));
            if (old == null) return error(404, "NOT_FOUND");
            old.addProperty("orderState", "REMOVED");
            log("order item " + c.p(3) + " removed from session " + c.p(2) + ", replaced by " + c.q("newOrderItemId"));
            JsonObject replacement = c.q("newOrderItemId") == null ? null : find(c.list("replenishments"), "orderItemId", c.q("newOrderItemId"));
            if (replacement == null) return NO_CONTENT;
            assign(replacement, c.pl(2), old.has("boxNumber") && !old.get("boxNumber").isJsonNull() ? old.get("boxNumber").getAsInt() : null);
            return view(replacement);
        });
        // The print actions only log the call and answer with no body; nothing is printed and no
        // tour data changes.
        for (String what : new String[]{"printReplenishmentList", "printLabels"}) {
            b.on("POST", "lmm/tours/(\\d+)/actions/" + what, c -> {
                log(what + " for tour " + c.p(1));
                return null;
            });
        }
        // Starting and stopping the flash only logs the items sent; no item or session data
        // changes.
        for (String place : new String[]{"pou", "supermarket"}) {
            for (String method : new String[]{"POST", "DELETE"}) {
                b.on(method, SESSION + "/" + place + "/items/actions/flash", c -> {
                    log("flash " + place + (method.equals("POST") ? " start " : " stop ") + c.body + " (session " + c.p(2) + ")");
                    return null;
                });
            }
        }
        b.on("GET", "lmm/shipments", c -> {
            JsonArray out = new JsonArray();
            objects(c.list("shipments")).stream().filter(s -> !bool(s, "delivered")).forEach(out::add);
            return out;
        });
        b.on("PUT", "lmm/shipments/delivered/(\\d+)", c -> {
            JsonObject s = find(c.list("shipments"), "opShipmentId", c.p(1));
            if (s == null) return error(404, "NOT_FOUND");
            s.addProperty("delivered", true);
            log("shipment " + c.p(1) + " delivered");
            return null;
        });
        b.on("POST", "lmm/mir/interactions", c -> {
            c.list("mirInteractions").add(c.body);
            log("mir interaction " + c.body);
            return null;
        });
    }

    // ---- sessions ----

    /** Starts a session with the pending orders of the chosen locations, as many as the cart has boxes. */
    private static Object startSession(Call c) {
        JsonObject tour = find(c.list("tours"), "tourId", c.p(1));
        if (tour == null) return error(404, "NOT_FOUND");
        JsonObject session = openSession(c.customer, tour);
        // A tour that already has an open session gets that session back, and the cart and
        // locations in this request are then ignored.
        if (session == null) {
            session = new JsonObject();
            session.addProperty("tourSessionId", nextId(c.list("sessions"), "tourSessionId"));
            session.add("tourId", tour.get("tourId"));
            session.addProperty("cartId", c.qi("cartId"));
            session.addProperty("open", true);
            c.list("sessions").add(session);
            JsonObject cart = cart(tour, session);
            int box = 0;
            for (JsonObject r : pending(c.customer, tour)) {
                if (cart != null && box >= cart.get("numberOfBoxes").getAsInt()) break;
                if (ids(c.body).contains(r.get("locationId"))) {
                    box++;
                    assign(r, session.get("tourSessionId").getAsLong(), cart == null ? null : box);
                }
            }
            log("tour " + c.p(1) + " session " + session.get("tourSessionId") + " started with cart " + c.q("cartId")
                    + " and " + box + " order items");
        }
        JsonObject dto = new JsonObject();
        dto.add("tourSessionId", session.get("tourSessionId"));
        dto.add("mirConfiguration", tour.get("mirConfiguration"));
        return dto;
    }

    private static Object closeSession(Call c) {
        JsonObject session = find(c.list("sessions"), "tourSessionId", c.p(2));
        if (session == null) return error(404, "NOT_FOUND");
        session.addProperty("open", false);
        for (JsonObject r : sessionOrders(c, null)) {
            if (Set.of("REFILLED", "CARRY_BACK", "CARRIED_BACK").contains(str(r, "orderState"))) r.addProperty("done", true);
            else release(r);
        }
        log("tour " + c.p(1) + " session " + c.p(2) + " closed");
        return null;
    }

    private static void assign(JsonObject r, long sessionId, Integer box) {
        r.addProperty("tourSessionId", sessionId);
        r.addProperty("orderState", "ORDERED");
        r.addProperty("boxNumber", box);
    }

    private static void release(JsonObject r) {
        r.remove("tourSessionId");
        r.addProperty("orderState", "ORDERED");
        r.add("boxNumber", null);
    }

    /** The cart's boxes not holding an ordered or picked item; none without a cart. */
    private static List<Integer> emptyBoxes(Call c) {
        JsonObject session = find(c.list("sessions"), "tourSessionId", c.p(2));
        JsonObject cart = session == null ? null : cart(find(c.list("tours"), "tourId", c.p(1)), session);
        List<Integer> out = new ArrayList<>();
        if (cart == null) return out;
        Set<String> used = sessionOrders(c, null).stream().filter(r -> IN_BOX.contains(str(r, "orderState")))
                .map(r -> str(r, "boxNumber")).collect(Collectors.toSet());
        for (int box = 1; box <= cart.get("numberOfBoxes").getAsInt(); box++) {
            if (!used.contains(String.valueOf(box))) out.add(box);
        }
        return out;
    }

    private static List<JsonObject> sessionOrders(Call c, String state) {
        return orders(c.customer, r -> c.p(2).equals(str(r, "tourSessionId")) && (state == null || state.equals(str(r, "orderState"))));
    }

    // ---- tours ----

    /**
     * TourDTO: locations with their pending orders (included as the request says, all by default)
     * and how many of them the cart takes, in location order; a started tour shows its own cart,
     * one not started the carts no open session uses.
     */
    private static JsonObject tourDto(JsonObject customer, JsonObject tour, JsonObject session, JsonObject cart, JsonArray included) {
        List<JsonObject> pending = pending(customer, tour);
        List<JsonObject> inSession = session == null ? List.of()
                : orders(customer, r -> str(session, "tourSessionId").equals(str(r, "tourSessionId")) && !"REMOVED".equals(str(r, "orderState")));
        JsonObject dto = new JsonObject();
        dto.add("tourId", tour.get("tourId"));
        dto.add("tourName", tour.get("tourName"));
        dto.addProperty("numberOfTourOrders", pending.size() + inSession.size());
        dto.add("tourSessionId", session == null ? null : session.get("tourSessionId"));
        dto.addProperty("tourSessionState", session == null ? null : sessionState(inSession));
        if (cart == null && session != null) cart = cart(tour, session);
        int room = cart == null ? Integer.MAX_VALUE : cart.get("numberOfBoxes").getAsInt();
        JsonArray locations = new JsonArray();
        for (JsonObject l : objects(arr(tour, "locations"))) {
            JsonObject dl = l.deepCopy();
            long orders = pending.stream().filter(r -> r.get("locationId").equals(l.get("locationId"))).count();
            boolean in = included == null || included.contains(l.get("locationId"));
            long refillable = in ? Math.min(orders, room) : 0;
            room -= refillable;
            dl.addProperty("included", in);
            dl.addProperty("numberOfOrders", orders);
            dl.addProperty("numberOfRefillableOrders", refillable);
            locations.add(dl);
        }
        dto.add("locations", locations);
        JsonArray carts = new JsonArray();
        for (JsonObject k : objects(arr(tour, "carts"))) {
            boolean used = objects(arr(customer, "sessions")).stream()
                    .anyMatch(s -> bool(s, "open") && str(k, "cartId").equals(str(s, "cartId")));
            if (session != null ? k != cart(tour, session) : used) continue;
            JsonObject dk = k.deepCopy();
            dk.addProperty("numberOfRefillableOrders", session != null ? inSession.size()
                    : Math.min(pending.size(), k.get("numberOfBoxes").getAsInt()));
            carts.add(dk);
        }
        dto.add("carts", carts);
        dto.add("mirConfiguration", tour.get("mirConfiguration"));
        return dto;
    }

    /** TourDTO.Status of a session, from what its items still need: picking, refilling, carrying back. */
    private static String sessionState(List<JsonObject> items) {
        for (String[] step : new String[][]{{"ORDERED", "PICKING"}, {"PICKED", "REFILLING"}, {"CARRY_BACK", "CARRY_BACK"}}) {
            if (items.stream().anyMatch(r -> step[0].equals(str(r, "orderState")))) return step[1];
        }
        return "FINISH_TOUR";
    }

    private static JsonObject openSession(JsonObject customer, JsonObject tour) {
        return objects(arr(customer, "sessions")).stream()
                .filter(s -> bool(s, "open") && str(s, "tourId").equals(str(tour, "tourId"))).findFirst().orElse(null);
    }

    private static JsonObject cart(JsonObject tour, JsonObject session) {
        return find(arr(tour, "carts"), "cartId", str(session, "cartId"));
    }

    /** The tour's order items not in a session, in pickup order. */
    private static List<JsonObject> pending(JsonObject customer, JsonObject tour) {
        return orders(customer, r -> str(tour, "tourId").equals(str(r, "tourId")) && !r.has("tourSessionId"));
    }

    /** The customer's order items not done, each with the locationId of its line location. */
    private static List<JsonObject> orders(JsonObject customer, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : objects(arr(customer, "replenishments"))) {
            if (bool(r, "done")) continue;
            if (!r.has("locationId")) r.add("locationId", location(customer, str(r, "lineLocationUUID")).get("locationId"));
            if (filter.test(r)) out.add(r);
        }
        out.sort(Comparator.comparing(r -> r.get("sortIdxPickup").getAsInt()));
        return out;
    }

    /** A Replenishment as the app reads it (orderStateEnum set from orderState). */
    private static JsonObject view(JsonObject r) {
        JsonObject v = r.deepCopy();
        v.add("orderStateEnum", r.get("orderState"));
        return v;
    }
}
