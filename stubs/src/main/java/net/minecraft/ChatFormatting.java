// Stand-in of Minecraft 26.2: the text formats the mod names (styles are not drawn).
package net.minecraft;

public enum ChatFormatting {
	GRAY,
	BOLD
}
