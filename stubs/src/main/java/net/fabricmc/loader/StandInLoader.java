// Stand-in of Fabric Loader: a Java agent that applies the mods' mixins through Mixin and runs their client entrypoints.
package net.fabricmc.loader;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class StandInLoader {
	private static final List<String> CLIENT_ENTRYPOINTS = new ArrayList<>();
	private static final String[] NOT_TRANSFORMED = {"java/", "javax/", "jdk/", "sun/", "com/sun/",
			"org/spongepowered/", "org/objectweb/asm/", "net/fabricmc/loader/"};

	private StandInLoader() {
	}

	public static void premain(String arguments, Instrumentation instrumentation) throws Exception {
		List<String> configs = new ArrayList<>();
		for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
			try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
				JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
				// Only string entries are read. Fabric Loader also accepts mixin configs and
				// entrypoints written as objects, on which getAsString throws here.
				if (mod.has("mixins")) {
					mod.getAsJsonArray("mixins").forEach(config -> configs.add(config.getAsString()));
				}
				JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
				if (entrypoints != null && entrypoints.has("client")) {
					for (JsonElement entrypoint : entrypoints.getAsJsonArray("client")) {
						CLIENT_ENTRYPOINTS.add(entrypoint.getAsString());
					}
				}
			}
		}
		MixinBootstrap.init();
		MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
		configs.forEach(Mixins::addConfiguration);
		Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
		gotoPhase.setAccessible(true);
		gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
		gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
		// Fabric Loader applies mixins inside its own class loader; here a Java agent transforms
		// classes as the system class loader defines them.
		instrumentation.addTransformer(new ClassFileTransformer() {
			@Override
			public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain,
									byte[] bytes) {
				if (loader != ClassLoader.getSystemClassLoader() || name == null || redefined != null) {
					return null;
				}
				for (String prefix : NOT_TRANSFORMED) {
					if (name.startsWith(prefix)) {
						return null;
					}
				}
				String className = name.replace('/', '.');
				try {
					return StandInMixinService.transformer().transformClassBytes(className, className, bytes);
				} catch (Throwable e) {
					// The JVM drops a transformer's exception silently; a mixin that fails must show.
					e.printStackTrace();
					throw e;
				}
			}
		});
	}

	/** Called by the game as it starts, as Fabric Loader does: runs every mod's client entrypoint. */
	public static void runClientEntrypoints() {
		for (String className : CLIENT_ENTRYPOINTS) {
			try {
				((ClientModInitializer) Class.forName(className).getDeclaredConstructor().newInstance())
						.onInitializeClient();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("Cannot run the client entrypoint " + className, e);
			}
		}
	}
}
