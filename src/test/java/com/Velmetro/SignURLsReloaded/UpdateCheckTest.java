/*
 * Points the update checker at a local HTTP server through the signurls.updateApi property and
 * checks the three outcomes at start. A different version is logged and told to an operator who
 * joins. The same version is only logged. A refused connection is printed while the start and
 * later commands carry on. Each test rewrites the config to turn the checker on, since the default
 * config has it off.
 */
package com.Velmetro.SignURLsReloaded;

import static com.Velmetro.SignURLsReloaded.StandIn.OP;
import static com.Velmetro.SignURLsReloaded.StandIn.PLAYER;
import static com.Velmetro.SignURLsReloaded.StandIn.chat;
import static com.Velmetro.SignURLsReloaded.StandIn.run;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class UpdateCheckTest {

    /**
     * Kept so the AfterEach hook can stop it. It stays null in the test that serves nothing.
     */
    private HttpServer server;

    @BeforeEach
    void enableTheChecker() throws Exception {
        StandIn.configure("EnableUpdatechecker: false", "EnableUpdatechecker: true");
    }

    @AfterEach
    void stopTheServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Answers the version for resource 50109, as SpigotMC's API does, on this machine. */
    private void serve(String version) throws Exception {
        // Port 0 lets the system choose a free port, which is read back when the property is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/update", exchange -> {
            byte[] body = version.getBytes(UTF_8);
            // Any other query gets 404, which makes the checker's read fail, so a wrong resource
            // id would not be taken for a version.
            exchange.sendResponseHeaders("resource=50109".equals(exchange.getRequestURI().getQuery()) ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The property stays set for later tests in the JVM, so each test here sets it again.
        System.setProperty("signurls.updateApi", "http://127.0.0.1:" + server.getAddress().getPort() + "/update");
    }

    @Test
    void aNewerVersionIsLoggedAndAnAdminIsToldOnJoining() throws Exception {
        serve("1.1");
        String admin = run(OP);
        assertTrue(admin.contains("[INFO] There is an update available"));
        assertEquals(List.of("[SignURLs] An update is available. You can download the latest version at https://www.spigotmc.org/resources/signurls-reloaded.50109/"), chat(admin));
        // An ordinary player who joins is not told of the update.
        assertEquals(List.of(), chat(run(PLAYER)));
    }

    @Test
    void theSameVersionIsLoggedAsUpToDateAndNobodyIsTold() throws Exception {
        serve("1.0");
        String admin = run(OP);
        assertTrue(admin.contains("[INFO] Up to date"));
        assertEquals(List.of(), chat(admin));
    }

    @Test
    void aFailedRequestIsLoggedAndTheStartGoesOn() throws Exception {
        // The socket closes when the block ends, so nothing listens on that port and the checker's
        // connection is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("signurls.updateApi", "http://127.0.0.1:" + closed.getLocalPort() + "/update");
        }
        List<String> chat = chat(run(OP, "/signurls reload"));
        assertTrue(chat.get(0).startsWith("Error while checking for updates: java.net.ConnectException"), chat.get(0));
        // The failure message follows the printed error, and the reload still succeeds afterwards.
        assertEquals(List.of("Something went wrong", "[SignURLs] Config reloaded!"), chat.subList(1, 3));
    }
}
