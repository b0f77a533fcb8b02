// Stand-in for the game window: only its size in GUI pixels.
package com.mojang.blaze3d.platform;

public record Window(int guiScaledWidth, int m_85446_) {
}
