// Stand-in for Minecraft's ToastComponent: the toasts shown, each with the time it appeared.
package net.minecraft.client.gui.components.toasts;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

public class ToastComponent {
    private final Minecraft minecraft;
    private final Map<Toast, Long> shownAt = new ConcurrentHashMap<>();

    public ToastComponent(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void m_94922_(Toast toast) {
        shownAt.put(toast, System.currentTimeMillis());
    }

    public Minecraft m_94929_() {
        return minecraft;
    }

    /** Draws every toast, at the given time since it appeared or else the real one, and drops those that hide. */
    public void render(GuiGraphics graphics, Long timeSinceDisplayed) {
        shownAt.forEach((toast, added) -> {
            long time = timeSinceDisplayed != null ? timeSinceDisplayed : System.currentTimeMillis() - added;
            if (toast.m_7172_(graphics, this, time) == Toast.Visibility.HIDE) {
                shownAt.remove(toast);
            }
        });
    }
}
