// Stand-in of Minecraft 26.2: the base of every screen; its widgets are edit boxes.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen {
	public static final int KEY_ESCAPE = 256;
	public static final int KEY_BACKSPACE = 259;

	protected final Component title;
	protected Minecraft minecraft;
	protected Font font;
	public int width;
	public int height;
	private final List<EditBox> widgets = new ArrayList<>();
	private EditBox focused;

	protected Screen(Component title) {
		this.title = title;
	}

	public final void init(Minecraft minecraft, int width, int height) {
		this.minecraft = minecraft;
		this.font = minecraft.font;
		this.width = width;
		this.height = height;
		widgets.clear();
		focused = null;
		init();
	}

	protected void init() {
	}

	public void tick() {
	}

	public void removed() {
	}

	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		for (EditBox widget : widgets) {
			widget.extractRenderState(graphics, mouseX, mouseY, partialTick);
		}
	}

	/**
	 * Only edit boxes are hit-tested, whereas the game's screen passes a click to each child in
	 * turn, buttons included.
	 */
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		for (EditBox widget : widgets) {
			if (widget.isMouseOver(event.x(), event.y())) {
				setFocused(widget);
				return true;
			}
		}
		return false;
	}

	public boolean mouseDragged(MouseButtonEvent event, double deltaX, double deltaY) {
		return false;
	}

	public boolean mouseReleased(MouseButtonEvent event) {
		return false;
	}

	public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
		return false;
	}

	public boolean keyPressed(int key) {
		// Escape always closes here; the game's screen first asks shouldCloseOnEsc.
		if (key == KEY_ESCAPE) {
			onClose();
			return true;
		}
		return focused != null && focused.keyPressed(key);
	}

	public boolean charTyped(char character) {
		return focused != null && focused.charTyped(character);
	}

	public void onClose() {
		minecraft.gui.setScreen(null);
	}

	protected <T extends EditBox> T addRenderableWidget(T widget) {
		widgets.add(widget);
		return widget;
	}

	public void setFocused(EditBox widget) {
		focused = widget;
	}
}
