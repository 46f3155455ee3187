// Stand-in of Minecraft 26.2: a pack the repository found.
package net.minecraft.server.packs.repository;

import net.minecraft.network.chat.Component;

public record Pack(String id, Component title, Component description, PackCompatibility compatibility,
				   boolean required, boolean fixedPosition) {
}
