/*
 * Cancels WebBlock.entityInside at its start for any entity that WebImmunity.isProtected accepts,
 * so none of the web's effect, including the slowdown, is applied to it. Other entities go through
 * the normal method.
 */
package com.syvetia.guard.mixin;

import com.syvetia.WebImmunity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.WebBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 脑子帽附近的实体穿过蜘蛛网不减速：{@link WebImmunity#isProtected} 为真时跳过 {@code WebBlock.entityInside}。
 */
@Mixin(WebBlock.class)
public abstract class WebBlockMixin {
	/**
	 * Both the mapped and srg names are listed. With require = 0, a target that is not found
	 * leaves webs working as usual instead of failing at load.
	 */
	@Inject(method = {"entityInside(Lnet/minecraft/world/level/block/state/BlockState;Lnet/minecraft/world/level/Level;Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/entity/Entity;)V",
					"m_7892_(Lnet/minecraft/world/level/block/state/BlockState;Lnet/minecraft/world/level/Level;Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/entity/Entity;)V"},
			at = @At("HEAD"), cancellable = true, expect = 0, require = 0)
	private void syvetia$passWeb(BlockState state, Level level, BlockPos pos, Entity entity, CallbackInfo ci) {
		if (WebImmunity.isProtected(entity)) {
			ci.cancel();
		}
	}
}
