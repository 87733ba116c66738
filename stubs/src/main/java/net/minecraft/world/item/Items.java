// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.food.Foods;
import net.minecraft.world.item.component.SuspiciousStewEffects;

/** 原版物品（有人点名的，加上 TetoFeeding 按 id 关键词分类的食物），类初始化时登记到 BuiltInRegistries.ITEM。 */
public class Items {
    /**
     * Unlike Minecraft, where each food has its own values from Foods (apple, bread and so on),
     * any food here declared with only a name gets one all-default FoodProperties. Only the items
     * given a Foods entry carry distinct food data.
     */
    public static final Item AIR = item("air");
    public static final Item STICK = item("stick");
    public static final Item DIAMOND = item("diamond");
    public static final Item APPLE = food("apple");
    public static final Item GOLDEN_APPLE = food("golden_apple", Foods.GOLDEN_APPLE);
    public static final Item ENCHANTED_GOLDEN_APPLE = food("enchanted_golden_apple", Foods.ENCHANTED_GOLDEN_APPLE);
    public static final Item BREAD = food("bread");
    public static final Item COOKIE = food("cookie");
    public static final Item PUMPKIN_PIE = food("pumpkin_pie");
    public static final Item PORKCHOP = food("porkchop");
    public static final Item COOKED_PORKCHOP = food("cooked_porkchop");
    public static final Item BEEF = food("beef");
    public static final Item COOKED_BEEF = food("cooked_beef");
    public static final Item CHICKEN = food("chicken", Foods.CHICKEN);
    public static final Item COOKED_CHICKEN = food("cooked_chicken");
    public static final Item MUTTON = food("mutton");
    public static final Item COOKED_MUTTON = food("cooked_mutton");
    public static final Item RABBIT = food("rabbit");
    public static final Item COOKED_RABBIT = food("cooked_rabbit");
    public static final Item RABBIT_STEW = food("rabbit_stew");
    public static final Item COD = food("cod");
    public static final Item COOKED_COD = food("cooked_cod");
    public static final Item SALMON = food("salmon");
    public static final Item COOKED_SALMON = food("cooked_salmon");
    public static final Item TROPICAL_FISH = food("tropical_fish");
    public static final Item PUFFERFISH = food("pufferfish", Foods.PUFFERFISH);
    public static final Item CARROT = food("carrot");
    public static final Item GOLDEN_CARROT = food("golden_carrot");
    public static final Item POTATO = food("potato");
    public static final Item BAKED_POTATO = food("baked_potato");
    public static final Item POISONOUS_POTATO = food("poisonous_potato", Foods.POISONOUS_POTATO);
    public static final Item BEETROOT = food("beetroot");
    public static final Item BEETROOT_SOUP = food("beetroot_soup");
    public static final Item MUSHROOM_STEW = food("mushroom_stew");
    public static final Item SUSPICIOUS_STEW = item("suspicious_stew", plain().component(DataComponents.SUSPICIOUS_STEW_EFFECTS, SuspiciousStewEffects.EMPTY));
    public static final Item MELON_SLICE = food("melon_slice");
    public static final Item SWEET_BERRIES = food("sweet_berries");
    public static final Item GLOW_BERRIES = food("glow_berries");
    public static final Item CHORUS_FRUIT = food("chorus_fruit");
    public static final Item DRIED_KELP = food("dried_kelp");
    public static final Item HONEY_BOTTLE = food("honey_bottle");
    public static final Item ROTTEN_FLESH = food("rotten_flesh", Foods.ROTTEN_FLESH);
    public static final Item SPIDER_EYE = food("spider_eye", Foods.SPIDER_EYE);
    public static final Item LEATHER_CHESTPLATE = item("leather_chestplate");
    public static final Item LEATHER_LEGGINGS = item("leather_leggings");
    public static final Item LEATHER_BOOTS = item("leather_boots");
    public static final Item DIAMOND_HELMET = item("diamond_helmet");
    public static final Item NETHERITE_SWORD = item("netherite_sword");

    private static Item.Properties plain() {
        return new Item.Properties().food(new FoodProperties.Builder().build());
    }

    private static Item food(String name) {
        return item(name, plain());
    }

    private static Item food(String name, FoodProperties food) {
        return item(name, new Item.Properties().food(food));
    }

    private static Item item(String name) {
        return item(name, new Item.Properties());
    }

    private static Item item(String name, Item.Properties properties) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), new Item(properties));
    }
}
