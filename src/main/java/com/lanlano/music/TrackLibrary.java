/*
 * Recursively scans a folder, creating it first, for supported audio files and maps each to a
 * Track, ordered by file name. Any I/O failure yields an empty list.
 */
package com.lanlano.music;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

public final class TrackLibrary {
	/**
	 * Matched case-insensitively against the end of the file name, so "Song.MP3" qualifies.
	 */
	private static final List<String> SUPPORTED_EXTENSIONS = List.of(".mp3", ".wav", ".aiff", ".au", ".snd");

	private TrackLibrary() {
	}

	public static List<Track> scan(Path folder) {
		try {
			Files.createDirectories(folder);
			try (Stream<Path> stream = Files.walk(folder)) {
				// Sorts by bare file name, ignoring subfolders, so "b/a.mp3" comes before
				// "a/z.mp3".
				return stream.filter(Files::isRegularFile)
					.filter(TrackLibrary::isSupported)
					.sorted(Comparator.comparing(path -> path.getFileName().toString()))
					.map(path -> new Track(id(folder, path), title(path), path))
					.toList();
			}
		} catch (IOException ignored) {
			return List.of();
		}
	}

	private static boolean isSupported(Path path) {
		String file = path.getFileName().toString().toLowerCase(Locale.ROOT);
		return SUPPORTED_EXTENSIONS.stream().anyMatch(file::endsWith);
	}

	private static String id(Path folder, Path path) {
		// The id is the path relative to the scanned folder, e.g. "rock\song.mp3" becomes
		// "rock/song.mp3".
		return folder.relativize(path).toString().replace('\\', '/');
	}

	private static String title(Path path) {
		String fileName = path.getFileName().toString();
		int extension = fileName.lastIndexOf('.');
		// Requiring extension > 0 keeps dot-leading names whole: "song.mp3" gives "song", but
		// ".mp3" stays ".mp3".
		return extension > 0 ? fileName.substring(0, extension) : fileName;
	}
}
