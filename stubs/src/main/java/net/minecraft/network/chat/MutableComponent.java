// Stand-in of Minecraft 26.2: a text component that takes a style (kept, not drawn).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class MutableComponent implements Component {
	private final String text;

	MutableComponent(String text) {
		this.text = text;
	}

	@Override
	public String getString() {
		return text;
	}

	/**
	 * The format is ignored here; the game applies it to the component's style.
	 */
	public MutableComponent withStyle(ChatFormatting format) {
		return this;
	}
}
