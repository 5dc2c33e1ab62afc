// Starts the stand-ins for the REST backend and the MiR robot server from a seed file and prints their base URLs.
package ch.ergon.bossard.arimsmobile.stubs.backend;

/** Usage: Main [seed.json] [backendPort] [mirPort]; ports default to free ones. Runs until killed. */
public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        String seed = args.length > 0 ? args[0] : "stubs/backend/seed.json";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        int mirPort = args.length > 2 ? Integer.parseInt(args[2]) : 0;
        String url = StubBackend.start(seed, port, mirPort);
        System.out.println("backend: " + url);
        System.out.println("mir:     " + StubBackend.mirUrl());
        Thread.currentThread().join();
    }
}
