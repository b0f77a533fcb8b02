// Stand-in for Minecraft's SoundManager: writes each sound played.
package net.minecraft.client.sounds;

import host.Host;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;

public class SoundManager {
    public void m_120367_(SimpleSoundInstance sound) {
        Host.print("sound " + sound.sound().location() + " pitch " + sound.pitch() + " volume " + sound.volume());
    }
}
