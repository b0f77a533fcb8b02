/*
 * Checks that a skilltree reset also makes the console clear Spell Engine spells for the same
 * player. Steve is an operator and Alex is not. A reset with no name clears the sender, and a
 * reset with a name clears that player, online or not.
 */
package org.lanrera.lsresetspell;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Host;

import java.nio.file.Path;
import java.util.function.UnaryOperator;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandListenerTest {
    @TempDir
    Path dir;
    private UnaryOperator<String> game;

    @BeforeEach
    void start() throws Exception {
        game = Host.launch(dir);
        game.apply("join Steve");
        game.apply("join Alex");
        game.apply("op Steve");
    }

    @Test
    void aSkillTreeResetAlsoClearsThatPlayersSpells() {
        String self = game.apply("cmd Steve /skilltree reset");
        assertTrue(self.contains("[chat Steve] [stand-in] skilltree reset Steve"), self);
        assertTrue(self.contains("[console] [stand-in] spellengine clear Steve"), self);
        assertTrue(game.apply("cmd Steve /skilltree reset Alex").contains("[console] [stand-in] spellengine clear Alex"));
        assertTrue(game.apply("cmd console skilltree reset Steve").contains("[console] [stand-in] spellengine clear Steve"));
    }

    @Test
    void anOfflineTargetIsClearedByName() {
        String output = game.apply("cmd Steve /skilltree reset Notch");
        // The offline name is still passed to the clear command, and the output warns about it.
        assertTrue(output.contains("spellengine clear Notch") && output.contains("Target may be offline"), output);
    }

    @Test
    void nothingMoreForOtherCommandsOrSourcesThatMayNotRunIt() {
        // A non-operator, another subcommand, a console reset naming no player, an extra word and
        // a direct clear must all leave the listener silent.
        for (String action : new String[] {"cmd Alex /skilltree reset", "cmd Steve /skilltree list", "cmd console skilltree reset",
                "cmd Steve /skilltree reset Alex extra", "cmd Steve /spellengine clear Alex"}) {
            String output = game.apply(action);
            assertFalse(output.contains("Executing Spell Engine clear"), action + ": " + output);
        }
    }
}
