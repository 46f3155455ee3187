// Stand-in of Minecraft 26.2: the game's own pack screen, with its model and its watcher on the pack folder.
package net.minecraft.client.gui.screens.packs;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchService;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.repository.PackRepository;

public class PackSelectionScreen extends Screen {
	private final PackSelectionModel model;
	private final Path packDir;
	private final WatchService watcher;

	public PackSelectionScreen(PackRepository repository, Path packDir, Component title) {
		super(title);
		this.model = new PackSelectionModel(repository);
		this.packDir = packDir;
		// Here a watcher that cannot be made throws; the game logs it and shows the screen
		// unwatched.
		try {
			watcher = packDir.getFileSystem().newWatchService();
			packDir.register(watcher, StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_DELETE,
					StandardWatchEventKinds.ENTRY_MODIFY);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The game's own widgets of this screen are not rebuilt. */
	@Override
	protected void init() {
	}

	private void closeWatcher() {
		try {
			watcher.close();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
