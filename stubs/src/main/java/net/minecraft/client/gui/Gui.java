// Stand-in of Minecraft 26.2: holds the current screen and the GUI size.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public final class Gui {
	private final Minecraft minecraft;
	private int width = 640;
	private int height = 360;
	private Screen screen;

	public Gui(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	/** Sets the screen shown, or none for null. */
	public void setScreen(Screen screen) {
		if (this.screen != null) {
			this.screen.removed();
		}
		this.screen = screen;
		if (screen != null) {
			screen.init(minecraft, width, height);
		}
	}

	public Screen screen() {
		return screen;
	}

	/** The window was resized: the screen is initialised again at the new GUI size. */
	public void resize(int width, int height) {
		this.width = width;
		this.height = height;
		if (screen != null) {
			screen.init(minecraft, width, height);
		}
	}
}
