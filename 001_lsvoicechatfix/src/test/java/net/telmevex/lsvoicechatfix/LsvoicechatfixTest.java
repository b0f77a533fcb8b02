/*
 * Drives a launched game through text commands and checks the voice chat fix: a 114-byte packet on
 * lsvoicechatfix:main_channel about three minutes after a player's first join, a toast drawn frame
 * by frame, this client's HUD icon and other players' icons above their names. Each test launches
 * its own game in a fresh temporary directory. Commands within one game build on each other's
 * state, so their order matters.
 */
package net.telmevex.lsvoicechatfix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Host;

import java.nio.file.Path;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LsvoicechatfixTest {
    /**
     * Captures the icon name between icons/ and .png; the word pattern takes underscores, so
     * microphone_whisper comes back whole.
     */
    private static final Pattern ICON = Pattern.compile("voicechat:textures/icons/(\\w+)\\.png");

    @TempDir
    Path dir;

    private static void assertShows(String output, String... expected) {
        for (String text : expected) {
            assertTrue(output.contains(text), text + " in " + output);
        }
    }

    /** Real time: two waits of three minutes. */
    @Test
    void aReminderComesThreeMinutesAfterAFirstJoinUnlessThePlayerLeaves() throws Exception {
        UnaryOperator<String> game = Host.launch(dir);
        game.apply("join Steve");
        game.apply("join Alex");
        game.apply("join Bob");
        // Bob leaves before his three minutes are up, so he never gets the packet.
        game.apply("leave Bob");
        // After 170 of the 180 seconds nothing is sent; another 15 bring the wait to 185, past the
        // mark.
        assertFalse(game.apply("wait 170").contains("[network]"));
        String sent = game.apply("wait 15");
        assertShows(sent, "[network] lsvoicechatfix:main_channel -> Steve: 114 bytes", "[network] lsvoicechatfix:main_channel -> Alex: 114 bytes");
        assertFalse(sent.contains("-> Bob"), sent);
        // With the HUD icon hidden, frame 0 draws only the toast, so the next line can compare it
        // exactly.
        game.apply("voice hide on");

        assertEquals("frame\nplayer Alex\nblit minecraft:textures/gui/toasts.png 160x32 at 0,0\ntext \"Голосовой чат\" color #ffffff00 at 30,11\n"
                + "blit voicechat:textures/icons/microphone.png 16x16 at 8,8\n", game.apply("frame 0"));
        // By frame 1350 the title's colour value has changed and the toast-in sound plays.
        assertShows(game.apply("frame 1350"), "text \"Голосовой чат\" color #7fffff00 at 30,11\nsound minecraft:ui.toast.in pitch 1.0 volume 1.0");
        assertShows(game.apply("frame 1650"), "text \"Нажмите [V], чтобы открыть\" color #7effffff at 30,10 scale 0.88\n"
                + "text \"меню голосового чата.\" color #7effffff at 30,19 scale 0.88\nblit voicechat:textures/icons/microphone.png");
        assertShows(game.apply("frame 5000"), "toasts.png");
        assertFalse(game.apply("frame 100").contains("toasts.png"));

        // Alex rejoins and Bob joins again; after 186 more seconds only Bob, whose first join was
        // cut short, gets the packet.
        game.apply("leave Alex");
        game.apply("join Alex");
        game.apply("join Bob");
        String later = game.apply("wait 186");
        assertShows(later, "-> Bob");
        assertFalse(later.contains("-> Alex") || later.contains("-> Steve"), later);
    }

    /**
     * Gives the first voice chat icon name in a frame, or none when the frame draws no such icon.
     */
    private static String icon(String frame) {
        Matcher icon = ICON.matcher(frame);
        return icon.find() ? icon.group(1) : "none";
    }

    @Test
    void theHudShowsThisClientsVoiceStateInOrder() throws Exception {
        UnaryOperator<String> game = Host.launch(dir);
        game.apply("join Steve");
        assertShows(game.apply("frame"), "blit voicechat:textures/icons/disconnected.png 16x16 at 16,210");
        // Each step acts on the state the earlier ones left; muted still shows none until
        // activation is switched to voice, and then microphone_off appears.
        String[][] steps = {
                {"voice client 0", "none"}, {"voice client 6", "disconnected"}, {"voice me connected", "none"},
                {"voice me disabled", "speaker_off"}, {"voice me enabled", "none"}, {"voice me muted", "none"},
                {"voice activation voice", "microphone_off"}, {"voice me unmuted", "none"}, {"voice me whisper", "microphone_whisper"},
                {"voice me talk", "microphone"}, {"voice hide on", "none"},
        };
        for (String[] step : steps) {
            game.apply(step[0]);
            assertEquals(step[1], icon(game.apply("frame")), step[0]);
        }
    }

    @Test
    void otherPlayersGetTheirIconAboveTheName() throws Exception {
        UnaryOperator<String> game = Host.launch(dir);
        game.apply("join Steve");
        game.apply("join Alex");
        // These two steps clear this client's own HUD icon, so the first icon in later frames is
        // Alex's.
        game.apply("voice client 6");
        game.apply("voice me connected");
        String frame = game.apply("frame");
        assertShows(frame, "player Alex\nvertex voicechat:textures/icons/disconnected.png at -0.350,2.075,0.000 color 255,255,255,255 uv 0.0,1.0 "
                + "overlay 655360 light 15728880 normal 0.0,0.0,-1.0\n");
        assertFalse(frame.contains("player Steve"), frame);
        // Disabled stays speaker_off even in group red; once this client is also in group red,
        // Alex's group icon gives way to none.
        String[][] steps = {
                {"voice Alex connected", "none"}, {"voice Alex disabled", "speaker_off"}, {"voice Alex group red", "speaker_off"},
                {"voice Alex enabled", "group"}, {"voice me group red", "none"}, {"voice Alex whisper", "microphone_whisper"},
                {"voice Alex talk", "speaker"}, {"voice hide on", "none"},
        };
        for (String[] step : steps) {
            game.apply(step[0]);
            assertEquals(step[1], icon(game.apply("frame")), step[0]);
        }
    }
}
