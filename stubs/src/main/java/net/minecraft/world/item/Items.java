// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.food.Foods;
import net.minecraft.world.item.component.SuspiciousStewEffects;

/**
 * 原版物品（部分），类初始化时登记到 BuiltInRegistries.ITEM（minecraft:<name>）。
 * 食物带原版 FOOD 组件（见 Foods）；蛋糕在原版是方块物品、没有 FOOD 组件，这里也没有。
 */
public class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item STICK = register("stick", new Item(new Item.Properties()));
    public static final Item DIAMOND = register("diamond", new Item(new Item.Properties()));
    public static final Item EMERALD = register("emerald", new Item(new Item.Properties()));
    public static final Item GOLD_INGOT = register("gold_ingot", new Item(new Item.Properties()));
    public static final Item IRON_INGOT = register("iron_ingot", new Item(new Item.Properties()));
    public static final Item NETHERITE_INGOT = register("netherite_ingot", new Item(new Item.Properties()));
    public static final Item LEATHER = register("leather", new Item(new Item.Properties()));
    public static final Item STRING = register("string", new Item(new Item.Properties()));
    public static final Item BONE = register("bone", new Item(new Item.Properties()));
    public static final Item FEATHER = register("feather", new Item(new Item.Properties()));
    public static final Item GUNPOWDER = register("gunpowder", new Item(new Item.Properties()));
    public static final Item PAPER = register("paper", new Item(new Item.Properties()));
    public static final Item BOOK = register("book", new Item(new Item.Properties()));
    public static final Item SUGAR = register("sugar", new Item(new Item.Properties()));
    public static final Item WHEAT = register("wheat", new Item(new Item.Properties()));
    public static final Item EGG = register("egg", new Item(new Item.Properties().stacksTo(16)));
    public static final Item SLIME_BALL = register("slime_ball", new Item(new Item.Properties()));
    public static final Item ENDER_PEARL = register("ender_pearl", new Item(new Item.Properties().stacksTo(16)));
    public static final Item BLAZE_ROD = register("blaze_rod", new Item(new Item.Properties()));
    public static final Item NETHER_STAR = register("nether_star", new Item(new Item.Properties().rarity(Rarity.UNCOMMON)));
    public static final Item AMETHYST_SHARD = register("amethyst_shard", new Item(new Item.Properties()));
    public static final Item NAME_TAG = register("name_tag", new Item(new Item.Properties()));
    public static final Item LEAD = register("lead", new Item(new Item.Properties()));
    public static final Item BOWL = register("bowl", new Item(new Item.Properties()));
    public static final Item GLASS_BOTTLE = register("glass_bottle", new Item(new Item.Properties()));
    public static final Item BUCKET = register("bucket", new Item(new Item.Properties().stacksTo(16)));
    public static final Item COMPASS = register("compass", new Item(new Item.Properties()));
    public static final Item CLOCK = register("clock", new Item(new Item.Properties()));
    public static final Item MUSIC_DISC_CAT = register("music_disc_cat", new Item(new Item.Properties().stacksTo(1)));
    public static final Item CAKE = register("cake", new Item(new Item.Properties().stacksTo(1)));
    public static final Item TOTEM_OF_UNDYING = register("totem_of_undying", new Item(new Item.Properties().stacksTo(1).rarity(Rarity.UNCOMMON)));
    public static final Item MILK_BUCKET = register("milk_bucket", new Item(new Item.Properties().craftRemainder(BUCKET).stacksTo(1)));
    public static final Item APPLE = food("apple", Foods.APPLE, new Item.Properties());
    public static final Item GOLDEN_APPLE = food("golden_apple", Foods.GOLDEN_APPLE, new Item.Properties().rarity(Rarity.RARE));
    public static final Item ENCHANTED_GOLDEN_APPLE = food("enchanted_golden_apple", Foods.ENCHANTED_GOLDEN_APPLE, new Item.Properties().rarity(Rarity.EPIC).component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true));
    public static final Item BREAD = food("bread", Foods.BREAD, new Item.Properties());
    public static final Item COOKIE = food("cookie", Foods.COOKIE, new Item.Properties());
    public static final Item PUMPKIN_PIE = food("pumpkin_pie", Foods.PUMPKIN_PIE, new Item.Properties());
    public static final Item PORKCHOP = food("porkchop", Foods.PORKCHOP, new Item.Properties());
    public static final Item COOKED_PORKCHOP = food("cooked_porkchop", Foods.COOKED_PORKCHOP, new Item.Properties());
    public static final Item BEEF = food("beef", Foods.BEEF, new Item.Properties());
    public static final Item COOKED_BEEF = food("cooked_beef", Foods.COOKED_BEEF, new Item.Properties());
    public static final Item CHICKEN = food("chicken", Foods.CHICKEN, new Item.Properties());
    public static final Item COOKED_CHICKEN = food("cooked_chicken", Foods.COOKED_CHICKEN, new Item.Properties());
    public static final Item MUTTON = food("mutton", Foods.MUTTON, new Item.Properties());
    public static final Item COOKED_MUTTON = food("cooked_mutton", Foods.COOKED_MUTTON, new Item.Properties());
    public static final Item RABBIT = food("rabbit", Foods.RABBIT, new Item.Properties());
    public static final Item COOKED_RABBIT = food("cooked_rabbit", Foods.COOKED_RABBIT, new Item.Properties());
    public static final Item RABBIT_STEW = food("rabbit_stew", Foods.RABBIT_STEW, new Item.Properties().stacksTo(1));
    public static final Item COD = food("cod", Foods.COD, new Item.Properties());
    public static final Item COOKED_COD = food("cooked_cod", Foods.COOKED_COD, new Item.Properties());
    public static final Item SALMON = food("salmon", Foods.SALMON, new Item.Properties());
    public static final Item COOKED_SALMON = food("cooked_salmon", Foods.COOKED_SALMON, new Item.Properties());
    public static final Item TROPICAL_FISH = food("tropical_fish", Foods.TROPICAL_FISH, new Item.Properties());
    public static final Item PUFFERFISH = food("pufferfish", Foods.PUFFERFISH, new Item.Properties());
    public static final Item CARROT = food("carrot", Foods.CARROT, new Item.Properties());
    public static final Item GOLDEN_CARROT = food("golden_carrot", Foods.GOLDEN_CARROT, new Item.Properties());
    public static final Item POTATO = food("potato", Foods.POTATO, new Item.Properties());
    public static final Item BAKED_POTATO = food("baked_potato", Foods.BAKED_POTATO, new Item.Properties());
    public static final Item POISONOUS_POTATO = food("poisonous_potato", Foods.POISONOUS_POTATO, new Item.Properties());
    public static final Item BEETROOT = food("beetroot", Foods.BEETROOT, new Item.Properties());
    public static final Item BEETROOT_SOUP = food("beetroot_soup", Foods.BEETROOT_SOUP, new Item.Properties().stacksTo(1));
    public static final Item MUSHROOM_STEW = food("mushroom_stew", Foods.MUSHROOM_STEW, new Item.Properties().stacksTo(1));
    public static final Item SUSPICIOUS_STEW = food("suspicious_stew", Foods.SUSPICIOUS_STEW, new Item.Properties().stacksTo(1).component(DataComponents.SUSPICIOUS_STEW_EFFECTS, SuspiciousStewEffects.EMPTY));
    public static final Item MELON_SLICE = food("melon_slice", Foods.MELON_SLICE, new Item.Properties());
    public static final Item SWEET_BERRIES = food("sweet_berries", Foods.SWEET_BERRIES, new Item.Properties());
    public static final Item GLOW_BERRIES = food("glow_berries", Foods.GLOW_BERRIES, new Item.Properties());
    public static final Item CHORUS_FRUIT = food("chorus_fruit", Foods.CHORUS_FRUIT, new Item.Properties());
    public static final Item DRIED_KELP = food("dried_kelp", Foods.DRIED_KELP, new Item.Properties());
    public static final Item HONEY_BOTTLE = food("honey_bottle", Foods.HONEY_BOTTLE, new Item.Properties().stacksTo(16));
    public static final Item ROTTEN_FLESH = food("rotten_flesh", Foods.ROTTEN_FLESH, new Item.Properties());
    public static final Item SPIDER_EYE = food("spider_eye", Foods.SPIDER_EYE, new Item.Properties());
    public static final Item LEATHER_HELMET = register("leather_helmet", new ArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.HELMET, new Item.Properties().durability(ArmorItem.Type.HELMET.getDurability(5))));
    public static final Item LEATHER_CHESTPLATE = register("leather_chestplate", new ArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.CHESTPLATE, new Item.Properties().durability(ArmorItem.Type.CHESTPLATE.getDurability(5))));
    public static final Item LEATHER_LEGGINGS = register("leather_leggings", new ArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.LEGGINGS, new Item.Properties().durability(ArmorItem.Type.LEGGINGS.getDurability(5))));
    public static final Item LEATHER_BOOTS = register("leather_boots", new ArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.BOOTS, new Item.Properties().durability(ArmorItem.Type.BOOTS.getDurability(5))));
    public static final Item CHAINMAIL_HELMET = register("chainmail_helmet", new ArmorItem(ArmorMaterials.CHAIN, ArmorItem.Type.HELMET, new Item.Properties().durability(ArmorItem.Type.HELMET.getDurability(15))));
    public static final Item CHAINMAIL_CHESTPLATE = register("chainmail_chestplate", new ArmorItem(ArmorMaterials.CHAIN, ArmorItem.Type.CHESTPLATE, new Item.Properties().durability(ArmorItem.Type.CHESTPLATE.getDurability(15))));
    public static final Item CHAINMAIL_LEGGINGS = register("chainmail_leggings", new ArmorItem(ArmorMaterials.CHAIN, ArmorItem.Type.LEGGINGS, new Item.Properties().durability(ArmorItem.Type.LEGGINGS.getDurability(15))));
    public static final Item CHAINMAIL_BOOTS = register("chainmail_boots", new ArmorItem(ArmorMaterials.CHAIN, ArmorItem.Type.BOOTS, new Item.Properties().durability(ArmorItem.Type.BOOTS.getDurability(15))));
    public static final Item IRON_HELMET = register("iron_helmet", new ArmorItem(ArmorMaterials.IRON, ArmorItem.Type.HELMET, new Item.Properties().durability(ArmorItem.Type.HELMET.getDurability(15))));
    public static final Item IRON_CHESTPLATE = register("iron_chestplate", new ArmorItem(ArmorMaterials.IRON, ArmorItem.Type.CHESTPLATE, new Item.Properties().durability(ArmorItem.Type.CHESTPLATE.getDurability(15))));
    public static final Item IRON_LEGGINGS = register("iron_leggings", new ArmorItem(ArmorMaterials.IRON, ArmorItem.Type.LEGGINGS, new Item.Properties().durability(ArmorItem.Type.LEGGINGS.getDurability(15))));
    public static final Item IRON_BOOTS = register("iron_boots", new ArmorItem(ArmorMaterials.IRON, ArmorItem.Type.BOOTS, new Item.Properties().durability(ArmorItem.Type.BOOTS.getDurability(15))));
    public static final Item GOLDEN_HELMET = register("golden_helmet", new ArmorItem(ArmorMaterials.GOLD, ArmorItem.Type.HELMET, new Item.Properties().durability(ArmorItem.Type.HELMET.getDurability(7))));
    public static final Item GOLDEN_CHESTPLATE = register("golden_chestplate", new ArmorItem(ArmorMaterials.GOLD, ArmorItem.Type.CHESTPLATE, new Item.Properties().durability(ArmorItem.Type.CHESTPLATE.getDurability(7))));
    public static final Item GOLDEN_LEGGINGS = register("golden_leggings", new ArmorItem(ArmorMaterials.GOLD, ArmorItem.Type.LEGGINGS, new Item.Properties().durability(ArmorItem.Type.LEGGINGS.getDurability(7))));
    public static final Item GOLDEN_BOOTS = register("golden_boots", new ArmorItem(ArmorMaterials.GOLD, ArmorItem.Type.BOOTS, new Item.Properties().durability(ArmorItem.Type.BOOTS.getDurability(7))));
    public static final Item DIAMOND_HELMET = register("diamond_helmet", new ArmorItem(ArmorMaterials.DIAMOND, ArmorItem.Type.HELMET, new Item.Properties().durability(ArmorItem.Type.HELMET.getDurability(33))));
    public static final Item DIAMOND_CHESTPLATE = register("diamond_chestplate", new ArmorItem(ArmorMaterials.DIAMOND, ArmorItem.Type.CHESTPLATE, new Item.Properties().durability(ArmorItem.Type.CHESTPLATE.getDurability(33))));
    public static final Item DIAMOND_LEGGINGS = register("diamond_leggings", new ArmorItem(ArmorMaterials.DIAMOND, ArmorItem.Type.LEGGINGS, new Item.Properties().durability(ArmorItem.Type.LEGGINGS.getDurability(33))));
    public static final Item DIAMOND_BOOTS = register("diamond_boots", new ArmorItem(ArmorMaterials.DIAMOND, ArmorItem.Type.BOOTS, new Item.Properties().durability(ArmorItem.Type.BOOTS.getDurability(33))));
    public static final Item NETHERITE_HELMET = register("netherite_helmet", new ArmorItem(ArmorMaterials.NETHERITE, ArmorItem.Type.HELMET, new Item.Properties().fireResistant().durability(ArmorItem.Type.HELMET.getDurability(37))));
    public static final Item NETHERITE_CHESTPLATE = register("netherite_chestplate", new ArmorItem(ArmorMaterials.NETHERITE, ArmorItem.Type.CHESTPLATE, new Item.Properties().fireResistant().durability(ArmorItem.Type.CHESTPLATE.getDurability(37))));
    public static final Item NETHERITE_LEGGINGS = register("netherite_leggings", new ArmorItem(ArmorMaterials.NETHERITE, ArmorItem.Type.LEGGINGS, new Item.Properties().fireResistant().durability(ArmorItem.Type.LEGGINGS.getDurability(37))));
    public static final Item NETHERITE_BOOTS = register("netherite_boots", new ArmorItem(ArmorMaterials.NETHERITE, ArmorItem.Type.BOOTS, new Item.Properties().fireResistant().durability(ArmorItem.Type.BOOTS.getDurability(37))));
    public static final Item WOODEN_SWORD = register("wooden_sword", new SwordItem(Tiers.WOOD, new Item.Properties()));
    public static final Item STONE_SWORD = register("stone_sword", new SwordItem(Tiers.STONE, new Item.Properties()));
    public static final Item IRON_SWORD = register("iron_sword", new SwordItem(Tiers.IRON, new Item.Properties()));
    public static final Item GOLDEN_SWORD = register("golden_sword", new SwordItem(Tiers.GOLD, new Item.Properties()));
    public static final Item DIAMOND_SWORD = register("diamond_sword", new SwordItem(Tiers.DIAMOND, new Item.Properties()));
    public static final Item NETHERITE_SWORD = register("netherite_sword", new SwordItem(Tiers.NETHERITE, new Item.Properties().fireResistant()));

    private static Item food(String name, FoodProperties food, Item.Properties properties) {
        return register(name, new Item(properties.food(food)));
    }

    private static <T extends Item> T register(String name, T item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), item);
    }
}
