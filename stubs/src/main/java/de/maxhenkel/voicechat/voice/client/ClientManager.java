// Stand-in for the voice chat mod's ClientManager: the player states and the voice client, if any.
package de.maxhenkel.voicechat.voice.client;

public class ClientManager {
    private static final ClientPlayerStateManager STATES = new ClientPlayerStateManager();
    private static volatile ClientVoicechat client;

    public static ClientPlayerStateManager getPlayerStateManager() {
        return STATES;
    }

    public static ClientVoicechat getClient() {
        return client;
    }

    public static void setClient(ClientVoicechat voicechat) {
        client = voicechat;
    }
}
