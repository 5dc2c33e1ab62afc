// Stands in for the REST backend of api/ArimsApiService (.../arims/rest_mobile/v2/): an in-memory store loaded from a JSON seed.
package ch.ergon.bossard.arimsmobile.stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Session/login, routing and the customer reads (all/, cust/). Change requests are in
 * {@link StubChangeRequests}, last mile in {@link StubLastMile}. Tests use start/stop.
 */
public final class StubBackend {
    public static final String PATH = "/arims/rest_mobile/v2/";
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<>());
    private static StubBackend running;
    private static StubMir mir;

    final JsonObject seed;
    private final HttpServer server;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, JsonObject> sessions = new HashMap<>(); // token or cookie -> user

    // ---- static API for tests and Main ----

    /** Starts MiR and backend on free ports; returns the backend base URL (ending in /rest_mobile/v2/). */
    public static String start(String seedPath) throws IOException {
        return start(seedPath, 0, 0);
    }

    public static synchronized String start(String seedPath, int port, int mirPort) throws IOException {
        stop();
        EVENTS.clear();
        mir = new StubMir(mirPort);
        String text = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8);
        JsonObject seed = JsonParser.parseString(text.replace("{{MIR_URL}}", mir.url())).getAsJsonObject();
        mir.useSeed(seed);
        running = new StubBackend(seed, port);
        return baseUrl();
    }

    public static synchronized void stop() {
        if (running != null) running.server.stop(0);
        if (mir != null) mir.stop();
        running = null;
        mir = null;
    }

    /** Off: the backend stops answering (connection refused). On: it answers again on the same port with the same store but no sessions, as a restarted server. */
    public static synchronized void online(boolean on) throws IOException {
        int port = running.server.getAddress().getPort();
        running.server.stop(0);
        if (on) running = new StubBackend(running.seed, port);
    }

    public static synchronized String baseUrl() {
        return "http://127.0.0.1:" + running.server.getAddress().getPort() + PATH;
    }

    public static synchronized String mirUrl() {
        return mir.url();
    }

    /** The live store (the parsed seed); a test may change it, e.g. set unsupportedApiVersion. */
    public static synchronized JsonObject store() {
        return running.seed;
    }

    /** Flash, print, MiR and other recorded requests, in order, as printed to the log. */
    public static List<String> events() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    static void log(String line) {
        EVENTS.add(line);
        System.out.println("[stub] " + line);
    }

    // ---- server ----

    private StubBackend(JsonObject seed, int port) throws IOException {
        this.seed = seed;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, this::handle);
        registerAuthAndCustomer();
        StubChangeRequests.register(this);
        StubLastMile.register(this);
        server.start();
    }

    interface Handler {
        Object handle(Call c) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, Pattern pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    /** A reply with a status other than 200 (a plain JsonElement answers 200, null answers 200 empty). */
    static final class Reply {
        final int code;
        final JsonElement body;

        Reply(int code, JsonElement body) {
            this.code = code;
            this.body = body;
        }
    }

    static final Reply NO_CONTENT = new Reply(204, null);

    static Reply error(int code, String key) {
        JsonObject e = new JsonObject();
        e.addProperty("key", key);
        JsonArray errors = new JsonArray();
        errors.add(e);
        JsonObject body = new JsonObject();
        body.add("errors", errors);
        return new Reply(code, body);
    }

    /** One request: path groups, query (and form) parameters, JSON body, the customer it is for. */
    static final class Call {
        Matcher m;
        HttpExchange ex;
        JsonObject user;
        final Map<String, String> query;
        final JsonElement body;
        JsonObject customer;

        Call(Map<String, String> query, JsonElement body) {
            this.query = query;
            this.body = body;
        }

        String p(int group) {
            return m.group(group);
        }

        long pl(int group) {
            return Long.parseLong(m.group(group));
        }

        String q(String name) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        Integer qi(String name) {
            return q(name) == null ? null : Integer.valueOf(q(name));
        }

        JsonArray list(String key) {
            return arr(customer, key);
        }
    }

    void on(String method, String regex, Handler handler) {
        routes.add(new Route(method, Pattern.compile(regex), handler));
    }

    private void handle(HttpExchange ex) throws IOException {
        Object result;
        try {
            result = dispatch(ex);
        } catch (Exception e) {
            e.printStackTrace(System.out);
            result = error(500, "INTERNAL_ERROR");
        }
        Reply reply = result instanceof Reply ? (Reply) result : new Reply(200, (JsonElement) result);
        if (reply.body == null) {
            ex.sendResponseHeaders(reply.code, -1);
        } else {
            byte[] bytes = GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(reply.code, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }

    private synchronized Object dispatch(HttpExchange ex) throws Exception {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath().substring(PATH.length());
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = parseParams(ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        boolean form = type != null && type.startsWith("application/x-www-form-urlencoded");
        if (form) params.putAll(parseParams(text));
        Call call = new Call(params, form || text.isBlank() ? null : JsonParser.parseString(text));
        System.out.println("[stub] " + method + " " + path + (text.isBlank() || form ? "" : " " + text));

        if (bool(seed, "unsupportedApiVersion")) return error(400, "UNSUPPORTED_API_VERSION");
        Route route = null;
        for (Route r : routes) {
            Matcher m = r.pattern.matcher(path);
            if (r.method.equals(method) && m.matches()) {
                route = r;
                call.m = m;
                break;
            }
        }
        if (route == null) return error(404, "NOT_FOUND");
        call.ex = ex;
        if (!path.equals("auth/login")) {
            call.user = sessionUser(ex);
            if (call.user == null) return error(401, "UNAUTHORIZED");
        }
        if (!path.startsWith("auth/") && !path.startsWith("all/")) {
            String id = ex.getRequestHeaders().getFirst("customerId");
            if (id == null) id = call.q("customerId");
            if (id == null) return error(400, "MISSING_CUSTOMER_ID");
            if (!contains(arr(call.user, "customers"), id)) return error(403, "FORBIDDEN");
            call.customer = find(arr(seed, "customers"), "customerId", id);
            if (call.customer == null) return error(404, "NOT_FOUND");
        }
        return route.handler.handle(call);
    }

    private Object login(Call c) {
        JsonObject user = find(arr(seed, "users"), "user", c.q("user"));
        if (user == null || !String.valueOf(c.q("password")).equals(str(user, "password"))) {
            return error(401, "WRONG_CREDENTIALS");
        }
        String token = UUID.randomUUID().toString();
        String cookie = UUID.randomUUID().toString();
        sessions.put(token, user);
        sessions.put(cookie, user);
        c.ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + cookie + "; Path=/; HttpOnly");
        JsonObject body = new JsonObject();
        body.add("permissions", user.get("permissions"));
        body.addProperty("authentication", token);
        return body;
    }

    private JsonObject sessionUser(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("Bearer ") && sessions.containsKey(auth.substring(7))) {
            return sessions.get(auth.substring(7));
        }
        for (String cookies : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String cookie : cookies.split(";")) {
                String c = cookie.trim();
                if (c.startsWith("JSESSIONID=") && sessions.containsKey(c.substring(11))) {
                    return sessions.get(c.substring(11));
                }
            }
        }
        return null;
    }

    private JsonArray customers(Call call) {
        JsonObject user = call.user;
        String search = call.q("search");
        JsonArray out = new JsonArray();
        for (JsonObject c : objects(arr(seed, "customers"))) {
            if (contains(arr(user, "customers"), str(c, "customerId")) && matches(c, search, "name", "customerNumber")) {
                JsonObject dto = new JsonObject();
                for (String k : new String[]{"customerId", "name", "customerNumber"}) dto.add(k, c.get(k));
                out.add(dto);
            }
        }
        return out;
    }

    // ---- customer reads (cust/) ----

    private void registerAuthAndCustomer() {
        on("POST", "auth/login", this::login);
        on("POST", "auth/logout", c -> {
            sessions.values().removeIf(u -> u == c.user);
            return null;
        });
        on("GET", "all/customers", this::customers);
        on("GET", "cust/system", c -> c.customer.get("system"));
        on("GET", "cust/contactsAndAddress", c -> c.customer.get("contactsAndAddress"));
        on("GET", "cust/hierarchy", c -> hierarchy(c.customer));
        on("GET", "cust/items", c -> c.list("items"));
        on("GET", "cust/items/(\\d+)", c -> orNotFound(find(c.list("items"), "itemCustomerId", c.p(1))));
        on("GET", "cust/racks/uuid/([-0-9a-fA-F]+)", c -> orNotFound(rackDetail(c.customer, c.user, c.p(1), false)));
        on("GET", "cust/bins/(\\d+)", c -> orNotFound(binDetail(c.customer, c.user, c.p(1))));
        on("GET", "cust/assortments", StubBackend::assortments);
        on("GET", "cust/availableLabels", c -> available(c, "labels", "label", "registrationCode", null));
        on("GET", "cust/availableScales", c -> available(c, "scales", "scale", "ieeeAddress", c.q("boxTypeId")));
        on("GET", "cust/deliveries", c -> c.list("deliveries"));
        on("POST", "cust/bins/actions/flash", c -> {
            log("flash bin " + c.body + " (customer " + str(c.customer, "customerId") + ")");
            return null;
        });
    }

    /** The sites tree as cust/hierarchy answers it: racks reduced to their hierarchy fields. */
    static JsonObject hierarchy(JsonObject customer) {
        JsonArray sites = customer.getAsJsonArray("sites").deepCopy();
        for (JsonObject site : objects(sites)) {
            for (JsonObject group : objects(arr(site, "groups"))) {
                for (JsonObject location : objects(arr(group, "locations"))) {
                    JsonArray racks = new JsonArray();
                    for (JsonObject rack : objects(arr(location, "racks"))) {
                        JsonObject r = new JsonObject();
                        for (String k : new String[]{"rackId", "name", "rackTrackingUUID", "problems"}) r.add(k, rack.get(k));
                        racks.add(r);
                    }
                    location.add("racks", racks);
                }
            }
        }
        JsonObject h = new JsonObject();
        h.add("sites", sites);
        return h;
    }

    /** A rack as RackDetailDTO; in CR mode (cr/racks) free slots are selectable. */
    static JsonObject rackDetail(JsonObject customer, JsonObject user, String trackingUuid, boolean cr) {
        for (Shelf s : shelves(customer)) {
            if (!trackingUuid.equalsIgnoreCase(str(s.rack, "rackTrackingUUID"))) continue;
            JsonObject rack = s.rack.deepCopy();
            rack.add("rackName", s.rack.get("name"));
            rack.add("locationName", s.location.get("name"));
            rack.addProperty("editable", editable(user, s.rack));
            JsonArray shelves = new JsonArray();
            for (Shelf shelf : shelves(customer)) {
                if (shelf.rack != s.rack) continue;
                JsonObject copy = shelf.shelf.deepCopy();
                JsonArray bins = new JsonArray();
                for (JsonObject bin : objects(arr(shelf.shelf, "bins"))) bins.add(binView(customer, shelf, bin));
                copy.add("bins", bins);
                for (JsonObject slot : objects(arr(copy, "slots"))) {
                    slot.addProperty("isSelectable", cr && binInSlot(shelf.shelf, slot) == null);
                }
                shelves.add(copy);
            }
            rack.add("shelves", shelves);
            return rack;
        }
        return null;
    }

    /** A rack bin as the Bin DTO: its own fields plus those of its assortment and item. */
    static JsonObject binView(JsonObject customer, Shelf shelf, JsonObject bin) {
        JsonObject b = bin.deepCopy();
        JsonObject a = assortment(customer, str(bin, "assortmentUUID"));
        JsonObject item = a == null ? null : find(arr(customer, "items"), "itemCustomerId", str(a, "itemCustomerId"));
        b.addProperty("physicalAddress", slotAddress(shelf.shelf, bin.get("boxNumberInSite").getAsLong()));
        b.add("locationName", shelf.location.get("name"));
        b.add("affectedByChangeRequest", affected(customer, str(bin, "assortmentUUID")));
        if (a != null) {
            List<Bin> same = binsOf(customer, str(a, "opAssortmentUUID"));
            JsonArray ids = new JsonArray();
            same.forEach(x -> ids.add(x.bin.get("opBinId")));
            b.add("opBinIdsWithSameAssortment", ids);
            b.add("lcAssortmentId", a.get("opAssortmentId"));
            b.addProperty("noOfBoxes", same.size());
            b.addProperty("numberOfFlexScales", same.stream().filter(x -> x.bin.has("scale")).count());
            b.addProperty("numberOfLabels", same.stream().filter(x -> x.bin.has("label")).count());
            b.add("yearlyUsage", a.get("yearlyUsage"));
            b.add("boxDescription", a.get("boxDescription"));
            b.add("weightedLdtime", a.get("weightedLdtime"));
            b.add("assortmentStock", a.get("assortmentStock"));
            b.add("reorderPoint", a.get("assortmentReorderPoint"));
            b.add("expressReorderPoint", a.get("assortmentExpressReorderPoint"));
            b.add("reorderQuantity", a.get("assortmentReorderQuantity"));
            b.add("isActive", a.get("active"));
        }
        if (item != null) {
            b.add("customerItemNumber", item.get("customerItemNumber"));
            b.add("itemDescription", item.get("description"));
            b.add("dimension", item.get("dimension"));
            b.add("material", item.get("material"));
            b.add("supplier", item.get("supplierName"));
            b.add("supplierItemNumber", item.get("supplierItemNumber"));
        }
        return b;
    }

    /** A rack (and its bins) is editable by a user with change-request rights (REST_CR or ALL) where the seed says so. */
    private static boolean editable(JsonObject user, JsonObject rack) {
        return bool(rack, "editable") && (contains(arr(user, "permissions"), "REST_CR") || contains(arr(user, "permissions"), "ALL"));
    }

    /** AffectedSlotDTO of an assortment's bins: its change request still open (POSTPONED) or released (PROCESSING), else null. */
    static JsonObject affected(JsonObject customer, String assortmentUuid) {
        for (JsonObject cr : objects(arr(customer, "changeRequests"))) {
            String state = str(cr, "state");
            if (!"open".equals(state) && !"processing".equals(state)) continue;
            if (!String.valueOf(assortmentUuid).equalsIgnoreCase(str(cr, "assortmentUUID"))) continue;
            String type = str(cr, "type").replace("POU_", "").replace("_ITEM", "");
            JsonObject a = new JsonObject();
            a.addProperty("type", "MOVE".equals(type) ? "MOVE_FROM" : type);
            a.addProperty("state", "open".equals(state) ? "POSTPONED" : "PROCESSING");
            return a;
        }
        return null;
    }

    private static JsonObject binDetail(JsonObject customer, JsonObject user, String opBinId) {
        for (Bin x : bins(customer)) {
            if (!opBinId.equals(str(x.bin, "opBinId"))) continue;
            JsonObject v = binView(customer, x.shelf, x.bin);
            JsonObject a = assortment(customer, str(x.bin, "assortmentUUID"));
            JsonObject d = new JsonObject();
            d.add("opBinId", x.bin.get("opBinId"));
            d.add("assortmentUUID", x.bin.get("assortmentUUID"));
            d.add("itemCustomerId", a.get("itemCustomerId"));
            d.add("isActive", a.get("active"));
            d.add("physicalAddress", v.get("physicalAddress"));
            d.add("description", v.get("itemDescription"));
            d.add("stock", x.bin.get("currentStock"));
            d.add("locationUUID", x.shelf.location.get("uuid"));
            d.add("rackTrackingUUID", x.shelf.rack.get("rackTrackingUUID"));
            d.addProperty("editable", editable(user, x.shelf.rack));
            d.add("requestItems", arr(x.bin, "requests"));
            d.add("orderItems", arr(x.bin, "orders"));
            for (String k : new String[]{"reorderPoint", "expressReorderPoint", "weightedLdtime", "locationName",
                    "customerItemNumber", "supplierItemNumber", "dimension", "material", "supplier", "reorderQuantity",
                    "yearlyUsage", "affectedByChangeRequest"}) {
                d.add(k, v.has(k) ? v.get(k) : JsonNull.INSTANCE);
            }
            return d;
        }
        return null;
    }

    /** cust/assortments: the item's assortments with their bins (filtered by project where both name one). */
    private static JsonArray assortments(Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject a : objects(c.list("assortments"))) {
            if (!str(a, "itemCustomerId").equals(c.q("itemCustomerId"))) continue;
            if (c.q("projectUUID") != null && a.has("projectUUID") && !c.q("projectUUID").equals(str(a, "projectUUID"))) continue;
            JsonObject dto = new JsonObject();
            for (String k : new String[]{"opAssortmentId", "opAssortmentUUID", "locationUUID", "active"}) dto.add(k, a.get(k));
            dto.addProperty("physicalAddress", assortmentAddress(c.customer, a));
            dto.addProperty("locationName", str(location(c.customer, str(a, "locationUUID")), "name"));
            JsonArray bins = new JsonArray();
            for (Bin x : binsOf(c.customer, str(a, "opAssortmentUUID"))) {
                JsonObject b = new JsonObject();
                b.add("opBinId", x.bin.get("opBinId"));
                b.addProperty("physicalAddress", slotAddress(x.shelf.shelf, x.bin.get("boxNumberInSite").getAsLong()));
                b.add("fillLevel", x.bin.get("fillLevel"));
                b.add("orderItems", arr(x.bin, "orders"));
                b.add("requestItems", arr(x.bin, "requests"));
                b.addProperty("flashFlag", bool(x.bin, "flashFlag"));
                bins.add(b);
            }
            dto.add("bins", bins);
            out.add(dto);
        }
        return out;
    }

    /** Labels or scales not yet on a bin; scales of another box type get the DIFFERENT_BOX_TYPE problem. */
    private static JsonArray available(Call c, String list, String binKey, String idKey, String boxTypeId) {
        JsonArray out = new JsonArray();
        for (JsonObject o : objects(c.list(list))) {
            boolean used = bins(c.customer).stream()
                    .anyMatch(x -> x.bin.has(binKey) && str(o, idKey).equals(str(x.bin.getAsJsonObject(binKey), idKey)));
            if (used) continue;
            JsonObject dto = o.deepCopy();
            if (boxTypeId != null) {
                JsonArray problems = new JsonArray();
                if (!boxTypeId.equals(str(o, "boxTypeId"))) problems.add("DIFFERENT_BOX_TYPE");
                dto.add("problems", problems);
            }
            out.add(dto);
        }
        return out;
    }

    // ---- store walking ----

    /** A shelf with the group, location and rack it stands in. */
    static final class Shelf {
        JsonObject group;
        JsonObject location;
        JsonObject rack;
        JsonObject shelf;
    }

    static final class Bin {
        Shelf shelf;
        JsonObject bin;
    }

    static List<Shelf> shelves(JsonObject customer) {
        List<Shelf> out = new ArrayList<>();
        for (JsonObject site : objects(arr(customer, "sites"))) {
            for (JsonObject group : objects(arr(site, "groups"))) {
                for (JsonObject location : objects(arr(group, "locations"))) {
                    for (JsonObject rack : objects(arr(location, "racks"))) {
                        for (JsonObject shelf : objects(arr(rack, "shelves"))) {
                            Shelf s = new Shelf();
                            s.group = group;
                            s.location = location;
                            s.rack = rack;
                            s.shelf = shelf;
                            out.add(s);
                        }
                    }
                }
            }
        }
        return out;
    }

    static List<Bin> bins(JsonObject customer) {
        List<Bin> out = new ArrayList<>();
        for (Shelf s : shelves(customer)) {
            for (JsonObject bin : objects(arr(s.shelf, "bins"))) {
                Bin b = new Bin();
                b.shelf = s;
                b.bin = bin;
                out.add(b);
            }
        }
        return out;
    }

    static List<Bin> binsOf(JsonObject customer, String assortmentUuid) {
        List<Bin> out = new ArrayList<>();
        for (Bin b : bins(customer)) {
            if (String.valueOf(assortmentUuid).equalsIgnoreCase(str(b.bin, "assortmentUUID"))) out.add(b);
        }
        return out;
    }

    static JsonObject assortment(JsonObject customer, String uuid) {
        return find(arr(customer, "assortments"), "opAssortmentUUID", uuid);
    }

    static JsonObject location(JsonObject customer, String uuid) {
        for (Shelf s : shelves(customer)) {
            if (s.location.get("uuid").getAsString().equalsIgnoreCase(String.valueOf(uuid))) return s.location;
        }
        return null;
    }

    static JsonObject binInSlot(JsonObject shelf, JsonObject slot) {
        return find(arr(shelf, "bins"), "boxNumberInSite", str(slot, "number"));
    }

    static String slotAddress(JsonObject shelf, long number) {
        JsonObject slot = find(arr(shelf, "slots"), "number", String.valueOf(number));
        return slot == null ? null : str(slot, "physicalAddress");
    }

    /** The physical address of a slot anywhere in the customer's racks. */
    static String addressOfSlot(JsonObject customer, long number) {
        for (Shelf s : shelves(customer)) {
            String address = slotAddress(s.shelf, number);
            if (address != null) return address;
        }
        return null;
    }

    /** An assortment's address is that of its first bin. */
    static String assortmentAddress(JsonObject customer, JsonObject assortment) {
        List<Bin> bins = binsOf(customer, str(assortment, "opAssortmentUUID"));
        return bins.isEmpty() ? null : slotAddress(bins.get(0).shelf.shelf, bins.get(0).bin.get("boxNumberInSite").getAsLong());
    }

    // ---- JSON helpers ----

    static JsonArray arr(JsonObject o, String key) {
        if (o == null) return new JsonArray();
        if (!o.has(key) || !o.get(key).isJsonArray()) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        a.forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? null : o.get(key).getAsString();
    }

    static boolean bool(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsBoolean();
    }

    static JsonObject find(JsonArray a, String key, String value) {
        for (JsonObject o : objects(a)) {
            if (value != null && value.equalsIgnoreCase(str(o, key))) return o;
        }
        return null;
    }

    static boolean contains(JsonArray a, String value) {
        for (JsonElement e : a) {
            if (e.getAsString().equals(value)) return true;
        }
        return false;
    }

    /** Case-insensitive substring search over the given fields; no search matches everything. */
    static boolean matches(JsonObject o, String search, String... keys) {
        if (search == null || search.isBlank()) return true;
        String s = search.toLowerCase(Locale.ROOT);
        for (String k : keys) {
            String v = str(o, k);
            if (v != null && v.toLowerCase(Locale.ROOT).contains(s)) return true;
        }
        return false;
    }

    static long nextId(JsonArray a, String key) {
        long max = 0;
        for (JsonObject o : objects(a)) max = Math.max(max, o.get(key).getAsLong());
        return max + 1;
    }

    static Object orNotFound(JsonElement e) {
        return e == null ? error(404, "NOT_FOUND") : e;
    }

    static JsonArray ids(JsonElement body) {
        return body == null ? new JsonArray() : body.getAsJsonArray();
    }

    static JsonPrimitive number(long n) {
        return new JsonPrimitive(n);
    }

    private static Map<String, String> parseParams(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }
}
