/*
 * Writes a TOML config, launches the game, then spawns mobs and reads back health and attributes
 * to check level scaling: hostile mobs gain health from distance to a centre and from nearby
 * players' skill, extra types can be listed, the world spawn can be the centre, and scaling can be
 * switched off. Each test has its own directory and config.
 */
package org.lanrera.ls;

import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Host;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.UnaryOperator;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MobScalingHandlerTest {
    @TempDir
    Path dir;

    /**
     * The config file is written before launch and is read back by some tests after the game has
     * saved it.
     */
    private UnaryOperator<String> start(String config) throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/lslvlscale-common.toml"), config);
        UnaryOperator<String> game = Host.launch(dir);
        assertTrue(game.apply("").contains("LS Level Scale mod initialized"));
        return game;
    }

    private static void assertShows(String output, String expected) {
        assertTrue(output.contains(expected), output);
    }

    @Test
    void hostileMobsScaleOnceByDistanceAndNearbySkill() throws Exception {
        UnaryOperator<String> game = start("");
        game.apply("join Steve");
        game.apply("join Alex");
        game.apply("skills Steve 57");
        game.apply("skills Alex 50 [a,b,c,d,e,f,g,h]");
        game.apply("move Steve 3000 64 5");
        game.apply("move Alex 3000 64 -5");
        // Both players stand five blocks from the zombie, which rises from 20 to 32 health.
        assertShows(game.apply("spawn zombie 3000 64 0"), "health 32/32 absorption 0 minecraft:generic.attack_damage=3.9 minecraft:generic.max_health=32");
        // Rejoining entity 3 keeps 32, so a mob scales only once; a summoned zombie scales too,
        // while the pig and player Steve keep base health.
        assertShows(game.apply("rejoin 3"), "health 32/32 absorption 0 minecraft:generic.attack_damage=3.9 minecraft:generic.max_health=32");
        assertShows(game.apply("summon zombie 3000 64 0"), "minecraft:generic.max_health=32");
        assertShows(game.apply("spawn pig 3000 64 0"), "health 10/10 absorption 0 minecraft:generic.max_health=10");
        assertShows(game.apply("show Steve"), "minecraft:generic.max_health=20");
    }

    @Test
    void listedTypesScaleAndUnknownIdsAreDropped() throws Exception {
        UnaryOperator<String> game = start("extraHostileEntityTypes = [\"minecraft:pig\", \"minecraft:nope\", \"Bad Id\"]\n");
        // With no players around, distance alone lifts the pig from 10 to 11, the same 10% as the
        // zombie's 20 to 22 below.
        assertShows(game.apply("spawn pig 3000 64 0"), "health 11/11");
        // The unknown id and the malformed one are removed from the saved file.
        assertShows(Files.readString(dir.resolve("config/lslvlscale-common.toml")), "extraHostileEntityTypes = [\"minecraft:pig\"]");
    }

    @Test
    void worldSpawnIsTheCentreWhenAsked() throws Exception {
        UnaryOperator<String> game = start("useWorldSpawnAsCenter = true\n");
        // The zombie stands near the origin, about 3000 blocks from this spawn, so it gains health
        // by distance.
        game.apply("worldspawn 0 64 3000");
        assertShows(game.apply("spawn zombie 0.5 64 0.5"), "health 22/22");
    }

    @Test
    void nothingScalesWhenTurnedOff() throws Exception {
        UnaryOperator<String> game = start("scaleHostileMobs = false\n");
        assertShows(game.apply("spawn zombie 3000 64 0"), "health 20/20");
    }

    @Test
    void skillLevelCountsEachShapeOfSkillData() throws Exception {
        UnaryOperator<String> game = start("maxSkillLevel = 100\ndebugLogging = true\n");
        game.apply("join Steve");
        // The health fits 20 × (1 + Total / 100): in the first case a plain entry counts 1, {x;y}
        // counts 2, 5 counts 5 and -4 nothing, giving 8, and 3 points make 11, so 22.2; a negative
        // total like -49 stays at 0.
        String[][] cases = {
                {"skills Steve 3 [a,{x;y},5,-4]", "health 22.2/22.2", "Points=3 SkillsCount=8 Total=11"},
                {"skills Steve 3 {a;b;c}", "health 21.2/21.2", "Total=6"},
                {"skills Steve 3 7", "health 22/22", "Total=10"},
                {"skills Steve -50 [a]", "health 20/20", "Total=0"},
                {"skills Steve -", "health 20/20", "Points=0 SkillsCount=0 Total=0"},
                {"skills Steve none", "health 20/20", "avgSkill=0.0"},
        };
        for (String[] c : cases) {
            game.apply(c[0]);
            String output = game.apply("spawn zombie 0 64 0");
            assertShows(output, c[1]);
            assertShows(output, c[2]);
        }
    }
}
