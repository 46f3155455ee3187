/*
 * Hooks the start of the vanilla pack screen's init. When the screen's pack folder equals the
 * client's resource pack folder, the hook closes the vanilla screen's folder watcher, shows a Pack
 * Studio screen built over this screen's accessor, and cancels the rest of vanilla init. For any
 * other folder it returns, and vanilla init runs as usual.
 */
package dev.sterling.packstudio.mixin;

import dev.sterling.packstudio.screen.PackStudioScreen;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.packs.PackSelectionScreen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Opens Pack Studio in place of the resource pack screen. A data pack screen stays vanilla, since
 * Apply writes the resource pack options.
 */
@Mixin(PackSelectionScreen.class)
public abstract class PackSelectionScreenMixin extends Screen {
    protected PackSelectionScreenMixin(Component title) {
        super(title);
    }

    @Inject(method = "init", at = @At("HEAD"), cancellable = true)
    private void packstudio$openPackStudio(CallbackInfo ci) {
        PackSelectionScreenAccessor accessor = (PackSelectionScreenAccessor) this;
        if (!accessor.packstudio$getPackDirectory().equals(minecraft.getResourcePackDirectory())) {
            return;
        }
        accessor.packstudio$closeWatcher();
        minecraft.gui.setScreen(new PackStudioScreen(accessor));
        ci.cancel();
    }
}
