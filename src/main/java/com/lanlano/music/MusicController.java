/*
 * Keeps the client's music state. reload reads LanlanoConfig, scans the music folder into tracks
 * and rebuilds the playlists. The playback methods then walk the active playlist's queue, playing
 * custom files through JavaSoundPlayer on one background loader thread and ids starting with
 * "sound:" through the game's sound manager. Playlist edits and setting or theme changes save the
 * config at once. tick, driven by the client tick, switches playlists when the dimension or biome
 * mapping changes and advances when a game sound ends. reload must run first, since until then the
 * config is a default and the track list is empty.
 */
package com.lanlano.music;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

import net.minecraft.class_1109;
import net.minecraft.class_1113;
import net.minecraft.class_156;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_7923;

public final class MusicController {
    /**
     * Plays custom files only; each start of a file or game sound closes it first so two sources
     * do not overlap.
     */
    private final JavaSoundPlayer player = new JavaSoundPlayer();
    private final Random random = new Random();
    /**
     * A single daemon thread, so file loads run one at a time off the client thread and never keep
     * the JVM alive at exit.
     */
    private final ExecutorService audioLoader = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "Lanlano Audio Loader");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Bumped on every stop and every new playback; the loader's fallback to next fires only if the
     * value still equals the one captured for its request, and the player gets the same check.
     */
    private final AtomicInteger playbackRequest = new AtomicInteger();

    /**
     * Replaced wholesale by reload; before the first reload it is a fresh default object.
     */
    private LanlanoConfig config = new LanlanoConfig();
    private List<Track> tracks = List.of();
    private Map<String, Track> tracksById = Map.of();
    /**
     * Game sound instance for the current "sound:" entry, or null while a file or nothing plays;
     * tick polls it to notice the end.
     */
    private class_1113 currentMinecraftSound;
    private PlaybackMode mode = PlaybackMode.NORMAL;
    /**
     * Index into activeQueue(), or -1 when stopped; the queue is recomputed on each call and can
     * shrink, so every reader bounds-checks it.
     */
    private int currentIndex = -1;
    private boolean paused;
    /**
     * Set by playFirstAvailable and cleared by stop; while set, tick calls method_4859 on
     * method_1538 each tick.
     */
    private boolean playlistPlaybackActive;
    /**
     * Playlist name tick last switched to; rename and cyclePlaylist update it so tick does not
     * restart playback after them.
     */
    private String lastContext = "";

    public void reload() {
        config = LanlanoConfig.load();
        ensurePlaylistFolders();
        tracks = TrackLibrary.scan(LanlanoConfig.musicDirectory());
        // Tracks sharing an id overwrite earlier ones, so the last scanned wins.
        Map<String, Track> byId = new HashMap<>();
        tracks.forEach(track -> byId.put(track.id(), track));
        tracksById = byId;

        // The two managed playlists are created if absent, and their contents are rebuilt on every
        // reload, so stored contents for them are always replaced.
        if (config.playlists.stream().noneMatch(playlist -> playlist.name.equals("All Songs"))) {
            config.playlists.add(new LanlanoConfig.PlaylistData("All Songs", new ArrayList<>()));
        }
        if (config.playlists.stream().noneMatch(playlist -> playlist.name.equals("Minecraft Music"))) {
            config.playlists.add(new LanlanoConfig.PlaylistData("Minecraft Music", new ArrayList<>()));
        }

        List<String> minecraftMusic = minecraftMusicIds();
        config.playlists.stream().filter(playlist -> playlist.name.equals("All Songs")).findFirst().ifPresent(playlist -> {
            // All Songs is every scanned file id followed by every game music id.
            playlist.tracks = new ArrayList<>(tracks.stream().map(Track::id).toList());
            playlist.tracks.addAll(minecraftMusic);
        });
        config.playlists.stream().filter(playlist -> playlist.name.equals("Minecraft Music")).findFirst().ifPresent(playlist -> playlist.tracks = new ArrayList<>(minecraftMusic));

        // Other playlists mirror their folder: files found in it are appended, and scanned file
        // ids outside it are dropped. Game sound ids and ids of files no longer scanned are kept.
        config.playlists.stream().filter(playlist -> !isManagedPlaylist(playlist.name)).forEach(playlist -> {
            List<String> folderTracks = tracksInPlaylistFolder(playlist.name);
            for (String id : folderTracks) {
                if (!playlist.tracks.contains(id)) {
                    playlist.tracks.add(id);
                }
            }
            playlist.tracks.removeIf(id -> tracksById.containsKey(id) && !folderTracks.contains(id));
        });
        config.save();
    }

    public void tick(class_310 minecraft) {
        // A dimension or biome mapping wins; with no mapping the active playlist itself is the
        // context.
        String context = contextPlaylist(minecraft).orElse(config.activePlaylist);
        // Playback restarts only on a change of name. For example, with biome B mapped to X,
        // entering B sets activePlaylist to X; stepping into an unmapped biome falls back to X
        // again, so nothing restarts.
        if (!context.equals(lastContext)) {
            lastContext = context;
            config.activePlaylist = context;
            playFirstAvailable();
        }
        // A game sound entry that has ended goes on to the next entry, as a finished file does.
        if (currentMinecraftSound != null && !paused && !minecraft.method_1483().method_4877(currentMinecraftSound)) {
            next();
        }

        if (config.onlyCustomMusic || playlistPlaybackActive) {
            minecraft.method_1538().method_4859();
        }
    }

    public LanlanoConfig config() {
        return config;
    }

    public List<Track> tracks() {
        return tracks;
    }

    public List<String> playlistNames() {
        return config.playlists.stream().map(playlist -> playlist.name).toList();
    }

    public List<String> visibleTrackIds() {
        return activeQueue();
    }

    public PlaybackMode mode() {
        return mode;
    }

    public Optional<Track> currentTrack() {
        if (currentIndex < 0 || currentIndex >= activeQueue().size()) {
            return Optional.empty();
        }
        // Empty for game sound entries as well as when stopped, since only file ids are in
        // tracksById.
        return Optional.ofNullable(tracksById.get(activeQueue().get(currentIndex)));
    }

    public String currentTitle() {
        if (currentIndex >= 0 && currentIndex < activeQueue().size()) {
            return titleFor(activeQueue().get(currentIndex));
        }
        return "Nothing playing";
    }

    /**
     * Tries the file title first, then a readable name for a parseable "sound:" id, and otherwise
     * returns the raw id.
     */
    public String titleFor(String id) {
        Track track = tracksById.get(id);
        if (track != null) {
            return track.title();
        }
        if (isMinecraftSoundId(id)) {
            class_2960 location = class_2960.method_12829(id.substring(MINECRAFT_SOUND_PREFIX.length()));
            if (location != null) {
                return displayNameForMinecraftSound(location);
            }
        }
        return id;
    }

    public boolean isCurrentId(String id) {
        return currentId().map(id::equals).orElse(false);
    }

    public Optional<String> currentId() {
        if (currentIndex < 0 || currentIndex >= activeQueue().size()) {
            return Optional.empty();
        }
        return Optional.of(activeQueue().get(currentIndex));
    }

    public void setMode(PlaybackMode mode) {
        this.mode = mode;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Applies the matching call to both the file player and method_1483, whichever source is
     * active.
     */
    public void togglePause() {
        paused = !paused;
        if (paused) {
            player.pause();
            class_310.method_1551().method_1483().method_71939();
        } else {
            player.resume();
            class_310.method_1551().method_1483().method_4880();
        }
    }

    /**
     * An id missing from the queue is first added to the active playlist (managed ones excluded).
     * If it is still absent, index -1 becomes 0 and the first entry plays instead; an empty queue
     * ends in stop.
     */
    public void playTrack(String id) {
        List<String> queue = activeQueue();
        int index = queue.indexOf(id);
        if (index < 0) {
            ensureTrackInActivePlaylist(id);
            queue = activeQueue();
            index = queue.indexOf(id);
        }
        currentIndex = Math.max(index, 0);
        playCurrent();
    }

    public void createPlaylist() {
        int index = 1;
        String name;
        // Takes the first free "Playlist N"; with Playlist 1 and 2 taken it yields Playlist 3.
        do {
            name = "Playlist " + index++;
        } while (playlistNames().contains(name));
        config.playlists.add(new LanlanoConfig.PlaylistData(name, new ArrayList<>()));
        config.activePlaylist = name;
        createPlaylistFolder(name);
        config.save();
        // The new playlist is empty, so playback stops instead of carrying on from the previous
        // playlist.
        stop();
    }

    public void openActivePlaylistFolder() {
        try {
            Path folder = LanlanoConfig.playlistDirectory(config.activePlaylist);
            Files.createDirectories(folder);
            // Creates the folder if needed and passes its URI to method_673; any failure is
            // swallowed.
            class_156.method_668().method_673(folder.toUri());
        } catch (Exception ignored) {
        }
    }

    /**
     * Managed playlists cannot be deleted. Removing another resets the active one to All Songs and
     * drops every biome or dimension mapping naming a playlist that no longer exists; the folder
     * on disk is left in place.
     */
    public void deleteActivePlaylist() {
        if (isManagedPlaylist(config.activePlaylist)) {
            return;
        }
        config.playlists.removeIf(playlist -> playlist.name.equals(config.activePlaylist));
        config.activePlaylist = "All Songs";
        config.biomePlaylists.values().removeIf(playlist -> !playlistNames().contains(playlist));
        config.dimensionPlaylists.values().removeIf(playlist -> !playlistNames().contains(playlist));
        config.save();
        playFirstAvailable();
    }

    public void renameActivePlaylist(String name) {
        String newName = name == null ? "" : name.trim();
        // Rejects blank names, managed playlists and names already in use, leaving everything
        // unchanged.
        if (newName.isEmpty() || isManagedPlaylist(config.activePlaylist) || playlistNames().contains(newName)) {
            return;
        }
        String oldName = config.activePlaylist;
        // Folder names are taken before renaming because file ids in this playlist start with the
        // old folder name and must be rewritten.
        String oldFolderName = LanlanoConfig.safeFolderName(oldName);
        String newFolderName = LanlanoConfig.safeFolderName(newName);
        activePlaylist().ifPresent(playlist -> playlist.name = newName);
        config.activePlaylist = newName;
        renamePlaylistFolder(oldName, newName);
        // After the folder moves, ids under the old folder are rewritten; with folder names "A"
        // and "B", "A/x.ogg" becomes "B/x.ogg".
        activePlaylist().ifPresent(playlist -> playlist.tracks.replaceAll(id -> remapPlaylistFolderId(id, oldFolderName, newFolderName)));
        config.biomePlaylists.replaceAll((biome, playlist) -> oldName.equals(playlist) ? newName : playlist);
        config.dimensionPlaylists.replaceAll((dimension, playlist) -> oldName.equals(playlist) ? newName : playlist);
        // Stops tick from treating the renamed playlist as a context change and restarting
        // playback.
        if (oldName.equals(lastContext)) lastContext = newName;
        config.save();
        // Rescans so track ids match the files at their new paths.
        reload();
    }

    /**
     * Moves an id from the active playlist to the first non-managed playlist that is not the
     * active one, in config order. It returns false for an unknown id or when no such playlist
     * exists.
     */
    public boolean moveTrackToNextPlaylist(String id) {
        if (id == null || (!tracksById.containsKey(id) && !isKnownMinecraftSound(id))) {
            return false;
        }
        List<LanlanoConfig.PlaylistData> targets = config.playlists.stream()
            .filter(playlist -> !playlist.name.equals(config.activePlaylist))
            .filter(playlist -> !isManagedPlaylist(playlist.name))
            .toList();
        if (targets.isEmpty()) {
            return false;
        }

        LanlanoConfig.PlaylistData target = targets.get(0);
        // A file is physically moved into the target folder and gets a new folder-relative id;
        // game sound ids, or a failed move, keep the original id.
        String movedId = moveCustomFileToPlaylist(id, target.name).orElse(id);
        if (!target.tracks.contains(movedId)) {
            target.tracks.add(movedId);
        }
        activePlaylist().ifPresent(playlist -> playlist.tracks.remove(id));
        config.save();
        reload();
        return true;
    }

    /**
     * Adds the game's current music, found by reflection, to the active non-managed playlist. It
     * returns true whenever a sound was found, even if it was already listed or no playlist
     * matched the active name.
     */
    public boolean addCurrentMinecraftMusic(class_310 minecraft) {
        if (isManagedPlaylist(config.activePlaylist)) {
            return false;
        }
        return currentMinecraftMusic(minecraft).map(sound -> {
            String id = MINECRAFT_SOUND_PREFIX + sound.method_4775();
            activePlaylist().ifPresent(playlist -> {
                if (!playlist.tracks.contains(id)) {
                    playlist.tracks.add(id);
                    config.save();
                }
            });
            return true;
        }).orElse(false);
    }

    public void cyclePlaylist() {
        List<String> names = playlistNames();
        if (names.isEmpty()) {
            return;
        }
        int index = names.indexOf(config.activePlaylist);
        // Wraps from the last name to the first; an active name missing from the list gives index
        // -1 and so picks the first playlist.
        config.activePlaylist = names.get((index + 1) % names.size());
        // Without a mapping the active playlist is the context, so the tick must not start it again.
        if (contextPlaylist(class_310.method_1551()).isEmpty()) lastContext = config.activePlaylist;
        config.save();
        playFirstAvailable();
    }

    public boolean isTrackInActivePlaylist(String id) {
        return activePlaylist().map(playlist -> playlist.tracks.contains(id)).orElse(false);
    }

    /**
     * On a non-managed playlist, removal always works, but adding needs a scanned file or a
     * registered game sound; the config is saved even when nothing changed.
     */
    public void toggleTrackInActivePlaylist(String id) {
        if (isManagedPlaylist(config.activePlaylist)) {
            return;
        }
        activePlaylist().ifPresent(playlist -> {
            if (playlist.tracks.contains(id)) {
                playlist.tracks.remove(id);
            } else if (tracksById.containsKey(id) || isKnownMinecraftSound(id)) {
                playlist.tracks.add(id);
            }
            config.save();
        });
    }

    public void playFirstAvailable() {
        if (activeQueue().isEmpty()) {
            stop();
            return;
        }
        playlistPlaybackActive = true;
        // Shuffle starts at a random entry, every other mode at the first.
        currentIndex = mode == PlaybackMode.SHUFFLE ? random.nextInt(activeQueue().size()) : 0;
        playCurrent();
    }

    public void next() {
        List<String> queue = activeQueue();
        if (queue.isEmpty()) {
            stop();
            return;
        }
        // Worked example with a 3-entry queue at index 2: NORMAL gives -1 and playCurrent stops,
        // REPEAT_ALL wraps to 0, REPEAT_ONE replays 2, and SHUFFLE picks 0 or 1.
        if (mode == PlaybackMode.SHUFFLE) {
            currentIndex = nextShuffleIndex(queue.size());
        } else if (mode != PlaybackMode.REPEAT_ONE) {
            currentIndex++;
            if (currentIndex >= queue.size()) {
                currentIndex = mode == PlaybackMode.REPEAT_ALL ? 0 : -1;
            }
        }
        playCurrent();
    }

    public void previous() {
        List<String> queue = activeQueue();
        if (queue.isEmpty()) {
            stop();
            return;
        }
        // Non-shuffle modes step back and wrap from the first entry, or from a stopped -1, to the
        // last; REPEAT_ONE steps back here too, unlike in next.
        currentIndex = mode == PlaybackMode.SHUFFLE ? nextShuffleIndex(queue.size()) : currentIndex <= 0 ? queue.size() - 1 : currentIndex - 1;
        playCurrent();
    }

    public void stop() {
        // Bumping the counter first invalidates requests already handed to the loader thread.
        playbackRequest.incrementAndGet();
        player.close();
        stopMinecraftSound();
        currentIndex = -1;
        playlistPlaybackActive = false;
        paused = false;
    }

    public void toggleOnlyCustomMusic() {
        config.onlyCustomMusic = !config.onlyCustomMusic;
        config.save();
    }

    public void toggleFade() {
        config.fadeBetweenTracks = !config.fadeBetweenTracks;
        config.save();
    }

    public void setVolume(float volume) {
        // Clamped to 0..1, so 1.5 becomes 1.0 and -0.2 becomes 0.0, then applied to the file
        // player at once.
        config.volume = Math.max(0.0F, Math.min(1.0F, volume));
        player.setVolume(config.volume);
        config.save();
    }

    public void cycleTheme() {
        List<String> themes = List.of("Blue", "Black", "Pink", "Green");
        // A theme outside the list, such as Custom, gives index -1 and so moves to Blue.
        int index = themes.indexOf(config.theme);
        config.theme = themes.get((index + 1) % themes.size());
        config.save();
    }

    /**
     * Accepts six hex digits with or without a leading '#': "ff8800" is stored as "#FF8800" and
     * switches the theme to Custom. Anything else returns false and changes nothing.
     */
    public boolean setCustomThemeColor(String hex) {
        String value = hex == null ? "" : hex.trim();
        if (!value.startsWith("#")) {
            value = "#" + value;
        }
        if (!value.matches("#[0-9a-fA-F]{6}")) {
            return false;
        }
        config.theme = "Custom";
        config.customThemeColor = value.toUpperCase();
        config.save();
        return true;
    }

    public void randomThemeColor() {
        // The bound keeps the value within six hex digits and %06X pads it, so the string always
        // passes the check above.
        setCustomThemeColor("#%06X".formatted(random.nextInt(0x1000000)));
    }

    /**
     * Recomputed on every call: the active playlist's ids filtered to scanned files and registered
     * game sounds, in stored order, or all file ids when no playlist has the active name. Indices
     * elsewhere refer to this filtered list, not the stored one.
     */
    public List<String> activeQueue() {
        return activePlaylist()
            .map(playlist -> playlist.tracks.stream().filter(id -> tracksById.containsKey(id) || isKnownMinecraftSound(id)).toList())
            .orElseGet(() -> tracks.stream().map(Track::id).toList());
    }

    private Optional<LanlanoConfig.PlaylistData> activePlaylist() {
        return config.playlists.stream().filter(playlist -> playlist.name.equals(config.activePlaylist)).findFirst();
    }

    // Picks a random index other than the current one.
    private int nextShuffleIndex(int size) {
        if (size <= 1) {
            // A queue of zero or one entries always gets index 0.
            return 0;
        }
        // Draws from size-1 slots and shifts draws at or above the current index up by one; with
        // size 4 and current 1, draws 0, 1 and 2 map to 0, 2 and 3.
        int next = random.nextInt(size - 1);
        if (next >= currentIndex && currentIndex >= 0 && currentIndex < size) {
            next++;
        }
        return next;
    }

    private void ensureTrackInActivePlaylist(String id) {
        if (!isManagedPlaylist(config.activePlaylist)) {
            activePlaylist().ifPresent(playlist -> {
                if (!playlist.tracks.contains(id)) {
                    playlist.tracks.add(id);
                    config.save();
                }
            });
        }
    }

    /**
     * An out-of-range index stops playback. A non-file id is played as a game sound or skipped
     * with next, and a file is handed to the loader thread.
     */
    private void playCurrent() {
        if (currentIndex < 0) {
            stop();
            return;
        }
        List<String> queue = activeQueue();
        if (currentIndex >= queue.size()) {
            stop();
            return;
        }
        Track track = tracksById.get(queue.get(currentIndex));
        if (track == null) {
            // Invalidates any file load still on the loader thread before the game sound takes
            // over.
            playbackRequest.incrementAndGet();
            class_310.method_1551().method_1538().method_4859();
            if (!playMinecraftSound(queue.get(currentIndex))) {
                next();
            }
            return;
        }
        stopMinecraftSound();
        class_310.method_1551().method_1538().method_4859();
        // Captured after the bump so only this request's callbacks pass the equality check.
        int request = playbackRequest.incrementAndGet();
        player.close();
        player.setVolume(config.volume);
        player.setFade(config.fadeBetweenTracks);
        // The load runs off the client thread; both the end callback and the failure fallback are
        // posted through class_310.method_1551().execute instead of calling next on the loader
        // thread.
        audioLoader.execute(() -> {
            boolean loaded = player.play(
                track.path(),
                () -> class_310.method_1551().execute(this::next),
                () -> playbackRequest.get() == request
            );
            if (!loaded && playbackRequest.get() == request) {
                class_310.method_1551().execute(this::next);
            }
        });
        // paused is cleared right away, before the load has finished.
        paused = false;
    }

    private boolean playMinecraftSound(String id) {
        if (!isKnownMinecraftSound(id)) {
            return false;
        }
        player.close();
        stopMinecraftSound();
        class_310.method_1551().method_1538().method_4859();
        // Only reached after isKnownMinecraftSound accepted the id, so the registry lookup has a
        // registered entry.
        class_3414 event = class_7923.field_41172.method_63535(class_2960.method_60654(id.substring(MINECRAFT_SOUND_PREFIX.length())));
        // Kept so tick can poll it with method_4877 and stop it later; the volume is read from
        // config when the instance is built.
        currentMinecraftSound = new class_1109(event.comp_3319(), class_3419.field_15253, config.volume, 1.0F,
            class_1113.method_43221(), false, 0, class_1113.class_1114.field_5478, 0.0, 0.0, 0.0, true);
        class_310.method_1551().method_1538().method_4859();
        class_310.method_1551().method_1483().method_4873(currentMinecraftSound);
        paused = false;
        return true;
    }

    private void stopMinecraftSound() {
        if (currentMinecraftSound != null) {
            class_310.method_1551().method_1483().method_4870(currentMinecraftSound);
            currentMinecraftSound = null;
        }
    }

    /**
     * True only for "sound:" ids whose remainder parses and passes method_10250 on field_41172; a
     * remainder that fails to parse gives false.
     */
    private boolean isKnownMinecraftSound(String id) {
        if (!isMinecraftSoundId(id)) {
            return false;
        }
        class_2960 location = class_2960.method_12829(id.substring(MINECRAFT_SOUND_PREFIX.length()));
        return location != null && class_7923.field_41172.method_10250(location);
    }

    private static final String MINECRAFT_SOUND_PREFIX = "sound:";

    private boolean isMinecraftSoundId(String id) {
        return id.startsWith(MINECRAFT_SOUND_PREFIX);
    }

    private boolean isManagedPlaylist(String name) {
        return "All Songs".equals(name) || "Minecraft Music".equals(name);
    }

    /**
     * Failures are ignored, so playlists still load even when their folders cannot be created.
     */
    private void ensurePlaylistFolders() {
        try {
            Files.createDirectories(LanlanoConfig.musicDirectory());
            for (LanlanoConfig.PlaylistData playlist : config.playlists) {
                createPlaylistFolder(playlist.name);
            }
        } catch (Exception ignored) {
        }
    }

    private void createPlaylistFolder(String playlistName) {
        try {
            Files.createDirectories(LanlanoConfig.playlistDirectory(playlistName));
        } catch (Exception ignored) {
        }
    }

    /**
     * If both names map to one folder, it is only ensured to exist. If the old folder exists and
     * the new one doesn't, it is moved; if both exist, they are merged; otherwise the new folder
     * is created.
     */
    private void renamePlaylistFolder(String oldName, String newName) {
        Path oldFolder = LanlanoConfig.playlistDirectory(oldName);
        Path newFolder = LanlanoConfig.playlistDirectory(newName);
        try {
            if (oldFolder.equals(newFolder)) {
                Files.createDirectories(newFolder);
            } else if (Files.exists(oldFolder) && !Files.exists(newFolder)) {
                Files.move(oldFolder, newFolder);
            } else if (Files.exists(oldFolder)) {
                mergePlaylistFolders(oldFolder, newFolder);
            } else {
                Files.createDirectories(newFolder);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Moves each file to the same relative spot under the new folder, renaming clashes through
     * uniqueTarget, then deletes the old tree.
     */
    private void mergePlaylistFolders(Path oldFolder, Path newFolder) throws IOException {
        Files.createDirectories(newFolder);
        try (Stream<Path> stream = Files.walk(oldFolder)) {
            for (Path source : stream.filter(path -> !path.equals(oldFolder)).toList()) {
                Path target = newFolder.resolve(oldFolder.relativize(source));
                if (Files.isDirectory(source)) {
                    Files.createDirectories(target);
                } else {
                    Files.createDirectories(target.getParent());
                    Files.move(source, uniqueTarget(target));
                }
            }
        }
        try (Stream<Path> stream = Files.walk(oldFolder)) {
            // Reverse order visits children before their parents, so each directory is already
            // empty when it is deleted.
            for (Path path : stream.sorted(Comparator.reverseOrder()).toList()) {
                Files.deleteIfExists(path);
            }
        }
    }

    private String remapPlaylistFolderId(String id, String oldFolderName, String newFolderName) {
        String prefix = oldFolderName + "/";
        if (id.startsWith(prefix)) {
            return newFolderName + "/" + id.substring(prefix.length());
        }
        return id;
    }

    /**
     * Ids are paths relative to the music folder with '/' separators, the same form
     * moveCustomFileToPlaylist returns; a file at <music>/Road/a.ogg gives "Road/a.ogg".
     */
    private List<String> tracksInPlaylistFolder(String playlistName) {
        Path root = LanlanoConfig.musicDirectory();
        Path folder = LanlanoConfig.playlistDirectory(playlistName);
        return tracks.stream()
            .filter(track -> track.path().startsWith(folder))
            .map(track -> root.relativize(track.path()).toString().replace('\\', '/'))
            .toList();
    }

    private Optional<String> moveCustomFileToPlaylist(String id, String targetPlaylist) {
        Track track = tracksById.get(id);
        if (track == null) {
            return Optional.empty();
        }
        Path source = track.path();
        Path targetFolder = LanlanoConfig.playlistDirectory(targetPlaylist);
        // The name is made unique first, so song.ogg beside an existing one becomes song (1).ogg.
        Path target = uniqueTarget(targetFolder.resolve(source.getFileName()));
        try {
            Files.createDirectories(targetFolder);
            Files.move(source, target, StandardCopyOption.REPLACE_EXISTING);
            return Optional.of(LanlanoConfig.musicDirectory().relativize(target).toString().replace('\\', '/'));
        } catch (Exception ignored) {
            return Optional.empty();
        }
    }

    /**
     * Inserts " (n)" before the last dot, trying 1 to 999. "a.b.ogg" gives "a.b (1).ogg", a
     * leading-dot name like ".x" counts as having no extension, and after 999 tries the original
     * path is returned.
     */
    private Path uniqueTarget(Path target) {
        if (!Files.exists(target)) {
            return target;
        }
        String fileName = target.getFileName().toString();
        int dot = fileName.lastIndexOf('.');
        String base = dot > 0 ? fileName.substring(0, dot) : fileName;
        String extension = dot > 0 ? fileName.substring(dot) : "";
        for (int i = 1; i < 1000; i++) {
            Path candidate = target.resolveSibling(base + " (" + i + ")" + extension);
            if (!Files.exists(candidate)) {
                return candidate;
            }
        }
        return target;
    }

    /**
     * The test is a plain prefix on the path, so every registered path beginning with those
     * letters is included; results are sorted and prefixed with "sound:".
     */
    private List<String> minecraftMusicIds() {
        return class_7923.field_41172.method_10235().stream()
            .filter(location -> location.method_12832().startsWith("music"))
            .sorted()
            .map(location -> MINECRAFT_SOUND_PREFIX + location)
            .toList();
    }

    /**
     * Worked example: "music.overworld.deep_dark" becomes "Overworld - Deep Dark", while a single
     * part such as "music.menu" gives "Menu".
     */
    private String displayNameForMinecraftSound(class_2960 location) {
        String path = location.method_12832();
        if (path.startsWith("music.")) {
            path = path.substring("music.".length());
        }
        String[] parts = path.split("\\.");
        if (parts.length <= 1) {
            return titleCase(path);
        }
        String category = titleCase(parts[0]);
        StringBuilder detail = new StringBuilder();
        for (int i = 1; i < parts.length; i++) {
            if (!detail.isEmpty()) {
                detail.append(" - ");
            }
            detail.append(titleCase(parts[i]));
        }
        return category + " - " + detail;
    }

    /**
     * Underscores become spaces, each word's first letter is upper-cased and the rest kept, and
     * runs of spaces collapse to one.
     */
    private String titleCase(String value) {
        String[] words = value.replace('_', ' ').split(" ");
        StringBuilder result = new StringBuilder();
        for (String word : words) {
            if (word.isBlank()) {
                continue;
            }
            if (!result.isEmpty()) {
                result.append(' ');
            }
            result.append(Character.toUpperCase(word.charAt(0)));
            if (word.length() > 1) {
                result.append(word.substring(1));
            }
        }
        return result.toString();
    }

    // Reads the music manager's currently playing track via reflection, from its one field of that
    // type, since the game's field names are mapped at run time.
    private Optional<class_1113> currentMinecraftMusic(class_310 minecraft) {
        try {
            Field field = Arrays.stream(minecraft.method_1538().getClass().getDeclaredFields())
                .filter(candidate -> candidate.getType() == class_1113.class).findFirst().orElseThrow(NoSuchFieldException::new);
            field.setAccessible(true);
            Object value = field.get(minecraft.method_1538());
            // A missing field throws and ends up empty, and a null or non-matching value also
            // gives empty.
            if (value instanceof class_1113 sound) {
                return Optional.of(sound);
            }
        } catch (ReflectiveOperationException ignored) {
        }
        return Optional.empty();
    }

    /**
     * The dimension mapping is checked before the biome mapping, both keyed by identifier strings.
     * With either field unset or no match it returns empty, and tick falls back to the active
     * playlist.
     */
    private Optional<String> contextPlaylist(class_310 minecraft) {
        if (minecraft.field_1687 == null || minecraft.field_1724 == null) {
            return Optional.empty();
        }

        class_2960 dimension = minecraft.field_1687.method_27983().method_29177();
        String dimensionPlaylist = config.dimensionPlaylists.get(dimension.toString());
        if (dimensionPlaylist != null) {
            return Optional.of(dimensionPlaylist);
        }

        // A biome without a key yields null and is skipped.
        class_2960 biome = minecraft.field_1687.method_23753(minecraft.field_1724.method_24515()).method_40230().map(key -> key.method_29177()).orElse(null);
        if (biome != null) {
            String biomePlaylist = config.biomePlaylists.get(biome.toString());
            if (biomePlaylist != null) {
                return Optional.of(biomePlaylist);
            }
        }

        return Optional.empty();
    }
}
