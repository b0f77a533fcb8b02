// Stand-in for the voice chat mod's key bindings: the voice chat menu key, bound to V.
package de.maxhenkel.voicechat.voice.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;

public class KeyEvents {
    public static final KeyMapping KEY_VOICE_CHAT = new KeyMapping("key.voice_chat", new InputConstants.Key("V"));
}
