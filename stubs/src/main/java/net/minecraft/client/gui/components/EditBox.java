// Stand-in of Minecraft 26.2: a one-line text field.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class EditBox {
	private static final int TEXT = 0xFFE0E0E0;
	private static final int HINT = 0xFF808080;
	private final Font font;
	private final int x;
	private final int y;
	private final int width;
	private final int height;
	private String value = "";
	private Component hint = Component.empty();
	private Consumer<String> responder = value -> { };

	public EditBox(Font font, int x, int y, int width, int height, Component message) {
		this.font = font;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/** The stand-in draws no border either way. */
	public void setBordered(boolean bordered) {
	}

	public void setHint(Component hint) {
		this.hint = hint;
	}

	public void setResponder(Consumer<String> responder) {
		this.responder = responder;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
		responder.accept(value);
	}

	public boolean isMouseOver(double mouseX, double mouseY) {
		return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
	}

	/**
	 * The character is always appended at the end, with no cursor, length limit or filter. The
	 * game's field inserts at its cursor and caps the text, at 32 characters by default.
	 */
	public boolean charTyped(char character) {
		setValue(value + character);
		return true;
	}

	public boolean keyPressed(int key) {
		if (key == Screen.KEY_BACKSPACE && !value.isEmpty()) {
			setValue(value.substring(0, value.length() - 1));
			return true;
		}
		return false;
	}

	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		graphics.text(font, value.isEmpty() ? hint.getString() : value, x, y, value.isEmpty() ? HINT : TEXT, false);
	}
}
