// Stands in for the change-request endpoints (cr/...) of the REST backend behind api/ArimsApiService.
package ch.ergon.bossard.arimsmobile.stubs.backend;

import static ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend.arr;
import static ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend.assortment;
import static ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend.assortmentAddress;
import static ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend.binInSlot;
import static ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend.binsOf;
import static ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend.error;
import static ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend.find;
import static ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend.ids;
import static ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend.location;
import static ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend.log;
import static ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend.nextId;
import static ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend.number;
import static ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend.objects;
import static ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend.orNotFound;
import static ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend.slotAddress;
import static ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend.str;

import ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend.Bin;
import ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend.Call;
import ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend.Shelf;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/** cr/...: items, assortments, hierarchy, racks, box determination; change requests created, released, deleted, counted. */
final class StubChangeRequests {
    private StubChangeRequests() {
    }

    static void register(StubBackend b) {
        b.on("GET", "cr/items", StubChangeRequests::items);
        b.on("GET", "cr/suppliers", c -> c.list("suppliers"));
        b.on("GET", "cr/projects", StubChangeRequests::projects);
        b.on("GET", "cr/hierarchy", c -> hierarchy(c.customer));
        b.on("GET", "cr/assortments", StubChangeRequests::assortments);
        b.on("GET", "cr/boxDetermination", StubChangeRequests::boxDetermination);
        b.on("POST", "cr/targetPhysicalAddresses", c -> {
            JsonArray out = new JsonArray();
            ids(c.body).forEach(cr -> out.add(targetAddress(c.customer, cr.getAsJsonObject())));
            return out;
        });
        b.on("GET", "cr/racks/uuid/([-0-9a-fA-F]+)", c -> orNotFound(StubBackend.rackDetail(c.customer, c.user, c.p(1), true)));
        b.on("GET", "cr/counts", c -> {
            JsonObject counts = new JsonObject();
            for (String state : new String[]{"open", "processing", "delivered"}) {
                counts.addProperty(state, objects(c.list("changeRequests")).stream().filter(cr -> state.equals(str(cr, "state"))).count());
            }
            return counts;
        });
        b.on("POST", "cr/changeRequest/createAndRelease", c -> {
            ids(c.body).forEach(cr -> create(c.customer, cr.getAsJsonObject(), "processing"));
            return null;
        });
        b.on("POST", "cr/changeRequest/release", c -> {
            for (JsonElement id : ids(c.body)) {
                JsonObject cr = find(c.list("changeRequests"), "id", id.getAsString());
                if (cr != null) cr.addProperty("state", "processing");
                log("release change request " + id);
            }
            return null;
        });
        b.on("POST", "cr/changeRequest", c -> number(create(c.customer, c.body.getAsJsonObject(), "open")));
        b.on("GET", "cr/changeRequest/(\\w+)", c -> {
            JsonArray out = new JsonArray();
            objects(c.list("changeRequests")).stream().filter(cr -> c.p(1).equals(str(cr, "state"))).forEach(out::add);
            return out;
        });
        b.on("DELETE", "cr/changeRequest/(\\d+)", c -> {
            JsonObject cr = find(c.list("changeRequests"), "id", c.p(1));
            if (cr == null) return error(404, "NOT_FOUND");
            c.list("changeRequests").remove(cr);
            log("delete change request " + c.p(1));
            return null;
        });
    }

    /** Items for a CR type: adding offers all (flagged if already at the location), the others those with assortments. */
    private static JsonArray items(Call c) {
        String location = c.q("locationUUID");
        JsonArray out = new JsonArray();
        for (JsonObject item : objects(c.list("items"))) {
            boolean anywhere = false;
            boolean atLocation = false;
            for (JsonObject a : objects(c.list("assortments"))) {
                if (!str(a, "itemCustomerId").equals(str(item, "itemCustomerId"))) continue;
                anywhere = true;
                atLocation |= str(a, "locationUUID").equalsIgnoreCase(String.valueOf(location));
            }
            JsonArray problems = new JsonArray();
            if ("POU_ADD_ITEM".equals(c.q("crType"))) {
                if (atLocation) problems.add("ITEM_ALREADY_IN_LOCATION");
            } else if (location == null ? !anywhere : !atLocation) {
                continue;
            }
            JsonObject dto = item.deepCopy();
            dto.add("problems", problems);
            out.add(dto);
        }
        return out;
    }

    /** Projects; one the item already has at the location is ALREADY_ASSIGNED. */
    private static JsonArray projects(Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject p : objects(c.list("projects"))) {
            JsonObject dto = p.deepCopy();
            JsonArray problems = new JsonArray();
            for (JsonObject a : objects(c.list("assortments"))) {
                if (String.valueOf(c.q("itemCustomerId")).equals(str(a, "itemCustomerId"))
                        && str(a, "locationUUID").equalsIgnoreCase(String.valueOf(c.q("locationUUID")))
                        && str(p, "uuid").equalsIgnoreCase(String.valueOf(str(a, "projectUUID")))) {
                    problems.add("ALREADY_ASSIGNED");
                    break;
                }
            }
            dto.add("problems", problems);
            out.add(dto);
        }
        return out;
    }

    /** The hierarchy with NO_SPACE on racks (and locations) without a free slot. */
    private static JsonObject hierarchy(JsonObject customer) {
        JsonObject h = StubBackend.hierarchy(customer);
        for (JsonObject site : objects(arr(h, "sites"))) {
            for (JsonObject group : objects(arr(site, "groups"))) {
                for (JsonObject location : objects(arr(group, "locations"))) {
                    int full = 0;
                    for (JsonObject rack : objects(arr(location, "racks"))) {
                        if (freeSlots(customer, str(rack, "rackTrackingUUID"), null) == 0) {
                            arr(rack, "problems").add("NO_SPACE");
                            full++;
                        }
                    }
                    if (full == arr(location, "racks").size()) arr(location, "problems").add("NO_SPACE");
                }
            }
        }
        return h;
    }

    /** Free slots of a rack (rackUuid) or of a location (locationUuid). */
    private static int freeSlots(JsonObject customer, String rackUuid, String locationUuid) {
        int free = 0;
        for (Shelf s : StubBackend.shelves(customer)) {
            boolean here = rackUuid != null ? rackUuid.equalsIgnoreCase(str(s.rack, "rackTrackingUUID"))
                    : str(s.location, "uuid").equalsIgnoreCase(String.valueOf(locationUuid));
            if (!here) continue;
            for (JsonObject slot : objects(arr(s.shelf, "slots"))) {
                if (binInSlot(s.shelf, slot) == null) free++;
            }
        }
        return free;
    }

    private static JsonArray assortments(Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject a : objects(c.list("assortments"))) {
            if (!str(a, "itemCustomerId").equals(c.q("itemCustomerId"))) continue;
            if (c.q("projectUUID") != null && a.has("projectUUID") && !c.q("projectUUID").equals(str(a, "projectUUID"))) continue;
            JsonObject dto = a.deepCopy();
            List<Bin> bins = binsOf(c.customer, str(a, "opAssortmentUUID"));
            dto.addProperty("physicalAddress", assortmentAddress(c.customer, a));
            dto.addProperty("locationName", str(location(c.customer, str(a, "locationUUID")), "name"));
            dto.addProperty("numberOfFlexScales", bins.stream().filter(x -> x.bin.has("scale")).count());
            dto.addProperty("numberOfLabels", bins.stream().filter(x -> x.bin.has("label")).count());
            JsonArray crBins = new JsonArray();
            for (Bin x : bins) {
                JsonObject bin = new JsonObject();
                for (String k : new String[]{"opBinId", "boxNumberInSite", "width", "fillLevel", "label"}) {
                    if (x.bin.has(k)) bin.add(k, x.bin.get(k));
                }
                if (x.bin.has("scale")) bin.add("scale", scale(x.bin.get("scale")));
                bin.add("affectedByChangeRequest", StubBackend.affected(c.customer, str(a, "opAssortmentUUID")));
                bin.addProperty("physicalAddress", slotAddress(x.shelf.shelf, x.bin.get("boxNumberInSite").getAsLong()));
                bin.add("rackTrackingUUID", x.shelf.rack.get("rackTrackingUUID"));
                crBins.add(bin);
            }
            dto.add("bins", crBins);
            JsonArray problems = new JsonArray();
            for (JsonObject cr : objects(c.list("changeRequests"))) {
                boolean ongoing = "open".equals(str(cr, "state")) || "processing".equals(str(cr, "state"));
                if (ongoing && str(a, "opAssortmentUUID").equalsIgnoreCase(String.valueOf(str(cr, "assortmentUUID")))) {
                    problems.add("ONGOING_" + str(cr, "type") + "_CR");
                }
            }
            dto.add("problems", problems);
            out.add(dto);
        }
        return out;
    }

    /**
     * Plainest box determination: reorder quantity a month's usage, reorder point a week's (unless
     * given); per box type as many boxes as hold both (at least two); NO_SPACE where the location
     * has fewer free slots (the assortment's own bins count as free). Default: first without problems.
     */
    private static JsonObject boxDetermination(Call c) {
        JsonObject a = c.q("assortmentUUID") == null ? null : assortment(c.customer, c.q("assortmentUUID"));
        String itemId = c.q("itemCustomerId") != null ? c.q("itemCustomerId") : str(a, "itemCustomerId");
        String location = c.q("locationUUID") != null ? c.q("locationUUID") : str(a, "locationUUID");
        int usage = c.qi("yearlyUsage");
        int quantity = c.qi("assortmentReorderQuantity") != null ? c.qi("assortmentReorderQuantity") : Math.max(1, ceil(usage, 12));
        int point = c.qi("assortmentReorderPoint") != null ? c.qi("assortmentReorderPoint") : Math.max(1, ceil(usage, 52));
        int free = freeSlots(c.customer, null, location) + (a == null ? 0 : binsOf(c.customer, str(a, "opAssortmentUUID")).size());
        JsonArray results = new JsonArray();
        boolean defaultSet = false;
        for (JsonObject type : objects(c.list("boxTypes"))) {
            int capacity = type.get("capacity").getAsInt();
            int boxes = Math.max(2, ceil(quantity + point, capacity));
            JsonObject r = new JsonObject();
            r.add("boxTypeId", type.get("boxTypeId"));
            r.add("boxTypeName", type.get("boxTypeName"));
            r.add("boxWidth", type.get("boxWidth"));
            r.addProperty("numberOfBoxes", boxes);
            r.addProperty("numberOfFreeSlots", free);
            r.addProperty("reorderQuantity", ceil(quantity, boxes));
            r.addProperty("reorderPoint", ceil(point, boxes));
            r.add("expressReorderPoint", null);
            r.addProperty("assortmentReorderQuantity", quantity);
            r.addProperty("assortmentReorderPoint", point);
            r.addProperty("assortmentExpressReorderPoint", ceil(point, 2));
            r.addProperty("maxAssortmentStock", boxes * capacity);
            JsonArray problems = new JsonArray();
            if (boxes > free) problems.add("NO_SPACE");
            r.addProperty("default", !defaultSet && problems.size() == 0);
            defaultSet |= problems.size() == 0;
            r.add("problems", problems);
            results.add(r);
        }
        JsonArray problems = new JsonArray();
        if (results.size() == 0) problems.add("NO_BOX_DETERMINATION_RESULT");
        else if (!defaultSet) problems.add("NO_SPACE");
        JsonObject dto = new JsonObject();
        dto.addProperty("itemCustomerId", itemId == null ? null : Long.valueOf(itemId));
        dto.addProperty("locationUUID", location);
        dto.addProperty("yearlyUsage", usage);
        dto.add("results", results);
        dto.add("problems", problems);
        return dto;
    }

    private static int ceil(int a, int b) {
        return (a + b - 1) / b;
    }

    private static String assortmentUuid(JsonObject creation) {
        for (String k : new String[]{"assortmentUUID", "assortmentUuid", "opAssortmentUUID"}) {
            if (str(creation, k) != null) return str(creation, k);
        }
        return null;
    }

    /** A creation's address as the open list shows it: an add's first chosen slot, else (move and the others) the assortment's own address. */
    private static String targetAddress(JsonObject customer, JsonObject creation) {
        if (creation.has("slotNumbersInSite")) return firstSlotAddress(customer, arr(creation, "slotNumbersInSite"));
        JsonObject a = assortment(customer, assortmentUuid(creation));
        return a == null ? null : assortmentAddress(customer, a);
    }

    private static String firstSlotAddress(JsonObject customer, JsonArray slots) {
        return slots.size() == 0 ? null : StubBackend.addressOfSlot(customer, slots.get(0).getAsLong());
    }

    /** Builds a ChangeRequestDTO from a creation body (CR*CreationDTO) and the store; returns its new id. */
    private static long create(JsonObject customer, JsonObject body, String state) {
        JsonArray list = arr(customer, "changeRequests");
        String type = str(body, "type");
        JsonObject a = assortment(customer, assortmentUuid(body));
        String itemId = a != null ? str(a, "itemCustomerId") : str(body, "itemCustomerId");
        JsonObject item = find(arr(customer, "items"), "itemCustomerId", itemId);
        JsonObject cr = new JsonObject();
        long id = nextId(list, "id");
        cr.addProperty("id", id);
        cr.addProperty("state", state);
        cr.addProperty("type", type);
        for (String k : new String[]{"customerItemNumber", "description", "dimension", "material", "supplierItemNumber"}) {
            cr.add(k, item == null ? null : item.get(k));
        }
        cr.add("supplier", item == null ? null : item.get("supplierName"));
        JsonObject supplier = find(arr(customer, "suppliers"), "id", str(body, "supplierId"));
        if (supplier != null) cr.add("supplier", supplier.get("name"));
        if (a != null) {
            List<Bin> bins = binsOf(customer, str(a, "opAssortmentUUID"));
            cr.add("assortmentUUID", a.get("opAssortmentUUID"));
            cr.addProperty("locationName", str(location(customer, str(a, "locationUUID")), "name"));
            cr.addProperty("physicalAddress", assortmentAddress(customer, a));
            cr.addProperty("noOfBoxes", bins.size());
            cr.add("boxDescription", a.get("boxDescription"));
            cr.addProperty("numberOfFlexScales", bins.stream().filter(x -> x.bin.has("scale")).count());
            cr.addProperty("numberOfLabels", bins.stream().filter(x -> x.bin.has("label")).count());
            cr.add("stock", a.get("assortmentStock"));
            cr.add("weightedLdtime", a.get("weightedLdtime"));
        }
        JsonObject boxType = find(arr(customer, "boxTypes"), "boxTypeId", str(body, "boxTypeId"));
        if ("POU_ADD_ITEM".equals(type)) {
            cr.addProperty("destinationLocationName", str(location(customer, str(body, "locationUUID")), "name"));
            cr.addProperty("destinationPhysicalAddress", targetAddress(customer, body));
            cr.add("noOfBoxes", body.get("numberOfBoxes"));
            cr.add("boxDescription", boxType == null ? null : boxType.get("boxTypeName"));
            cr.addProperty("numberOfFlexScales", arr(body, "scaleIeeeAddresses").size());
            cr.addProperty("numberOfLabels", arr(body, "labelRegistrationCodes").size());
        } else if ("POU_MOVE_ITEM".equals(type)) {
            JsonObject destination = body.getAsJsonObject("destination");
            cr.addProperty("destinationLocationName", str(location(customer, str(destination, "locationUUID")), "name"));
            cr.addProperty("destinationPhysicalAddress", firstSlotAddress(customer, arr(destination, "slots")));
        } else if ("POU_CHANGE_ORDER_PARAMETERS".equals(type) && a != null) {
            JsonObject old = orderParameters(customer, a);
            JsonObject now = old.deepCopy();
            now.add("yearlyUsage", body.get("yearlyUsage"));
            now.add("reorderQuantity", body.get("assortmentReorderQuantity"));
            now.add("reorderPoint", body.get("assortmentReorderPoint"));
            now.add("expressReorderPoint", body.get("assortmentExpressReorderPoint"));
            now.add("numberOfBoxes", body.get("numberOfBoxes"));
            if (boxType != null) now.add("boxDescription", boxType.get("boxTypeName"));
            if (body.get("numberOfBoxes").getAsInt() < old.get("numberOfBoxes").getAsInt()) {
                for (Bin x : binsOf(customer, str(a, "opAssortmentUUID"))) {
                    if (!StubBackend.contains(arr(body, "affectedSlotNumbersInSite"), str(x.bin, "boxNumberInSite"))) continue;
                    if (x.bin.has("scale")) arr(now, "scales").remove(scale(x.bin.get("scale")));
                    if (x.bin.has("label")) arr(now, "labels").remove(x.bin.get("label"));
                }
            }
            arr(body, "addedScaleIeeeAddresses").forEach(s -> addFound(now, "scales", arr(customer, "scales"), "ieeeAddress", s));
            arr(body, "addedLabelRegistrationCodes").forEach(l -> addFound(now, "labels", arr(customer, "labels"), "registrationCode", l));
            cr.add("oldParameters", old);
            cr.add("newParameters", now);
            cr.add("noOfBoxes", body.get("numberOfBoxes"));
        }
        cr.add("errors", new JsonArray());
        list.add(cr);
        log("change request " + id + " " + type + " " + state);
        return id;
    }

    private static void addFound(JsonObject params, String key, JsonArray from, String idKey, JsonElement id) {
        JsonObject found = id.isJsonNull() ? null : find(from, idKey, id.getAsString());
        if (found != null) arr(params, key).add("scales".equals(key) ? scale(found) : found);
    }

    /** A scale as ScaleDTO: an empty problems list where the record has none. */
    private static JsonObject scale(JsonElement record) {
        JsonObject s = record.getAsJsonObject().deepCopy();
        if (!s.has("problems")) s.add("problems", new JsonArray());
        return s;
    }

    private static JsonObject orderParameters(JsonObject customer, JsonObject a) {
        List<Bin> bins = binsOf(customer, str(a, "opAssortmentUUID"));
        JsonObject p = new JsonObject();
        p.add("yearlyUsage", a.get("yearlyUsage"));
        p.add("reorderQuantity", a.get("assortmentReorderQuantity"));
        p.add("reorderPoint", a.get("assortmentReorderPoint"));
        p.add("expressReorderPoint", a.get("assortmentExpressReorderPoint"));
        p.addProperty("numberOfBoxes", bins.size());
        p.add("boxDescription", a.get("boxDescription"));
        p.addProperty("physicalAddress", assortmentAddress(customer, a));
        JsonArray scales = new JsonArray();
        JsonArray labels = new JsonArray();
        for (Bin x : bins) {
            if (x.bin.has("scale")) scales.add(scale(x.bin.get("scale")));
            if (x.bin.has("label")) labels.add(x.bin.get("label"));
        }
        p.add("scales", scales);
        p.add("labels", labels);
        return p;
    }
}
