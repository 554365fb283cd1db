/*
 * Immutable record of a track's id, title and file path.
 */
package com.lanlano.music;

import java.nio.file.Path;

public record Track(String id, String title, Path path) {
}
