/*
 * Builds and drives a music control screen: a scrolling track list above three columns of controls
 * for playlists, playback and options, plus a volume slider and an optional hex color field.
 * method_25426 lays everything out from the current size and from the renaming and editingTheme
 * flags, and it clears the button list first so it can run again after any change. Actions that
 * change state end with method_41843. Mouse and key handlers share the layout fields that
 * method_25426 fills in and route input in a fixed priority order. Rendering reads the same fields
 * plus Lanlano.MUSIC on every frame, using a ThemePalette chosen at layout time.
 */
package com.lanlano.client;

import com.lanlano.Lanlano;
import com.lanlano.music.PlaybackMode;
import com.lanlano.music.LanlanoConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

/** Custom in-game screen with scrolling, rename, volume, and theme color controls. */
public final class LanlanoScreen extends class_437 {
    /**
     * Horizontal inset of every panel from the screen edges; with GAP it sets the width of the
     * three columns, e.g. a field_22789 of 400 gives (400 - 28 - 16) / 3 = 118.
     */
    private static final int MARGIN = 14;
    private static final int GAP = 8;
    private static final int BUTTON_HEIGHT = 18;
    /**
     * Pixel height of one track row; scroll math, click hit-testing and the visible row count all
     * divide by it, so changing it moves all three together.
     */
    private static final int ROW_HEIGHT = 18;

    /**
     * Rebuilt from scratch in method_25426; its order is the click priority, since the first
     * button whose bounds hold the pointer takes the click.
     */
    private final List<UiButton> buttons = new ArrayList<>();
    /**
     * Picked once per layout pass from the configured theme name, so a new theme shows only after
     * method_25426 runs again.
     */
    private ThemePalette theme;
    /**
     * Top of the control area, at least 92 and otherwise 141 above the bottom edge; the list rows
     * end 12 above it and start at a fixed 56.
     */
    private int controlsY;
    private int listTop;
    private int listBottom;
    /**
     * Index of the track shown in the first visible row; clampScroll keeps it in 0..(tracks -
     * visible rows).
     */
    private int scrollOffset;
    /**
     * Layout mode flags; unlike buttons they survive a new layout pass and decide which controls
     * method_25426 creates.
     */
    private boolean renaming;
    private boolean editingTheme;
    /**
     * Set when a press starts on the scroll bar or the volume slider and cleared on release; while
     * set, drag events go to that control even if the pointer leaves it.
     */
    private boolean draggingScrollBar;
    private boolean draggingVolume;
    /**
     * True while typed keys and characters go to the hex draft instead of the normal handlers.
     */
    private boolean themeInputFocused;
    private class_342 renameBox;
    /**
     * Text typed into the hex field, at most 7 characters; when blank during editing, the next
     * layout pass reseeds it from customThemeColor.
     */
    private String themeDraft = "";
    /**
     * Id of the last clicked track row; null when nothing is selected, and reset whenever the
     * active playlist changes.
     */
    private String selectedTrackId;
    /**
     * Volume slider rectangle, set in method_25426 and shared by its drawing, its hit test and the
     * mapping from pointer to value.
     */
    private int volumeX;
    private int volumeY;
    private int volumeWidth;

    public LanlanoScreen() {
        super(class_2561.method_43471("lanlano.screen.title"));
    }

    @Override
    protected void method_25426() {
        // Runs before any label or list reads from Lanlano.MUSIC, so they are built after reload()
        // rather than before it.
        Lanlano.MUSIC.reload();
        // Clearing both lets this method run repeatedly without duplicating controls; renameBox is
        // recreated only in rename mode.
        buttons.clear();
        renameBox = null;
        theme = ThemePalette.fromName(Lanlano.MUSIC.config().theme);
        // Keeps the control block 141 pixels above the bottom but never starts it above 92, so the
        // list keeps some height; e.g. a field_22790 of 300 gives 159, a list from 56 to 147 and
        // five rows of 18.
        controlsY = Math.max(92, this.field_22790 - 141);
        listTop = 56;
        listBottom = controlsY - 12;
        // With field_22789 of 400, buttonWidth is 118, the columns start at 14, 140 and 266, and
        // half buttons are (118 - 8) / 2 = 55 wide.
        int buttonWidth = (this.field_22789 - MARGIN * 2 - GAP * 2) / 3;
        int playlistX = MARGIN;
        int playbackX = playlistX + buttonWidth + GAP;
        int optionsX = playbackX + buttonWidth + GAP;
        int row1Y = controlsY + 18;
        int halfButtonWidth = (buttonWidth - GAP) / 2;

        // The slider sits in the Playback column under its two button rows, 6 pixels below where a
        // third row would start.
        volumeX = playbackX;
        volumeY = rowY(row1Y, 2) + 6;
        volumeWidth = buttonWidth;

        // Rename mode swaps the playlist column for an input box seeded with activePlaylist, plus
        // Save and Cancel buttons below it.
        if (renaming) {
            renameBox = this.method_25429(new class_342(this.field_22793, playlistX, row1Y, buttonWidth, BUTTON_HEIGHT, class_2561.method_43470("Playlist name")));
            renameBox.method_1880(32);
            renameBox.method_1852(Lanlano.MUSIC.config().activePlaylist);
            renameBox.method_25365(true);
            this.method_48265(renameBox);
            // Save passes the box's method_1882 value to renameActivePlaylist; both Save and
            // Cancel clear the flag so the next layout returns to the normal playlist column.
            addButton("Save", playlistX, rowY(row1Y, 1), halfButtonWidth, () -> {
                Lanlano.MUSIC.renameActivePlaylist(renameBox.method_1882());
                renaming = false;
                method_41843();
            });
            addButton("Cancel", playlistX + halfButtonWidth + GAP, rowY(row1Y, 1), halfButtonWidth, () -> {
                renaming = false;
                method_41843();
            });
        } else {
            // Cycling, creating and deleting change which tracks are listed, so each one clears
            // the selection and scrolls back to the top.
            addButton("Playlist: " + Lanlano.MUSIC.config().activePlaylist, playlistX, row1Y, buttonWidth, () -> {
                Lanlano.MUSIC.cyclePlaylist();
                selectedTrackId = null;
                scrollOffset = 0;
                method_41843();
            });
            addButton("New", playlistX, rowY(row1Y, 1), halfButtonWidth, () -> {
                Lanlano.MUSIC.createPlaylist();
                selectedTrackId = null;
                scrollOffset = 0;
                method_41843();
            });
            addButton("Delete", playlistX + halfButtonWidth + GAP, rowY(row1Y, 1), halfButtonWidth, () -> {
                Lanlano.MUSIC.deleteActivePlaylist();
                selectedTrackId = null;
                scrollOffset = 0;
                method_41843();
            });
            addButton("Rename", playlistX, rowY(row1Y, 2), halfButtonWidth, () -> {
                renaming = true;
                method_41843();
            });
            addButton("Move Song", playlistX + halfButtonWidth + GAP, rowY(row1Y, 2), halfButtonWidth, () -> {
                // Acts on the selected row, else on the current track's id, and passes null when
                // neither exists.
                String id = selectedTrackId != null ? selectedTrackId : Lanlano.MUSIC.currentId().orElse(null);
                Lanlano.MUSIC.moveTrackToNextPlaylist(id);
                method_41843();
            });
            addButton("Open Folder", playlistX, rowY(row1Y, 3), buttonWidth, Lanlano.MUSIC::openActivePlaylistFolder);
        }

        addButton("Prev", playbackX, row1Y, halfButtonWidth, Lanlano.MUSIC::previous);
        // The label is chosen at layout time from isPaused, which is why the toggle is followed by
        // method_41843.
        addButton(Lanlano.MUSIC.isPaused() ? "Resume" : "Pause", playbackX + halfButtonWidth + GAP, row1Y,
                halfButtonWidth, () -> {
                    Lanlano.MUSIC.togglePause();
                    method_41843();
                });
        // Reloading can shrink the list, so the offset is clamped before the next layout.
        addButton("Reload", playbackX, rowY(row1Y, 1), halfButtonWidth, () -> {
            Lanlano.MUSIC.reload();
            clampScroll();
            method_41843();
        });
        addButton("Next", playbackX + halfButtonWidth + GAP, rowY(row1Y, 1), halfButtonWidth, Lanlano.MUSIC::next);

        // Steps to the next PlaybackMode constant; the modulo wraps from the last back to the
        // first.
        addButton("Mode: " + Lanlano.MUSIC.mode().name(), optionsX, row1Y, buttonWidth, () -> {
            PlaybackMode[] values = PlaybackMode.values();
            Lanlano.MUSIC.setMode(values[(Lanlano.MUSIC.mode().ordinal() + 1) % values.length]);
            method_41843();
        });
        addButton("Custom: " + onOff(Lanlano.MUSIC.config().onlyCustomMusic), optionsX, rowY(row1Y, 1), buttonWidth, () -> {
            Lanlano.MUSIC.toggleOnlyCustomMusic();
            method_41843();
        });
        addButton("Fade: " + onOff(Lanlano.MUSIC.config().fadeBetweenTracks), optionsX, rowY(row1Y, 2), buttonWidth, () -> {
            Lanlano.MUSIC.toggleFade();
            method_41843();
        });

        // Theme editing replaces Theme and Random with a hex field drawn by renderThemeHexField
        // and a right-aligned Apply button; a blank draft is seeded from customThemeColor.
        if (editingTheme) {
            if (themeDraft.isBlank()) {
                themeDraft = Lanlano.MUSIC.config().customThemeColor;
            }
            // Apply is at least 72 wide, and the field gets the rest of the column less GAP, e.g.
            // 118 - 72 - 8 = 38. renderThemeHexField and isOverThemeHexField repeat this
            // arithmetic and must stay in step with it.
            int applyWidth = Math.max(72, buttonWidth / 3);
            addButton("Apply", optionsX + buttonWidth - applyWidth, rowY(row1Y, 3), applyWidth, () -> {
                // Leaves edit mode only if setCustomThemeColor accepts the draft; on rejection the
                // draft stays for correction.
                if (Lanlano.MUSIC.setCustomThemeColor(themeDraft)) {
                    editingTheme = false;
                    themeInputFocused = false;
                    themeDraft = "";
                }
                method_41843();
            });
        } else {
            // Entering edit mode focuses the field and loads the stored custom color as the
            // starting draft.
            addButton("Theme: " + Lanlano.MUSIC.config().theme, optionsX, rowY(row1Y, 3), halfButtonWidth, () -> {
                editingTheme = true;
                themeInputFocused = true;
                themeDraft = Lanlano.MUSIC.config().customThemeColor;
                method_41843();
            });
            addButton("Random", optionsX + halfButtonWidth + GAP, rowY(row1Y, 3), halfButtonWidth, () -> {
                Lanlano.MUSIC.randomThemeColor();
                method_41843();
            });
        }
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // Translucent backdrop over the whole area, then the header panel with the title and the
        // current track.
        graphics.method_25294(0, 0, this.field_22789, this.field_22790, 0x66000000);
        drawPanel(graphics, MARGIN, 10, this.field_22789 - MARGIN, 50);
        graphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 18, text(0xFFFFFF));
        graphics.method_27535(this.field_22793, class_2561.method_43470("Now: " + trim(Lanlano.MUSIC.currentTitle(), this.field_22789 - 80))
                .method_27692(class_124.field_1080), 22, 34, text(0xD8D8D8));
        // The list panel reaches 8 pixels beyond the row area at both ends.
        drawPanel(graphics, MARGIN, listTop - 8, this.field_22789 - MARGIN, listBottom + 8);
        renderTrackList(graphics, mouseX, mouseY);

        // Same column arithmetic as method_25426, so the section labels center over the button
        // columns.
        int buttonWidth = (this.field_22789 - MARGIN * 2 - GAP * 2) / 3;
        drawPanel(graphics, MARGIN, controlsY - 8, this.field_22789 - MARGIN, this.field_22790 - 22);
        graphics.method_25300(this.field_22793, "Playlist", MARGIN + buttonWidth / 2, controlsY, text(0xA0A0A0));
        graphics.method_25300(this.field_22793, "Playback", MARGIN + buttonWidth + GAP + buttonWidth / 2, controlsY, text(0xA0A0A0));
        graphics.method_25300(this.field_22793, "Options", MARGIN + (buttonWidth + GAP) * 2 + buttonWidth / 2, controlsY, text(0xA0A0A0));

        // Buttons are drawn before the slider, rename box and hex field, so those later controls
        // appear above anything beneath them.
        for (UiButton button : buttons) {
            button.render(graphics, mouseX, mouseY);
        }
        renderVolumeSlider(graphics, mouseX, mouseY);
        if (renameBox != null) {
            renameBox.method_25394(graphics, mouseX, mouseY, partialTick);
        }
        if (editingTheme) {
            renderThemeHexField(graphics, mouseX, mouseY);
        }
        // The folder path is resolved on every frame, so it follows the active playlist without a
        // new layout.
        graphics.method_27535(this.field_22793, class_2561.method_43470("Folder: " + trim(LanlanoConfigPath.activePlaylistFolder(), this.field_22789 - 42)),
                MARGIN, this.field_22790 - 14, text(0xA0A0A0));
    }

    @Override
    public boolean method_25402(class_11909 event, boolean doubleClick) {
        double mouseX = event.comp_4798();
        double mouseY = event.comp_4799();
        int button = event.method_74245();
        // Click priority runs rename box, hex field, buttons, volume slider, scroll bar, track
        // rows, then super; a click consumed earlier never reaches the later checks.
        if (renameBox != null && renameBox.method_25402(event, doubleClick)) return true;
        if (editingTheme && isOverThemeHexField(mouseX, mouseY)) {
            themeInputFocused = true;
            return true;
        }
        for (UiButton uiButton : buttons) {
            if (uiButton.click(mouseX, mouseY)) return true;
        }
        if (isOverVolumeSlider(mouseX, mouseY)) {
            setVolumeFromMouse(mouseX);
            draggingVolume = true;
            return true;
        }
        // The scroll bar lies inside the row area, so it is tested first; otherwise a press on it
        // would select a track.
        if (mouseY >= listTop && mouseY <= listBottom) {
            if (isOverScrollBar(mouseX, mouseY)) {
                setScrollFromMouse(mouseY);
                draggingScrollBar = true;
                return true;
            }
            // Maps the pointer to a track: with listTop 56 and scrollOffset 3, a mouseY of 100
            // gives 3 + 44 / 18 = 5. The bounds check drops clicks below the last track.
            int index = scrollOffset + ((int) mouseY - listTop) / ROW_HEIGHT;
            List<String> ids = Lanlano.MUSIC.visibleTrackIds();
            if (index >= 0 && index < ids.size()) {
                selectedTrackId = ids.get(index);
                // The right button toggles the track's membership in the active playlist, and any
                // other button plays it. Either way the clicked track becomes the selection.
                if (button == GLFW.GLFW_MOUSE_BUTTON_RIGHT) {
                    Lanlano.MUSIC.toggleTrackInActivePlaylist(selectedTrackId);
                    method_41843();
                } else {
                    Lanlano.MUSIC.playTrack(selectedTrackId);
                }
                return true;
            }
        }
        return super.method_25402(event, doubleClick);
    }

    @Override
    public boolean method_25406(class_11909 event) {
        // Only one drag is active at a time; the first flag found is cleared and the release is
        // consumed.
        if (draggingScrollBar) {
            draggingScrollBar = false;
            return true;
        }
        if (draggingVolume) {
            draggingVolume = false;
            return true;
        }
        return super.method_25406(event);
    }

    @Override
    public boolean method_25403(class_11909 event, double dragX, double dragY) {
        // Drag updates ignore where the pointer is, so the slider and scroll bar keep following it
        // outside their rectangles until release.
        if (draggingVolume) {
            setVolumeFromMouse(event.comp_4798());
            return true;
        }
        if (draggingScrollBar) {
            setScrollFromMouse(event.comp_4799());
            return true;
        }
        return super.method_25403(event, dragX, dragY);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Only the vertical amount is used; the horizontal one is ignored.
        return handleMouseScroll(mouseX, mouseY, verticalAmount);
    }

    /**
     * Same handling as method_25401, for callers that pass a single scroll amount.
     */
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollY) {
        return handleMouseScroll(mouseX, mouseY, scrollY);
    }

    private boolean handleMouseScroll(double mouseX, double mouseY, double verticalAmount) {
        // Scrolling acts only over the list rows; elsewhere it is declined so other handlers can
        // use it.
        if (mouseY < listTop || mouseY > listBottom) return false;
        // Each event moves exactly one row whatever its magnitude, since only the sign is kept;
        // positive amounts move toward the top.
        scrollOffset -= (int) Math.signum(verticalAmount);
        clampScroll();
        return true;
    }

    @Override
    public boolean method_25404(class_11908 event) {
        int keyCode = event.comp_4795();
        // The rename box gets keys first, so the hex field logic sees only keys the box declines.
        if (renameBox != null && renameBox.method_25404(event)) return true;
        // While the hex field has focus every key but Escape is consumed here, so nothing after
        // this block, super included, sees it. Escape clears the focus and goes on to super, which
        // closes the screen. Backspace on an empty draft does nothing.
        if (editingTheme && themeInputFocused) {
            if (keyCode == GLFW.GLFW_KEY_BACKSPACE && !themeDraft.isEmpty()) {
                themeDraft = themeDraft.substring(0, themeDraft.length() - 1);
                return true;
            }
            // Enter commits like Apply; a rejected value leaves the draft and edit mode in place,
            // and the key is still consumed.
            if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
                if (Lanlano.MUSIC.setCustomThemeColor(themeDraft)) {
                    editingTheme = false;
                    themeInputFocused = false;
                    themeDraft = "";
                    method_41843();
                }
                return true;
            }
            if (keyCode != GLFW.GLFW_KEY_ESCAPE) return true;
            themeInputFocused = false;
        }
        return super.method_25404(event);
    }

    @Override
    public boolean method_25400(class_11905 event) {
        char codePoint = (char) event.comp_4793();
        if (renameBox != null && renameBox.method_25400(event)) return true;
        if (editingTheme && themeInputFocused) {
            // Accepts '#' only as the first character, plus any character Character.digit reads as
            // a hex digit, upper-cased, up to 7 characters, e.g. #1A2B3C. Every other character is
            // swallowed without effect while the field is focused.
            if ((codePoint == '#' && themeDraft.isEmpty()) || Character.digit(codePoint, 16) >= 0) {
                if (themeDraft.length() < 7) {
                    themeDraft += Character.toUpperCase(codePoint);
                }
            }
            return true;
        }
        return super.method_25400(event);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    private void renderTrackList(class_332 graphics, int mouseX, int mouseY) {
        List<String> ids = Lanlano.MUSIC.visibleTrackIds();
        // At least one row is iterated even when the area is shorter than ROW_HEIGHT.
        int visibleRows = Math.max(1, (listBottom - listTop) / ROW_HEIGHT);
        // Clamping on every frame keeps the offset valid however the track list shrank.
        clampScroll();
        // method_44379 and method_44380 bracket the row drawing with the list rectangle as bounds
        // and must stay paired.
        graphics.method_44379(MARGIN + 2, listTop, this.field_22789 - MARGIN - 2, listBottom);
        for (int row = 0; row < visibleRows; row++) {
            int index = scrollOffset + row;
            if (index >= ids.size()) break;
            String id = ids.get(index);
            int y = listTop + row * ROW_HEIGHT;
            // Hover is tested against the inset row box, which leaves out the panel margins.
            boolean hovered = mouseX >= MARGIN + 6 && mouseX <= this.field_22789 - MARGIN - 6 && mouseY >= y && mouseY < y + ROW_HEIGHT;
            boolean selected = id.equals(selectedTrackId);
            boolean current = Lanlano.MUSIC.isCurrentId(id);
            // A selected row keeps its selection fill even under the pointer; the hover fill shows
            // only on unselected rows.
            if (selected) {
                graphics.method_25294(MARGIN + 6, y, this.field_22789 - MARGIN - 6, y + ROW_HEIGHT - 2, theme.selectedRow);
            } else if (hovered) {
                graphics.method_25294(MARGIN + 6, y, this.field_22789 - MARGIN - 6, y + ROW_HEIGHT - 2, theme.hoverRow);
            }
            int color = text(current ? 0x76FF76 : 0xE8E8E8);
            int titleX = MARGIN + 14;
            // Titles get the left half less padding; ids start 18 past the center and are trimmed
            // to the remaining half.
            int titleWidth = this.field_22789 / 2 - MARGIN - 22;
            renderScrollingText(graphics, Lanlano.MUSIC.titleFor(id), titleX, y + 5, titleWidth, color, hovered);
            graphics.method_25303(this.field_22793, trim(id, this.field_22789 / 2 - MARGIN - 14), this.field_22789 / 2 + 18, y + 5, text(0x8C8C8C));
        }
        graphics.method_44380();
        renderScrollBar(graphics, mouseX, mouseY);
        if (ids.isEmpty()) {
            graphics.method_25300(this.field_22793, "No tracks in this playlist", this.field_22789 / 2, listTop + 24, text(0x909090));
        }
    }

    private void renderScrollBar(class_332 graphics, int mouseX, int mouseY) {
        List<String> ids = Lanlano.MUSIC.visibleTrackIds();
        int visibleRows = Math.max(1, (listBottom - listTop) / ROW_HEIGHT);
        // No bar is drawn when every track fits; isOverScrollBar applies the same test, so clicks
        // match what is drawn.
        if (ids.size() <= visibleRows) return;
        int barX = this.field_22789 - MARGIN - 10;
        int barTop = listTop;
        int barBottom = listBottom;
        int barHeight = barBottom - barTop;
        // The thumb is sized to the visible share but is at least 18. Example: a bar 91 tall with
        // 5 of 20 tracks visible gives 22; maxScroll is 15, and offset 15 puts the thumb at 56 +
        // 69 * 15 / 15 = 125, flush with the bottom.
        int thumbHeight = Math.max(18, barHeight * visibleRows / ids.size());
        // The floor of 1 only guards the division; this point is reached only when the tracks
        // outnumber the visible rows.
        int maxScroll = Math.max(1, ids.size() - visibleRows);
        int thumbY = barTop + (barHeight - thumbHeight) * scrollOffset / maxScroll;
        boolean hovered = mouseX >= barX && mouseX <= barX + 5 && mouseY >= barTop && mouseY <= barBottom;
        graphics.method_25294(barX, barTop, barX + 5, barBottom, theme.track);
        graphics.method_25294(barX + 1, thumbY, barX + 4, thumbY + thumbHeight, hovered || draggingScrollBar ? theme.accentBright : theme.accent);
    }

    private void renderVolumeSlider(class_332 graphics, int mouseX, int mouseY) {
        boolean hovered = isOverVolumeSlider(mouseX, mouseY);
        int fill = hovered || draggingVolume ? theme.buttonHover : theme.button;
        int edge = hovered || draggingVolume ? theme.accentBright : theme.edge;
        int innerX = volumeX + 8;
        // The track line is inset 8 pixels on each side and 12 below the top, leaving room for the
        // label above it.
        int innerY = volumeY + 12;
        int innerWidth = volumeWidth - 16;
        // The knob sits at the volume fraction of the inner width: a width of 118 gives an inner
        // width of 102, so a volume of 0.5 puts the knob 51 pixels in.
        int knobX = innerX + Math.round(innerWidth * Lanlano.MUSIC.config().volume);
        graphics.method_25294(volumeX, volumeY, volumeX + volumeWidth, volumeY + BUTTON_HEIGHT + 8, fill);
        graphics.method_25294(volumeX, volumeY, volumeX + volumeWidth, volumeY + 1, edge);
        graphics.method_25294(innerX, innerY, innerX + innerWidth, innerY + 2, theme.track);
        graphics.method_25294(innerX, innerY, knobX, innerY + 2, theme.accentBright);
        graphics.method_25294(knobX - 2, innerY - 5, knobX + 2, innerY + 7, text(0xFFFFFF));
        // The label shows the volume rounded to a whole percent.
        graphics.method_25303(this.field_22793, "Volume: " + Math.round(Lanlano.MUSIC.config().volume * 100) + "%",
                volumeX + 6, volumeY + 2, text(0xCFCFCF));
    }

    private void renderThemeHexField(class_332 graphics, int mouseX, int mouseY) {
        // Recomputes the field rectangle with the layout arithmetic of method_25426, which places
        // Apply to its right.
        int buttonWidth = (this.field_22789 - MARGIN * 2 - GAP * 2) / 3;
        int optionsX = MARGIN + (buttonWidth + GAP) * 2;
        int row1Y = controlsY + 18;
        int applyWidth = Math.max(72, buttonWidth / 3);
        int fieldX = optionsX;
        int fieldY = rowY(row1Y, 3);
        int fieldWidth = buttonWidth - applyWidth - GAP;
        boolean hovered = isOverThemeHexField(mouseX, mouseY);
        int edge = hovered || themeInputFocused ? theme.accentBright : theme.edge;
        graphics.method_25294(fieldX, fieldY, fieldX + fieldWidth, fieldY + BUTTON_HEIGHT, theme.button);
        graphics.method_25294(fieldX, fieldY, fieldX + fieldWidth, fieldY + 1, edge);
        graphics.method_25294(fieldX, fieldY + BUTTON_HEIGHT - 1, fieldX + fieldWidth, fieldY + BUTTON_HEIGHT, 0xFF111820);
        graphics.method_25294(fieldX, fieldY, fieldX + 1, fieldY + BUTTON_HEIGHT, edge);
        graphics.method_25294(fieldX + fieldWidth - 1, fieldY, fieldX + fieldWidth, fieldY + BUTTON_HEIGHT, 0xFF111820);
        // A blank draft shows a dimmed placeholder instead.
        String shown = themeDraft.isBlank() ? "#RRGGBB" : themeDraft;
        int color = text(themeDraft.isBlank() ? 0x808080 : 0xFFFFFF);
        graphics.method_25303(this.field_22793, trim(shown, fieldWidth - 10), fieldX + 5, fieldY + 5, color);
        // Blinking text cursor
        if (themeInputFocused && (System.currentTimeMillis() / 450L) % 2L == 0) {
            // The cursor sits right after the shown text but never closer than 6 pixels to the
            // right edge; it shows during every other 450 ms interval of the system clock.
            int cursorX = Math.min(fieldX + fieldWidth - 6, fieldX + 5 + this.field_22793.method_1727(shown));
            graphics.method_25294(cursorX, fieldY + 4, cursorX + 1, fieldY + BUTTON_HEIGHT - 4, text(0xFFFFFF));
        }
    }

    /**
     * Every button shares BUTTON_HEIGHT, and the list order sets click priority.
     */
    private void addButton(String label, int x, int y, int width, Runnable action) {
        buttons.add(new UiButton(label, x, y, width, BUTTON_HEIGHT, action));
    }

    /**
     * Panel fill with a 1-pixel top line in panelTop and a translucent dark bottom line.
     */
    private void drawPanel(class_332 graphics, int x1, int y1, int x2, int y2) {
        graphics.method_25294(x1, y1, x2, y2, theme.panel);
        graphics.method_25294(x1, y1, x2, y1 + 1, theme.panelTop);
        graphics.method_25294(x1, y2 - 1, x2, y2, 0x66000000);
    }

    /**
     * Control rows are 23 apart, the button height plus 5, so rowY(row1Y, 2) is row1Y + 46.
     */
    private int rowY(int baseY, int row) {
        return baseY + row * (BUTTON_HEIGHT + 5);
    }

    /**
     * Limits the offset to 0..(tracks - visible rows); with 20 tracks and 5 rows the maximum is
     * 15, and with 5 or fewer tracks it is 0.
     */
    private void clampScroll() {
        int visibleRows = Math.max(1, (listBottom - listTop) / ROW_HEIGHT);
        int max = Math.max(0, Lanlano.MUSIC.visibleTrackIds().size() - visibleRows);
        scrollOffset = Math.max(0, Math.min(scrollOffset, max));
    }

    /**
     * The hit area is the 5-pixel bar strip, edges included, and it exists only when a bar is
     * drawn.
     */
    private boolean isOverScrollBar(double mouseX, double mouseY) {
        int visibleRows = Math.max(1, (listBottom - listTop) / ROW_HEIGHT);
        if (Lanlano.MUSIC.visibleTrackIds().size() <= visibleRows) return false;
        int barX = this.field_22789 - MARGIN - 10;
        return mouseX >= barX && mouseX <= barX + 5 && mouseY >= listTop && mouseY <= listBottom;
    }

    /**
     * Maps pointer height to an offset in proportion: in a list from 56 to 147 with maxScroll 15,
     * a mouseY of 101.5 gives ratio 0.5 and offset round(7.5) = 8. Pointer positions outside the
     * list are clamped at the end.
     */
    private void setScrollFromMouse(double mouseY) {
        int visibleRows = Math.max(1, (listBottom - listTop) / ROW_HEIGHT);
        int maxScroll = Math.max(0, Lanlano.MUSIC.visibleTrackIds().size() - visibleRows);
        if (maxScroll == 0) {
            scrollOffset = 0;
            return;
        }
        double ratio = (mouseY - listTop) / Math.max(1.0, listBottom - listTop);
        scrollOffset = (int) Math.round(ratio * maxScroll);
        clampScroll();
    }

    /**
     * Covers the whole slider box, label included, not just the track line.
     */
    private boolean isOverVolumeSlider(double mouseX, double mouseY) {
        return mouseX >= volumeX && mouseX <= volumeX + volumeWidth && mouseY >= volumeY && mouseY <= volumeY + BUTTON_HEIGHT + 8;
    }

    private boolean isOverThemeHexField(double mouseX, double mouseY) {
        int buttonWidth = (this.field_22789 - MARGIN * 2 - GAP * 2) / 3;
        int optionsX = MARGIN + (buttonWidth + GAP) * 2;
        int row1Y = controlsY + 18;
        int applyWidth = Math.max(72, buttonWidth / 3);
        int fieldWidth = buttonWidth - applyWidth - GAP;
        int fieldY = rowY(row1Y, 3);
        return mouseX >= optionsX && mouseX <= optionsX + fieldWidth && mouseY >= fieldY && mouseY <= fieldY + BUTTON_HEIGHT;
    }

    private void setVolumeFromMouse(double mouseX) {
        // Inverse of the knob placement: the left end of the inner line maps to 0 and the right
        // end to 1. Points in the 8-pixel margins, or dragged past the box, give values below 0 or
        // above 1, which go to setVolume unchanged.
        float value = (float) ((mouseX - (volumeX + 8)) / Math.max(1.0, volumeWidth - 16));
        Lanlano.MUSIC.setVolume(value);
    }

    private String onOff(boolean value) {
        return value ? "On" : "Off";
    }

    /**
     * Returns the string unchanged when it fits; otherwise method_27523 cuts it to the width left
     * after the ellipsis, which is then appended. The floor of 0 keeps very narrow widths from
     * going negative.
     */
    private String trim(String value, int maxWidth) {
        if (this.field_22793.method_1727(value) <= maxWidth) return value;
        return this.field_22793.method_27523(value, Math.max(0, maxWidth - this.field_22793.method_1727("..."))) + "...";
    }

    /** Draws text trimmed to width, or scrolls it back and forth while hovered if it overflows. */
    private void renderScrollingText(class_332 graphics, String value, int x, int y, int maxWidth, int color, boolean hovered) {
        int textWidth = this.field_22793.method_1727(value);
        // For a 70-pixel overflow the cycle lasts 900 * 2 + 70 * 35 = 4250 ms: it holds at the
        // start for 900 ms, moves one pixel per 35 ms for 2450 ms, holds at the end for 900 ms,
        // then jumps back to the start.
        if (hovered && textWidth > maxWidth) {
            int overflow = textWidth - maxWidth;
            int pause = 900;
            int speed = 35;
            int cycle = pause * 2 + overflow * speed;
            int time = (int) (System.currentTimeMillis() % cycle);
            int offset;
            if (time < pause) {
                offset = 0;
            } else if (time > pause + overflow * speed) {
                offset = overflow;
            } else {
                offset = (time - pause) / speed;
            }
            // 9 is the font line height
            graphics.method_44379(x, y - 1, x + maxWidth, y + 9 + 1);
            graphics.method_25303(this.field_22793, value, x - offset, y, color);
            graphics.method_44380();
        } else {
            graphics.method_25303(this.field_22793, trim(value, maxWidth), x, y, color);
        }
    }

    /**
     * Puts an alpha byte over the low 24 bits of rgb; & binds tighter than |, so any high bits in
     * rgb are dropped first. text(0xFFFFFF) yields 0xFFFFFFFF, fully opaque.
     */
    private static int alpha(int rgb, int alpha) {
        return alpha << 24 | rgb & 0xFFFFFF;
    }

    private static int text(int rgb) {
        return alpha(rgb, 255);
    }

    /**
     * Ten ARGB colors used by the panels, buttons, edges, scroll bar, slider and list rows.
     */
    private record ThemePalette(
            int panel,
            int panelTop,
            int button,
            int buttonHover,
            int edge,
            int accent,
            int accentBright,
            int track,
            int selectedRow,
            int hoverRow
    ) {
        /**
         * Matches the configured name exactly; any other non-null name gets the default palette,
         * and a null name throws NullPointerException from the string switch. Custom derives every
         * color from customThemeColor.
         */
        static ThemePalette fromName(String name) {
            return switch (name) {
                case "Black" -> new ThemePalette(
                        0xC0000000, 0x66808080, 0xAA111111, 0xCC252525, 0xFF555555,
                        0xFF999999, 0xFFE0E0E0, 0x66101010, 0x66585858, 0x33484848
                );
                case "Pink" -> new ThemePalette(
                        0xB0080310, 0x66FFD1E5, 0xAA42172D, 0xCC7A2B52, 0xFFA94A78,
                        0xFFFF7DB8, 0xFFFFC1DC, 0x66220A17, 0x667A2B52, 0x334B1830
                );
                case "Green" -> new ThemePalette(
                        0xB0021008, 0x669BFFC7, 0xAA123522, 0xCC236B44, 0xFF3E8A5E,
                        0xFF73D99F, 0xFFC3FFD8, 0x6607170E, 0x66387050, 0x33264B36
                );
                case "Custom" -> fromHex(Lanlano.MUSIC.config().customThemeColor);
                default -> new ThemePalette(
                        0xA8000000, 0x66FFFFFF, 0xAA1D3145, 0xCC315879, 0xFF4B6A80,
                        0xFF7EA5BD, 0xFFC6E7FF, 0x66101820, 0x662B5C88, 0x332B5C88
                );
            };
        }

        /**
         * Strips every '#' and reads the rest as base 16; an unparseable value, empty included,
         * falls back to 0x315879. Example for 0xFF0000: dark is 0x470000, mid 0x9E0000, and
         * bright, mixed 58% toward white, 0xFF9494.
         */
        private static ThemePalette fromHex(String hex) {
            int rgb;
            try {
                rgb = Integer.parseInt(hex.replace("#", ""), 16);
            } catch (NumberFormatException ignored) {
                rgb = 0x315879;
            }
            int dark = scale(rgb, 0.28F);
            int mid = scale(rgb, 0.62F);
            int bright = mix(rgb, 0xFFFFFF, 0.58F);
            return new ThemePalette(
                    alpha(scale(rgb, 0.12F), 0xB0),
                    alpha(bright, 0x66),
                    alpha(dark, 0xAA),
                    alpha(mid, 0xCC),
                    alpha(mix(rgb, 0xFFFFFF, 0.25F), 0xFF),
                    alpha(mix(rgb, 0xFFFFFF, 0.38F), 0xFF),
                    alpha(bright, 0xFF),
                    alpha(scale(rgb, 0.18F), 0x66),
                    alpha(mid, 0x66),
                    alpha(mid, 0x33)
            );
        }

        /**
         * Multiplies each channel by factor and caps it at 255; factors below 1 darken, e.g. 0x58
         * scaled by 0.28 gives 25.
         */
        private static int scale(int rgb, float factor) {
            int r = Math.min(255, Math.round(((rgb >> 16) & 0xFF) * factor));
            int g = Math.min(255, Math.round(((rgb >> 8) & 0xFF) * factor));
            int b = Math.min(255, Math.round((rgb & 0xFF) * factor));
            return r << 16 | g << 8 | b;
        }

        /**
         * Linear blend per channel: amount 0 keeps rgb and 1 gives other; mixing 0.25 toward white
         * turns a channel of 0 into round(63.75) = 64.
         */
        private static int mix(int rgb, int other, float amount) {
            int r = Math.round(((rgb >> 16) & 0xFF) * (1.0F - amount) + ((other >> 16) & 0xFF) * amount);
            int g = Math.round(((rgb >> 8) & 0xFF) * (1.0F - amount) + ((other >> 8) & 0xFF) * amount);
            int b = Math.round((rgb & 0xFF) * (1.0F - amount) + (other & 0xFF) * amount);
            return r << 16 | g << 8 | b;
        }
    }

    /**
     * Clickable box with fixed bounds and a Runnable; it reads theme and the font through the
     * enclosing screen, so it always draws with the current palette.
     */
    private final class UiButton {
        private final String label;
        private final int x;
        private final int y;
        private final int width;
        private final int height;
        private final Runnable action;

        UiButton(String label, int x, int y, int width, int height, Runnable action) {
            this.label = label;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.action = action;
        }

        /**
         * Bevel look: the top and left edges use the edge color, bright when hovered, and the
         * bottom and right a fixed dark shade; the label is centered and trimmed to the width less
         * 8.
         */
        void render(class_332 graphics, int mouseX, int mouseY) {
            boolean hovered = contains(mouseX, mouseY);
            int fill = hovered ? theme.buttonHover : theme.button;
            int edge = hovered ? theme.accentBright : theme.edge;
            graphics.method_25294(x, y, x + width, y + height, fill);
            graphics.method_25294(x, y, x + width, y + 1, edge);
            graphics.method_25294(x, y + height - 1, x + width, y + height, 0xFF111820);
            graphics.method_25294(x, y, x + 1, y + height, edge);
            graphics.method_25294(x + width - 1, y, x + width, y + height, 0xFF111820);
            graphics.method_25300(LanlanoScreen.this.field_22793, trim(label, width - 8), x + width / 2, y + 5, text(0xFFFFFF));
        }

        /**
         * Runs the action only when the point is inside, and reports whether it ran, so callers
         * can stop at the first hit.
         */
        boolean click(double mouseX, double mouseY) {
            if (!contains(mouseX, mouseY)) return false;
            action.run();
            return true;
        }

        /**
         * Edges are inclusive, so a point on x + width still counts; the GAP spacing keeps
         * neighboring buttons from sharing an edge.
         */
        private boolean contains(double mouseX, double mouseY) {
            return mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height;
        }
    }

    /**
     * Resolves the active playlist's folder through LanlanoConfig.playlistDirectory and turns it
     * into a string for the footer.
     */
    private static final class LanlanoConfigPath {
        private static String activePlaylistFolder() {
            return LanlanoConfig.playlistDirectory(Lanlano.MUSIC.config().activePlaylist).toString();
        }
    }
}
