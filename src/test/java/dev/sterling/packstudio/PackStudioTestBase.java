package dev.sterling.packstudio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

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
import static org.junit.jupiter.api.Assertions.fail;

/** Opens Pack Studio the way the game does: the vanilla resource pack screen, swapped by the mod's mixin. */
abstract class PackStudioTestBase {
	@TempDir
	Path gameDir;
	Minecraft minecraft;
	PackSelectionModel model;
	PackStudioScreen screen;

	/** Writes a pack folder holding a pack.mcmeta; a null format leaves pack_format out. */
	void pack(String name, String description, Integer format) throws IOException {
		Path pack = Files.createDirectories(gameDir.resolve("resourcepacks").resolve(name));
		Files.writeString(pack.resolve("pack.mcmeta"), "{\"pack\": {\"description\": \"" + description + "\""
				+ (format == null ? "" : ", \"pack_format\": " + format) + "}}");
	}

	void pack(String name) throws IOException {
		pack(name, "", PackRepository.CURRENT_PACK_FORMAT);
	}

	void open() {
		minecraft = new Minecraft(gameDir);
		PackSelectionScreen vanilla = new PackSelectionScreen(minecraft.getResourcePackRepository(),
				minecraft.getResourcePackDirectory(), Component.literal("Select Resource Packs"));
		model = ((PackSelectionScreenAccessor) vanilla).packstudio$getModel();
		minecraft.gui.setScreen(vanilla);
		screen = assertInstanceOf(PackStudioScreen.class, minecraft.gui.screen());
	}

	GuiGraphicsExtractor frame(int mouseX, int mouseY) {
		GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
		screen.extractRenderState(graphics, mouseX, mouseY, 0);
		return graphics;
	}

	List<String> texts(int mouseX, int mouseY) {
		return frame(mouseX, mouseY).drawn.stream().filter(GuiGraphicsExtractor.Text.class::isInstance)
				.map(drawn -> ((GuiGraphicsExtractor.Text) drawn).text()).toList();
	}

	/** Where the text is drawn in a frame with the mouse away. */
	GuiGraphicsExtractor.Text find(String text) {
		return frame(-1, -1).drawn.stream().filter(drawn -> drawn instanceof GuiGraphicsExtractor.Text found
						&& found.text().equals(text)).map(GuiGraphicsExtractor.Text.class::cast).findFirst()
				.orElseGet(() -> fail("Not drawn: " + text));
	}

	boolean click(int x, int y) {
		return screen.mouseClicked(new MouseButtonEvent(x, y, 0), false);
	}

	void click(String text) {
		GuiGraphicsExtractor.Text found = find(text);
		click(found.x() + 1, found.y() + 1);
	}

	void type(String text) {
		click(find("Search...").x() + 1, find("Search...").y() + 1);
		text.chars().forEach(character -> screen.charTyped((char) character));
	}

	static List<String> ids(Stream<PackSelectionModel.Entry> entries) {
		return entries.map(PackSelectionModel.Entry::getId).toList();
	}

	/** What the game prints while the action runs. */
	static String printed(Runnable action) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			action.run();
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}
}
