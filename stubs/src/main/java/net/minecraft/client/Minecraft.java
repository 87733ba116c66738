// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.client;

import java.io.File;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.sounds.SoundManager;
import net.neoforged.fml.loading.FMLPaths;
import org.jetbrains.annotations.Nullable;

/** 客户端单例。替身：getInstance() 首次调用时造一个没有窗口的实例；宿主或测试直接给公开字段赋值。 */
public class Minecraft {
    private static Minecraft instance;

    public final File gameDirectory;
    public final Options options;
    public final Font font;
    public final ParticleEngine particleEngine;
    @Nullable
    public LocalPlayer player;
    @Nullable
    public ClientLevel level;
    @Nullable
    public Screen screen;
    /** 替身钩子：isPaused() 的返回值。 */
    public boolean paused;
    private final SoundManager soundManager = new SoundManager();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final ModelManager modelManager = new ModelManager();

    private Minecraft() {
        instance = this;
        this.gameDirectory = FMLPaths.GAMEDIR.get().toFile();
        this.options = new Options();
        this.font = new Font();
        this.particleEngine = new ParticleEngine();
    }

    public static Minecraft getInstance() {
        synchronized (Minecraft.class) {
            if (instance == null) new Minecraft();
            return instance;
        }
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public EntityModelSet getEntityModels() {
        return entityModels;
    }

    public ModelManager getModelManager() {
        return modelManager;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Unlike the game, which may swap a null argument for a title or death screen and then
     * initialises the new screen, this stub only calls removed() on the old one and stores the
     * argument.
     */
    public void setScreen(@Nullable Screen screen) {
        if (this.screen != null) this.screen.removed();
        this.screen = screen;
    }
}
