/*
 * Watches every command sent through Forge's command event. When the text is a fully parsed,
 * uncancelled "skilltree reset", it also runs "spellengine clear <target>" through the server's
 * dispatcher. The target is the third token if one is given, or else the issuing player's profile
 * name. A non-player source that names no target is ignored. Checking whether the named player is
 * online only changes what gets logged.
 */
package org.lanrera.lsresetspell;

import com.mojang.brigadier.ParseResults;
import com.mojang.logging.LogUtils;

import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.CommandEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

@Mod.EventBusSubscriber(modid = Lsresetspell.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class CommandListener {
    private static final Logger LOGGER = LogUtils.getLogger();

    // Mirrors "/skilltree reset [player]" with a console-level "spellengine clear <player>".
    @SubscribeEvent
    public static void onCommand(CommandEvent event) {
        ParseResults<CommandSourceStack> parse = event.getParseResults();
        if (parse == null || parse.getReader() == null) {
            return;
        }

        String input = parse.getReader().getString();
        if (input == null) {
            return;
        }
        input = input.trim();
        if (input.isEmpty()) {
            return;
        }
        // Removing one leading slash lets both "/skilltree reset" and "skilltree reset" match.
        if (input.startsWith("/")) {
            input = input.substring(1);
        }

        // Splitting on runs of whitespace turns "skilltree  reset   Alex" into three tokens, and
        // any token after the third is ignored.
        String[] parts = input.split("\\s+");
        if (parts.length < 2) {
            return;
        }
        if (!parts[0].equalsIgnoreCase("skilltree")) {
            return;
        }
        if (!parts[1].equalsIgnoreCase("reset")) {
            return;
        }

        // Only follow up on a reset the issuing source is actually allowed to run and that parsed completely.
        if (event.isCanceled() || event.getException() != null) {
            return;
        }
        // Unread input left over, or no bound command, means the text did not parse into a
        // complete runnable command, such as a reset with a mistyped argument.
        if (!parse.getExceptions().isEmpty()
                || parse.getReader().canRead()
                || parse.getContext().getCommand() == null) {
            return;
        }

        CommandSourceStack source = parse.getContext().getSource();
        String targetArg = parts.length >= 3 ? parts[2] : null;

        MinecraftServer server = source.m_81377_();
        if (server == null) {
            return;
        }

        LOGGER.info("Detected skilltree reset command; targetArg={}", targetArg);

        String targetIdentifier;
        if (targetArg == null || targetArg.isBlank()) {
            // With no target, only a player source has a name to clear, so any other source
            // returns here.
            ServerPlayer player = source.m_81373_() instanceof ServerPlayer p ? p : null;
            if (player == null) {
                return;
            }
            targetIdentifier = player.m_36316_().getName();
            LOGGER.info("Resolved self target: name={} uuid={}", targetIdentifier, player.m_20148_());
        } else {
            targetIdentifier = targetArg;
            // This lookup only feeds the log: the raw argument is passed on whether or not it
            // matches, so offline names still reach the clear command.
            ServerPlayer online = server.m_6846_().m_11255_(targetIdentifier);
            if (online != null) {
                LOGGER.info("Resolved target by name: name={} uuid={}", online.m_36316_().getName(), online.m_20148_());
            } else {
                LOGGER.info("Target may be offline or resolved later by Spell Engine: {}", targetIdentifier);
            }
        }

        // Locale.ROOT keeps the formatting independent of the server's default locale.
        String spellEngineCommand = String.format(Locale.ROOT, "spellengine clear %s", targetIdentifier);
        // The clear runs under a source built from the server, not the issuer's source, so it does
        // not depend on the issuer's own level.
        CommandSourceStack serverSource = server.m_129893_().m_81325_(4);

        LOGGER.info("Executing Spell Engine clear: {}", spellEngineCommand);
        server.m_129892_().m_230957_(serverSource, spellEngineCommand);
    }
}
