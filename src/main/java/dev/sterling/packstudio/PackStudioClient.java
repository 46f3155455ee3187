/*
 * Client entry point with an empty initializer; MOD_ID holds the mod identifier.
 */
package dev.sterling.packstudio;

import net.fabricmc.api.ClientModInitializer;

public final class PackStudioClient implements ClientModInitializer {
	public static final String MOD_ID = "packstudio";
	@Override
	public void onInitializeClient() {
	}
}
