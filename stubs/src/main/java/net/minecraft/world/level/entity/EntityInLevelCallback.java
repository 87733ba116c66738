// 替身（stand-in）：Minecraft 1.21.1 / NeoForge 21.1 的最小替代，只为编译、测试和示例运行，不是游戏本身。
package net.minecraft.world.level.entity;

import net.minecraft.world.entity.Entity;

/** 实体与所在世界之间的回调；Entity 的 levelCallback 字段就是它（ServerLevel.addFreshEntity 设置）。 */
public interface EntityInLevelCallback {
    EntityInLevelCallback NULL = new EntityInLevelCallback() {
        @Override
        public void onMove() {
        }

        @Override
        public void onRemove(Entity.RemovalReason reason) {
        }
    };

    void onMove();

    void onRemove(Entity.RemovalReason reason);
}
