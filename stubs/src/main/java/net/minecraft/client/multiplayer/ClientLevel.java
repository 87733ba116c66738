// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

/** 客户端世界（isClientSide = true），实体存储沿用 Level 的。 */
public class ClientLevel extends Level {
    /** 替身构造器：只要维度键。 */
    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true, RandomSource.create());
    }

    /** 与原版/NeoForge 相同：先移除同 id 的旧实体，发 EntityJoinLevelEvent（取消则不加），再存入。 */
    public void addEntity(Entity entity) {
        removeEntity(entity.getId(), Entity.RemovalReason.DISCARDED);
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) return;
        storeEntity(entity);
    }

    public void removeEntity(int entityId, Entity.RemovalReason reason) {
        Entity entity = getEntity(entityId);
        if (entity != null) {
            entity.setRemoved(reason);
            unstoreEntity(entity);
        }
    }

    /** 服务端同步过来的游戏时间（原版由时间包调用）。 */
    public void setGameTime(long time) {
        this.gameTime = time;
    }

    public Iterable<Entity> entitiesForRendering() {
        return storedEntities();
    }

    @Override
    public List<AbstractClientPlayer> players() {
        return storedEntitiesOf(AbstractClientPlayer.class);
    }
}
