/*
 * Injects at the head of Entity.remove and Entity.setRemoved, under both their mapped and srg
 * names. The call is cancelled whenever HatGuard reports that removing this entity for the given
 * reason must be blocked.
 */
package com.syvetia.guard.mixin;

import com.syvetia.guard.HatGuard;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 拦截 {@code Entity.remove} / {@code Entity.setRemoved}（含 srg 名）。
 * 见 {@link HatGuard#blockRemove} 与 {@link HatGuard#blockSetRemoved}。
 */
@Mixin(Entity.class)
public abstract class EntityMixin {
	/**
	 * With expect and require set to 0, the mixin still applies when neither name matches; the
	 * guard just never runs.
	 */
	@Inject(method = {"remove(Lnet/minecraft/world/entity/Entity$RemovalReason;)V",
					"m_142687_(Lnet/minecraft/world/entity/Entity$RemovalReason;)V"},
			at = @At("HEAD"), cancellable = true, expect = 0, require = 0)
	private void syvetia$guardRemove(Entity.RemovalReason reason, CallbackInfo ci) {
		if (HatGuard.blockRemove((Entity) (Object) this, reason)) {
			ci.cancel();
		}
	}

	@Inject(method = {"setRemoved(Lnet/minecraft/world/entity/Entity$RemovalReason;)V",
					"m_142467_(Lnet/minecraft/world/entity/Entity$RemovalReason;)V"},
			at = @At("HEAD"), cancellable = true, expect = 0, require = 0)
	private void syvetia$guardSetRemoved(Entity.RemovalReason reason, CallbackInfo ci) {
		if (HatGuard.blockSetRemoved((Entity) (Object) this, reason)) {
			ci.cancel();
		}
	}
}
