// Stand-in for the game: a typed character, as a code point.
package net.minecraft;

public record class_11905(int comp_4793) {
}
