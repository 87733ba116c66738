// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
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
