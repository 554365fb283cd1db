/*
 * Mutable named list of track strings. The constructor copies the given list, so later edits to
 * the caller's list don't reach the playlist.
 */
package com.lanlano.music;

import java.util.ArrayList;
import java.util.List;

public final class Playlist {
	private String name;
	private final List<String> tracks;

	public Playlist(String name) {
		this(name, new ArrayList<>());
	}

	public Playlist(String name, List<String> tracks) {
		this.name = name;
		this.tracks = new ArrayList<>(tracks);
	}

	public String name() {
		return name;
	}

	public void rename(String name) {
		this.name = name;
	}

	/**
	 * Returns the live internal list, so callers' edits change this playlist.
	 */
	public List<String> tracks() {
		return tracks;
	}
}
