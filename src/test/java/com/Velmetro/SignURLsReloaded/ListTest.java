/*
 * Checks the paging of /signurls list after MaxLinesPerPage is lowered from 10 to 2 in the written
 * config. Three links make two pages: page 1 holds w1 and w2, and page 2 holds w3. A page past the
 * end, such as 7, still shows the header 7/2 with the last entry. A page that is not a number gets
 * a request for one.
 */
package com.Velmetro.SignURLsReloaded;

import static com.Velmetro.SignURLsReloaded.StandIn.OP;
import static com.Velmetro.SignURLsReloaded.StandIn.chat;
import static com.Velmetro.SignURLsReloaded.StandIn.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class ListTest {

    @Test
    void listShowsPagesOfMaxLinesPerPage() throws Exception {
        StandIn.configure("MaxLinesPerPage: 10", "MaxLinesPerPage: 2");
        // chat.subList(3, …) skips the three replies to the adds.
        List<String> chat = chat(run(OP, "/signurls add w1 one.example null", "/signurls add w2 two.example null", "/signurls add w3 three.example null",
                "/signurls list", "/signurls list 2", "/signurls list 7", "/signurls list two"));
        assertEquals(List.of("------ Page 1/2 ------", "1. w1: http://one.example", "2. w2: http://two.example",
                "------ Page 2/2 ------", "3. w3: http://three.example",
                "------ Page 7/2 ------", "3. w3: http://three.example",
                "[SignURLs] Please provide a number."), chat.subList(3, chat.size()));
    }
}
