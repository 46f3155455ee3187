package dev.sterling.packstudio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import dev.sterling.packstudio.mixin.PackSelectionScreenAccessor;
import dev.sterling.packstudio.screen.PackStudioScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.packs.PackSelectionModel;
import net.minecraft.client.gui.screens.packs.PackSelectionScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.repository.PackRepository;

import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;

/** Opens Pack Studio as the game does: the vanilla resource pack screen, swapped by the mod's mixin. */
abstract class PackStudioTestBase {
	/**
	 * The x at which drag() presses a row's drag handle; it must stay inside the handle's area.
	 */
	static final int HANDLE_X = 440;
	@TempDir
	Path gameDir;
	Minecraft minecraft;
	PackSelectionModel model;
	PackStudioScreen screen;

	/** Writes a pack folder; a null format leaves pack_format out. */
	void pack(String name, String description, Integer format) throws IOException {
		Path pack = Files.createDirectories(gameDir.resolve("resourcepacks").resolve(name));
		// The description goes into the JSON unescaped, so it must hold no quote or backslash.
		Files.writeString(pack.resolve("pack.mcmeta"), "{\"pack\": {\"description\": \"" + description + "\""
				+ (format == null ? "" : ", \"pack_format\": " + format) + "}}");
	}

	void packs(String... names) throws IOException {
		for (String name : names) {
			pack(name, "", PackRepository.CURRENT_PACK_FORMAT);
		}
	}

	void open() {
		// A new Minecraft reads options.txt and the pack folder here, so packs must be written
		// before open().
		minecraft = new Minecraft(gameDir);
		PackSelectionScreen vanilla = new PackSelectionScreen(minecraft.getResourcePackRepository(),
				minecraft.getResourcePackDirectory(), Component.literal("Select Resource Packs"));
		// Taken before setScreen, while the vanilla screen is still reachable.
		model = ((PackSelectionScreenAccessor) vanilla).packstudio$getModel();
		minecraft.gui.setScreen(vanilla);
		// The mixin swaps the screen during setScreen; a vanilla screen here means the mixin did
		// not apply.
		screen = assertInstanceOf(PackStudioScreen.class, minecraft.gui.screen());
	}

	/** The texts of a frame, in the order they are drawn. */
	List<GuiGraphicsExtractor.Text> frame(int mouseX, int mouseY) {
		GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
		screen.extractRenderState(graphics, mouseX, mouseY, 0);
		return graphics.drawn.stream().filter(GuiGraphicsExtractor.Text.class::isInstance)
				.map(GuiGraphicsExtractor.Text.class::cast).toList();
	}

	List<String> texts() {
		// The mouse at -1,-1 is over no element, so no hover card is drawn.
		return frame(-1, -1).stream().map(GuiGraphicsExtractor.Text::text).toList();
	}

	/** The texts of a frame with the mouse over a pack's title, the hover card last. */
	String hover(String title) {
		GuiGraphicsExtractor.Text found = find(title);
		return String.join(" ", frame(found.x(), found.y()).stream().map(GuiGraphicsExtractor.Text::text).toList());
	}

	GuiGraphicsExtractor.Text find(String text) {
		return frame(-1, -1).stream().filter(found -> found.text().equals(text)).findFirst().orElseThrow();
	}

	void click(int x, int y) {
		screen.mouseClicked(new MouseButtonEvent(x, y, 0), false);
	}

	void click(String text) {
		// One pixel inside the text's top-left corner, so the click lands on the element.
		click(find(text).x() + 1, find(text).y() + 1);
	}

	void type(String text) {
		// Clicking the hint focuses the field, which works only while the field is empty and shows
		// Search....
		click("Search...");
		text.chars().forEach(character -> screen.charTyped((char) character));
	}

	/** Drags a selected pack by its handle onto the row drawn at y. */
	void drag(String title, int y) {
		click(HANDLE_X, find(title).y());
		screen.mouseDragged(new MouseButtonEvent(HANDLE_X, y, 0), 0, 0);
		screen.mouseReleased(new MouseButtonEvent(HANDLE_X, y, 0));
	}

	List<String> selected() {
		return model.getSelected().map(PackSelectionModel.Entry::getId).toList();
	}

	/** What the game prints while the action runs. */
	static String printed(Runnable action) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			action.run();
		} finally {
			// Restored in finally, so a failing action does not swallow later test output.
			System.setOut(out);
		}
		return printed.toString();
	}
}
