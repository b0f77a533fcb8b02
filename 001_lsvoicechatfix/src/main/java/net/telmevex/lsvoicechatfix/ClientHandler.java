/*
 * Turns a title and a description template into a NotificationGui toast and queues it on the
 * game's toast component, doing nothing while the client's player field is null.
 */
package net.telmevex.lsvoicechatfix;

import de.maxhenkel.voicechat.voice.client.KeyEvents;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.network.chat.Component;

public class ClientHandler {
    public static void showNotification(String title, String description) {
        if (Minecraft.m_91087_().f_91074_ != null) {
            ToastComponent toastComponent = Minecraft.m_91087_().m_91300_();

            Component title_component = Component.m_237113_(title);
            // The description holds %s where this client's voice chat key goes.
            Component description_component = Component.m_237113_(String.format(description, KeyEvents.KEY_VOICE_CHAT.getKey().m_84875_().getString()));
            // The key name is read when the toast is built, so the text shows whatever key is
            // bound at that moment.
            NotificationGui customToast = new NotificationGui(title_component, description_component);
            toastComponent.m_94922_(customToast);
        }
    }
}
