// Stand-in of Minecraft 26.2: the GUI font, 6 pixels a character and 9 a line.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public final class Font {
	private static final int CHARACTER_WIDTH = 6;
	public final int lineHeight = 9;

	public int width(String text) {
		// Every character counts 6 wide, formatting codes and spaces included, while the game's
		// font measures each glyph and skips formatting codes.
		return text.length() * CHARACTER_WIDTH;
	}

	public String plainSubstrByWidth(String text, int width) {
		return text.substring(0, Math.min(text.length(), Math.max(0, width) / CHARACTER_WIDTH));
	}

	/** Wraps the text at spaces; a word wider than a line is cut. */
	public List<FormattedCharSequence> split(Component text, int maxWidth) {
		List<FormattedCharSequence> lines = new ArrayList<>();
		for (String paragraph : text.getString().split("\n")) {
			String line = "";
			for (String word : paragraph.split(" ")) {
				if (!line.isEmpty() && width(line + " " + word) > maxWidth) {
					lines.add(new FormattedCharSequence(line));
					line = word;
				} else {
					line = line.isEmpty() ? word : line + " " + word;
				}
				while (width(line) > maxWidth && maxWidth >= CHARACTER_WIDTH) {
					String head = plainSubstrByWidth(line, maxWidth);
					lines.add(new FormattedCharSequence(head));
					line = line.substring(head.length());
				}
			}
			lines.add(new FormattedCharSequence(line));
		}
		return lines;
	}
}
