// Stands in for the MiR robot server of mir/api/MirApiService (GET status, POST mission_queue, Basic auth).
package ch.ergon.bossard.arimsmobile.stubs.backend;

import static ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend.arr;
import static ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend.objects;
import static ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** Accepts the user/password pairs of every tour's mirConfiguration in the seed; records the missions it is sent. */
final class StubMir {
    static final String PATH = "/api/v2.0.0/";
    private final HttpServer server;
    private JsonObject seed;
    private int missions;

    StubMir(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    void useSeed(JsonObject seed) {
        this.seed = seed;
    }

    void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(PATH.length());
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int code;
        JsonObject answer = new JsonObject();
        if (!authorized(ex.getRequestHeaders().getFirst("Authorization"))) {
            code = 401;
            answer.addProperty("error_human", "Unauthorized");
        } else if (ex.getRequestMethod().equals("GET") && path.equals("status")) {
            // State, mode and battery are fixed values here, whatever missions have been queued; a
            // real robot reports its actual state.
            code = 200;
            answer.addProperty("state_text", "Ready");
            answer.addProperty("mode_text", "Mission");
            answer.addProperty("battery_percentage", 87.5);
            answer.addProperty("mission_queue_id", missions);
        } else if (ex.getRequestMethod().equals("POST") && path.equals("mission_queue")) {
            JsonElement mission = JsonParser.parseString(body);
            code = 201;
            // A queued mission only gets a counter id and stays Pending; nothing here keeps it,
            // runs it or moves it on as a robot would.
            answer.addProperty("id", ++missions);
            answer.add("mission_id", mission.getAsJsonObject().get("mission_id"));
            answer.addProperty("state", "Pending");
            StubBackend.log("mir mission_queue " + mission);
        } else {
            code = 404;
            answer.addProperty("error_human", "Not found");
        }
        System.out.println("[stub] MiR " + ex.getRequestMethod() + " " + path + " -> " + code);
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private boolean authorized(String header) {
        if (header == null || !header.startsWith("Basic ") || seed == null) return false;
        String pair = new String(Base64.getDecoder().decode(header.substring(6)), StandardCharsets.UTF_8);
        for (JsonObject customer : objects(arr(seed, "customers"))) {
            for (JsonObject tour : objects(arr(customer, "tours"))) {
                JsonElement mir = tour.get("mirConfiguration");
                if (mir != null && mir.isJsonObject()
                        && pair.equals(str(mir.getAsJsonObject(), "username") + ":" + str(mir.getAsJsonObject(), "password"))) {
                    return true;
                }
            }
        }
        return false;
    }
}
