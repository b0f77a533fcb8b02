/*
 * Declares the mod's common settings in a ForgeConfigSpec and, each time that spec is loaded,
 * copies every value into plain static fields so other code can read them without going through
 * the config API. BUILDER collects the entries in declaration order, and SPEC is built from it
 * only after all of them are defined. Until onLoad first runs, the static fields keep defaults
 * that match each define, and AFFECTED_TYPES stays an empty set.
 */
package org.lanrera.lsrezistarrow;

import com.mojang.logging.LogUtils;

import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

@Mod.EventBusSubscriber(modid = Lsrezistarrow.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class Config
{
    private Config() {}

    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * This must be declared above the value fields: static initializers run in textual order, so a
     * later BUILDER would still be null when the define calls use it.
     */
    static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    /**
     * Entity ids are stored as strings, and an empty list is both allowed and the default. The
     * validator receives Object, so it checks the type first, then needs a non-null result from
     * ResourceLocation.m_135820_ and an id present in ForgeRegistries.ENTITY_TYPES. For example,
     * 'minecraft:enderman' passes only while that id is registered.
     */
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> AFFECTED_ENTITIES =
            BUILDER
                    .comment(
                            "Список типов сущностей, для которых будет применяться урезанный урон стрел.",
                            "Примеры: 'minecraft:enderman', 'minecraft:warden'"
                    )
                    // Валидатор принимает Object, приводим
                    .defineListAllowEmpty("affectedEntities", List.of(),
                            o -> o instanceof String s && ResourceLocation.m_135820_(s) != null
                                    && ForgeRegistries.ENTITY_TYPES.containsKey(new ResourceLocation(s)));

    public static final ForgeConfigSpec.BooleanValue DEBUG =
            BUILDER
                    .comment("Включить debug-логи для диагностики попаданий стрел")
                    .define("debug", false);

    public static final ForgeConfigSpec.BooleanValue BYPASS_SHIELD =
            BUILDER
                    .comment("Обход блокирования щитом/фронтальной стойкой (использовать непрямой магический урон)")
                    .define("bypassShield", true);

    public static final ForgeConfigSpec.BooleanValue USE_FALLBACKS =
            BUILDER
                    .comment("Пробовать альтернативные источники урона, если основной был заблокирован")
                    .define("useFallbacks", true);

    public static final ForgeConfigSpec.BooleanValue ALLOW_OUT_OF_WORLD_FALLBACK =
            BUILDER
                    .comment("Разрешить финальный фолбэк outOfWorld (очень пробивной тип урона)")
                    .define("allowOutOfWorldFallback", false);

    public static final ForgeConfigSpec.BooleanValue ENSURE_EXACT_DAMAGE =
            BUILDER
                    .comment("Гарантировать точное списание урона (добавлять недостающий урон после всех редукций)")
                    .define("ensureExactDamage", true);

    /**
     * The value is stored under the file key damageRetainedPercent, not damageReductionPercent;
     * defineInRange bounds it to 0..100 with default 50.
     */
    public static final ForgeConfigSpec.IntValue DAMAGE_REDUCTION_PERCENT =
            BUILDER
                    .comment("Процент снижения урона от стрел против перечисленных сущностей (0..100). 100 = нет урона")
                    .defineInRange("damageRetainedPercent", 50, 0, 100);

    /**
     * This is built only after every define above, so an entry defined below this line would not
     * be part of the spec. Lsrezistarrow registers it.
     */
    static final ForgeConfigSpec SPEC = BUILDER.build();

    /**
     * Replaced as a whole on each load rather than modified in place; before the first load no
     * entity type is in it.
     */
    public static Set<EntityType<?>> AFFECTED_TYPES = Set.of();

    /**
     * These are cached copies filled by onLoad. The initial values equal each define's default, so
     * reads before loading get the same result as an untouched config.
     */
    public static int damageReductionPercent = 50;
    public static boolean debug = false;
    public static boolean bypassShield = true;
    public static boolean useFallbacks = true;
    public static boolean allowOutOfWorldFallback = false;
    public static boolean ensureExactDamage = true;

    @SubscribeEvent
    static void onLoad(final ModConfigEvent event)
    {
        // Events for any config other than SPEC are ignored, so another registered config cannot
        // overwrite these fields.
        if (event.getConfig().getSpec() != SPEC)
            return;

        debug = DEBUG.get();
        bypassShield = BYPASS_SHIELD.get();
        useFallbacks = USE_FALLBACKS.get();
        allowOutOfWorldFallback = ALLOW_OUT_OF_WORLD_FALLBACK.get();
        ensureExactDamage = ENSURE_EXACT_DAMAGE.get();
        // The value is unboxed from the IntValue and already lies within 0..100 because of
        // defineInRange.
        damageReductionPercent = DAMAGE_REDUCTION_PERCENT.get();

        // Перестраиваем множество тайпов
        AFFECTED_TYPES = AFFECTED_ENTITIES.get().stream()
                .map(ResourceLocation::new)
                .map(ForgeRegistries.ENTITY_TYPES::getValue)
                .filter(Objects::nonNull)
                .collect(Collectors.toSet());

        // The logged ids come from the resolved set, so strings that found no entity type do not
        // appear, and duplicates collapse to one. Their order is the set's iteration order, not
        // the config order.
        if (debug) {
            List<ResourceLocation> ids = AFFECTED_TYPES.stream()
                    .map(ForgeRegistries.ENTITY_TYPES::getKey)
                    .collect(Collectors.toList());
            LOGGER.info("Config loaded: affectedEntities={} damageReductionPercent={} debug={} bypassShield={} useFallbacks={} allowOutOfWorldFallback={} ensureExactDamage={}",
                    ids, damageReductionPercent, debug, bypassShield, useFallbacks, allowOutOfWorldFallback, ensureExactDamage);
        }
    }
}
