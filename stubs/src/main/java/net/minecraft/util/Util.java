// Stand-in of Minecraft 26.2: the platform helper; the system's file browser is a device, so opening prints.
package net.minecraft.util;

import java.nio.file.Path;

public final class Util {
	private Util() {
	}

	public static Platform getPlatform() {
		return Platform.CURRENT;
	}

	public enum Platform {
		CURRENT;

		public void openPath(Path path) {
			System.out.println("Opening " + path);
		}
	}
}
