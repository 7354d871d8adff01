/*
 * Drives the plugin's /signurls command through StandIn.run, which starts the server in this JVM,
 * types the given lines and returns everything printed. chat() drops log lines and colour codes,
 * so the assertions compare plain reply text. The tests check the replies, the SQLite table read
 * directly through StandIn.rows, and DataHandler's in-memory cache. OP starts the player as an
 * operator and PLAYER as an ordinary player, who is then given nodes with perm lines.
 */
package com.Velmetro.SignURLsReloaded;

import static com.Velmetro.SignURLsReloaded.StandIn.OP;
import static com.Velmetro.SignURLsReloaded.StandIn.PLAYER;
import static com.Velmetro.SignURLsReloaded.StandIn.PREFIX;
import static com.Velmetro.SignURLsReloaded.StandIn.SQLITE;
import static com.Velmetro.SignURLsReloaded.StandIn.chat;
import static com.Velmetro.SignURLsReloaded.StandIn.run;
import static com.Velmetro.SignURLsReloaded.StandIn.step;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Velmetro.SignURLsReloaded.Handlers.DataHandler;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Every start here shares the JVM, and so DataHandler's cache: each test uses words of its own. */
class CommandsTest {


    /**
     * Wipes the data folder and writes the default config.yml, so the SQLite table starts empty in
     * every test.
     */
    @BeforeEach
    void freshDataFolder() throws Exception {
        StandIn.configure();
    }

    @Test
    void helpListsTheSubcommands() throws Exception {
        List<String> chat = chat(run(OP, "/signurls help"));
        assertEquals(8, chat.size());
        assertEquals("/signurls reload: Will reload the config", chat.get(7));
    }

    @Test
    void addStoresTheLinkWithASchemeAndAnswersADuplicateOrAWrongArgumentCount() throws Exception {
        List<String> chat = chat(run(OP, "/signurls add docs example.com null", "/signurls add wiki https://wiki.example.org wiki.read",
                "/signurls add docs other.example null", "/signurls add docs other.example"));
        assertEquals(List.of(PREFIX + "HyperLink successfully linked to the word: docs",
                PREFIX + "HyperLink successfully linked to the word: wiki",
                PREFIX + "That word is already linked to a different link. Please try an other word.",
                PREFIX + "It seems like you've used a wrong command? Use /signurls help for a list of commands."), chat);
        // SQLite takes no user or password, hence the two nulls. Only two rows exist, so the
        // refused duplicate wrote nothing.
        assertEquals(List.of("docs http://example.com null", "wiki https://wiki.example.org wiki.read"), StandIn.rows(SQLITE, null, null));
        assertEquals("http://example.com", DataHandler.getLink("docs").getUrl());
    }

    @Test
    void removeDeletesRowAndCacheEntryAndAnswersAnUnknownWord() throws Exception {
        // The second remove of the same word finds nothing. subList(1, 3) skips the reply to the
        // add.
        List<String> chat = chat(run(OP, "/signurls add old old.example null", "/signurls remove old", "/signurls remove old"));
        assertEquals(List.of(PREFIX + "Link successfully deleted from the Database!",
                PREFIX + "That word couldn't be found in the Database. Please try again."), chat.subList(1, 3));
        assertEquals(List.of(), StandIn.rows(SQLITE, null, null));
        // The cache lookup must miss too, which shows that remove clears both the table and
        // DataHandler.
        assertFalse(DataHandler.doesLinkExists("old"));
    }

    @Test
    void changelinkKeepsThePermission() throws Exception {
        List<String> chat = chat(run(OP, "/signurls add cl a.example cl.use", "/signurls changelink cl b.example", "/signurls changelink nope b.example"));
        assertEquals(List.of(PREFIX + "HyperLink successfully changed for the word: cl",
                PREFIX + "Couldn't find any linked link to the given word. Please try again."), chat.subList(1, 3));
        assertEquals(List.of("cl http://b.example cl.use"), StandIn.rows(SQLITE, null, null));
        assertEquals("cl.use", DataHandler.getLink("cl").getSpecialPermission());
        assertEquals("http://b.example", DataHandler.getLink("cl").getUrl());
    }

    @Test
    void changepermissionKeepsTheLink() throws Exception {
        // The link stored by add survives the permission change, and an unknown word gets its own
        // reply.
        List<String> chat = chat(run(OP, "/signurls add cp c.example null", "/signurls changepermission cp cp.use", "/signurls changepermission nope x"));
        assertEquals(List.of(PREFIX + "Permission successfully changed for the word: cp",
                PREFIX + "The given word doesn't have a linked link in the Database."), chat.subList(1, 3));
        assertEquals(List.of("cp http://c.example cp.use"), StandIn.rows(SQLITE, null, null));
        assertEquals("cp.use", DataHandler.getLink("cp").getSpecialPermission());
        assertEquals("http://c.example", DataHandler.getLink("cp").getUrl());
    }

    @Test
    void databaseClearEmptiesTableAndCache() throws Exception {
        List<String> chat = chat(run(OP, "/signurls add c1 c.example null", "/signurls database clear"));
        // Index 0 holds the reply to the add, so the reply to clear is at index 1.
        assertEquals(PREFIX + "Database successfully cleared!", chat.get(1));
        assertEquals(List.of(), StandIn.rows(SQLITE, null, null));
        assertFalse(DataHandler.doesLinkExists("c1"));
    }

    @Test
    void databaseReloadRebuildsTheCacheFromTheTable() throws Exception {
        // The step renames the row directly in SQLite, between the add and the reload. Only a
        // reload that rereads the table can make r2 known and r1 unknown.
        List<String> chat = chat(run(OP, "/signurls add r1 r.example null", step(() -> {
            try (Connection connection = DriverManager.getConnection(SQLITE)) {
                connection.createStatement().execute("UPDATE SignURLs SET signword = 'r2'");
            }
        }), "/signurls database reload"));
        assertEquals(PREFIX + "Database successfully reloaded!", chat.get(1));
        assertFalse(DataHandler.doesLinkExists("r1"));
        assertEquals("http://r.example", DataHandler.getLink("r2").getUrl());
    }

    @Test
    void reloadReadsTheConfigAgain() throws Exception {
        // The step changes the prefix text in config.yml before reload is typed. &6 becomes a
        // colour code that chat strips, leaving [Links], which proves that the new prefix was
        // read.
        List<String> chat = chat(run(OP, step(() -> StandIn.editConfig("&6SignURLs", "&6Links")), "/signurls reload"));
        assertEquals(List.of("[Links] Config reloaded!"), chat);
    }

    @Test
    void commandsNeedTheUseNodeThenTheirOwnNode() throws Exception {
        // Without signurls.command.use, list is refused by a reply ending in a full stop. Once
        // that node is granted, list and database reload are each refused by their own node, with
        // a reply that has no full stop. list passes after signurls.command.list.
        List<String> chat = chat(run(PLAYER, "/signurls list", "perm signurls.command.use", "/signurls list", "/signurls database reload",
                "perm signurls.command.list", "/signurls list"));
        assertEquals(List.of(PREFIX + "You don't have permission to use this.",
                PREFIX + "You don't have permission to use this",
                PREFIX + "You don't have permission to use this"), chat.subList(0, 3));
        assertTrue(chat.get(3).startsWith("------ Page 1/"));
    }

    @Test
    void wildcardAndAdminNodesPassEveryCheck() throws Exception {
        // Each node is granted on its own to an ordinary player through the start arguments, and
        // any one of them must let list through.
        for (String node : new String[] {"*", "signurls.*", "signurls.admin"}) {
            assertTrue(chat(run(new String[] {"perm " + node}, "/signurls list")).get(0).startsWith("------ Page 1/"));
        }
    }

    @Test
    void wrongCommandsAreAnswered() throws Exception {
        // A bare /signurls and an unknown subcommand each get a reply of their own; the bare
        // command's reply has a space after the prefix. A database command with a missing or
        // unknown action gets the wrong-command reply.
        List<String> chat = chat(run(OP, "/signurls", "/signurls nothing", "/signurls database", "/signurls database nothing"));
        assertEquals(List.of(PREFIX + " Unknown command. Please use /signurls help to see all possible commands.",
                PREFIX + "Woeps something went wrong. Check the console and report this to me!",
                PREFIX + "It seems like you've used a wrong command? Use /signurls help for a list of commands.",
                PREFIX + "It seems like you've used a wrong command? Use /signurls help for a list of commands."), chat);
    }

    @Test
    void aSenderThatIsNotAPlayerIsRefused() throws Exception {
        // A start with no typed lines leaves the plugin behind, and its executor is then called
        // directly.
        run(PLAYER);
        List<String> told = new ArrayList<>();
        // told::add acts as a sender that only records messages. Since it is no player, it must
        // get exactly one refusal, and help must not run.
        SignURLsReloaded.getPlugin().getCommand("signurls").getExecutor().onCommand(told::add, null, "signurls", new String[] {"help"});
        assertEquals(1, told.size());
        assertTrue(told.get(0).endsWith("You have to be a player to use this command!"));
    }
}
