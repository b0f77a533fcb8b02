package net.telmevex.lsvoicechatfix;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod(Lsvoicechatfix.MODID)
public class Lsvoicechatfix {
    public static final ResourceLocation MICROPHONE_ICON = new ResourceLocation("voicechat", "textures/icons/microphone.png");
    public static final String MODID = "lsvoicechatfix";
    /**
     * Boolean stored inside the "PlayerPersisted" compound. Once it is true, later logins no
     * longer schedule the reminder.
     */
    private static final String NOTIFICATION_TAG = "receivedNotification";

    public Lsvoicechatfix() {
        ModNetworking.register();
    }

    private static boolean hasReceivedNotification(ServerPlayer player) {
        // Reads the same "PlayerPersisted" compound that saveReceivedNotification writes to, so
        // both look up the flag in the same place.
        CompoundTag persistentTag = player.getPersistentData().m_128469_("PlayerPersisted");

        return persistentTag.m_128471_(NOTIFICATION_TAG);
    }

    private static void saveReceivedNotification(ServerPlayer player) {
        CompoundTag persistentTag = player.getPersistentData().m_128469_("PlayerPersisted");

        persistentTag.m_128379_(NOTIFICATION_TAG, true);

        // Stores the compound back under the same key after setting the flag, so the next
        // hasReceivedNotification call sees it.
        player.getPersistentData().m_128365_("PlayerPersisted", persistentTag);
    }

    @Mod.EventBusSubscriber
    private static class PlayerLogin {

        /**
         * One shared thread times the pending reminders for all players and hands each one to
         * the server thread when it comes due.
         */
        private static final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
        /**
         * Keyed by player UUID so that logout can find and cancel that player's pending reminder,
         * even after a respawn has replaced the player object.
         */
        private static final Map<UUID, ScheduledFuture<?>> playerTimers = new ConcurrentHashMap<>();

        @SubscribeEvent
        public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
            if (event.getEntity() instanceof ServerPlayer) {
                ServerPlayer player = (ServerPlayer) event.getEntity();
                // A reminder is scheduled only while the flag is unset. It fires 3 minutes after
                // login unless the player logs out first. The reminder itself runs on the server
                // thread, for the player online under this UUID then.
                if(!hasReceivedNotification(player)) {
                    UUID id = player.m_20148_();
                    MinecraftServer server = player.m_20194_();
                    ScheduledFuture<?> future = scheduler.schedule(() -> server.execute(() -> {
                        ServerPlayer online = server.m_6846_().m_11259_(id);
                        if (online != null) {
                            sendNotification(online);
                        }
                    }), 3, TimeUnit.MINUTES);
                    playerTimers.put(id, future);
                }
            }
        }

        @SubscribeEvent
        public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
            if (event.getEntity() instanceof ServerPlayer) {
                ServerPlayer player = (ServerPlayer) event.getEntity();
                // Removing the entry keeps the map from holding players who have left. A task
                // cancelled before it runs never sets the flag, so the player gets another chance
                // on the next login.
                ScheduledFuture<?> future = playerTimers.remove(player.m_20148_());
                if (future != null && !future.isDone()) {
                    future.cancel(true);
                }
            }
        }

        private static void sendNotification(ServerPlayer player) {
            // The key binding is the client's own, so the client puts its key in place of %s.
            ModNetworking.sendNotificationToClient(
                    player,
                    "Голосовой чат",
                    "Нажмите [%s], чтобы открыть меню голосового чата.");
            // The flag is set only after the send, so a reminder cancelled before it runs leaves
            // the player eligible again.
            saveReceivedNotification(player);
        }
    }
}
