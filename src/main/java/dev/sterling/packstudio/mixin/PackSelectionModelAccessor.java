/*
 * Mixin accessor that exposes a pack selection model's private repository and the private method
 * that copies the model's staged pack selection into that repository.
 */
package dev.sterling.packstudio.mixin;

import net.minecraft.client.gui.screens.packs.PackSelectionModel;
import net.minecraft.server.packs.repository.PackRepository;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(PackSelectionModel.class)
public interface PackSelectionModelAccessor {
    /**
     * The packstudio$ prefix keeps these added members from clashing with other mixins on the same
     * class.
     */
    @Accessor("repository")
    PackRepository packstudio$getRepository();

    @Invoker("updateRepoSelectedList")
    void packstudio$writeStagedSelectionToRepository();
}
