// Stand-in of Minecraft 26.2: the packs in a folder, beside the built-in vanilla pack, and which are selected.
package net.minecraft.server.packs.repository;

import java.io.IOException;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.network.chat.Component;

/**
 * Keeps the packs found in one folder, plus the built-in vanilla pack added on each reload, along
 * with the ordered list of selected ids; reload drops selections whose pack is gone. In this stub,
 * compatibility rests only on pack_format compared with a fixed 80, unlike the game, which also
 * honours a declared range of supported formats.
 */
public final class PackRepository {
	/** The pack format of the stand-in game. */
	public static final int CURRENT_PACK_FORMAT = 80;
	private static final Pack VANILLA = new Pack("vanilla", Component.literal("Default"),
			Component.literal("The built-in resources"), PackCompatibility.COMPATIBLE, true, true);

	private final Path directory;
	private final Map<String, Pack> available = new LinkedHashMap<>();
	private final List<String> selected = new ArrayList<>();

	public PackRepository(Path directory) {
		this.directory = directory;
	}

	/** Finds the packs again: each folder or .zip in the directory that holds a pack.mcmeta. */
	public void reload() {
		available.clear();
		available.put(VANILLA.id(), VANILLA);
		try (Stream<Path> files = Files.list(directory)) {
			for (Path file : files.sorted().toList()) {
				try {
					Pack pack = read(file);
					if (pack != null) {
						available.put(pack.id(), pack);
					}
				} catch (IOException | RuntimeException e) {
					System.out.println("Skipping pack " + file.getFileName() + ": " + e);
				}
			}
		} catch (IOException e) {
			System.out.println("Cannot list packs in " + directory + ": " + e);
		}
		selected.retainAll(available.keySet());
	}

	private static Pack read(Path file) throws IOException {
		String name = file.getFileName().toString();
		if (Files.isDirectory(file)) {
			return read(name, file.resolve("pack.mcmeta"));
		}
		if (!name.endsWith(".zip")) {
			return null;
		}
		try (FileSystem zip = FileSystems.newFileSystem(file)) {
			return read(name, zip.getPath("pack.mcmeta"));
		}
	}

	private static Pack read(String name, Path metadata) throws IOException {
		if (!Files.isRegularFile(metadata)) {
			return null;
		}
		JsonObject pack = JsonParser.parseString(Files.readString(metadata)).getAsJsonObject().getAsJsonObject("pack");
		JsonElement description = pack.get("description");
		JsonElement format = pack.get("pack_format");
		PackCompatibility compatibility = format == null ? PackCompatibility.UNKNOWN
				: format.getAsInt() < CURRENT_PACK_FORMAT ? PackCompatibility.TOO_OLD
				: format.getAsInt() > CURRENT_PACK_FORMAT ? PackCompatibility.TOO_NEW
				: PackCompatibility.COMPATIBLE;
		return new Pack("file/" + name, Component.literal(name),
				Component.literal(description == null ? "" : description.getAsString()), compatibility, false, false);
	}

	public Collection<Pack> getAvailablePacks() {
		return available.values();
	}

	public Pack getPack(String id) {
		return available.get(id);
	}

	/** Selects the known packs among the ids, lowest priority first; the required packs stay. */
	public void setSelected(Collection<String> ids) {
		selected.clear();
		ids.stream().filter(available::containsKey).distinct().forEach(selected::add);
		if (!selected.contains(VANILLA.id())) {
			selected.add(0, VANILLA.id());
		}
	}

	public List<String> getSelectedIds() {
		return List.copyOf(selected);
	}
}
