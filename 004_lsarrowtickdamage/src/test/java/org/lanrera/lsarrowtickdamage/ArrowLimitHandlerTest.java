/*
 * Checks that only a configured number of arrows per game tick hurt each target, with a separate
 * count per target and a bad limit clamped in the saved config.
 */
package org.lanrera.lsarrowtickdamage;

import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Host;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.UnaryOperator;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ArrowLimitHandlerTest {
    @TempDir
    Path dir;

    private UnaryOperator<String> start(String config) throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/lsarrowtickdamage-common.toml"), config);
        return Host.launch(dir);
    }

    @Test
    void onlyTheFirstArrowsOfATickHurtATarget() throws Exception {
        UnaryOperator<String> game = start("maxArrowsPerTick = 2\ndebug = true\n");
        game.apply("spawn zombie 10 64 10");
        String first = game.apply("arrows - 1 5");
        // With a limit of 2, two of five 2-damage arrows land: health drops from 20 to 16, and the
        // debug log notes the allowed hits and the blocked ones.
        assertTrue(first.contains("2 of 5 arrows hurt Zombie#1") && first.contains("health 16/20"), first);
        assertTrue(first.contains("Allowed arrow hit 2/2") && first.contains("Blocked extra arrow"), first);
        // After a tick the count starts again, so two more land and health reaches 12.
        game.apply("tick");
        String next = game.apply("arrows - 1 5");
        assertTrue(next.contains("2 of 5 arrows hurt Zombie#1") && next.contains("health 12/20"), next);
    }

    @Test
    void eachTargetHasItsOwnCount() throws Exception {
        UnaryOperator<String> game = start("maxArrowsPerTick = 1\n");
        game.apply("spawn zombie 10 64 10");
        game.apply("spawn zombie 20 64 20");
        assertTrue(game.apply("arrows - 1 3").contains("1 of 3 arrows hurt Zombie#1"));
        assertTrue(game.apply("arrows - 2 3").contains("1 of 3 arrows hurt Zombie#2"));
        // Zombie 1 has used its one arrow this tick, so another arrow at it does nothing.
        assertTrue(game.apply("arrows - 1 1").contains("0 of 1 arrows hurt Zombie#1"));
    }

    @Test
    void limitZeroStopsEveryArrowAndAnOutOfRangeLimitIsClamped() throws Exception {
        UnaryOperator<String> game = start("maxArrowsPerTick = -5\n");
        game.apply("spawn zombie 10 64 10");
        assertTrue(game.apply("arrows - 1 3").contains("0 of 3 arrows hurt Zombie#1"));
        // The negative limit is saved back as 0, which blocks every arrow.
        assertTrue(Files.readString(dir.resolve("config/lsarrowtickdamage-common.toml")).contains("maxArrowsPerTick = 0"));
    }
}
