// Stand-in of Minecraft 26.2: the game client, with the parts the mod and its screen use.
package net.minecraft.client;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.repository.PackRepository;

public final class Minecraft {
	public final Gui gui = new Gui(this);
	public final Options options;
	public final Font font = new Font();
	private final Path resourcePackDirectory;
	private final PackRepository resourcePackRepository;
	private final SoundManager soundManager = new SoundManager();

	public Minecraft(Path gameDir) {
		resourcePackDirectory = gameDir.resolve("resourcepacks");
		try {
			Files.createDirectories(resourcePackDirectory);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		options = new Options(gameDir);
		resourcePackRepository = new PackRepository(resourcePackDirectory);
		resourcePackRepository.reload();
		resourcePackRepository.setSelected(options.resourcePacks);
		// Every client made here runs every client entrypoint again, where Fabric Loader runs each
		// one once per game start.
		StandInLoader.runClientEntrypoints();
	}

	public Path getResourcePackDirectory() {
		return resourcePackDirectory;
	}

	public PackRepository getResourcePackRepository() {
		return resourcePackRepository;
	}

	public SoundManager getSoundManager() {
		return soundManager;
	}
}
