// Stand-in of Minecraft 26.2: the sound manager; the speaker is a device, so playing prints.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

public final class SoundManager {
	public void play(SimpleSoundInstance sound) {
		System.out.println("Sound " + sound.sound());
	}
}
