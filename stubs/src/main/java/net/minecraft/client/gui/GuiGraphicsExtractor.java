// Stand-in of Minecraft 26.2: records one frame's rectangles and texts for the window to paint.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;

public final class GuiGraphicsExtractor {
	/** What was drawn, in order; each element keeps the scissor that was in force, or null. */
	public final List<Drawn> drawn = new ArrayList<>();
	private Scissor scissor;

	public sealed interface Drawn permits Fill, Text {
		int color();

		Scissor scissor();
	}

	public record Scissor(int x1, int y1, int x2, int y2) {
	}

	public record Fill(int x1, int y1, int x2, int y2, int color, Scissor scissor) implements Drawn {
	}

	public record Text(String text, int x, int y, int color, Scissor scissor) implements Drawn {
	}

	public void fill(int x1, int y1, int x2, int y2, int color) {
		drawn.add(new Fill(x1, y1, x2, y2, color, scissor));
	}

	public void text(Font font, String text, int x, int y, int color, boolean shadow) {
		drawn.add(new Text(text, x, y, color, scissor));
	}

	public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
		text(font, text.getString(), x, y, color, shadow);
	}

	public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
		text(font, text.text(), x, y, color, shadow);
	}

	public void centeredText(Font font, String text, int x, int y, int color) {
		text(font, text, x - font.width(text) / 2, y, color, false);
	}

	public void enableScissor(int x1, int y1, int x2, int y2) {
		scissor = new Scissor(x1, y1, x2, y2);
	}

	public void disableScissor() {
		scissor = null;
	}

	/** Textures are not rebuilt: a blit draws nothing. */
	public void blit(Identifier pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
					 int textureWidth, int textureHeight) {
	}
}
