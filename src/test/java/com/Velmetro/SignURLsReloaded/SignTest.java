/*
 * Exercises placing, using and breaking signs through typed lines: sign writes lines separated by
 * |, click and break act on the sign, and op, deop, perm, hold and gamemode change the player
 * between those actions. The printed output mixes chat replies, a Sign: line with the placed
 * sign's text, and the sign-broken line. Each test writes its own config first, and some rewrite a
 * value such as Cooldown.
 */
package com.Velmetro.SignURLsReloaded;

import static com.Velmetro.SignURLsReloaded.StandIn.OP;
import static com.Velmetro.SignURLsReloaded.StandIn.PLAYER;
import static com.Velmetro.SignURLsReloaded.StandIn.PREFIX;
import static com.Velmetro.SignURLsReloaded.StandIn.chat;
import static com.Velmetro.SignURLsReloaded.StandIn.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.ChatColor;
import org.junit.jupiter.api.Test;

/** Every start here shares the JVM, and so DataHandler's cache: each test uses words of its own. */
class SignTest {

    /**
     * Printed by Block.breakNaturally, so each occurrence marks one sign the plugin broke.
     */
    private static final String BROKE = "The sign broke.";

    @Test
    void aSignWithThePrefixAndALinkedWordIsCreatedWithAGreenPrefix() throws Exception {
        StandIn.configure();
        String printed = run(OP, "/signurls add docs example.com null", "sign Read|[SignURL]|docs|");
        // Once the word docs is found, the prefix line is rewritten with a green colour code in
        // front.
        assertTrue(printed.contains("Sign: Read|" + ChatColor.GREEN + "[SignURL]|docs|"));
        assertEquals(PREFIX + "Sign created!", chat(printed).get(1));
    }

    @Test
    void anOrdinarySignStaysAndAPrefixSignBreaksForAnUnknownWordTheLastLineOrNoPlacePermission() throws Exception {
        StandIn.configure();
        // An ordinary player's prefix sign breaks without signurls.sign.place. With the node, it
        // breaks because the word nothing is not linked. [SignURL] on the fourth line breaks the
        // sign as well. A sign without the prefix stays as typed, padded to four lines.
        List<String> chat = chat(run(PLAYER, "sign hello|world", "sign [SignURL]|nothing", "perm signurls.sign.place", "sign [SignURL]|nothing", "sign a|b|c|[SignURL]"));
        assertEquals(List.of("Sign: hello|world||", PREFIX + "You don't have permission to place SignURLs Signs", BROKE,
                PREFIX + "The word nothing could not be found in the Database", BROKE,
                PREFIX + "You can't place [SignURL] on the latest line.", BROKE), chat);
    }

    @Test
    void usingASignGivesTheUrlToWhoeverHasItsSpecialPermissionAndBreaksItWhenTheWordIsGone() throws Exception {
        // Cooldown 0 lets the repeated clicks in this test through without waiting.
        StandIn.configure("Cooldown: 5", "Cooldown: 0");
        List<String> chat = chat(run(OP, "/signurls add free free.example null", "/signurls add paid paid.example paid.use",
                "sign [SignURL]|paid", "deop", "click", "perm signurls.sign.use", "click", "perm paid.use", "click",
                "op", "sign [SignURL]|free", "deop", "click", "op", "/signurls remove free", "click"));
        // subList(4) skips the two replies to the adds, the creation reply for the paid sign and
        // its Sign line. The first click lacks signurls.sign.use and the second lacks paid.use.
        // After free is removed, the next click reports the word missing and breaks the sign.
        assertEquals(List.of(PREFIX + "You don't have permission to use this SignURL", PREFIX + "http://paid.example",
                PREFIX + "Sign created!", "Sign: [SignURL]|free||", PREFIX + "http://free.example",
                PREFIX + "Link successfully deleted from the Database!", PREFIX + "Could not find this word inside the Database", BROKE),
                chat.subList(4, chat.size()));
    }

    @Test
    void theCooldownHoldsBackASecondVisit() throws Exception {
        StandIn.configure();
        List<String> chat = chat(run(OP, "/signurls add cool cool.example null", "sign [SignURL]|cool", "click", "click"));
        assertEquals(PREFIX + "http://cool.example", chat.get(3));
        // The default cooldown is 5 seconds, so a second click moments later leaves 4 or 5 seconds
        // and a fraction, which the pattern expects with a comma as the decimal separator.
        assertTrue(chat.get(4).matches("\\[SignURLs\\] You need to wait [45],\\d sec before getting an other link"), chat.get(4));
        assertEquals(5, chat.size());
    }

    @Test
    void breakingASignNeedsThePermissionAndTheItemOutsideCreativeModeUnlessOperator() throws Exception {
        StandIn.configure();
        // Outside creative mode, a non-operator needs signurls.sign.break and must hold
        // GOLDEN_AXE. In creative mode an empty hand is enough, and an operator breaks the sign in
        // survival with nothing extra.
        List<String> chat = chat(run(OP, "/signurls add guard guard.example null",
                "sign [SignURL]|guard", "deop", "break", "perm signurls.sign.break", "break", "hold GOLDEN_AXE", "break",
                "op", "sign [SignURL]|guard", "deop", "hold AIR", "gamemode CREATIVE", "break",
                "op", "sign [SignURL]|guard", "gamemode SURVIVAL", "break"));
        assertEquals(List.of(PREFIX + "You don't have permission to break this sign",
                PREFIX + "You need GOLDEN_AXEto destory this sign.", BROKE,
                PREFIX + "Sign created!", "Sign: [SignURL]|guard||", BROKE,
                PREFIX + "Sign created!", "Sign: [SignURL]|guard||", BROKE), chat.subList(3, chat.size()));
    }
}
