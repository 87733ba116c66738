package com.syvetia.guard.mixin;

import com.syvetia.guard.HatGuard;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 拦截 {@code SynchedEntityData.set} 的两个重载；只处理血量这一槽，其它任何数据写入一律原样。
 * 见 {@link HatGuard#blockHealthData}。
 */
@Mixin(SynchedEntityData.class)
public abstract class SynchedEntityDataMixin {
	/**
	 * Every entity data write passes through here, so blockHealthData rejects non-health keys
	 * before looking up the owning entity.
	 */
	@Inject(method = {"set(Lnet/minecraft/network/syncher/EntityDataAccessor;Ljava/lang/Object;)V",
					"m_135381_(Lnet/minecraft/network/syncher/EntityDataAccessor;Ljava/lang/Object;)V"},
			at = @At("HEAD"), cancellable = true, expect = 0, require = 0)
	private void syvetia$guardDataSet(EntityDataAccessor<?> accessor, Object value, CallbackInfo ci) {
		if (HatGuard.blockHealthData((SynchedEntityData) (Object) this, accessor, value)) {
			ci.cancel();
		}
	}

	/**
	 * The overload with the extra boolean is guarded too, so that path cannot bypass the health
	 * check.
	 */
	@Inject(method = {"set(Lnet/minecraft/network/syncher/EntityDataAccessor;Ljava/lang/Object;Z)V",
					"m_276349_(Lnet/minecraft/network/syncher/EntityDataAccessor;Ljava/lang/Object;Z)V"},
			at = @At("HEAD"), cancellable = true, expect = 0, require = 0)
	private void syvetia$guardDataSetForced(EntityDataAccessor<?> accessor, Object value, boolean force, CallbackInfo ci) {
		if (HatGuard.blockHealthData((SynchedEntityData) (Object) this, accessor, value)) {
			ci.cancel();
		}
	}
}
