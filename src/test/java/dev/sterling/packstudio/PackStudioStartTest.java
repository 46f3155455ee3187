package dev.sterling.packstudio;

import java.nio.file.Files;

import net.minecraft.client.gui.screens.packs.PackSelectionScreen;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PackStudioStartTest extends PackStudioTestBase {
	@Test
	void resourcePackScreenOpensPackStudioWithThePacks() throws Exception {
		pack("Alpha");
		pack("Beta");
		open();
		assertEquals(java.util.List.of("file/Alpha", "file/Beta"), ids(model.getUnselected()));
		assertTrue(texts(-1, -1).containsAll(java.util.List.of("Alpha", "Beta", "Default")));
	}

	@Test
	void packScreenOverAnotherFolderStaysVanilla() throws Exception {
		open();
		PackSelectionScreen dataPacks = new PackSelectionScreen(minecraft.getResourcePackRepository(),
				Files.createDirectories(gameDir.resolve("datapacks")), Component.literal("Select Data Packs"));
		minecraft.gui.setScreen(dataPacks);
		assertInstanceOf(PackSelectionScreen.class, minecraft.gui.screen());
	}
}
