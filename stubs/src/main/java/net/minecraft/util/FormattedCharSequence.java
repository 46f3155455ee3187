// Stand-in of Minecraft 26.2: one line of text laid out by the font.
package net.minecraft.util;

/**
 * A record of plain text here; the game's is an interface that yields styled characters.
 */
public record FormattedCharSequence(String text) {
}
