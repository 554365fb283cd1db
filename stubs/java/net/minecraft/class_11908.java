// Stand-in for the game: a key event, carrying the GLFW key code.
package net.minecraft;

public record class_11908(int comp_4795) {
}
