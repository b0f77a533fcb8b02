/*
 * Sets up one versioned Forge channel with a single message that carries a notification title and
 * description from the server to one player's client. register must run before any send, so that
 * message id 0 is tied to NotificationMessage's encode, decode and handle. On arrival, the strings
 * go to ClientHandler as a toast.
 */
package net.telmevex.lsvoicechatfix;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModNetworking {
    private static final String PROTOCOL_VERSION = "1.0";
    /**
     * Each side accepts the other only when its protocol string equals "1.0" exactly, so changing
     * PROTOCOL_VERSION on one side makes the check fail against the other.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("lsvoicechatfix", "main_channel"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    public static void register() {
        CHANNEL.registerMessage(0, NotificationMessage.class, NotificationMessage::encode, NotificationMessage::decode, NotificationMessage::handle);
    }

    public static void sendNotificationToClient(ServerPlayer player, String title, String description) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new NotificationMessage(title, description));
    }

    // Класс сообщения (NotificationMessage)
    public static class NotificationMessage {
        private final String title;
        private final String description;

        public NotificationMessage(String title, String description) {
            this.title = title;
            this.description = description;
        }

        public static void encode(NotificationMessage message, FriendlyByteBuf buffer) {
            buffer.m_130070_(message.title);
            buffer.m_130070_(message.description);
        }

        public static NotificationMessage decode(FriendlyByteBuf buffer) {
            // Java evaluates arguments left to right, so the strings come back in the order encode
            // wrote them: title, then description.
            return new NotificationMessage(buffer.m_130277_(), buffer.m_130277_());
        }

        public static void handle(NotificationMessage message, Supplier<NetworkEvent.Context> ctx) {
            // enqueueWork moves the toast off the network thread onto the main client thread, and
            // the packet is marked handled right after it is queued.
            ctx.get().enqueueWork(() -> {
                // Показ уведомления
                ClientHandler.showNotification(message.title, message.description);
            });
            ctx.get().setPacketHandled(true);
        }


    }
}
