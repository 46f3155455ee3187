// Stand-in of Minecraft 26.2: the sound events the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
	/**
	 * An Identifier here; the game holds a registered sound event.
	 */
	public static final Identifier UI_BUTTON_CLICK = Identifier.withDefaultNamespace("ui.button.click");

	private SoundEvents() {
	}
}
