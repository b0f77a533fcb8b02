// Stand-in for Forge's SimpleChannel: a message is encoded with its index into a FriendlyByteBuf and,
// when both sides accept the protocol version, decoded and handled on the client of the player it
// is sent to; only this host's own client is here, so packets to other players stop at the wire.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import host.Host;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        void receive(FriendlyByteBuf buffer) {
            NetworkEvent.Context context = new NetworkEvent.Context();
            // The handler runs at once on the sender's thread; Forge runs it on the network
            // thread.
            handler.accept(decoder.apply(buffer), () -> context);
        }
    }

    private final ResourceLocation name;
    private final String version;
    private final Predicate<String> clientAccepts;
    private final Predicate<String> serverAccepts;
    private final List<Message<?>> messages = new ArrayList<>();

    public SimpleChannel(ResourceLocation name, String version, Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        this.name = name;
        this.version = version;
        this.clientAccepts = clientAccepts;
        this.serverAccepts = serverAccepts;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        messages.add(new Message<>(index, type, encoder, decoder, handler));
    }

    @SuppressWarnings("unchecked")
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Message<M> type = (Message<M>) messages.stream().filter(m -> m.type() == message.getClass()).findFirst().orElseThrow();
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        buffer.writeVarInt(type.index());
        type.encoder().accept(message, buffer);
        ServerPlayer player = (ServerPlayer) target.target();
        Host.print("[network] " + name + " -> " + player.m_36316_().getName() + ": " + buffer.readableBytes() + " bytes");
        // Only packets to this host's own player are decoded and handled; Forge delivers to every
        // player's connection.
        if (player != Minecraft.m_91087_().f_91074_) {
            return;
        }
        // Versions are tested per send; Forge checks them at login.
        if (!serverAccepts.test(version) || !clientAccepts.test(version)) {
            Host.print("[network] " + name + " refused: protocol " + version);
            return;
        }
        int index = buffer.readVarInt();
        messages.stream().filter(m -> m.index() == index).findFirst().orElseThrow().receive(buffer);
    }
}
