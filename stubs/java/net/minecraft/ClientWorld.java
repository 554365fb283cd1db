// Stand-in for the game's client world: one dimension, one biome everywhere, and the player in it.
package net.minecraft;

import java.util.Optional;

public record ClientWorld(Key method_27983, Key biome) {
    public BiomeEntry method_23753(BlockPos pos) {
        return new BiomeEntry(Optional.of(biome));
    }

    public record Key(class_2960 method_29177) {
    }

    public record BiomeEntry(Optional<Key> method_40230) {
    }

    public record BlockPos(int x, int y, int z) {
    }

    public record Player(BlockPos method_24515) {
    }
}
