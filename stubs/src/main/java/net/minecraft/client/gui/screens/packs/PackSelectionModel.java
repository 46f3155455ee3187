// Stand-in of Minecraft 26.2: the selected and unselected packs staged by a pack screen.
package net.minecraft.client.gui.screens.packs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackCompatibility;
import net.minecraft.server.packs.repository.PackRepository;

public class PackSelectionModel {
	private static final Identifier UNKNOWN_ICON = Identifier.withDefaultNamespace("textures/misc/unknown_pack.png");

	private final PackRepository repository;
	/** Highest priority first. */
	private final List<Pack> selected = new ArrayList<>();
	private final List<Pack> unselected = new ArrayList<>();

	public PackSelectionModel(PackRepository repository) {
		this.repository = repository;
		repository.getSelectedIds().forEach(id -> selected.add(0, repository.getPack(id)));
		listUnselected();
	}

	public Stream<Entry> getSelected() {
		return selected.stream().map(Entry::new);
	}

	public Stream<Entry> getUnselected() {
		return unselected.stream().map(Entry::new);
	}

	private void updateRepoSelectedList() {
		List<String> ids = new ArrayList<>(selected.stream().map(Pack::id).toList());
		Collections.reverse(ids);
		repository.setSelected(ids);
	}

	/** Reloads the repository: packs that are gone are dropped, new ones are listed as unselected. */
	public void findNewPacks() {
		repository.reload();
		selected.replaceAll(pack -> repository.getPack(pack.id()));
		selected.removeIf(Objects::isNull);
		listUnselected();
	}

	private void listUnselected() {
		List<String> selectedIds = selected.stream().map(Pack::id).toList();
		unselected.clear();
		repository.getAvailablePacks().stream().filter(pack -> !selectedIds.contains(pack.id()))
				.forEach(unselected::add);
	}

	public final class Entry {
		private final Pack pack;

		private Entry(Pack pack) {
			this.pack = pack;
		}

		public String getId() {
			return pack.id();
		}

		public Component getTitle() {
			return pack.title();
		}

		public Component getDescription() {
			return pack.description();
		}

		public PackCompatibility getCompatibility() {
			return pack.compatibility();
		}

		public Identifier getIconTexture() {
			// Every entry reports the unknown-pack icon, where the game gives a pack its own icon
			// when it has one.
			return UNKNOWN_ICON;
		}

		public boolean isRequired() {
			return pack.required();
		}

		public boolean isFixedPosition() {
			return pack.fixedPosition();
		}

		public boolean canSelect() {
			return unselected.contains(pack);
		}

		public boolean canUnselect() {
			return selected.contains(pack) && !pack.required();
		}

		public boolean canMoveUp() {
			int index = selected.indexOf(pack);
			return index > 0 && !pack.fixedPosition() && !selected.get(index - 1).fixedPosition();
		}

		public boolean canMoveDown() {
			int index = selected.indexOf(pack);
			return index >= 0 && index < selected.size() - 1 && !pack.fixedPosition()
					&& !selected.get(index + 1).fixedPosition();
		}

		/** A pack selected goes to the top. */
		public void select() {
			if (canSelect()) {
				unselected.remove(pack);
				// The pack always goes to index 0, even above a pack fixed at the top. The game
				// inserts it by the pack's default position, so fixed packs keep their place.
				selected.add(0, pack);
			}
		}

		public void unselect() {
			if (canUnselect()) {
				selected.remove(pack);
				unselected.add(pack);
			}
		}

		public void moveUp() {
			if (canMoveUp()) {
				int index = selected.indexOf(pack);
				Collections.swap(selected, index, index - 1);
			}
		}

		public void moveDown() {
			if (canMoveDown()) {
				int index = selected.indexOf(pack);
				Collections.swap(selected, index, index + 1);
			}
		}
	}
}
