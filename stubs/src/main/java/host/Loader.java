// The host's stand-in for Forge's mod loader: finds META-INF/mods.toml on the class path,
// constructs each @Mod class with its mod bus, registers the @Mod.EventBusSubscriber classes for
// the running Dist, then fires the registry and lifecycle events in Forge's order.
package host;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.Registry;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public final class Loader {
    /**
     * Mod ids are picked out of mods.toml with a regular expression, not read by a TOML parser as
     * Forge does, so a modId in a commented-out line would also be collected.
     */
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");

    /** Mod id to its constructed @Mod object. */
    public final Map<String, Object> mods = new LinkedHashMap<>();
    public final Map<String, IEventBus> modBuses = new LinkedHashMap<>();
    public final Map<EntityType<?>, AttributeSupplier> attributes = new LinkedHashMap<>();
    public final Map<EntityType<?>, EntityRenderer<?>> renderers = new LinkedHashMap<>();
    public final List<Class<?>> subscribers = new ArrayList<>();

    public static Loader load(Dist dist) {
        Loader loader = new Loader();
        try {
            loader.construct(dist);
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
        loader.fire(dist);
        return loader;
    }

    private void construct(Dist dist) throws IOException, ReflectiveOperationException {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        Enumeration<URL> tomls = cl.getResources("META-INF/mods.toml");
        while (tomls.hasMoreElements()) {
            URL toml = tomls.nextElement();
            String text;
            try (InputStream in = toml.openStream()) { text = new String(in.readAllBytes(), StandardCharsets.UTF_8); }
            List<String> ids = new ArrayList<>();
            Matcher m = MOD_ID.matcher(text);
            while (m.find()) ids.add(m.group(1));
            ModList.get().mods().addAll(ids);
            List<Class<?>> classes = new ArrayList<>();
            // Every class beside the mods.toml is loaded here (uninitialised, since the second
            // argument is false), where Forge finds @Mod and @Mod.EventBusSubscriber from a scan
            // of the class files without loading them.
            for (String name : classNames(toml)) classes.add(Class.forName(name, false, cl));
            for (Class<?> c : classes) {
                Mod mod = c.getAnnotation(Mod.class);
                if (mod == null || !ids.contains(mod.value())) continue;
                IEventBus bus = new EventBus();
                modBuses.put(mod.value(), bus);
                FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(bus));
                mods.put(mod.value(), c.getDeclaredConstructor().newInstance());
                FMLJavaModLoadingContext.set(null);
            }
            for (Class<?> c : classes) {
                Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
                if (sub == null || !Arrays.asList(sub.value()).contains(dist)) continue;
                String modId = sub.modid().isEmpty() ? ids.get(0) : sub.modid();
                IEventBus bus = sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBuses.get(modId) : MinecraftForge.EVENT_BUS;
                if (bus == null) continue;
                bus.register(c);
                subscribers.add(c);
            }
        }
    }

    /** The classes beside a mods.toml, in a directory or a jar, sorted by name. */
    private static List<String> classNames(URL toml) throws IOException {
        List<String> names = new ArrayList<>();
        if ("jar".equals(toml.getProtocol())) {
            try (JarFile jar = ((JarURLConnection) toml.openConnection()).getJarFile()) {
                jar.stream().map(e -> e.getName()).filter(n -> n.endsWith(".class") && !n.contains("module-info"))
                        .forEach(n -> names.add(n.substring(0, n.length() - 6).replace('/', '.')));
            }
        } else {
            Path root = new File(toml.getPath()).toPath().getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                files.filter(p -> p.toString().endsWith(".class")).forEach(p -> {
                    String rel = root.relativize(p).toString();
                    names.add(rel.substring(0, rel.length() - 6).replace(File.separatorChar, '.'));
                });
            }
        }
        Collections.sort(names);
        return names;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void fire(Dist dist) {
        for (Map.Entry<ResourceKey<?>, Registry<?>> r : ForgeRegistries.ALL.entrySet()) {
            postAll(new RegisterEvent((ResourceKey) r.getKey(), r.getValue()));
        }
        postAll(new EntityAttributeCreationEvent(attributes));
        postAll(new FMLCommonSetupEvent());
        if (dist.isClient()) {
            postAll(new FMLClientSetupEvent());
            postAll(new RegisterKeyMappingsEvent());
            Map<EntityType<?>, EntityRendererProvider<?>> providers = new LinkedHashMap<>();
            postAll(new EntityRenderersEvent.RegisterRenderers(providers));
            EntityRendererProvider.Context ctx = new EntityRendererProvider.Context(new BlockRenderDispatcher());
            providers.forEach((type, provider) -> renderers.put(type, provider.m_174009_(ctx)));
        }
        mods.keySet().forEach(Component::loadLanguage);
    }

    private void postAll(net.minecraftforge.eventbus.api.Event event) {
        for (IEventBus bus : modBuses.values()) bus.post(event);
        // Every handler runs in turn on this thread, where Forge dispatches setup events to mods
        // in parallel; the queued work then runs straight after.
        if (event instanceof ParallelDispatchEvent p) p.runQueuedWork();
    }
}
