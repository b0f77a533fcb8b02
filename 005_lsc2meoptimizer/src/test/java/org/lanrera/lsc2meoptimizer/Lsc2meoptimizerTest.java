/*
 * Launches the game with a small heap and checks the C2ME tuning: globalExecutorParallelism in
 * c2me.toml is set to half the processors, the warning screen reports it, and players are asked to
 * restart after a change. Each case prepares or reads the config file around a launch.
 */
package org.lanrera.lsc2meoptimizer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Host;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.UnaryOperator;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs with -Xmx2g, so the memory warning is due. */
class Lsc2meoptimizerTest {
    /**
     * Half the processors, at least one: 8 processors give 4, while 1 gives 0, which is raised to
     * 1.
     */
    static final String TARGET = "globalExecutorParallelism = " + Math.max(1, Runtime.getRuntime().availableProcessors() / 2);
    static final String RESTART = "[chat Steve] Выполнена оптимизация C2ME. Для применения настроек рекомендуется перезапустить игру/сервер.";

    @TempDir
    Path dir;

    @Test
    void aFirstLaunchTunesC2meWarnsAndAsksForARestart() throws Exception {
        UnaryOperator<String> game = Host.launch(dir);
        assertTrue(game.apply("").contains("screen: MemoryWarningScreen"));
        assertEquals("# This file was auto-optimized by lsc2meoptimizer\n# You can change the value manually if you know what you are doing.\n"
                + TARGET + "\n", Files.readString(dir.resolve("config/c2me.toml")));
        String frame = game.apply("frame");
        assertTrue(frame.contains("text \"Недостаточно выделенной памяти\" color #00ffcc55 at 123,40"), frame);
        // With both blocks shown, the notice sits below the memory warning, at y 96.
        assertTrue(frame.contains("text \"Выполнена оптимизация.\" color #0055ff55 at 147,96"), frame);
        assertTrue(frame.contains("button \"Продолжить\" 160x20 at 133,200"), frame);
        assertEquals("screen: TitleScreen\n", game.apply("press"));
        // The restart advice reaches a joining player because the file was changed; the unchanged
        // case below gets none.
        assertTrue(game.apply("join Steve").contains(RESTART));
        assertEquals("Steve left the game\nscreen: TitleScreen\n", game.apply("leave Steve"));
    }

    @Test
    void adjustRewritesOnlyAWrongOrMissingValue() throws Exception {
        // A missing key is appended after a blank line and a marker comment; a quoted value loses
        // its indent and trailing comment; of two keys only the first is rewritten; 4.0 is
        // rewritten even where the target is 4.
        String[][] cases = {
                {"foo = 1\n", "foo = 1\n\n# Added by lsc2meoptimizer\n" + TARGET + "\n"},
                {"  globalExecutorParallelism = \"default\" # note\n", TARGET + "\n"},
                {"globalExecutorParallelism = 99\nglobalExecutorParallelism = 98\n", TARGET + "\nglobalExecutorParallelism = 98\n"},
                {"globalExecutorParallelism = 4.0\n", TARGET + "\n"},
        };
        for (int i = 0; i < cases.length; i++) {
            // Each case gets its own game directory, so no launch sees another case's config.
            Path file = Files.createDirectories(dir.resolve(i + "/config")).resolve("c2me.toml");
            Files.writeString(file, cases[i][0]);
            String output = Host.launch(dir.resolve(String.valueOf(i))).apply("");
            assertEquals(cases[i][1], Files.readString(file), output);
            assertTrue(output.contains("C2ME config adjusted"), output);
        }
    }

    @Test
    void aRightValueIsLeftAloneAndOnlyTheMemoryBlockShows() throws Exception {
        Path file = Files.createDirectories(dir.resolve("config")).resolve("c2me.toml");
        // The indent and trailing comment around a right value survive because the file is not
        // rewritten.
        Files.writeString(file, " " + TARGET + " # mine\n");
        UnaryOperator<String> game = Host.launch(dir);
        assertTrue(game.apply("").contains("C2ME config OK (no changes needed)"));
        assertEquals(" " + TARGET + " # mine\n", Files.readString(file));
        String frame = game.apply("frame");
        assertTrue(frame.contains("Недостаточно выделенной памяти") && !frame.contains("Выполнена оптимизация."), frame);
        game.apply("press");
        assertFalse(game.apply("join Steve").contains(RESTART));
    }

    @Test
    void anUnreadableFileIsLoggedAndLoadingGoesOn() throws Exception {
        // A directory at the file's path makes reading fail; the error is logged and the warning
        // screen still appears.
        Files.createDirectories(dir.resolve("config/c2me.toml"));
        String output = Host.launch(dir).apply("");
        assertTrue(output.contains("[ERROR] [o.l.l.Lsc2meoptimizer]: [lsc2meoptimizer] Failed to adjust c2me.toml"), output);
        assertTrue(output.contains("screen: MemoryWarningScreen"), output);
    }
}
