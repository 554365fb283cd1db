/*
 * Holds the user's music settings, saved as pretty-printed JSON in config/lanlano.json, and
 * resolves where the music folder and each playlist's folder live. load reads the file through
 * Gson and repairs missing or out-of-range fields with withDefaults. When no file exists, it saves
 * defaults at once. save creates the config directory before writing and ignores I/O errors. Every
 * instance that load returns holds an "All Songs" playlist.
 */
package com.lanlano.music;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_310;

public final class LanlanoConfig {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

	public boolean onlyCustomMusic = false;
	public boolean fadeBetweenTracks = true;
	public float volume = 1.0f;
	public String theme = "Blue";
	public String customThemeColor = "#315879";
	public String activePlaylist = "All Songs";
	public List<PlaylistData> playlists = new ArrayList<>();
	public Map<String, String> biomePlaylists = new HashMap<>();
	public Map<String, String> dimensionPlaylists = new HashMap<>();

	public static Path configPath() {
		class_310 minecraft = class_310.method_1551();
		return minecraft.field_1697.toPath()
			.resolve("config")
			.resolve("lanlano.json");
	}

	public static Path musicDirectory() {
		class_310 minecraft = class_310.method_1551();
		return minecraft.field_1697.toPath()
			.resolve("lanlano_music");
	}

	public static Path playlistDirectory(String playlistName) {
		return musicDirectory().resolve(safeFolderName(playlistName));
	}

	/**
	 * Unsafe characters are replaced before trimming: "Rock/Pop?" becomes "Rock_Pop_", and null or
	 * an all-space name becomes "Playlist".
	 */
	public static String safeFolderName(String name) {
		String safe = name == null ? "Playlist" : name.replaceAll("[\\\\/:*?\"<>|]", "_").trim();
		return safe.isBlank() ? "Playlist" : safe;
	}

	public static LanlanoConfig load() {
		Path path = configPath();
		if (Files.exists(path)) {
			try (Reader reader = Files.newBufferedReader(path)) {
				LanlanoConfig config = GSON.fromJson(reader, LanlanoConfig.class);
				// Gson returns null for an empty file, which falls back to defaults rather than a
				// null config.
				return config == null ? defaults() : config.withDefaults();
			} catch (IOException | JsonParseException ignored) {
				// A read failure or malformed JSON returns defaults without saving, so the existing
				// file is left untouched.
				return defaults();
			}
		}

		// A missing file is written with defaults, so later loads read it instead of rebuilding.
		LanlanoConfig config = defaults();
		config.save();
		return config;
	}

	public void save() {
		try {
			// The config directory may not exist yet, and the writer would fail without it.
			Files.createDirectories(configPath().getParent());
			try (Writer writer = Files.newBufferedWriter(configPath())) {
				GSON.toJson(this, writer);
			}
		} catch (IOException ignored) {
		}
	}

	private LanlanoConfig withDefaults() {
		if (playlists == null) {
			playlists = new ArrayList<>();
		}
		if (biomePlaylists == null) {
			biomePlaylists = new HashMap<>();
		}
		if (dimensionPlaylists == null) {
			dimensionPlaylists = new HashMap<>();
		}
		if (activePlaylist == null || activePlaylist.isBlank()) {
			activePlaylist = "All Songs";
		}
		// Clamps volume into 0..1, so 1.5 becomes 1.0 and -0.2 becomes 0.0.
		volume = Math.max(0.0f, Math.min(1.0f, volume));
		if (theme == null || theme.isBlank()) {
			theme = "Blue";
		}
		// Six hex digits are accepted with or without '#', so "abcdef" passes here and is prefixed
		// at the next check to "#abcdef".
		if (customThemeColor == null || !customThemeColor.matches("#?[0-9a-fA-F]{6}")) {
			customThemeColor = "#315879";
		}
		if (!customThemeColor.startsWith("#")) {
			customThemeColor = "#" + customThemeColor;
		}
		// Drops the overworld mapping only when its value is exactly "All Songs"; any other
		// overworld playlist is kept.
		dimensionPlaylists.remove("minecraft:overworld", "All Songs");
		// Adds "All Songs" only when no entry already has that name, so repeated loads never
		// duplicate it.
		if (playlists.stream().noneMatch(playlist -> playlist.name.equals("All Songs"))) {
			playlists.add(new PlaylistData("All Songs", new ArrayList<>()));
		}
		return this;
	}

	private static LanlanoConfig defaults() {
		LanlanoConfig config = new LanlanoConfig();
		config.playlists.add(new PlaylistData("All Songs", new ArrayList<>()));
		return config;
	}

	/**
	 * Plain JSON shape of a playlist, with public fields that Gson fills directly.
	 */
	public static final class PlaylistData {
		public String name;
		public List<String> tracks;

		public PlaylistData(String name, List<String> tracks) {
			this.name = name;
			this.tracks = tracks;
		}
	}
}
