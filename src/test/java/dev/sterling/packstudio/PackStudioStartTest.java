/*
 * Checks the mixin's swap. Opening the vanilla resource pack screen must give Pack Studio over the
 * vanilla screen's model, with new pack folders unselected. A pack screen over another folder must
 * stay vanilla.
 */
package dev.sterling.packstudio;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.gui.screens.packs.PackSelectionModel;
import net.minecraft.client.gui.screens.packs.PackSelectionScreen;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PackStudioStartTest extends PackStudioTestBase {
	@Test
	void resourcePackScreenOpensPackStudioWithThePacks() throws Exception {
		packs("Alpha", "Beta");
		open();
		assertEquals(List.of("file/Alpha", "file/Beta"),
				model.getUnselected().map(PackSelectionModel.Entry::getId).toList());
		assertTrue(texts().containsAll(List.of("Alpha", "Beta", "Default")));
	}

	@Test
	void packScreenOverAnotherFolderStaysVanilla() throws Exception {
		open();
		// The datapacks folder is not the client's resource pack folder, so the hook returns and
		// vanilla init runs.
		minecraft.gui.setScreen(new PackSelectionScreen(minecraft.getResourcePackRepository(),
				Files.createDirectories(gameDir.resolve("datapacks")), Component.literal("Select Data Packs")));
		assertInstanceOf(PackSelectionScreen.class, minecraft.gui.screen());
	}
}
