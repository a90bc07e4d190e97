/*
 * Runs the shahed chat commands on the host with no remote linked. It checks the return code and
 * the last chat message the player sees. It also checks that arguments the dispatcher cannot parse
 * get no mod message.
 */
package com.yourname.shahedwarfare;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The chat commands' paths that need no drone: each command without a linked remote, and malformed input. */
class CommandsTest extends HostTestBase {

    @Test
    void commandsWithoutRemoteGiveTheModsMessages() {
        // Return 0 means the command did not succeed, and the mod's reply is checked next.
        assertEquals(0, HOST.command("/shahed strike 1 2 3"));
        assertEquals("§cПривяжи дрон пультом", HOST.localPlayer.lastMessage());
        assertEquals(0, HOST.command("/shahed strikehere"));
        assertEquals("§cПривяжи дрон пультом", HOST.localPlayer.lastMessage());
        assertEquals(0, HOST.command("/shahed cancel"));
        assertEquals("Нет дрона", HOST.localPlayer.lastMessage());
    }

    @Test
    void malformedCommandsAreRefusedByTheDispatcher() {
        assertEquals(0, HOST.command("/shahed strike 1 two 3"));
        assertEquals(0, HOST.command("/shahed launch"));
        assertEquals(0, HOST.command("/shahed strike 1 2"));
        // None of the three malformed inputs reached the handler, since none produced its link
        // reminder.
        assertEquals(0, HOST.localPlayer.messages.stream().filter(m -> m.contains("Привяжи")).count());
    }
}
