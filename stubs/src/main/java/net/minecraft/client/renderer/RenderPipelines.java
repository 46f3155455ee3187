// Stand-in of Minecraft 26.2: the render pipelines the mod names (the renderer is not rebuilt).
package net.minecraft.client.renderer;

import net.minecraft.resources.Identifier;

public final class RenderPipelines {
	/**
	 * An Identifier here; the game holds a RenderPipeline object.
	 */
	public static final Identifier GUI_TEXTURED = Identifier.withDefaultNamespace("pipeline/gui_textured");

	private RenderPipelines() {
	}
}
