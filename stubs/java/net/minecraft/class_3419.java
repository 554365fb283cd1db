// Stand-in for the game: the sound categories; the mod uses the music one.
package net.minecraft;

public enum class_3419 {
    field_15253
}
