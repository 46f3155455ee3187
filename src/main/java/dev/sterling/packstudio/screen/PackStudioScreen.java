/*
 * Shows a full-screen pack picker over a PackSelectionModel, with unselected packs in a left
 * column, selected packs in a right column, a search box that filters both, and Pack Folder, Apply
 * and Done buttons in a side column. Each frame rebuilds a Layout from the screen size and
 * re-reads the filtered lists from the model, so the model alone holds row order; the screen keeps
 * only scroll offsets, drag state, hover state and the last-applied id list. Clicks select or
 * unselect a pack, or start a drag from the handle strip; dragging moves the pack one step at a
 * time until its visible index matches the pointer. Changes stay staged in the model until Apply
 * writes them to the repository and reloads resource packs. The hovered row is recorded while rows
 * are drawn and shown afterwards as a card in the side column.
 */
package dev.sterling.packstudio.screen;

import dev.sterling.packstudio.mixin.PackSelectionModelAccessor;
import dev.sterling.packstudio.mixin.PackSelectionScreenAccessor;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.packs.PackSelectionModel;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.repository.PackCompatibility;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Util;

public final class PackStudioScreen extends Screen {
    /**
     * Row pitch in pixels, used for drawing, for mapping a mouse y to a row index and as the
     * scroll step per wheel notch, so all three stay in agreement when it changes.
     */
    private static final int ROW_HEIGHT = 28;
    private static final int SEARCH_HEIGHT = 20;
    private static final int BUTTON_HEIGHT = 20;
    private static final int GAP = 10;
    private static final int ICON_SIZE = 20;
    private static final int ICON_MARGIN = 4;
    private static final int SCROLLBAR_WIDTH = 7;
    private static final int SCROLLBAR_OFFSET = 5;
    private static final int COLUMN_GAP = 5;
    private static final int DRAG_HANDLE_LENGTH = 7;
    private static final int DRAG_HANDLE_STEP = 3;

    private static final int BACKGROUND = 0x12000000;
    private static final int BACKGROUND_LIGHT = 0x40000000;
    private static final int BACKGROUND_DEFAULT = 0x90000000;
    private static final int BACKGROUND_HOVER = 0xE0000000;
    private static final int ROW = 0x90000000;
    private static final int ROW_HOVER = 0xE0000000;
    private static final int DRAG_ROW = 0xC0000000;
    private static final int TEXT = 0xFFF2F2F2;
    private static final int SUBTLE_TEXT = 0xFF9A9AA2;
    private static final int ACCENT = 0xFFB8FFF0;
    private static final int SECTION_TEXT = 0xFF78B7F2;
    private static final int DISABLED = 0xFFAAAAAA;
    private static final int VERSION = 0xFFFFE26B;

    private static final Pattern GAME_VERSION = Pattern.compile(
            "(?i)(?:minecraft|mc)\\s*(\\d+(?:\\.\\d+){1,2})|"
                    + "(?<![\\d.])(1\\.\\d+(?:\\.\\d+)?|2[0-9]\\.\\d+(?:\\.\\d+)?)(?![\\d.])");
    /**
     * Two versions joined by a hyphen, an en dash or "to", with optional spaces; "1.20 to 1.21.4"
     * gives groups "1.20" and "1.21.4", which findDeclaredVersion joins as "1.20-1.21.4".
     */
    private static final Pattern GAME_VERSION_RANGE = Pattern.compile(
            "(?i)(?<![\\d.])(1\\.\\d+(?:\\.\\d+)?|2[0-9]\\.\\d+(?:\\.\\d+)?)"
                    + "(?:\\s*(?:-|\\u2013|to)\\s*)"
                    + "(1\\.\\d+(?:\\.\\d+)?|2[0-9]\\.\\d+(?:\\.\\d+)?)(?![\\d.])");
    /**
     * Matches a section sign plus one code character, in either case, so it can be removed before
     * version matching; otherwise in "§11.21" the code digit would touch the version and defeat
     * the lookbehind.
     */
    private static final Pattern LEGACY_FORMATTING = Pattern.compile("(?i)§[0-9A-FK-OR]");

    private final PackSelectionModel model;
    private final Path packDirectory;
    /**
     * Last drawn y of each row, keyed by a panel prefix plus the pack id so the two lists never
     * share an entry; it is read only while a drag is in progress, to ease rows.
     */
    private final Map<String, Float> rowPositions = new HashMap<>();

    /**
     * Selected ids in order as of construction or the last Apply; because the comparison is
     * order-sensitive, a reorder alone makes the screen dirty.
     */
    private List<String> appliedOrder = List.of();
    private EditBox search;
    /**
     * Lowercased search text, kept in step by the search box responder; blank text lets every
     * entry through.
     */
    private String filter = "";
    /**
     * Pixel offsets into each list, kept within zero and maxScroll by clampScrolls on every tick
     * and after each change.
     */
    private float availableScroll;
    private float selectedScroll;
    /**
     * Id of the selected pack being dragged, or null; set by a click in the handle strip and
     * cleared by the next mouse release.
     */
    private String draggedId;
    private float draggedMouseY;
    private boolean dirty;
    /**
     * Cleared at the start of each render and set by drawPackRow, so it only reflects rows drawn
     * in the current frame.
     */
    private PackSelectionModel.Entry hoveredEntry;
    private int hoveredRowY;
    /**
     * Countdowns set to 12 by a wheel scroll and lowered by one each tick; the panel's scrollbar
     * is drawn while its count is above zero.
     */
    private int availableScrollbarTicks;
    private int selectedScrollbarTicks;

    public PackStudioScreen(PackSelectionScreenAccessor accessor) {
        super(Component.literal("Pack Studio"));
        model = accessor.packstudio$getModel();
        packDirectory = accessor.packstudio$getPackDirectory();
        // The starting selection becomes the baseline, so the screen opens clean.
        appliedOrder = selectedIds();
    }

    @Override
    protected void init() {
        // The pack folder is scanned again each time the screen is initialised, which includes
        // resizes. The baseline stays what was last applied, so unapplied changes stay pending.
        model.findNewPacks();
        // Recomputed against the kept baseline after the rescan, so the Apply button shows the
        // current state after every init.
        dirty = !selectedIds().equals(appliedOrder);

        Layout layout = layout();
        // The old box's text is read before the box is replaced below.
        String typed = search == null ? "" : search.getValue();
        // The text is centred in the 20-pixel strip, and the width of the strip minus 25 makes the
        // box start 5 pixels in and stop exactly at clearX, leaving the clear square to
        // mouseClicked.
        search = new EditBox(font, layout.left() + 5, layout.searchY() + SEARCH_HEIGHT / 2 - font.lineHeight / 2,
                layout.width() - 25, SEARCH_HEIGHT, Component.empty());
        search.setBordered(false);
        search.setHint(Component.literal("Search...").withStyle(ChatFormatting.GRAY));
        // Scrolls are clamped at once because a narrower filter can shorten both lists below the
        // current offset.
        search.setResponder(value -> {
            filter = value.toLowerCase(Locale.ROOT);
            clampScrolls();
        });
        // The search text is kept across a re-init, such as a resize.
        search.setValue(typed);
        addRenderableWidget(search);
        // No widget is focused at first, so the search box takes keys only after it is clicked.
        setFocused(null);
    }

    @Override
    public void tick() {
        // Clamping every tick keeps offsets valid after the lists change length, for example
        // through a rescan or a selection change.
        clampScrolls();
        availableScrollbarTicks = Math.max(0, availableScrollbarTicks - 1);
        selectedScrollbarTicks = Math.max(0, selectedScrollbarTicks - 1);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        Layout layout = layout();
        graphics.fill(0, 0, width, height, BACKGROUND);
        hoveredEntry = null;

        drawSearchFrame(graphics, layout);
        drawPanel(graphics, layout.availableX(), layout.panelWidth(), "Available", false);
        drawPanel(graphics, layout.selectedX(), layout.panelWidth(), "Selected", true);
        List<PackSelectionModel.Entry> available = availableEntries();
        List<PackSelectionModel.Entry> selected = selectedEntries();
        drawEntries(graphics, available, layout.availableX(), layout.panelWidth(), layout.listTop(),
                layout.listBottom(), availableScroll, false, availableScrollbarTicks > 0,
                layout.availableScrollbarX(), mouseX, mouseY);
        drawEntries(graphics, selected, layout.selectedX(), layout.panelWidth(), layout.listTop(),
                layout.listBottom(), selectedScroll, true, selectedScrollbarTicks > 0,
                layout.selectedScrollbarX(), mouseX, mouseY);
        drawActionButtons(graphics, layout, mouseX, mouseY);

        // Widgets, here the search box, are drawn over the panels, and the hover card is drawn
        // last so it covers everything else.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        drawHoverCard(graphics, layout);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        Layout layout = layout();
        int mx = (int) event.x();
        int my = (int) event.y();

        // The clear square exists only while the search has text, and it lies outside the edit
        // box, so it is handled here before any widget.
        if (event.button() == 0 && !search.getValue().isBlank()
                && inside(mx, my, layout.clearX(), layout.searchY(), SEARCH_HEIGHT, SEARCH_HEIGHT)) {
            search.setValue("");
            return true;
        }
        if (super.mouseClicked(event, doubleClick)) {
            return true;
        }
        // A left click that no widget took drops focus from the search box.
        if (event.button() == 0) {
            setFocused(null);
        }
        if (event.button() != 0) {
            return false;
        }

        // An Apply click is consumed even when there is nothing to apply, so it never reaches the
        // lists; the sound only plays when changes are written.
        if (inside(mx, my, layout.buttonX(), layout.applyY(), layout.buttonWidth(), BUTTON_HEIGHT)) {
            if (dirty) {
                playButtonClick();
                applyChanges();
            }
            return true;
        }
        if (inside(mx, my, layout.buttonX(), layout.doneY(), layout.buttonWidth(), BUTTON_HEIGHT)) {
            playButtonClick();
            onClose();
            return true;
        }
        if (inside(mx, my, layout.buttonX(), layout.folderY(), layout.buttonWidth(), BUTTON_HEIGHT)) {
            playButtonClick();
            Util.getPlatform().openPath(packDirectory);
            return true;
        }

        // entryAt tests only y, so the x test picks which panel was hit. The rightmost 24 pixels
        // of a selected row start a drag when the pack can move; for a 194-wide panel at x 368
        // that strip is x 538 to 561.
        PackSelectionModel.Entry selectedEntry = entryAt(selectedEntries(), my, layout.listTop(),
                selectedScroll, layout.listBottom());
        if (selectedEntry != null
                && inside(mx, my, layout.selectedX(), layout.listTop(), layout.panelWidth(),
                layout.listHeight())) {
            if (mx >= layout.selectedX() + layout.panelWidth() - 24
                    && (selectedEntry.canMoveUp() || selectedEntry.canMoveDown())) {
                draggedId = selectedEntry.getId();
                draggedMouseY = my;
            } else if (selectedEntry.canUnselect()) {
                selectedEntry.unselect();
                changed();
            }
            return true;
        }

        // Clicking an available row selects it if the model allows; the click is consumed either
        // way.
        PackSelectionModel.Entry availableEntry = entryAt(availableEntries(), my, layout.listTop(),
                availableScroll, layout.listBottom());
        if (availableEntry != null
                && inside(mx, my, layout.availableX(), layout.listTop(), layout.panelWidth(),
                layout.listHeight())) {
            if (availableEntry.canSelect()) {
                availableEntry.select();
                changed();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double deltaX, double deltaY) {
        if (draggedId == null) {
            // Without a pack drag the event goes to the widgets, such as text selection in the
            // search box.
            return super.mouseDragged(event, deltaX, deltaY);
        }
        draggedMouseY = (float) event.y();
        reorderDraggedEntry((int) event.y());
        return true;
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // A release that ends a pack drag is consumed and not passed on.
        if (draggedId != null) {
            draggedId = null;
            return true;
        }
        return super.mouseReleased(event);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        Layout layout = layout();
        if (inside((int) mouseX, (int) mouseY, layout.availableX(), layout.listTop(), layout.panelWidth(),
                layout.listHeight())) {
            // A positive scrollY, the wheel turned up, lowers the offset by one row per notch:
            // offset 56 with scrollY 1 becomes 28, and the result stays within zero and maxScroll.
            availableScroll = clamp(availableScroll - (float) scrollY * ROW_HEIGHT, 0,
                    maxScroll(availableEntries(), layout.listHeight()));
            availableScrollbarTicks = 12;
            return true;
        }
        if (inside((int) mouseX, (int) mouseY, layout.selectedX(), layout.listTop(), layout.panelWidth(),
                layout.listHeight())) {
            selectedScroll = clamp(selectedScroll - (float) scrollY * ROW_HEIGHT, 0,
                    maxScroll(selectedEntries(), layout.listHeight()));
            selectedScrollbarTicks = 12;
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public void onClose() {
        // Leaves no screen open rather than returning to a parent screen.
        minecraft.gui.setScreen(null);
    }

    private void applyChanges() {
        PackSelectionModelAccessor modelAccessor = (PackSelectionModelAccessor) model;
        // The staged selection is written to the repository before the options reload from it, and
        // the baseline is taken last so dirty clears.
        modelAccessor.packstudio$writeStagedSelectionToRepository();
        minecraft.options.updateResourcePacks(modelAccessor.packstudio$getRepository());
        appliedOrder = selectedIds();
        dirty = false;
    }

    private void playButtonClick() {
        minecraft.getSoundManager().play(
                SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
    }

    private void changed() {
        // Lists may have changed length, so scrolls are clamped as well.
        dirty = !selectedIds().equals(appliedOrder);
        clampScrolls();
    }

    private void reorderDraggedEntry(int mouseY) {
        Layout layout = layout();
        List<PackSelectionModel.Entry> selected = selectedEntries();
        // Indexes come from the filtered list, so while a search filter is active the slot numbers
        // are positions among the visible rows only. A single-step move can pass a hidden row, so
        // the visible position is taken again after each step.
        int currentIndex = indexOf(selected, draggedId);
        if (currentIndex < 0) {
            return;
        }
        // Turns the pointer into a visible slot: with listTop 55, scroll 28 and mouseY 120, (120 -
        // 55 + 28) / 28 gives slot 3, clamped to the last row.
        int targetIndex = clamp((int) ((mouseY - layout.listTop() + selectedScroll) / ROW_HEIGHT), 0,
                selected.size() - 1);
        // Each step moves the pack by one position and rereads its index; the loop stops once the
        // model refuses another move, so a locked neighbour cannot trap it.
        while (currentIndex > targetIndex) {
            PackSelectionModel.Entry entry = selectedEntry(draggedId);
            if (entry == null || !entry.canMoveUp()) {
                break;
            }
            entry.moveUp();
            currentIndex = indexOf(selectedEntries(), draggedId);
        }
        while (currentIndex < targetIndex) {
            PackSelectionModel.Entry entry = selectedEntry(draggedId);
            if (entry == null || !entry.canMoveDown()) {
                break;
            }
            entry.moveDown();
            currentIndex = indexOf(selectedEntries(), draggedId);
        }
        changed();
    }

    private void drawSearchFrame(final GuiGraphicsExtractor graphics, final Layout layout) {
        graphics.fill(layout.left(), layout.searchY(), layout.left() + layout.width(),
                layout.searchY() + SEARCH_HEIGHT, BACKGROUND_DEFAULT);
        // The clear square is drawn only while there is text, matching the click test in
        // mouseClicked.
        if (!search.getValue().isBlank()) {
            int clearX = layout.clearX();
            graphics.fill(clearX, layout.searchY(), clearX + SEARCH_HEIGHT,
                    layout.searchY() + SEARCH_HEIGHT, 0x60000000);
            graphics.centeredText(font, "×", clearX + SEARCH_HEIGHT / 2,
                    layout.searchY() + (SEARCH_HEIGHT - font.lineHeight) / 2, TEXT);
        }
    }

    private void drawPanel(final GuiGraphicsExtractor graphics, final int x, final int panelWidth,
                           final String title, final boolean selected) {
        final Layout layout = layout();
        // The header strip runs from headerY to 4 pixels above the list.
        graphics.fill(x, layout.headerY(), x + panelWidth, layout.listTop() - 4, BACKGROUND_DEFAULT);
        graphics.text(font, Component.literal(title).withStyle(ChatFormatting.BOLD), x + 8,
                layout.headerY() + 6, SECTION_TEXT, false);
    }

    private void drawEntries(final GuiGraphicsExtractor graphics, final List<PackSelectionModel.Entry> entries,
                             final int x, final int panelWidth, final int top, final int bottom, final float scroll,
                             final boolean reorderable, final boolean showScrollBar, final int scrollBarX,
                             final int mouseX, final int mouseY) {
        // Clipping hides the parts of rows scrolled past the list edges.
        graphics.enableScissor(x, top, x + panelWidth, bottom);
        for (int index = 0; index < entries.size(); index++) {
            final PackSelectionModel.Entry entry = entries.get(index);
            final String key = (reorderable ? "selected:" : "available:") + entry.getId();
            float y = top + index * ROW_HEIGHT - scroll;
            if (reorderable && draggedId != null) {
                // Ease rows toward their new slot while a pack is being dragged.
                final float previous = rowPositions.getOrDefault(key, y);
                // Each frame covers 32 percent of the remaining distance: from 100 toward 128 the
                // row goes to about 108.96, then about 115.3. Outside a drag the exact y is
                // stored, so the next drag eases from the real position.
                y = previous + (y - previous) * 0.32F;
            }
            rowPositions.put(key, y);
            // The dragged row is skipped here and drawn after the clip follows the pointer; rows
            // entirely outside the list are not drawn.
            if (!entry.getId().equals(draggedId) && y + ROW_HEIGHT >= top && y <= bottom) {
                drawPackRow(graphics, entry, x, (int) y, panelWidth, reorderable, mouseX, mouseY, false);
            }
        }
        graphics.disableScissor();
        if (showScrollBar) {
            drawScrollBar(graphics, entries.size(), scrollBarX, top, bottom, scroll);
        }
        // Drawn after the clip is lifted so the dragged row can follow the pointer past the list
        // edges.
        if (reorderable && draggedId != null) {
            final PackSelectionModel.Entry dragged = selectedEntry(draggedId);
            if (dragged != null) {
                drawPackRow(graphics, dragged, x, (int) draggedMouseY - ROW_HEIGHT / 2, panelWidth, true,
                        mouseX, mouseY, true);
            }
        }
    }

    private void drawPackRow(final GuiGraphicsExtractor graphics, final PackSelectionModel.Entry entry,
                             final int x, final int y, final int panelWidth, final boolean selected, final int mouseX,
                             final int mouseY, final boolean dragging) {
        final boolean hovered = inside(mouseX, mouseY, x, y, panelWidth, ROW_HEIGHT);
        graphics.fill(x, y, x + panelWidth, y + ROW_HEIGHT - 2, dragging ? DRAG_ROW : hovered ? ROW_HOVER : ROW);
        final Identifier icon = entry.getIconTexture();
        // A dark square goes behind the icon, then the whole texture is scaled into the 20-pixel
        // square.
        graphics.fill(x + ICON_MARGIN, y + ICON_MARGIN - 1, x + ICON_MARGIN + ICON_SIZE,
                y + ICON_MARGIN - 1 + ICON_SIZE, 0xA0000000);
        graphics.blit(RenderPipelines.GUI_TEXTURED, icon, x + ICON_MARGIN, y + ICON_MARGIN - 1,
                0, 0, ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);
        final int textX = x + ICON_SIZE + ICON_MARGIN + COLUMN_GAP;
        // Text starts 29 pixels into the row; selected rows keep 30 pixels on the right for the
        // drag handle, others 7. A 194-wide selected row leaves 135 pixels, never below zero.
        final int maxTextWidth = Math.max(0, panelWidth - (textX - x) - (selected ? 30 : 7));
        graphics.text(font, ellipsize(entry.getTitle().getString(), maxTextWidth), textX, y + 4, TEXT, false);
        final String version = secondaryText(entry);
        graphics.text(font, ellipsize(version, maxTextWidth), textX, y + 15, VERSION, false);
        if (selected) {
            drawDragHandle(graphics, x + panelWidth - 12, y, hovered || dragging);
        }
        // Hover is not recorded during a drag, so no card is shown while dragging.
        if (hovered && !dragging && draggedId == null) {
            hoveredEntry = entry;
            hoveredRowY = y;
        }
    }

    private void drawDragHandle(final GuiGraphicsExtractor graphics, final int x, final int y, final boolean active) {
        final int color = active ? ACCENT : SUBTLE_TEXT;
        // Centres three one-pixel lines, 3 pixels apart and 7 tall in all, in the 26-pixel row
        // fill: (28 - 2 - 7) / 2 is 9.
        final int top = y + (ROW_HEIGHT - 2 - DRAG_HANDLE_LENGTH) / 2;
        for (int line = 0; line < 3; line++) {
            graphics.fill(x, top + line * DRAG_HANDLE_STEP, x + DRAG_HANDLE_LENGTH,
                    top + line * DRAG_HANDLE_STEP + 1, color);
        }
    }

    private void drawScrollBar(final GuiGraphicsExtractor graphics, final int count, final int x, final int top,
                               final int bottom, final float scroll) {
        final int height = bottom - top;
        final int contentHeight = count * ROW_HEIGHT;
        // With every row fitting there is no bar, and the division below never sees a zero or
        // negative range.
        if (contentHeight <= height) {
            return;
        }
        // The handle is sized by the visible share with at least 18 pixels; for a 200-pixel view
        // over 280 pixels of rows it is 142, and scroll 0 to 80 moves it across the remaining 58
        // pixels.
        final int handleHeight = Math.max(18, height * height / contentHeight);
        final int handleY = top + Math.round((height - handleHeight) * scroll / (contentHeight - height));
        graphics.fill(x, top, x + SCROLLBAR_WIDTH, bottom, BACKGROUND_LIGHT);
        graphics.fill(x, handleY, x + SCROLLBAR_WIDTH, handleY + handleHeight, SUBTLE_TEXT);
    }

    private void drawActionButtons(final GuiGraphicsExtractor graphics, final Layout layout,
                                   final int mouseX, final int mouseY) {
        drawActionButton(graphics, layout.buttonX(), layout.folderY(), layout.buttonWidth(),
                "Pack Folder", true, mouseX, mouseY);
        drawActionButton(graphics, layout.buttonX(), layout.applyY(), layout.buttonWidth(),
                "Apply", dirty, mouseX, mouseY);
        drawActionButton(graphics, layout.buttonX(), layout.doneY(), layout.buttonWidth(),
                "Done", true, mouseX, mouseY);
    }

    private void drawActionButton(final GuiGraphicsExtractor graphics, final int x, final int y, final int width,
                                  final String label, final boolean enabled, final int mouseX, final int mouseY) {
        // A disabled button, Apply while nothing changed, never shows hover.
        final boolean hovered = enabled && inside(mouseX, mouseY, x, y, width, BUTTON_HEIGHT);
        graphics.fill(x, y, x + width, y + BUTTON_HEIGHT,
                !enabled ? BACKGROUND_LIGHT : hovered ? BACKGROUND_HOVER : BACKGROUND_DEFAULT);
        graphics.centeredText(font, label, x + width / 2, y + 6, enabled ? TEXT : DISABLED);
    }

    private void drawHoverCard(final GuiGraphicsExtractor graphics, final Layout layout) {
        if (hoveredEntry == null) {
            return;
        }
        // The card sits in the side column and is at most 200 pixels wide.
        final int width = Math.min(200, layout.actionWidth() - 4);
        final int padding = 4;
        final List<TooltipLine> lines = new ArrayList<>();
        addTooltipLines(lines, hoveredEntry.getTitle().getString(), width - padding * 2, ACCENT);
        addTooltipLines(lines, hoveredEntry.getDescription().getString(), width - padding * 2, TEXT);
        addTooltipLines(lines, hoveredEntry.getId(), width - padding * 2, SUBTLE_TEXT);
        addTooltipLines(lines, "Compatibility: " + hoveredEntry.getCompatibility().getDescription().getString(),
                width - padding * 2,
                hoveredEntry.getCompatibility().isCompatible() ? ACCENT : VERSION);
        if (hoveredEntry.isRequired()) {
            addTooltipLines(lines, "Required pack", width - padding * 2, 0xFFFF7777);
        }
        if (hoveredEntry.isFixedPosition()) {
            addTooltipLines(lines, "Position is locked", width - padding * 2, VERSION);
        }
        final int height = padding * 2 + lines.size() * font.lineHeight;
        final int maxY = layout.folderY() - height - 6;
        // The card is centred on the hovered row, kept at or below listTop and at least 6 pixels
        // above the Pack Folder button; when it is taller than that space, the max makes it start
        // at listTop.
        final int y = clamp(hoveredRowY + ROW_HEIGHT / 2 - height / 2, layout.listTop(), Math.max(layout.listTop(), maxY));
        final int x = layout.actionX() + 2;
        graphics.fill(x, y, x + width, y + height, BACKGROUND_LIGHT);
        for (int index = 0; index < lines.size(); index++) {
            final TooltipLine line = lines.get(index);
            graphics.text(font, line.text(), x + padding, y + padding + index * font.lineHeight, line.color(),
                    false);
        }
    }

    private void addTooltipLines(final List<TooltipLine> output, final String value, final int maxWidth,
                                 final int color) {
        // Null or blank values, such as an empty description, add no line.
        if (value == null || value.isBlank()) {
            return;
        }
        for (final FormattedCharSequence line : font.split(Component.literal(value), maxWidth)) {
            output.add(new TooltipLine(line, color));
        }
    }

    private List<PackSelectionModel.Entry> availableEntries() {
        // Lists are filtered again on every call, so drawing, clicking and dragging index the same
        // rows while the filter stays the same.
        return model.getUnselected().filter(this::matchesFilter).toList();
    }

    private List<PackSelectionModel.Entry> selectedEntries() {
        return model.getSelected().filter(this::matchesFilter).toList();
    }

    private boolean matchesFilter(final PackSelectionModel.Entry entry) {
        // Whitespace-only search text counts as blank and shows everything.
        if (filter.isBlank()) {
            return true;
        }
        // Case-insensitive substring test on title, description and id; filter is already
        // lowercased.
        return entry.getTitle().getString().toLowerCase(Locale.ROOT).contains(filter)
                || entry.getDescription().getString().toLowerCase(Locale.ROOT).contains(filter)
                || entry.getId().toLowerCase(Locale.ROOT).contains(filter);
    }

    private List<String> selectedIds() {
        // Unfiltered, so dirty reflects the whole selection and not just the visible rows.
        return model.getSelected().map(PackSelectionModel.Entry::getId).toList();
    }

    private PackSelectionModel.Entry selectedEntry(final String id) {
        // Looks in the unfiltered selection and returns null once the pack is no longer selected.
        return model.getSelected().filter(entry -> entry.getId().equals(id)).findFirst().orElse(null);
    }

    private PackSelectionModel.Entry entryAt(final List<PackSelectionModel.Entry> entries, final int mouseY,
                                             final int top, final float scroll, final int bottom) {
        // A y outside the list area gives no row; the index uses the same formula as drawing, and
        // a y below the last row also gives null.
        if (mouseY < top || mouseY >= bottom) {
            return null;
        }
        final int index = (int) ((mouseY - top + scroll) / ROW_HEIGHT);
        return index >= 0 && index < entries.size() ? entries.get(index) : null;
    }

    private String secondaryText(final PackSelectionModel.Entry entry) {
        // Formatting codes are stripped first, then description, title and id are tried in that
        // order; the first version found wins.
        final String description = withoutLegacyFormatting(entry.getDescription().getString());
        final String title = withoutLegacyFormatting(entry.getTitle().getString());
        String version = findDeclaredVersion(description);
        if (version == null) {
            version = findDeclaredVersion(title);
        }
        if (version == null) {
            version = findDeclaredVersion(entry.getId());
        }
        if (version != null) {
            return version;
        }

        // With no declared version, the label comes from compatibility: a fixed label for
        // COMPATIBLE, "Unknown" for UNKNOWN, and otherwise the compatibility's own description.
        final PackCompatibility compatibility = entry.getCompatibility();
        if (compatibility == PackCompatibility.COMPATIBLE) {
            return "26.2";
        }
        if (compatibility == PackCompatibility.UNKNOWN) {
            return "Unknown";
        }
        return compatibility.getDescription().getString();
    }

    private static String withoutLegacyFormatting(final String value) {
        return LEGACY_FORMATTING.matcher(value).replaceAll("");
    }

    private static String findDeclaredVersion(final String value) {
        // The range is tried first so "1.20-1.21" is not reported as just "1.20" by the single
        // pattern.
        final Matcher range = GAME_VERSION_RANGE.matcher(value);
        if (range.find()) {
            return range.group(1) + "-" + range.group(2);
        }
        final Matcher matcher = GAME_VERSION.matcher(value);
        if (matcher.find()) {
            // Only one branch of GAME_VERSION matches, so exactly one of the two groups is set.
            return matcher.group(1) != null ? matcher.group(1) : matcher.group(2);
        }
        return null;
    }

    private String ellipsize(final String text, final int width) {
        if (font.width(text) <= width) {
            return text;
        }
        // Cuts the text so that it plus "..." fits; if "..." measures 9, a 50-pixel limit keeps 41
        // pixels of text.
        return font.plainSubstrByWidth(text, Math.max(0, width - font.width("..."))) + "...";
    }

    private void clampScrolls() {
        final Layout layout = layout();
        availableScroll = clamp(availableScroll, 0, maxScroll(availableEntries(), layout.listHeight()));
        selectedScroll = clamp(selectedScroll, 0, maxScroll(selectedEntries(), layout.listHeight()));
    }

    private static float maxScroll(final List<PackSelectionModel.Entry> entries, final int viewHeight) {
        // Ten rows, 280 pixels, in a 200-pixel view allow an offset of 80; lists that fit give
        // zero.
        return Math.max(0, entries.size() * ROW_HEIGHT - viewHeight);
    }

    private static int indexOf(final List<PackSelectionModel.Entry> entries, final String id) {
        for (int index = 0; index < entries.size(); index++) {
            if (entries.get(index).getId().equals(id)) {
                return index;
            }
        }
        return -1;
    }

    private Layout layout() {
        // For a screen 854 wide: side gap min(50, max(16, 106)) = 50, total width 540, left 157,
        // side column 112, buttons 80, each panel (540 - 112 - 10 - 24 - 5) / 2 = 194, selected
        // panel at 368 and side column at 584.
        final int sideGap = Math.min(50, Math.max(16, width / 8));
        final int panelTotalWidth = Math.min(width - sideGap * 2, 540);
        final int left = (width - panelTotalWidth) / 2;
        final int actionWidth = Math.min(112, Math.max(100, panelTotalWidth / 4));
        final int buttonWidth = Math.min(80, actionWidth);
        final int scrollWidth = SCROLLBAR_WIDTH + SCROLLBAR_OFFSET;
        // On narrow screens each panel stays 120 wide even when the columns then add up to more
        // than panelTotalWidth.
        final int panelWidth = Math.max(120,
                (panelTotalWidth - actionWidth - GAP - scrollWidth * 2 - COLUMN_GAP) / 2);
        final int availableX = left;
        final int availableScrollbarX = availableX + panelWidth + COLUMN_GAP;
        final int selectedX = availableX + panelWidth + scrollWidth + COLUMN_GAP;
        final int selectedScrollbarX = selectedX + panelWidth + COLUMN_GAP;
        final int actionX = selectedX + panelWidth + scrollWidth + GAP;
        final int buttonX = actionX + actionWidth - buttonWidth;
        return new Layout(left, panelTotalWidth, panelWidth, availableX, selectedX, availableScrollbarX,
                selectedScrollbarX, actionX, actionWidth, buttonX, buttonWidth, 6, 31, 55, height - 6);
    }

    private static boolean inside(final int x, final int y, final int boxX, final int boxY, final int boxWidth,
                                  final int boxHeight) {
        return x >= boxX && x < boxX + boxWidth && y >= boxY && y < boxY + boxHeight;
    }

    private static float clamp(final float value, final float min, final float max) {
        // If min exceeds max, the result is min.
        return Math.max(min, Math.min(max, value));
    }

    private static int clamp(final int value, final int min, final int max) {
        return Math.max(min, Math.min(max, value));
    }

    private record Layout(int left, int width, int panelWidth, int availableX, int selectedX,
                          int availableScrollbarX, int selectedScrollbarX, int actionX, int actionWidth,
                          int buttonX, int buttonWidth, int searchY, int headerY, int listTop, int listBottom) {
        int clearX() {
            // A square at the right end of the search strip.
            return left + width - SEARCH_HEIGHT;
        }

        int listHeight() {
            return listBottom - listTop;
        }

        int applyY() {
            // Buttons stack upward from the list bottom with 6-pixel gaps: Done ends at
            // listBottom, Apply sits 26 pixels above it and Pack Folder 52 pixels above.
            return listBottom - BUTTON_HEIGHT * 2 - 6;
        }

        int doneY() {
            return listBottom - BUTTON_HEIGHT;
        }

        int folderY() {
            return listBottom - BUTTON_HEIGHT * 3 - 12;
        }
    }

    /**
     * One wrapped line of the hover card with its colour.
     */
    private record TooltipLine(FormattedCharSequence text, int color) {
    }
}
