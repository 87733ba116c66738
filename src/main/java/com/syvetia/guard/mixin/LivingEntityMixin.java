package com.syvetia.guard.mixin;

import com.syvetia.guard.HatGuard;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Each target lists both the mapped and the srg name so injection works in either naming; require
 * = 0 tolerates whichever one is absent.
 */
@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin {
	/**
	 * 拦截致死的 setHealth 调用（含 srg 名 m_21153_）。见 {@link HatGuard#blockHealth}。
	 */
	@Inject(method = {"setHealth(F)V", "m_21153_(F)V"},
			at = @At("HEAD"), cancellable = true, expect = 0, require = 0)
	private void syvetia$guardSetHealth(float health, CallbackInfo ci) {
		if (HatGuard.blockHealth((LivingEntity) (Object) this, health)) {
			ci.cancel();
		}
	}

	/**
	 * 破防下保护实体拒绝一切伤害，hurt 直接返回 false。见 {@link HatGuard#blockHurt}。
	 */
	@Inject(method = {"hurt(Lnet/minecraft/world/damagesource/DamageSource;F)Z",
					"m_6469_(Lnet/minecraft/world/damagesource/DamageSource;F)Z"},
			at = @At("HEAD"), cancellable = true, expect = 0, require = 0)
	private void syvetia$guardHurt(DamageSource source, float amount, CallbackInfoReturnable<Boolean> cir) {
		if (HatGuard.blockHurt((LivingEntity) (Object) this, source, amount)) {
			// Returning false from hurt reports that no damage was taken.
			cir.setReturnValue(false);
		}
	}
}
