// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** 投射物：有主人；替身每刻按位移飞行（重力 0.03、阻力 0.99，可 setNoGravity），不检测命中。 */
public abstract class Projectile extends Entity {
    @Nullable
    private UUID ownerUUID;
    @Nullable
    private Entity cachedOwner;

    protected Projectile(EntityType<? extends Projectile> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Nullable
    public Entity getOwner() {
        if (this.cachedOwner != null && !this.cachedOwner.isRemoved()) {
            return this.cachedOwner;
        }
        if (this.ownerUUID != null && this.level() instanceof ServerLevel server) {
            this.cachedOwner = server.getEntity(this.ownerUUID);
            return this.cachedOwner;
        }
        return null;
    }

    protected double getDefaultGravity() {
        return 0.03;
    }

    @Override
    public void tick() {
        super.tick();
        Vec3 d = this.getDeltaMovement();
        // 替身：直线飞行，不落地（命中不做）
        this.setPos(this.getX() + d.x, this.getY() + d.y, this.getZ() + d.z);
        double g = this.isNoGravity() ? 0.0 : this.getDefaultGravity();
        this.setDeltaMovement(d.x * 0.99, d.y * 0.99 - g, d.z * 0.99);
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag compound) {
        // Only the owner is saved; Minecraft also saves whether the projectile has left its owner
        // and has been shot.
        if (this.ownerUUID != null) {
            compound.putUUID("Owner", this.ownerUUID);
        }
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag compound) {
        if (compound.hasUUID("Owner")) {
            this.ownerUUID = compound.getUUID("Owner");
            this.cachedOwner = null;
        }
    }
}
