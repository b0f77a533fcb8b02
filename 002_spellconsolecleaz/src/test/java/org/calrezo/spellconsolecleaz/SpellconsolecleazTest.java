/*
 * Checks a log filter that the launched game installs at start-up: one Russian spell-save message
 * from the PlayerSpellComponent logger gives no output, while that logger's other messages and the
 * same text from another logger still print.
 */
package org.calrezo.spellconsolecleaz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Host;

import java.nio.file.Path;
import java.util.function.UnaryOperator;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SpellconsolecleazTest {
    @TempDir
    Path dir;

    @Test
    void theSpellSaveMessageOfThatLoggerIsNotWritten() throws Exception {
        UnaryOperator<String> game = Host.launch(dir);
        assertTrue(game.apply("").contains("установлен фильтр логов для net.spell_engine.command.PlayerSpellComponent"));
        assertEquals("", game.apply("log net.spell_engine.command.PlayerSpellComponent Заклинания игрока сохранены в NBT: [fireball, frost]"));
        // Lines that pass print at INFO, with each package part of the logger name cut to its
        // first letter.
        assertEquals("[INFO] [n.s.c.PlayerSpellComponent]: saved 2 spells\n", game.apply("log net.spell_engine.command.PlayerSpellComponent saved 2 spells"));
        assertEquals("[INFO] [o.o.SpellBook]: Заклинания игрока сохранены в NBT: [fireball]\n",
                game.apply("log org.other.SpellBook Заклинания игрока сохранены в NBT: [fireball]"));
    }
}
