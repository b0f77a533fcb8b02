// Stand-in for the voice chat mod's microphone activation: push to talk or voice activation.
package de.maxhenkel.voicechat.voice.client;

public enum MicrophoneActivationType { PTT, VOICE }
