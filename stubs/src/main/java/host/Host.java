// The stand-in host: loads every mod on the class path as the game would, starts the integrated
// server and this client (single player), shows the title screen, then takes host actions, one per
// line, and prints what a player or the server console would see. README.md lists the actions.
package host;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import de.maxhenkel.voicechat.VoicechatClient;
import de.maxhenkel.voicechat.voice.client.ClientManager;
import de.maxhenkel.voicechat.voice.client.ClientPlayerStateManager;
import de.maxhenkel.voicechat.voice.client.ClientVoicechat;
import de.maxhenkel.voicechat.voice.client.MicrophoneActivationType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.UnaryOperator;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;
import org.apache.logging.log4j.core.layout.PatternLayout;
import org.slf4j.LoggerFactory;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.gui.overlay.GuiOverlayManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

public class Host {
    private static final int FULL_BRIGHT = 15728880;
    private static final List<String> SHARED = List.of("java.", "javax.", "jdk.", "sun.", "com.sun.", "org.junit.", "org.opentest4j.",
            "org.apiguardian.", "org.slf4j.", "org.apache.", "com.google.", "org.joml.", "com.electronwill.", "io.netty.");
    private static Host current;

    private final StringBuilder output = new StringBuilder();
    private final Minecraft client;
    private final MinecraftServer server;
    private final ServerLevel level;
    private final Map<Integer, Entity> entities = new HashMap<>();
    private final Map<String, ServerPlayer> lastLogin = new HashMap<>();
    private String ownName;

    private Host(Path gameDir, boolean capture) throws Exception {
        current = this;
        if (capture) {
            LoggerContext logging = (LoggerContext) LogManager.getContext(Host.class.getClassLoader(), false);
            AbstractAppender appender = new AbstractAppender("host", null, PatternLayout.newBuilder().withPattern("[%level] [%c{1.}]: %msg").build(),
                    true, Property.EMPTY_ARRAY) {
                @Override
                public void append(LogEvent event) {
                    record(getLayout().toSerializable(event).toString());
                }
            };
            appender.start();
            logging.getConfiguration().getRootLogger().addAppender(appender, null, null);
            logging.updateLoggers();
        }
        FMLPaths.setGameDir(gameDir);
        Content.register();
        client = new Minecraft();
        ModLoader.loadMods();
        server = new MinecraftServer();
        level = server.overworld;
        registerStandInCommands();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().getDispatcher()));
        client.m_91152_(new TitleScreen());
    }

    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of(args.length > 1 && args[0].equals("--gameDir") ? args[1] : "");
        UnaryOperator<String> host = start(gameDir, false);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            host.apply(line);
        }
        System.exit(0);
    }

    /** Starts a host on this class loader; the actions answer with what was printed since the last one. */
    public static UnaryOperator<String> start(Path gameDir, boolean capture) throws Exception {
        Host host = new Host(gameDir, capture);
        return host::act;
    }

    /** Starts a host in a class loader of its own, so that the game's and the mods' static state is its own. */
    @SuppressWarnings("unchecked")
    public static UnaryOperator<String> launch(Path gameDir) throws Exception {
        ClassLoader parent = Host.class.getClassLoader();
        ClassLoader isolated = new ClassLoader(parent) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(name)) {
                    Class<?> type = findLoadedClass(name);
                    if (type == null && SHARED.stream().noneMatch(name::startsWith)) {
                        try (InputStream in = parent.getResourceAsStream(name.replace('.', '/') + ".class")) {
                            if (in != null) {
                                byte[] bytes = in.readAllBytes();
                                type = defineClass(name, bytes, 0, bytes.length);
                            }
                        } catch (IOException e) {
                            throw new ClassNotFoundException(name, e);
                        }
                    }
                    return type != null ? type : super.loadClass(name, resolve);
                }
            }
        };
        return (UnaryOperator<String>) isolated.loadClass(Host.class.getName()).getMethod("start", Path.class, boolean.class)
                .invoke(null, gameDir, true);
    }

    public static void print(String line) {
        System.out.println(line);
        current.record(line);
    }

    private void record(String line) {
        synchronized (output) {
            output.append(line).append('\n');
        }
    }

    private synchronized String act(String line) {
        String[] a = line.trim().split("\\s+");
        try {
            run(line.trim(), a);
        } catch (RuntimeException e) {
            print("error: " + e);
        }
        runTasks();
        synchronized (output) {
            String text = output.toString();
            output.setLength(0);
            return text;
        }
    }

    private void run(String line, String[] a) {
        switch (a[0]) {
            case "" -> { }
            case "join" -> join(a[1]);
            case "leave" -> leave(player(a[1]));
            case "op" -> player(a[1]).permissionLevel = 4;
            case "wait" -> {
                // Only queued tasks run while waiting; the level moves on solely through tick,
                // unlike the game, where passing real time also ticks the world.
                long end = System.currentTimeMillis() + (long) (Double.parseDouble(a[1]) * 1000);
                for (long now; (now = System.currentTimeMillis()) < end; runTasks()) {
                    sleep(Math.min(50, end - now));
                }
            }
            case "tick" -> level.tick(a.length > 1 ? Long.parseLong(a[1]) : 1);
            case "move" -> entity(a[1]).setPos(Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
            case "worldspawn" -> level.setDefaultSpawnPos(new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3])));
            case "skills" -> skills(player(a[1]), a);
            case "spawn", "summon" -> spawn(a[0].equals("spawn"), a);
            // The same entity object leaves and re-enters the level, keeping every field as it
            // was; the game would build a fresh entity from saved data.
            case "rejoin" -> {
                Entity entity = entity(a[1]);
                level.remove(entity);
                level.addFreshEntity(entity);
                show(entity);
            }
            case "show" -> show(entity(a[1]));
            case "health" -> living(a[1]).m_21153_(Float.parseFloat(a[2]));
            case "absorb" -> living(a[1]).setAbsorptionAmount(Float.parseFloat(a[2]));
            case "ignore" -> living(a[1]).ignoredDamageTypes.addAll(List.of(a).subList(2, a.length));
            case "arrows" -> arrows(a);
            case "hold" -> living(a[1]).setItemSlot(EquipmentSlot.valueOf(a[2].toUpperCase(Locale.ROOT)),
                    a[3].equals("empty") ? ItemStack.EMPTY : new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(a[3]))));
            case "cmd" -> server.m_129892_().m_230957_(a[1].equals("console") ? server.m_129893_() : server.sourceOf(player(a[1])),
                    line.split("\\s+", 3)[2]);
            case "voice" -> voice(a);
            case "log" -> LoggerFactory.getLogger(a[1]).info(line.split("\\s+", 3)[2]);
            case "frame" -> frame(a.length > 1 ? Long.valueOf(a[1]) : null);
            // Presses the shown screen's first renderable directly, where the game needs a mouse
            // click on it.
            case "press" -> client.screen.renderables.get(0).press();
            default -> print("unknown action: " + a[0]);
        }
    }

    /** The server's queued work first (it may send packets), then the client's. */
    private void runTasks() {
        server.runTasks();
        client.runTasks();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private ServerPlayer player(String name) {
        ServerPlayer player = server.m_6846_().m_11255_(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name + " online");
        }
        return player;
    }

    private Entity entity(String reference) {
        if (!reference.matches("\\d+")) {
            return player(reference);
        }
        Entity entity = entities.get(Integer.parseInt(reference));
        if (entity == null) {
            throw new IllegalArgumentException("no entity " + reference);
        }
        return entity;
    }

    private LivingEntity living(String reference) {
        return (LivingEntity) entity(reference);
    }

    private void join(String name) {
        // Makes the UUID as the game's offline mode does, from "OfflinePlayer:" and the name in
        // UTF-8.
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(Content.PLAYER, level, new GameProfile(id, name));
        ServerPlayer before = lastLogin.put(name, player);
        // Persistent data, capabilities and permission level come back only from this run's
        // previous login of the same name; the game reloads them from the saved player file.
        if (before != null) {
            player.setPersistentData(before.getPersistentData());
            player.capabilities = before.capabilities;
            player.permissionLevel = before.permissionLevel;
        }
        BlockPos spawn = level.m_220360_();
        player.setPos(spawn.m_123341_() + 0.5, spawn.y(), spawn.m_123343_() + 0.5);
        entities.put(player.id, player);
        server.m_6846_().players.add(player);
        level.addFreshEntity(player);
        // The first name to join becomes this client's own player, as in single player; other
        // names exist only on the server, with no client of their own.
        if (ownName == null || ownName.equals(name)) {
            ownName = name;
            client.f_91074_ = player;
            client.m_91152_(null);
        }
        print(name + " joined the game");
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    private void leave(ServerPlayer player) {
        // The logout event is posted while the player is still listed and in the level, as Forge
        // fires it before the game removes the player.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        server.m_6846_().players.remove(player);
        level.remove(player);
        print(player.m_36316_().getName() + " left the game");
        if (player == client.f_91074_) {
            client.f_91074_ = null;
            client.m_91152_(new TitleScreen());
        }
    }

    /** skills NAME none | skills NAME POINTS|- [SKILLS]: the skill tree mod's data, saved under ForgeCaps. */
    private void skills(ServerPlayer player, String[] a) {
        player.capabilities = new CompoundTag();
        if (a[2].equals("none")) {
            return;
        }
        CompoundTag skills = new CompoundTag();
        if (!a[2].equals("-")) {
            skills.m_128365_("Points", NumericTag.ofInt(Integer.parseInt(a[2])));
        }
        if (a.length > 3) {
            skills.m_128365_("Skills", tag(a[3]));
        }
        player.capabilities.m_128365_("skilltree:player_skills", skills);
    }

    /** [a,b,...] a list, {k;l} a compound with those keys, a whole number an int, anything else a string. */
    private static Tag tag(String text) {
        if (text.startsWith("[")) {
            ListTag list = new ListTag();
            for (String element : text.substring(1, text.length() - 1).split(",")) {
                if (!element.isEmpty()) {
                    list.add(tag(element));
                }
            }
            return list;
        }
        if (text.startsWith("{")) {
            CompoundTag compound = new CompoundTag();
            for (String key : text.substring(1, text.length() - 1).split(";")) {
                compound.m_128365_(key, NumericTag.ofByte(true));
            }
            return compound;
        }
        return text.matches("-?\\d+") ? NumericTag.ofInt(Integer.parseInt(text)) : new StringTag(text);
    }

    private void spawn(boolean natural, String[] a) {
        Entity entity = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(a[1])).create(level);
        entity.setPos(Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
        entities.put(entity.id, entity);
        if (natural && entity instanceof Mob mob && MinecraftForge.EVENT_BUS.post(new MobSpawnEvent.FinalizeSpawn(mob))) {
            print(entity + " did not spawn");
            return;
        }
        level.addFreshEntity(entity);
        show(entity);
    }

    private static String number(double value) {
        return new BigDecimal(value).setScale(3, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private void show(Entity entity) {
        StringBuilder line = new StringBuilder(entity + " " + ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_()) + " at "
                + number(entity.m_20185_()) + "," + number(entity.m_20186_()) + "," + number(entity.m_20189_()));
        if (entity instanceof LivingEntity living) {
            line.append(" health ").append(number(living.m_21223_())).append('/').append(number(living.m_21233_()));
            line.append(" absorption ").append(number(living.m_6103_()));
            Map<String, Double> values = new TreeMap<>();
            living.attributes.forEach((attribute, instance) -> values.put(BuiltInRegistries.f_256951_.m_7981_(attribute).toString(), instance.m_22115_()));
            values.forEach((name, value) -> line.append(' ').append(name).append('=').append(number(value)));
        }
        print(line.toString());
    }

    /** arrows SHOOTER|- TARGET N [BASE_DAMAGE]: N arrows hit the target in this tick. */
    private void arrows(String[] a) {
        Entity shooter = a[1].equals("-") ? null : entity(a[1]);
        Entity target = entity(a[2]);
        int count = Integer.parseInt(a[3]);
        int hurt = 0;
        for (int i = 0; i < count; i++) {
            // Each arrow is placed on the target and hits within this same call, with no flight;
            // the game's arrows travel over ticks before their impact event.
            AbstractArrow arrow = Content.ARROW.create(level);
            arrow.setOwner(shooter);
            arrow.setBaseDamage(a.length > 4 ? Double.parseDouble(a[4]) : 2.0);
            arrow.setPos(target.m_20185_(), target.m_20186_(), target.m_20189_());
            level.addFreshEntity(arrow);
            // Health plus absorption before the hit: 20 health and 4 absorption give 24, and a
            // total of 21 afterwards counts this arrow as hurting.
            float before = target instanceof LivingEntity l ? l.m_21223_() + l.m_6103_() : 0;
            if (!MinecraftForge.EVENT_BUS.post(new ProjectileImpactEvent(arrow, new EntityHitResult(target)))) {
                if (target instanceof LivingEntity living) {
                    living.m_6469_(level.damageSources().arrow(arrow, shooter), (float) arrow.m_36789_());
                }
                arrow.m_146870_();
            }
            if (target instanceof LivingEntity l && l.m_21223_() + l.m_6103_() < before) {
                hurt++;
            }
        }
        print(hurt + " of " + count + " arrows hurt " + target);
        show(target);
    }

    /** voice hide on|off, voice activation voice|ptt, voice client none|SECONDS_AGO, voice me|PLAYER STATE. */
    private void voice(String[] a) {
        ClientPlayerStateManager states = ClientManager.getPlayerStateManager();
        ClientVoicechat voicechat = ClientManager.getClient();
        switch (a[1]) {
            case "hide" -> VoicechatClient.CLIENT_CONFIG.hideIcons.set(a[2].equals("on"));
            case "activation" -> VoicechatClient.CLIENT_CONFIG.microphoneActivationType.set(MicrophoneActivationType.valueOf(a[2].toUpperCase(Locale.ROOT)));
            case "client" -> ClientManager.setClient(a[2].equals("none") ? null
                    : new ClientVoicechat(System.currentTimeMillis() - (long) (Double.parseDouble(a[2]) * 1000)));
            default -> {
                boolean own = a[1].equals("me");
                UUID id = own ? null : player(a[1]).m_20148_();
                ClientPlayerStateManager.PlayerState state = own ? states.own : states.state(id);
                switch (a[2]) {
                    case "connected", "disconnected" -> state.disconnected = a[2].equals("disconnected");
                    case "disabled", "enabled" -> state.disabled = a[2].equals("disabled");
                    case "muted", "unmuted" -> states.muted = a[2].equals("muted");
                    case "group" -> state.group = UUID.nameUUIDFromBytes(a[3].getBytes(StandardCharsets.UTF_8));
                    case "nogroup" -> state.group = null;
                    case "talk", "whisper", "idle" -> {
                        if (own) {
                            voicechat.getMicThread().talking = !a[2].equals("idle");
                            voicechat.getMicThread().whispering = a[2].equals("whisper");
                        } else if (a[2].equals("idle")) {
                            voicechat.getTalkCache().talking.remove(id);
                        } else {
                            voicechat.getTalkCache().talking.put(id, a[2].equals("whisper"));
                        }
                    }
                    default -> throw new IllegalArgumentException("unknown voice state " + a[2]);
                }
            }
        }
    }

    /** One client frame: other players drawn, the HUD overlays, the shown screen, then the toasts. */
    private void frame(Long toastTime) {
        print("frame");
        GuiGraphics graphics = new GuiGraphics();
        if (client.f_91074_ != null) {
            for (ServerPlayer player : server.m_6846_().players) {
                if (player != client.f_91074_) {
                    print("player " + player.m_36316_().getName());
                    // Other players are drawn at full brightness through a buffer source that
                    // makes a VertexPrinter for each render type's texture, not through the game's
                    // real buffers.
                    MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(player, new PoseStack(), type -> new VertexPrinter(type.texture()), FULL_BRIGHT));
                }
            }
            // HUD overlays are posted only while this client has a player, so none are drawn over
            // the title screen.
            GuiOverlayManager.OVERLAYS.forEach(overlay -> MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(overlay, graphics)));
        }
        if (client.screen != null) {
            client.screen.m_88315_(graphics, 0, 0, 0);
        }
        client.m_91300_().render(graphics, toastTime);
    }

    /** Stand-ins for the skill tree and spell engine mods' commands: they only say what they were asked to do. */
    private void registerStandInCommands() {
        var dispatcher = server.m_129892_().getDispatcher();
        dispatcher.register(Commands.m_82127_("skilltree").requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("reset")
                        .executes(context -> report(context, "skilltree reset " + context.getSource().m_81375_().m_36316_().getName()))
                        .then(RequiredArgumentBuilder.<CommandSourceStack>word("player")
                                .executes(context -> report(context, "skilltree reset " + context.getArgument("player", String.class))))));
        dispatcher.register(Commands.m_82127_("spellengine").requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("clear")
                        .then(RequiredArgumentBuilder.<CommandSourceStack>word("player")
                                .executes(context -> report(context, "spellengine clear " + context.getArgument("player", String.class))))));
    }

    private static int report(CommandContext<CommandSourceStack> context, String what) {
        context.getSource().m_288197_(() -> Component.m_237113_("[stand-in] " + what), true);
        return 1;
    }
}
