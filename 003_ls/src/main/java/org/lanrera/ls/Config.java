/*
 * Declares the mod's common config spec with defaults and allowed ranges, and copies each value
 * into public static fields whenever a config event fires, so the scaling code reads plain fields
 * instead of the spec. Every entry must be defined on BUILDER before SPEC is built from it. The
 * extra hostile type list is checked against the entity type registry both when an entry is
 * accepted and again when it is copied into a set.
 */
package org.lanrera.ls;

import java.util.List;
import java.util.Set;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

@Mod.EventBusSubscriber(modid = Ls.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class Config {

    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    private static final ForgeConfigSpec.BooleanValue SCALE_HOSTILE_MOBS = BUILDER
            .comment("Enable scaling for hostile mobs on spawn")
            .define("scaleHostileMobs", true);
    private static final ForgeConfigSpec.IntValue PLAYER_RADIUS = BUILDER
            .comment("Radius (blocks) to search for players around the spawning mob")
            .defineInRange("playerRadius", 100, 1, 512);

    /**
     * With the defaults, a mob 6000 blocks from the center gives 6000 / 300 = 20, which is under
     * the cap of 50, so the distance term adds 0.2 to the multiplier.
     */
    private static final ForgeConfigSpec.DoubleValue DISTANCE_DIVISOR = BUILDER
            .comment("Divisor for distance-from-center term. distance/divisor is capped by maxDistanceFactor then multiplied by 0.01")
            .defineInRange("distanceDivisor", 300.0, 1.0, 10000.0);

    /**
     * At the default cap of 50 the distance term adds at most 0.5, reached from 15000 blocks with
     * the default divisor; a cap of 0 turns the distance term off.
     */
    private static final ForgeConfigSpec.DoubleValue MAX_DISTANCE_FACTOR = BUILDER
            .comment("Cap for the (distance/divisor) term before multiplying by 0.01. Vanilla formula caps at 50")
            .defineInRange("maxDistanceFactor", 50.0, 0.0, 1000.0);

    /**
     * The minimum of 1 keeps the later division of the average skill level by this value from
     * dividing by zero.
     */
    private static final ForgeConfigSpec.IntValue MAX_SKILL_LEVEL = BUILDER
            .comment("Maximum skill level in Passive Skill Tree (used to normalize average level)")
            .defineInRange("maxSkillLevel", 115, 1, 10000);

    private static final ForgeConfigSpec.BooleanValue USE_WORLD_SPAWN_AS_CENTER = BUILDER
            .comment("If true, use the level's world spawn (/setworldspawn) as distance center; if false, use (0,0)")
            .define("useWorldSpawnAsCenter", false);

    /**
     * Each entry must pass validateEntityTypeName; an empty list means only Enemy mobs are scaled.
     */
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> EXTRA_HOSTILE_TYPES = BUILDER
            .comment("Entity type ids to treat as hostile for scaling, in addition to Enemy. Example: ['irons_spellbooks:boss','modid:entity']")
            .defineListAllowEmpty(
                    "extraHostileEntityTypes",
                    List.of(),
                    Config::validateEntityTypeName);

    private static final ForgeConfigSpec.BooleanValue DEBUG_LOGGING = BUILDER
            .comment("Enable debug logging for scaling calculations")
            .define("debugLogging", false);

    /**
     * Built only after every define call above, because entries defined later would not be part of
     * this spec.
     */
    static final ForgeConfigSpec SPEC = BUILDER.build();

    /**
     * These mirrors hold false, zero or null until onLoad first runs, so the scaling code depends
     * on a config event having fired.
     */
    public static boolean scaleHostileMobs;
    public static int playerRadius;
    public static double distanceDivisor;
    public static double maxDistanceFactor;
    public static int maxSkillLevel;
    public static boolean debugLogging;
    public static Set<net.minecraft.resources.ResourceLocation> extraHostileTypes;
    public static boolean useWorldSpawnAsCenter;

    /**
     * Accepts an entry only if it is a string that parses to a non-null resource location naming a
     * registered entity type, so malformed or unknown ids are rejected.
     */
    private static boolean validateEntityTypeName(final Object obj) {
        if (!(obj instanceof String)) {
            return false;
        }
        String id = (String) obj;
        net.minecraft.resources.ResourceLocation rl = net.minecraft.resources.ResourceLocation.m_135820_(id);
        return rl != null && net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.containsKey(rl);
    }

    /**
     * Runs for each config event on the mod bus and copies every spec value into its static field;
     * the scaling handlers see changed values only after this runs.
     */
    @SubscribeEvent
    static void onLoad(final ModConfigEvent event)
    {
        scaleHostileMobs = SCALE_HOSTILE_MOBS.get();
        playerRadius = PLAYER_RADIUS.get();
        distanceDivisor = DISTANCE_DIVISOR.get();
        maxDistanceFactor = MAX_DISTANCE_FACTOR.get();
        maxSkillLevel = MAX_SKILL_LEVEL.get();
        debugLogging = DEBUG_LOGGING.get();
        // parse after validation
        extraHostileTypes = EXTRA_HOSTILE_TYPES.get().stream()
                .map(net.minecraft.resources.ResourceLocation::m_135820_)
                .filter(java.util.Objects::nonNull)
                .filter(rl -> net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.containsKey(rl))
                .collect(java.util.stream.Collectors.toSet());
        useWorldSpawnAsCenter = USE_WORLD_SPAWN_AS_CENTER.get();
    }
}
