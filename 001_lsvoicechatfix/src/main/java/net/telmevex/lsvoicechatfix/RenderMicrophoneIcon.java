/*
 * Draws voice chat status icons on the client in two places. One is a HUD icon near the lower
 * left, drawn just before the player health overlay. The other is a textured quad above each other
 * player, offset from the centre of their name. Both pick at most one texture from the voice chat
 * client's state in a fixed priority order, and neither draws when the client config hides icons.
 */
package net.telmevex.lsvoicechatfix;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import de.maxhenkel.voicechat.VoicechatClient;
import de.maxhenkel.voicechat.voice.client.ClientManager;
import de.maxhenkel.voicechat.voice.client.ClientPlayerStateManager;
import de.maxhenkel.voicechat.voice.client.ClientVoicechat;
import de.maxhenkel.voicechat.voice.client.MicrophoneActivationType;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.gui.overlay.GuiOverlayManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = Lsvoicechatfix.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class RenderMicrophoneIcon {

    private static final ResourceLocation WHISPER_MICROPHONE_ICON = new ResourceLocation("voicechat", "textures/icons/microphone_whisper.png");
    private static final ResourceLocation MICROPHONE_OFF_ICON = new ResourceLocation("voicechat", "textures/icons/microphone_off.png");
    private static final ResourceLocation SPEAKER_ICON = new ResourceLocation("voicechat", "textures/icons/speaker.png");
    private static final ResourceLocation SPEAKER_OFF_ICON = new ResourceLocation("voicechat", "textures/icons/speaker_off.png");
    private static final ResourceLocation DISCONNECT_ICON = new ResourceLocation("voicechat", "textures/icons/disconnected.png");
    private static final ResourceLocation GROUP_ICON = new ResourceLocation("voicechat", "textures/icons/group.png");


    private RenderMicrophoneIcon() {
        MinecraftForge.EVENT_BUS.register(this);
    }

    /**
     * Compared by identity with each pre-render overlay, so the HUD icon draws only in the event
     * for this overlay.
     */
    static ResourceLocation PLAYER_HEALTH_ELEMENT = new ResourceLocation("minecraft", "player_health");


    @OnlyIn(Dist.CLIENT)
    @SubscribeEvent
    public static void onRenderGameOverlay(RenderGuiOverlayEvent.Pre event) {
        if (event.getOverlay() == GuiOverlayManager.findOverlay(PLAYER_HEALTH_ELEMENT)) {
            Minecraft minecraft = Minecraft.m_91087_();
            GuiGraphics graphics = event.getGuiGraphics();
            // The pose pushed here is popped at the end of this block whether or not an icon is
            // drawn.
            graphics.m_280168_().m_85836_();
            ClientPlayerStateManager manager = ClientManager.getPlayerStateManager();
            ClientVoicechat client = ClientManager.getClient();
            int x = 16;
            int y = minecraft.m_91268_().m_85446_() - 30;
            // While disconnected, the icon is held back for the first 5000 ms after the client's
            // start time unless there is no client. When connected, the icon always passes this
            // check.
            if (!manager.isDisconnected() || client == null || System.currentTimeMillis() - client.getStartTime() >= 5000L) {
                if (!VoicechatClient.CLIENT_CONFIG.hideIcons.get()) {
                    // Priority is disconnected, then disabled, then muted (only in VOICE
                    // activation), then whispering, then talking. A mic thread that is doing
                    // neither draws nothing.
                    if (manager.isDisconnected()) {
                        graphics.m_280163_(DISCONNECT_ICON, x, y, 0.0F, 0.0F, 16, 16, 16, 16);
                    } else if (manager.isDisabled()) {
                        graphics.m_280163_(SPEAKER_OFF_ICON, x, y, 0.0F, 0.0F, 16, 16, 16, 16);
                    } else if (manager.isMuted() && VoicechatClient.CLIENT_CONFIG.microphoneActivationType.get().equals(MicrophoneActivationType.VOICE)) {
                        graphics.m_280163_(MICROPHONE_OFF_ICON, x, y, 0.0F, 0.0F, 16, 16, 16, 16);
                    } else if (client != null && client.getMicThread() != null) {
                        if (client.getMicThread().isWhispering()) {
                            graphics.m_280163_(WHISPER_MICROPHONE_ICON, x, y, 0.0F, 0.0F, 16, 16, 16, 16);
                        } else if (client.getMicThread().isTalking()) {
                            graphics.m_280163_(Lsvoicechatfix.MICROPHONE_ICON, x, y, 0.0F, 0.0F, 16, 16, 16, 16);
                        }
                    }
                }
            }
            graphics.m_280168_().m_85849_();
        }
    }

    @SubscribeEvent
    public static void onRenderPlayer(RenderPlayerEvent.Pre event) {
        Player player = event.getEntity();
        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource vertexConsumers = event.getMultiBufferSource();
        int light = event.getPackedLight();

        // Skips the client's own player, so only other players get an icon.
        if (!VoicechatClient.CLIENT_CONFIG.hideIcons.get() && player != Minecraft.m_91087_().f_91074_) {
            renderPlayerIcon(player, poseStack, vertexConsumers, light);
        }
    }

    private static void renderPlayerIcon(Player player, PoseStack stack, MultiBufferSource vertexConsumers, int light) {
        Minecraft minecraft = Minecraft.m_91087_();
        ClientPlayerStateManager manager = ClientManager.getPlayerStateManager();
        ClientVoicechat client = ClientManager.getClient();
        UUID groupId = manager.getGroup(player);
        ResourceLocation texture = null;

        // Priority is disconnected, then disabled, then a group other than this client's group,
        // then whispering, then talking. A player in no group or in the same group falls through
        // to the talk checks, and a player matching none of these gets no quad.
        if (manager.isPlayerDisconnected(player)) {
            texture = DISCONNECT_ICON;
        } else if (manager.isPlayerDisabled(player)) {
            texture = SPEAKER_OFF_ICON;
        } else if (groupId != null && !groupId.equals(manager.getGroupID())) {
            texture = GROUP_ICON;
        } else if (client != null && client.getTalkCache().isWhispering(player)) {
            texture = WHISPER_MICROPHONE_ICON;
        } else if (client != null && client.getTalkCache().isTalking(player)) {
            texture = SPEAKER_ICON;
        }

        if (texture != null) {
            stack.m_85836_();
            // Lifts by m_20206_() + 0.5, applies the dispatcher's rotation, then scales by 0.025
            // with x and y negated, so one unit is 1/40 block and y points down. The -1 shift then
            // moves up one unit.
            stack.m_85837_(0.0, player.m_20206_() + 0.5, 0.0);
            stack.m_252781_(minecraft.m_91290_().m_253208_());
            stack.m_85841_(-0.025F, -0.025F, 0.025F);
            stack.m_85837_(0.0, -1.0, 0.0);
            // Half the name's font width (integer division) plus 2: a name 41 wide gives 20 + 2 =
            // 22, so the quad spans 22 to 32.
            float offset = minecraft.f_91062_.m_92852_(player.m_5446_()) / 2 + 2;
            VertexConsumer builder = vertexConsumers.m_6299_(RenderType.m_110473_(texture));
            renderIcon(builder, stack, offset, light);
            stack.m_85849_();
        }
    }

    /**
     * Writes one 10 by 10 quad from x = offset to offset + 10 and y 0 to 10, with the UVs spanning
     * the full texture. The corners run from (offset, 10) to (offset + 10, 10) to (offset + 10, 0)
     * to (offset, 0).
     */
    private static void renderIcon(VertexConsumer builder, PoseStack stack, float offset, int light) {
        vertex(builder, stack, offset, 10.0F, 0.0F, 0.0F, 1.0F, light);
        vertex(builder, stack, offset + 10.0F, 10.0F, 0.0F, 1.0F, 1.0F, light);
        vertex(builder, stack, offset + 10.0F, 0.0F, 0.0F, 1.0F, 0.0F, light);
        vertex(builder, stack, offset, 0.0F, 0.0F, 0.0F, 0.0F, light);
    }

    private static void vertex(VertexConsumer builder, PoseStack matrixStack, float x, float y, float z, float u, float v, int light) {
        PoseStack.Pose entry = matrixStack.m_85850_();
        // Each vertex goes through the current pose and normal matrices, is coloured opaque white,
        // and gets the event's packed light and normal (0, 0, -1).
        builder.m_252986_(entry.m_252922_(), x, y, z).m_6122_(255, 255, 255, 255).m_7421_(u, v).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(entry.m_252943_(), 0.0F, 0.0F, -1.0F).m_5752_();
    }
}
