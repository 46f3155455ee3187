// Stand-in of Minecraft 26.2: how a pack's format compares with the game's.
package net.minecraft.server.packs.repository;

import net.minecraft.network.chat.Component;

public enum PackCompatibility {
	TOO_OLD("Made for an older version"),
	TOO_NEW("Made for a newer version"),
	UNKNOWN("Unknown version"),
	COMPATIBLE("Compatible");

	private final Component description;

	PackCompatibility(String description) {
		// Fixed English text here; the game uses translated components.
		this.description = Component.literal(description);
	}

	public Component getDescription() {
		return description;
	}

	public boolean isCompatible() {
		return this == COMPATIBLE;
	}
}
