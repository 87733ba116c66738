package com.syvetia.guard.mixin;

import com.syvetia.client.GhostWarden;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "cn.blockforge.generated.mod3bd0b4a0.GhostLethalScareClient", remap = false)
public abstract class GhostScareBlockMixin {
	/**
	 * Cancelling at HEAD skips the whole trigger body; require = 0 keeps loading when the method
	 * is missing.
	 */
	@Inject(method = "trigger()V", at = @At("HEAD"), cancellable = true, remap = false, expect = 0, require = 0)
	private void syvetia$blockGhostScare(CallbackInfo ci) {
		// GhostWarden 抑制期间直接取消 GhostLethalScareClient.trigger()。
		if (GhostWarden.isSuppressing()) {
			ci.cancel();
		}
	}
}
