/*
 * Runs the mod outside the game. bootMod builds one mod event bus per JVM, constructs SyveTia on
 * it, hooks up the annotated subscriber classes and posts the registration and setup events in
 * order. start then builds a fresh server, logs one player in and mirrors that player on the
 * client side. After that, tick drives time, chat feeds chat lines through the server and
 * newMessages reads the player's inbox through a cursor, so each message comes out once.
 * Everything static (modBus, advancements, lang) is filled on first use and shared by every
 * session in the JVM.
 */
package com.syvetia.example;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.syvetia.SyveTia;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * 示例宿主：在 stubs/ 的替身上替 NeoForge 做它那一份工作，不多做。
 *
 * <p>{@link #bootMod()}（每个 JVM 一次）：配置目录指到临时目录，用真正的 {@link BusBuilder} 建 mod 总线，
 * {@code new SyveTia(modBus)}，把每个 {@code @EventBusSubscriber} 类挂到它声明的总线上（单人游戏两端都在，客户端的也挂），
 * 再按 NeoForge 的顺序发注册表、消息注册、{@link EntityAttributeCreationEvent}、{@link FMLCommonSetupEvent} 和客户端的注册事件。
 * {@link #start(String)}：起一个带三个维度的替身服务器，发 {@link ServerStartingEvent}/{@link ServerStartedEvent}，
 * 让一名玩家加入，客户端的 {@link LocalPlayer} 与它同 id 同 UUID（和单人游戏一样）。
 * {@link #main} 从标准输入逐行读聊天，每行之间让服务器（和客户端）走一秒，打印玩家收到的每条消息。
 * 测试也从这里起 mod。</p>
 */
public final class SyveTiaExample {
    /**
     * Non-null only after every boot event has been posted; it doubles as the run-once guard for
     * bootMod.
     */
    private static IEventBus modBus;
    /** mod 数据包里的进度：起 mod 时读一次，每个新服务器都登记一遍。 */
    private static List<AdvancementHolder> advancements;
    /**
     * Maps keys to patterns from en_us, plus the chat fallback; built on the first call to lang()
     * and never reloaded.
     */
    private static Map<String, String> lang;

    public final MinecraftServer server;
    public final ServerPlayer player;
    /**
     * Index into player.receivedMessages of the first message newMessages has not yet returned; it
     * only grows.
     */
    private int printed;

    private SyveTiaExample(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    /** 起 mod（每个 JVM 只做一次，和游戏一样）；返回 mod 总线。 */
    public static synchronized IEventBus bootMod() {
        // A second call returns the same bus without posting anything again; synchronized keeps
        // two threads from booting twice.
        if (modBus != null) return modBus;
        try {
            // Paths are set before SyveTia is constructed below, so anything it resolves through
            // FMLPaths lands in a fresh temp directory.
            FMLPaths.loadAbsolutePaths(Files.createTempDirectory("syvetia-game"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The classpath listing is read once and used for both the advancement files and the
        // subscriber scan.
        List<String> resources = resourceNames();
        advancements = readAdvancements(resources);
        IEventBus bus = BusBuilder.builder().build();
        new SyveTia(bus);
        for (Class<?> type : subscribers(resources)) {
            EventBusSubscriber sub = type.getAnnotation(EventBusSubscriber.class);
            (sub.bus() == EventBusSubscriber.Bus.MOD ? bus : NeoForge.EVENT_BUS).register(type);
        }
        // One RegisterEvent per built-in registry; DeferredRegisters such as the ones in HatItems
        // and HatEffects add their entries here, before any setup event runs.
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
            bus.post(new RegisterEvent(registry.key(), registry));
        }
        bus.post(new RegisterPayloadHandlersEvent());
        bus.post(new EntityAttributeCreationEvent());
        bus.post(new FMLCommonSetupEvent());
        // Client setup follows common setup, as in a single-player launch where both sides share
        // the JVM.
        bus.post(new FMLClientSetupEvent());
        // Renderers are built after client setup and before key mappings and GUI layers are
        // registered.
        setUpRenderers(bus);
        bus.post(new RegisterKeyMappingsEvent());
        bus.post(new RegisterGuiLayersEvent());
        modBus = bus;
        return bus;
    }

    /** 客户端资源加载那一步：登记模型层，按登记的工厂建实体渲染器和两种玩家渲染器，再让 mod 给它们加层。 */
    private static void setUpRenderers(IEventBus bus) {
        // Layer definitions are baked into the shared model set before any renderer is created, so
        // renderer constructors can find their layers.
        EntityModelSet models = Minecraft.getInstance().getEntityModels();
        bus.post(new EntityRenderersEvent.RegisterLayerDefinitions()).getLayerDefinitions()
                .forEach((layer, definition) -> models.register(layer, definition.get()));
        EntityRendererProvider.Context context = new EntityRendererProvider.Context();
        // LinkedHashMap keeps the order in which the mod registered its renderers when they are
        // handed to AddLayers.
        Map<EntityType<?>, EntityRenderer<?>> renderers = new LinkedHashMap<>();
        bus.post(new EntityRenderersEvent.RegisterRenderers()).getRenderers()
                .forEach((type, provider) -> renderers.put(type, provider.create(context)));
        // One player renderer per skin model: SLIM gets the slim-arms flag and every other model
        // gets the wide one.
        Map<PlayerSkin.Model, EntityRenderer<? extends Player>> skins = new EnumMap<>(PlayerSkin.Model.class);
        for (PlayerSkin.Model model : PlayerSkin.Model.values()) {
            skins.put(model, new PlayerRenderer(context, model == PlayerSkin.Model.SLIM));
        }
        // AddLayers receives the finished renderers, so layer handlers can attach to both entity
        // and player renderers.
        bus.post(new EntityRenderersEvent.AddLayers(renderers, skins, context));
    }

    /** 起 mod（如未起）、开一个新服务器，并让名叫 {@code playerName} 的玩家加入。 */
    public static SyveTiaExample start(String playerName) {
        // bootMod does nothing after its first run, so each later start only builds a new server.
        bootMod();
        // The fixed seed gives every session the same world.
        MinecraftServer server = new MinecraftServer(20261210L);
        // The advancement list parsed at boot is shared, and each new server gets the same holders
        // added.
        advancements.forEach(server.getAdvancements()::add);
        // Starting and started handlers run before the player joins, so server-level state exists
        // by the time login handling sees the player.
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
        ServerPlayer player = new ServerPlayer(server.overworld(), playerName);
        // Block centre at height 64, with yaw and pitch both 0.
        player.moveTo(0.5, 64, 0.5, 0, 0);
        ClientLevel clientLevel = new ClientLevel(Level.OVERWORLD);
        LocalPlayer local = new LocalPlayer(clientLevel, playerName);
        // The same id and UUID as the server player, so client code that looks the player up by
        // either one finds this local player.
        local.setId(player.getId());
        local.setUUID(player.getUUID());
        local.moveTo(player.getX(), player.getY(), player.getZ(), player.getYRot(), player.getXRot());
        Minecraft mc = Minecraft.getInstance();
        // The client level and player are installed before the server login, so client-side
        // handlers triggered by joining find a ready client.
        mc.level = clientLevel;
        mc.player = local;
        clientLevel.addEntity(local);
        // Messages sent during login land in player.receivedMessages, where newMessages reads
        // them.
        server.getPlayerList().placeNewPlayer(player);
        return new SyveTiaExample(server, player);
    }

    /** 服务器读数据包那一步：把 mod 的 data/syvetia/advancement/*.json 按其中的条件名读成进度。 */
    private static List<AdvancementHolder> readAdvancements(List<String> resources) {
        List<AdvancementHolder> found = new ArrayList<>();
        // For example, data/<MOD_ID>/advancement/first_song.json becomes the id first_song: the
        // prefix is cut off and the last 5 characters, ".json", are dropped.
        String prefix = "data/" + SyveTia.MOD_ID + "/advancement/";
        for (String name : resources) {
            // Only the start is checked, so a nested file such as a/b.json under the prefix keeps
            // its slash in the id a/b.
            if (!name.startsWith(prefix) || !name.endsWith(".json")) continue;
            try (InputStream in = SyveTia.class.getResourceAsStream("/" + name)) {
                JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                // Each file must have a criteria object; only its key names are kept, and the
                // triggers and conditions under them are not read.
                String[] criteria = json.getAsJsonObject("criteria").keySet().toArray(String[]::new);
                found.add(new AdvancementHolder(
                        SyveTia.id(name.substring(prefix.length(), name.length() - 5)), Advancement.standIn(criteria)));
            } catch (IOException e) {
                // A read failure aborts the whole boot as an unchecked exception.
                throw new UncheckedIOException(e);
            }
        }
        return found;
    }

    /** 服务器和客户端各走 {@code ticks} 刻。 */
    public void tick(int ticks) {
        // Each iteration is one server tick followed by one client tick (ClientTickEvent.Pre, the
        // sound manager, then Post), so tick(20) is one second at 20 ticks per second.
        for (int i = 0; i < ticks; i++) {
            // The supplier always answers true, so the server never runs short of time within a
            // tick.
            server.tickServer(() -> true);
            Minecraft mc = Minecraft.getInstance();
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
            mc.getSoundManager().tick(mc.isPaused());
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        }
    }

    /** 玩家在聊天框说一句：发 {@link ServerChatEvent}，没被取消就广播。 */
    public void chat(String text) {
        Component message = Component.literal(text);
        // post returns the same event object, so any subscriber's cancellation shows up on it.
        ServerChatEvent event = NeoForge.EVENT_BUS.post(new ServerChatEvent(player, text, message));
        if (!event.isCanceled()) {
            // If the lang file has no pattern of its own, render turns this into "<name> hi" for a
            // player named name who said "hi".
            server.getPlayerList().broadcastSystemMessage(
                    Component.translatable("chat.type.text", player.getDisplayName(), message), false);
        }
    }

    /** 玩家离开、服务器停下。 */
    public void stop() {
        // The player is removed before ServerStoppingEvent, so logout handling happens before
        // stopping handlers drop their state.
        server.getPlayerList().remove(player);
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(server));
    }

    /** 玩家上次以来收到的新消息，按 en_us 语言文件译成文字。 */
    public List<String> newMessages() {
        List<String> out = new ArrayList<>();
        List<Component> all = player.receivedMessages;
        // printed moves past every message returned here, so a second call with nothing new
        // returns an empty list.
        for (; printed < all.size(); printed++) out.add(render(all.get(printed)));
        return out;
    }

    /** 像客户端那样显示一条消息：可译的按语言文件填参数，其余照原文。 */
    public static String render(Component component) {
        StringBuilder out = new StringBuilder();
        if (component.getContents() instanceof TranslatableContents tr) {
            // Nested Component arguments are rendered into strings first, recursively, in a cloned
            // array so the component's own arguments stay untouched.
            Object[] args = tr.getArgs().clone();
            for (int i = 0; i < args.length; i++) {
                if (args[i] instanceof Component c) args[i] = render(c);
            }
            // An unknown key prints the key itself.
            String pattern = lang().getOrDefault(tr.getKey(), tr.getKey());
            // If a placeholder does not fit its argument, for example %d given a String,
            // String.format throws, and the raw pattern is shown instead.
            try {
                out.append(String.format(pattern, args));
            } catch (RuntimeException e) {
                out.append(pattern);
            }
        } else if (component.getContents() instanceof PlainTextContents text) {
            out.append(text.text());
        }
        // Siblings follow the component's own content, depth-first.
        for (Component sibling : component.getSiblings()) out.append(render(sibling));
        return out.toString();
    }

    /**
     * Builds the lang map on the first call; synchronized so it is built only once.
     */
    private static synchronized Map<String, String> lang() {
        if (lang == null) {
            // 读不到语言文件时也要可写：下面还要补一条
            lang = new HashMap<>();
            try (InputStream in = SyveTia.class.getResourceAsStream("/assets/syvetia/lang/en_us.json")) {
                // Without the resource, only the chat fallback below ends up in the map.
                if (in != null) {
                    lang.putAll(new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                            new TypeToken<Map<String, String>>() { }.getType()));
                }
            } catch (IOException e) {
                // 读不了就只有下面这一条
            }
            // putIfAbsent lets a chat.type.text entry in the lang file win over this fallback.
            lang.putIfAbsent("chat.type.text", "<%s> %s");
        }
        return lang;
    }

    /** 像 NeoForge 扫注解那样，找出 com.syvetia 下所有带 {@code @EventBusSubscriber} 的类。 */
    private static List<Class<?>> subscribers(List<String> resources) {
        List<Class<?>> found = new ArrayList<>();
        for (String name : classNames(resources)) {
            // Only mod classes are scanned; the example package is skipped, so this host never
            // registers itself as a subscriber.
            if (!name.startsWith("com.syvetia.") || name.startsWith("com.syvetia.example.")) continue;
            try {
                // initialize=false, so checking the annotation runs no static initializer.
                Class<?> type = Class.forName(name, false, SyveTia.class.getClassLoader());
                // Abstract classes are left out even when they carry the annotation.
                if (type.isAnnotationPresent(EventBusSubscriber.class) && !Modifier.isAbstract(type.getModifiers())) {
                    found.add(type);
                }
            } catch (ClassNotFoundException | LinkageError ignored) {
                // 加载不了的类不是订阅者
            }
        }
        return found;
    }

    /**
     * Turns com/syvetia/Foo$Bar.class into com.syvetia.Foo$Bar, the binary name Class.forName
     * expects; directories and non-class files are dropped.
     */
    private static List<String> classNames(List<String> resources) {
        return resources.stream().filter(n -> n.endsWith(".class"))
                .map(n -> n.substring(0, n.length() - 6).replace('/', '.')).toList();
    }

    /** mod 自己那份 classpath（目录或 jar）里的全部文件名，以 / 分隔。 */
    private static List<String> resourceNames() {
        try {
            // The code source of SyveTia: a classes directory in a development run, or the mod
            // jar.
            Path root = Path.of(SyveTia.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            List<String> names = new ArrayList<>();
            if (Files.isDirectory(root)) {
                try (Stream<Path> files = Files.walk(root)) {
                    // Paths are made relative to root, and backslashes become slashes, so names
                    // match the data/... prefix and the class-name conversion on any OS.
                    files.map(p -> root.relativize(p).toString().replace('\\', '/')).forEach(names::add);
                }
            } else {
                try (JarFile jar = new JarFile(root.toFile())) {
                    // Jar entry names already use / as the separator.
                    jar.stream().forEach(e -> names.add(e.getName()));
                }
            }
            return names;
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 读标准输入：每行是玩家的一句聊天；每行之后走一秒并打印玩家收到的消息。读完就停。 */
    public static void main(String[] args) throws IOException {
        // Twenty ticks run before any input is read, so anything sent while joining prints first.
        SyveTiaExample game = start("Steve");
        game.tick(20);
        game.newMessages().forEach(System.out::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            System.out.println("> " + line);
            // A blank line sends nothing but still lets one second pass.
            if (!line.isBlank()) game.chat(line);
            game.tick(20);
            game.newMessages().forEach(System.out::println);
        }
        // Reaching the end of input makes the player leave and stops the server.
        game.stop();
    }
}
