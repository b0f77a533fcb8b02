package net.telmevex.lsvoicechatfix;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.network.chat.Component;

public class ClientHandler {
    public static void showNotification(String title, String description) {
        // Runs on the client when a notification message arrives; while this field is null, the
        // message is dropped and nothing is shown.
        if (Minecraft.m_91087_().f_91074_ != null) {
            ToastComponent notificationGui = Minecraft.m_91087_().m_91300_();

            Component title_component = Component.m_237113_(title);
            Component description_component = Component.m_237113_(description);
            NotificationGui customToast = new NotificationGui(title_component, description_component);
            notificationGui.m_94922_(customToast);
        }
    }
}
