// Stand-in for the voice chat mod's client entry: its client config, set through host actions.
package de.maxhenkel.voicechat;

import de.maxhenkel.voicechat.voice.client.MicrophoneActivationType;

import java.util.concurrent.atomic.AtomicReference;

public class VoicechatClient {
    public static final ClientConfig CLIENT_CONFIG = new ClientConfig();

    public static class ClientConfig {
        public final AtomicReference<Boolean> hideIcons = new AtomicReference<>(false);
        public final AtomicReference<MicrophoneActivationType> microphoneActivationType = new AtomicReference<>(MicrophoneActivationType.PTT);
    }
}
