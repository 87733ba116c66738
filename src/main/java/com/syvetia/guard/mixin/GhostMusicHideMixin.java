package com.syvetia.guard.mixin;

import com.syvetia.client.GhostWarden;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * remap = false because the target is outside Minecraft and its names are used as written; require
 * = 0 leaves this inert when the method is absent.
 */
@Mixin(targets = "cn.blockforge.generated.mod3bd0b4a0.GhostMusicClient", remap = false)
public abstract class GhostMusicHideMixin {
	@Inject(method = "nearestGhost(Lnet/minecraft/client/Minecraft;Lnet/minecraft/client/player/LocalPlayer;)Lcn/blockforge/generated/mod3bd0b4a0/KitsuneGhostEntity;",
			at = @At("HEAD"), cancellable = true, remap = false, expect = 0, require = 0)
	private void syvetia$hideGhostFromMusic(CallbackInfoReturnable<Object> cir) {
		// GhostWarden 抑制期间让 nearestGhost 返回 null，GhostMusicClient 就找不到幽灵。
		if (GhostWarden.isSuppressing()) {
			cir.setReturnValue(null);
		}
	}
}
