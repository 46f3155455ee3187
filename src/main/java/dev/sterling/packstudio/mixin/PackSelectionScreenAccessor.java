/*
 * Mixin accessor that exposes a pack selection screen's private model, its pack directory path and
 * its method that closes the directory watcher.
 */
package dev.sterling.packstudio.mixin;

import java.nio.file.Path;

import net.minecraft.client.gui.screens.packs.PackSelectionModel;
import net.minecraft.client.gui.screens.packs.PackSelectionScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(PackSelectionScreen.class)
public interface PackSelectionScreenAccessor {
    @Accessor("model")
    PackSelectionModel packstudio$getModel();

    @Accessor("packDir")
    Path packstudio$getPackDirectory();

    /**
     * Invokes the screen's private closeWatcher method under a prefixed name.
     */
    @Invoker("closeWatcher")
    void packstudio$closeWatcher();
}
