/*
 * Sets up a longbow-holding player (Steve), a zombie and a pig, then fires arrows and reads health
 * and log lines. Checks which mobs are affected, which damage source is used and how it falls
 * back, exact damage past absorption and blocks, and /heldattrs. Each test calls start, which
 * appends its own settings to a shared base config.
 */
package org.lanrera.lsrezistarrow;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Host;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.UnaryOperator;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LsrezistarrowTest {
    @TempDir
    Path dir;

    /** Steve (entity 1) holds the longbow; a zombie (2) and a pig (3) stand by. */
    private UnaryOperator<String> start(String config) throws Exception {
        Files.createDirectories(dir.resolve("config"));
        // Of the three ids only minecraft:zombie is kept; the unknown id and the capitalised one
        // are dropped, as the first test checks in the saved file.
        Files.writeString(dir.resolve("config/lsrezistarrow-common.toml"),
                "affectedEntities = [\"minecraft:zombie\", \"minecraft:nope\", \"Minecraft:Pig\"]\ndamageRetainedPercent = 25\ndebug = true\n" + config);
        UnaryOperator<String> game = Host.launch(dir);
        game.apply("join Steve");
        game.apply("hold Steve mainhand ranged_weapon:longbow");
        game.apply("spawn zombie 5 64 5");
        game.apply("spawn pig 5 64 5");
        return game;
    }

    private static void assertShows(String output, String... expected) {
        for (String text : expected) {
            assertTrue(output.contains(text), text + " in " + output);
        }
    }

    @Test
    void listedMobsTakeReducedArrowDamageAndHeldAttributesAreShown() throws Exception {
        UnaryOperator<String> game = start("");
        assertShows(game.apply("arrows Steve 2 1 6"), "Using DamageSource: indirectMagic", "health 14/20");
        // The pig is not in the list, so it is skipped, and its health drops from 10 to 4.
        assertShows(game.apply("arrows Steve 3 1 6"), "Skipped: target type minecraft:pig", "health 4/10");
        assertShows(game.apply("cmd Steve /heldattrs"), "[chat Steve] Предмет: Longbow (ranged_weapon:longbow)", "— Слот: MAINHAND",
                "ranged_weapon:damage: amount=2.0000 op=ADDITION name=Ranged damage uuid=");
        assertShows(Files.readString(dir.resolve("config/lsrezistarrow-common.toml")), "affectedEntities = [\"minecraft:zombie\"]");
    }

    @Test
    void sourceFollowsTheShooterWithoutShieldBypass() throws Exception {
        UnaryOperator<String> game = start("bypassShield = false\n");
        // Without shield bypass the source follows the shooter: Steve gives playerAttack, entity 3
        // gives mobAttack and the - shooter gives generic.
        assertShows(game.apply("arrows Steve 2 1 6"), "Using DamageSource: playerAttack", "health 14/20");
        assertShows(game.apply("arrows 3 2 1 4"), "Using DamageSource: mobAttack", "health 11/20");
        assertShows(game.apply("arrows - 2 1 4"), "Using DamageSource: generic (bypassShield=false)", "health 8/20");
    }

    @Test
    void ignoredSourcesFallBackInTurn() throws Exception {
        UnaryOperator<String> game = start("allowOutOfWorldFallback = true\nensureExactDamage = false\n");
        String[][] steps = {
                {"indirect_magic", "Applied damage=3.0 via playerAttack(fallback)", "health 17/20"},
                {"player_attack", "Applied damage=3.0 via mobAttack(fallback)", "health 14/20"},
                {"mob_attack", "Applied damage=3.0 via magic(fallback)", "health 11/20"},
                {"magic", "Applied damage=3.0 via generic(fallback)", "health 8/20"},
                {"generic", "Applied damage=3.0 via fellOutOfWorld(fallback)", "health 5/20"},
                {"fell_out_of_world", "All damage attempts were BLOCKED", "health 5/20"},
        };
        for (String[] step : steps) {
            // Ignored sources pile up on zombie 2, so each shot falls one step further down the
            // chain; once fellOutOfWorld is ignored too, every attempt is blocked and health stays
            // at 5.
            game.apply("ignore 2 " + step[0]);
            assertShows(game.apply("arrows Steve 2 1 2"), step[1], step[2]);
        }
    }

    @Test
    void exactDamageTakesFromHealthWhatAbsorptionOrABlockKeptOff() throws Exception {
        UnaryOperator<String> game = start("useFallbacks = false\n");
        // Zombie 2 gets 2 absorption; the 6-damage shot uses it up, then the 2 it kept off is also
        // taken from health, 20 down to 14.
        game.apply("absorb 2 2");
        assertShows(game.apply("arrows Steve 2 1 6"), "remainderFixed=2.0", "health 14/20 absorption 0");
        // With fallbacks off the ignored source blocks the hit, yet the whole 6 still comes off
        // health, 14 down to 8.
        game.apply("ignore 2 indirect_magic");
        String blocked = game.apply("arrows Steve 2 1 6");
        assertShows(blocked, "health 8/20");
        assertFalse(blocked.contains("Fallback"), blocked);
    }

    @Test
    void noDamageLeftHurtsNothing() throws Exception {
        UnaryOperator<String> game = start("");
        game.apply("hold Steve mainhand empty");
        // An empty hand and zero damage leave nothing to apply, so no arrow counts as hurting.
        assertShows(game.apply("arrows Steve 2 1 0"), "Final damage is 0", "0 of 1 arrows hurt", "health 20/20");
    }

    @Test
    void heldAttributesForEachHandAndSlotAndOnlyForPlayers() throws Exception {
        UnaryOperator<String> game = start("");
        assertShows(game.apply("cmd Steve /heldattrs offhand"), "[chat Steve] В второстепенной руке пусто.");
        game.apply("hold Steve offhand diamond_sword");
        // A diamond sword in the offhand shows no attributes; in the mainhand, allslots lists 6.0
        // attack damage and -2.4 attack speed, and the head slot shows none.
        assertShows(game.apply("cmd Steve /heldattrs offhand"), "— Слот: OFFHAND\n[chat Steve]   атрибутов нет");
        game.apply("hold Steve mainhand diamond_sword");
        assertShows(game.apply("cmd Steve /heldattrs allslots"), "minecraft:generic.attack_damage: amount=6.0000 op=ADDITION",
                "minecraft:generic.attack_speed: amount=-2.4000", "— Слот: HEAD\n[chat Steve]   атрибутов нет");
        game.apply("hold Steve mainhand empty");
        assertShows(game.apply("cmd Steve /heldattrs mainhand"), "В основной руке пусто.");
        // From the console the command fails, because it needs a player.
        assertShows(game.apply("cmd console heldattrs"), "[console] (failure) Команда доступна только игроку.");
    }
}
