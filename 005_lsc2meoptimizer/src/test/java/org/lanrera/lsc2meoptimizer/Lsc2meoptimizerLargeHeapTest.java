/*
 * With enough memory, a first launch still changes c2me.toml and shows the warning screen with
 * only the optimization notice. A second launch in the same directory finds nothing to change.
 */
package org.lanrera.lsc2meoptimizer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Host;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.UnaryOperator;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs with -Xmx10g, so only a changed c2me.toml brings up the warning. */
class Lsc2meoptimizerLargeHeapTest {
    @TempDir
    Path dir;

    @Test
    void enoughMemoryWarnsOnlyAboutTheChangeAndASecondStartGoesToTheTitle() throws Exception {
        UnaryOperator<String> game = Host.launch(dir);
        assertTrue(game.apply("").contains("screen: MemoryWarningScreen"));
        String frame = game.apply("frame");
        // Without the memory block the notice is drawn at 147,40; the low-memory launch draws it
        // at 147,96.
        assertTrue(frame.contains("text \"Выполнена оптимизация.\" color #0055ff55 at 147,40") && !frame.contains("памяти"), frame);
        String file = Files.readString(dir.resolve("config/c2me.toml"));
        String second = Host.launch(dir).apply("");
        assertTrue(second.contains("screen: TitleScreen") && !second.contains("MemoryWarningScreen"), second);
        // The second launch must leave the file byte for byte as the first one left it.
        assertEquals(file, Files.readString(dir.resolve("config/c2me.toml")));
    }
}
