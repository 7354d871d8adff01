package com.Velmetro.SignURLsReloaded;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import standin.StandInServer;

/** Runs the stand-in server in this JVM as its start does, in target/plugins/SignURLsReloaded. */
final class StandIn {

    static final Path FOLDER = Path.of("plugins", "SignURLsReloaded");
    static final String SQLITE = "jdbc:sqlite:" + FOLDER.resolve("SignURL.sqlite");
    static final String[] OP = {"op"};
    static final String[] PLAYER = {};
    /** The default Prefix as chat() shows it. */
    static final String PREFIX = "[SignURLs] ";

    /** Something done to the files or the database between two typed lines. */
    interface Step {
        void run() throws Exception;
    }

    static Step step(Step step) {
        return step;
    }

    static void clear() throws IOException {
        if (Files.exists(FOLDER)) {
            try (Stream<Path> paths = Files.walk(FOLDER)) {
                paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
    }

    /** An empty data folder with the default config.yml, each pair of texts in it replaced. */
    static void configure(String... replacements) throws IOException {
        clear();
        String config = new String(StandIn.class.getResourceAsStream("/config.yml").readAllBytes(), UTF_8);
        for (int i = 0; i < replacements.length; i += 2) {
            config = config.replace(replacements[i], replacements[i + 1]);
        }
        Files.createDirectories(FOLDER);
        Files.writeString(FOLDER.resolve("config.yml"), config);
    }

    static void editConfig(String text, String replacement) throws IOException {
        Path file = FOLDER.resolve("config.yml");
        Files.writeString(file, Files.readString(file).replace(text, replacement));
    }

    /**
     * Starts the server with these arguments and types the lines among the steps; a step runs once
     * the server asks for the line after it. Returns all that was printed.
     */
    static String run(String[] args, Object... steps) throws Exception {
        Iterator<Object> next = Arrays.asList(steps).iterator();
        System.setIn(new InputStream() {
            private byte[] line = {};
            private int at;

            @Override
            public int read() throws IOException {
                byte[] one = new byte[1];
                return read(one, 0, 1) < 0 ? -1 : one[0] & 0xFF;
            }

            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                while (at == line.length) {
                    if (!next.hasNext()) {
                        return -1;
                    }
                    Object step = next.next();
                    if (step instanceof Step) {
                        try {
                            ((Step) step).run();
                        } catch (Exception e) {
                            throw new IOException(e);
                        }
                    } else {
                        line = (step + "\n").getBytes(UTF_8);
                        at = 0;
                    }
                }
                int count = Math.min(length, line.length - at);
                System.arraycopy(line, at, buffer, offset, count);
                at += count;
                return count;
            }
        });
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, UTF_8));
        try {
            StandInServer.main(args);
        } finally {
            System.setOut(stdout);
        }
        stdout.print(printed.toString(UTF_8));
        return printed.toString(UTF_8);
    }

    /** What the player was told and what the world showed, without the log and the colour codes. */
    static List<String> chat(String printed) {
        return printed.lines().filter(line -> !line.startsWith("[INFO]")).map(line -> line.replaceAll("\u00A7.", "")).collect(Collectors.toList());
    }

    /** Each row of the SignURLs table as "word url permission". */
    static List<String> rows(String url, String user, String password) throws Exception {
        List<String> rows = new ArrayList<>();
        try (Connection connection = DriverManager.getConnection(url, user, password);
             ResultSet rs = connection.createStatement().executeQuery("SELECT signword, url, specialpermission FROM SignURLs")) {
            while (rs.next()) {
                rows.add(rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3));
            }
        }
        return rows;
    }
}
