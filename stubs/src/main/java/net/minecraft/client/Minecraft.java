// Stand-in for Minecraft's client: its player, font, toasts, sounds, window and shown screen, and the
// work queued for its main thread (a BlockableEventLoop). It renders nothing itself: host.Host draws
// each frame as text.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import host.Host;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.util.thread.BlockableEventLoop;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft extends BlockableEventLoop {
    private static Minecraft instance;

    public Player f_91074_;
    public final Font f_91062_ = new Font();
    public Screen screen;
    private final ToastComponent toasts = new ToastComponent(this);
    private final SoundManager soundManager = new SoundManager();
    private final Window window = new Window(427, 240);
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();

    public Minecraft() {
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public ToastComponent m_91300_() {
        return toasts;
    }

    public SoundManager m_91106_() {
        return soundManager;
    }

    public Window m_91268_() {
        return window;
    }

    public EntityRenderDispatcher m_91290_() {
        return entityRenderDispatcher;
    }

    public void m_91152_(Screen newScreen) {
        // Null only clears the screen here, while the game's setScreen opens the title screen
        // instead when no world is loaded and tells the old screen it was removed.
        if (newScreen == null) {
            screen = null;
            return;
        }
        ScreenEvent.Opening event = new ScreenEvent.Opening(screen, newScreen);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return;
        }
        screen = event.getNewScreen();
        Host.print("screen: " + screen.getClass().getSimpleName());
        screen.init(this, window.guiScaledWidth(), window.m_85446_());
    }
}
