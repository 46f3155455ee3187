// Stand-in of Minecraft 26.2: the options kept in options.txt, of which only the resource packs.
package net.minecraft.client;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import net.minecraft.server.packs.repository.PackRepository;

public final class Options {
	private static final String RESOURCE_PACKS = "resourcePacks:";
	private static final Gson GSON = new Gson();
	public List<String> resourcePacks = new ArrayList<>(List.of("vanilla"));
	private final Path file;

	public Options(Path gameDir) {
		file = gameDir.resolve("options.txt");
		try {
			if (Files.exists(file)) {
				for (String line : Files.readAllLines(file)) {
					if (line.startsWith(RESOURCE_PACKS)) {
						resourcePacks = GSON.fromJson(line.substring(RESOURCE_PACKS.length()),
								new TypeToken<List<String>>() { }.getType());
					}
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Stores the repository's selection and saves the options. */
	public void updateResourcePacks(PackRepository repository) {
		resourcePacks = new ArrayList<>(repository.getSelectedIds());
		try {
			// Saving rewrites options.txt with the resourcePacks line alone and prints the list,
			// where the game writes every option back.
			Files.writeString(file, RESOURCE_PACKS + GSON.toJson(resourcePacks) + "\n");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		System.out.println("Resource packs: " + resourcePacks);
	}
}
