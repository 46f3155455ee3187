/*
 * Drives Pack Studio through the test base, which reads each frame's drawn texts to find rows,
 * then clicks, types, drags or scrolls at their positions. The tests cover version labels, search,
 * selecting, drag reordering, scroll limits, hover cards and the Apply, Done and Pack Folder
 * buttons. They also check that the re-init on a resize keeps the search, pending changes and
 * packs added since opening.
 */
package dev.sterling.packstudio;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PackStudioScreenTest extends PackStudioTestBase {
	@Test
	void listsPacksWithVersionLabels() throws Exception {
		pack("Range", "For 1.20 \u2013 1.21", 80);
		pack("Prefixed", "Made for MC 3.1", 80);
		pack("Bare", "Crisp, 1.21.4 ready", 80);
		// Formatting codes between the digits must be skipped for the label to read 1.21.
		pack("Coded", "\u00a7e1.\u00a7e21", 80);
		// The version in the description wins over the one in the title.
		pack("Titled 1.19", "Described 1.20", 80);
		// With no version in the title or description, the label falls back to 26.2.
		pack("Plain", "", 80);
		// A pack with no pack_format is labelled Unknown, and one with an old format is flagged as
		// made for an older version.
		pack("Undeclared", "", null);
		pack("Old", "", 1);
		open();
		List<String> texts = texts();
		assertTrue(texts.containsAll(List.of("Available", "Selected", "Default")));
		// Each label is the text drawn right after its title, so the expected list pairs by
		// position with the titles below.
		assertEquals(List.of("1.20-1.21", "3.1", "1.21.4", "1.21", "1.20", "26.2", "Unknown",
						"Made for an older version"),
				List.of("Range", "Prefixed", "Bare", "Coded", "Titled 1.19", "Plain", "Undeclared", "Old").stream()
						.map(title -> texts.get(texts.indexOf(title) + 1)).toList());
	}

	@Test
	void searchesTitleDescriptionAndIdInAnyCaseAndClears() throws Exception {
		packs("Alpha");
		open();
		// Each query is in a different case from the pack's text and matches Default only through
		// its title, description or id; it must also hide Alpha.
		for (String query : List.of("DEFAULT", "Built-In", "VANILLA")) {
			type(query);
			assertTrue(texts().contains("Default"), query);
			assertFalse(texts().contains("Alpha"), query);
			// The × button clears the query before the next one is typed.
			click("\u00d7");
		}
		// Once the query is cleared, the hint is back and every pack shows again.
		assertTrue(texts().containsAll(List.of("Search...", "Alpha", "Default")));
	}

	@Test
	void clickSelectsAndUnselectsButVanillaStays() throws Exception {
		packs("Alpha");
		open();
		click("Alpha");
		// The selected list runs highest priority first, so vanilla stays last.
		assertEquals(List.of("file/Alpha", "vanilla"), selected());
		click("Alpha");
		// Clicking Default changes nothing, as it is a required pack.
		click("Default");
		assertEquals(List.of("vanilla"), selected());
	}

	@Test
	void dragReordersUntilAFixedPack() throws Exception {
		packs("Alpha", "Beta");
		open();
		click("Alpha");
		click("Beta");
		// Dropping Alpha on Beta's row must leave Alpha first.
		drag("Alpha", find("Beta").y());
		assertEquals(List.of("file/Alpha", "file/Beta", "vanilla"), selected());
		// y 350 is near the list's end at 354, yet Alpha stops above vanilla, whose position is
		// locked.
		drag("Alpha", 350);
		assertEquals(List.of("file/Beta", "file/Alpha", "vanilla"), selected());
	}

	@Test
	void wheelScrollsWithinTheList() throws Exception {
		for (int pack = 10; pack < 25; pack++) {
			packs("Pack " + pack);
		}
		open();
		// Scrolling past the end clamps at the last row.
		screen.mouseScrolled(100, 100, 0, -10);
		// The list ends at y 354 and rows are 28 high: the last title is drawn 4 below its row.
		assertEquals(330, find("Pack 24").y());
		screen.mouseScrolled(100, 100, 0, 10);
		// Scrolling past the top clamps there too, with the first title at y 59.
		assertEquals(59, find("Pack 10").y());
	}

	@Test
	void hoverCardDescribesThePack() throws Exception {
		pack("Alpha", "Crisp", 80);
		open();
		// The hover card is drawn last, so its texts end the joined frame.
		assertTrue(hover("Alpha").endsWith("Alpha Crisp file/Alpha Compatibility: Compatible"), hover("Alpha"));
		assertTrue(hover("Default").endsWith("Required pack Position is locked"), hover("Default"));
	}

	@Test
	void applyWritesOnlyAChangedSelection() throws Exception {
		packs("Alpha", "Beta");
		open();
		// With no change, Apply writes nothing, so nothing is printed.
		assertEquals("", printed(() -> click("Apply")));
		click("Alpha");
		// Options list the ids lowest priority first, the reverse of the selected list.
		assertTrue(printed(() -> click("Apply")).contains("Resource packs: [vanilla, file/Alpha]"));
		assertEquals("resourcePacks:[\"vanilla\",\"file/Alpha\"]\n",
				Files.readString(gameDir.resolve("options.txt")));
		// Selecting and then unselecting Beta returns to the applied selection, so the next Apply
		// stays silent.
		click("Beta");
		click("Beta");
		assertEquals("", printed(() -> click("Apply")));
	}

	@Test
	void doneClosesTheScreen() {
		open();
		// The button click sound shows up in the printed output.
		assertTrue(printed(() -> click("Done")).contains("Sound minecraft:ui.button.click"));
		assertNull(minecraft.gui.screen());
	}

	@Test
	void packFolderOpensThePackDirectory() {
		open();
		assertTrue(printed(() -> click("Pack Folder")).contains("Opening " + gameDir.resolve("resourcepacks")));
	}

	@Test
	void packAddedToTheFolderShowsAfterReinit() throws Exception {
		open();
		packs("Late");
		// The late pack only shows once the resize initialises the screen again.
		minecraft.gui.resize(640, 360);
		assertTrue(texts().contains("Late"));
	}

	@Test
	void resizeKeepsPendingChangesApplicable() throws Exception {
		packs("Alpha");
		open();
		click("Alpha");
		// The resize must not drop the unapplied selection of Alpha.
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
		// Options hold the packs lowest priority first, so the screen lists Alpha, Bravo, Charlie,
		// then vanilla.
		Files.writeString(gameDir.resolve("options.txt"),
				"resourcePacks:[\"vanilla\",\"file/Charlie\",\"file/Bravo\",\"file/Alpha\"]\n");
		open();
		type("match");
		// The search hides Bravo. Dropping Charlie on Alpha's row must put Charlie at the top, not
		// one row off because of the hidden Bravo.
		drag("Charlie", find("Alpha").y());
		assertEquals(List.of("file/Charlie", "file/Alpha", "file/Bravo", "vanilla"), selected());
	}
}
