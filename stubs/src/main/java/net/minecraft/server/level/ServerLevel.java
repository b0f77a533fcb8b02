// Stand-in for Minecraft's ServerLevel: the server's level, with its server and world spawn.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private BlockPos sharedSpawn = new BlockPos(0, 64, 0);

    public final MinecraftServer server;

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    public BlockPos m_220360_() {
        return sharedSpawn;
    }

    public void setDefaultSpawnPos(BlockPos pos) {
        sharedSpawn = pos;
    }
}
