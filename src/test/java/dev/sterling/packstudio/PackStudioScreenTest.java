package dev.sterling.packstudio;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PackStudioScreenTest extends PackStudioTestBase {
	@Test
	void resizeKeepsPendingChangesApplicable() throws Exception {
		packs("Alpha");
		open();
		click("Alpha");
		minecraft.gui.resize(640, 360);
		assertEquals(List.of("file/Alpha", "vanilla"), selected());
		assertTrue(printed(() -> click("Apply")).contains("Resource packs: [vanilla, file/Alpha]"));
	}

	@Test
	void resizeKeepsTheSearch() throws Exception {
		packs("Alpha", "Beta");
		open();
		type("Alp");
		minecraft.gui.resize(640, 360);
		assertTrue(texts().containsAll(List.of("Alp", "×", "Alpha")));
		assertFalse(texts().contains("Beta"));
	}

	@Test
	void dragWhileSearchHidesRowsLandsOnTheTargetRow() throws Exception {
		pack("Alpha", "match", 80);
		pack("Bravo", "other", 80);
		pack("Charlie", "match", 80);
		Files.writeString(gameDir.resolve("options.txt"),
				"resourcePacks:[\"vanilla\",\"file/Charlie\",\"file/Bravo\",\"file/Alpha\"]\n");
		open();
		type("match");
		drag("Charlie", find("Alpha").y());
		assertEquals(List.of("file/Charlie", "file/Alpha", "file/Bravo", "vanilla"), selected());
	}
}
