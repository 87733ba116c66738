/*
 * Mod entry point: the constructor registers each Hat* registry on the mod event bus, schedules
 * TetoSpawnGuard.blockDispenser for common setup, then preloads common data.
 */
package com.syvetia;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(SyveTia.MOD_ID)
public class SyveTia {
    public static final String MOD_ID = "syvetia";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Builds a location under the syvetia namespace, as HatAchievements.grant uses for advancement
     * ids.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }

    public SyveTia(IEventBus modBus) {
        HatItems.register(modBus);
        HatSummons.register(modBus);
        HatEffects.register(modBus);
        HatParticles.register(modBus);
        HatRecipes.register(modBus);
        HatSounds.register(modBus);
        HatNetwork.register(modBus);
        // enqueueWork defers blockDispenser until common setup has fired, instead of running it
        // inside this constructor.
        modBus.addListener((FMLCommonSetupEvent e) -> e.enqueueWork(TetoSpawnGuard::blockDispenser));
        HatPreloader.preloadCommon();
        LOGGER.info("[SyveTia] cowboy hats loaded");
    }
}
