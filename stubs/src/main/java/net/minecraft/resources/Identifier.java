// Stand-in of Minecraft 26.2: a namespaced resource name.
package net.minecraft.resources;

public record Identifier(String namespace, String path) {
	/**
	 * The path is not checked here; the game throws on invalid characters.
	 */
	public static Identifier withDefaultNamespace(String path) {
		return new Identifier("minecraft", path);
	}

	@Override
	public String toString() {
		return namespace + ":" + path;
	}
}
