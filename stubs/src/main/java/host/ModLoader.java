// Loads the mods as FML does: each META-INF/mods.toml on the class path names mod ids whose @Mod
// classes sit in the same jar or folder. Each mod is constructed while ModLoadingContext answers for
// it, its @Mod.EventBusSubscriber classes for this side are registered on its bus or Forge's, its
// COMMON configs are read and ModConfigEvent.Loading posted, then common and client setup run.
package host;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.loading.FMLPaths;

import org.slf4j.Logger;

final class ModLoader {
    private static final Logger LOGGER = LogUtils.getLogger();

    private ModLoader() {
    }

    static List<ModLoadingContext> loadMods() throws Exception {
        ClassLoader loader = ModLoader.class.getClassLoader();
        List<ModLoadingContext> mods = new ArrayList<>();
        for (URL toml : Collections.list(loader.getResources("META-INF/mods.toml"))) {
            Set<String> declared = new TreeSet<>();
            try (InputStream in = toml.openStream()) {
                for (Config mod : new TomlParser().parse(in).<List<Config>>get("mods")) {
                    declared.add(mod.get("modId"));
                }
            }
            Map<String, Class<?>> modClasses = new LinkedHashMap<>();
            List<Class<?>> subscribers = new ArrayList<>();
            for (String name : classNames(toml)) {
                Class<?> type = Class.forName(name, false, loader);
                if (type.isAnnotationPresent(Mod.class)) {
                    modClasses.put(type.getAnnotation(Mod.class).value(), type);
                }
                if (type.isAnnotationPresent(Mod.EventBusSubscriber.class)) {
                    subscribers.add(type);
                }
            }
            if (!declared.equals(modClasses.keySet())) {
                throw new IllegalStateException(toml + " declares mods " + declared + " but the @Mod classes beside it are " + modClasses.keySet());
            }
            for (Map.Entry<String, Class<?>> mod : modClasses.entrySet()) {
                mods.add(construct(mod.getKey(), mod.getValue(), subscribers));
            }
        }
        for (ModLoadingContext mod : mods) {
            for (ModConfig config : mod.configs) {
                // Only COMMON configs are read here, while on a client FML also loads CLIENT
                // configs at this stage.
                if (config.getType() == ModConfig.Type.COMMON) {
                    config.getSpec().load(FMLPaths.CONFIGDIR.get().resolve(config.getFileName()));
                    mod.modEventBus.post(new ModConfigEvent.Loading(config));
                }
            }
        }
        for (ModLoadingContext mod : mods) {
            FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
            mod.modEventBus.post(setup);
            // Work queued during setup runs right after this mod's own setup, while FML runs the
            // queued work of all mods only after the event has reached every mod.
            setup.work.forEach(Runnable::run);
        }
        mods.forEach(mod -> mod.modEventBus.post(new FMLClientSetupEvent()));
        return mods;
    }

    private static ModLoadingContext construct(String modId, Class<?> modClass, List<Class<?>> subscribers) throws Exception {
        LOGGER.info("Constructing mod {} ({})", modId, modClass.getName());
        ModLoadingContext context = new ModLoadingContext(modId, new EventBus());
        ModLoadingContext.set(context);
        try {
            var constructor = modClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            constructor.newInstance();
            for (Class<?> subscriber : subscribers) {
                Mod.EventBusSubscriber info = subscriber.getAnnotation(Mod.EventBusSubscriber.class);
                String owner = info.modid().isEmpty() ? modId : info.modid();
                // Only subscribers whose sides include Dist.CLIENT are registered, as on a
                // physical client, whereas FML checks against the side that is actually running.
                if (owner.equals(modId) && List.of(info.value()).contains(Dist.CLIENT)) {
                    (info.bus() == Mod.EventBusSubscriber.Bus.MOD ? context.modEventBus : MinecraftForge.EVENT_BUS).register(subscriber);
                }
            }
        } finally {
            ModLoadingContext.set(null);
        }
        return context;
    }

    /** The classes in the jar or folder that holds this mods.toml. */
    private static List<String> classNames(URL toml) throws IOException, java.net.URISyntaxException {
        Path root;
        if (toml.getProtocol().equals("jar")) {
            String jar = toml.toString().substring(4, toml.toString().indexOf("!/"));
            root = FileSystems.newFileSystem(Path.of(URI.create(jar))).getPath("/");
        } else {
            root = Path.of(toml.toURI()).getParent().getParent();
        }
        try (Stream<Path> files = Files.walk(root)) {
            return files.map(file -> root.relativize(file).toString()).filter(name -> name.endsWith(".class"))
                    .map(name -> name.substring(0, name.length() - 6).replace('/', '.').replace('\\', '.')).toList();
        }
    }
}
