// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;

/** 实体类型 -> 默认属性表。替身：EntityAttributeCreationEvent.put 存进来；没登记的退回玩家/怪物/生物的默认表。 */
public class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
        AttributeSupplier s = SUPPLIERS.get(type);
        if (s != null) {
            return s;
        }
        // Unlike Minecraft, which gives no default table for an unregistered type, this stub falls
        // back on the type and category, building a new supplier on each call.
        if (type == EntityType.PLAYER) {
            return Player.createAttributes().build();
        }
        if (type.getCategory() == net.minecraft.world.entity.MobCategory.MONSTER) {
            return Monster.createMonsterAttributes().build();
        }
        return Mob.createMobAttributes().build();
    }

    /** 替身：登记（EntityAttributeCreationEvent.put 调它）。 */
    public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        SUPPLIERS.put(type, supplier);
    }
}
