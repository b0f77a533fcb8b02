// Stand-in for the game's input keys.
package com.mojang.blaze3d.platform;

import net.minecraft.network.chat.Component;

public class InputConstants {
    public record Key(String displayName) {
        public Component m_84875_() {
            return Component.m_237113_(displayName);
        }
    }
}
