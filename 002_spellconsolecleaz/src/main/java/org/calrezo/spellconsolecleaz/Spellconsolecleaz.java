/*
 * Hides one recurring console message at mod construction by hooking a Log4j filter onto a single
 * named logger. The constructor calls installLogFilter, which builds the filter, attaches it to
 * that logger's own LoggerConfig (creating one when only a parent config covers the name), then
 * refreshes live loggers so the change applies.
 */
package org.calrezo.spellconsolecleaz;

import com.mojang.logging.LogUtils;

import java.util.regex.Pattern;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Filter;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.filter.AbstractFilter;
import org.slf4j.Logger;

@Mod(Spellconsolecleaz.MODID)
public class Spellconsolecleaz {
    public static final String MODID = "spellconsolecleaz"; // твой mod id
    private static final Logger LOGGER = LogUtils.getLogger(); // SLF4J логгер

    public Spellconsolecleaz() {
        FMLJavaModLoadingContext.get().getModEventBus();
        installLogFilter();
    }

    /**
     * Удаляем/фильтруем лог "Заклинания игрока сохранены в NBT: [...]" только для нужного логгера.
     */
    private static void installLogFilter() {
        try {
            final String targetLogger = "net.spell_engine.command.PlayerSpellComponent";
            // find() rather than matches(), so the text may sit anywhere in the formatted message.
            final Pattern pattern = Pattern.compile("Заклинания игрока сохранены в NBT:\\s*\\[.*\\]");

            // The cast assumes the Log4j core backend; if it is absent, the ClassCastException
            // lands in the catch below.
            LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
            Configuration config = ctx.getConfiguration();

            AbstractFilter filter = new AbstractFilter() {
                @Override
                public Filter.Result filter(LogEvent event) {
                    if (event == null) return Filter.Result.NEUTRAL;
                    String loggerName = event.getLoggerName();
                    // NEUTRAL leaves the decision to other filters and appenders, so messages from
                    // other loggers are untouched.
                    if (!targetLogger.equals(loggerName)) return Filter.Result.NEUTRAL;
                    // A null message becomes an empty string, which the pattern cannot match, so
                    // the event passes.
                    String msg = event.getMessage() != null ? event.getMessage().getFormattedMessage() : "";
                    return pattern.matcher(msg).find() ? Filter.Result.DENY : Filter.Result.NEUTRAL;
                }
            };

            // Получаем конфиг логгера (будет ближайший родительский, если конкретного нет)
            LoggerConfig existing = config.getLoggerConfig(targetLogger);
            // Если возвращается родительский (то есть конкретного нет) — создаём отдельный LoggerConfig и добавляем
            if (!existing.getName().equals(targetLogger)) {
                // создаём отдельный конфиг на нужный логгер с уровнем найденного родительского конфига
                LoggerConfig dedicated = new LoggerConfig(targetLogger, existing.getLevel(), true);
                // The dedicated config is additive, so events that pass the filter still reach the
                // parent's appenders.
                dedicated.addFilter(filter);
                config.addLogger(targetLogger, dedicated);
            } else {
                // если уже есть LoggerConfig для нужного логгера — просто добавляем фильтр
                existing.addFilter(filter);
            }

            // Without this refresh, Logger instances created earlier keep their old config and
            // would ignore the filter.
            ctx.updateLoggers();
            LOGGER.info("Spellconsolecleaz: установлен фильтр логов для {}", targetLogger);
        } catch (Throwable t) {
            // Catching Throwable keeps a failed setup from aborting mod loading; at debug level it
            // usually stays invisible.
            LOGGER.debug("Spellconsolecleaz: не удалось установить фильтр логов", t);
        }
    }

    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
        }
    }
}
