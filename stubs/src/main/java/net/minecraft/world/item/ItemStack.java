// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.item;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentHolder;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.component.PatchedDataComponentMap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

/** 物品堆：物品 + 数量 + 组件（物品默认组件打补丁）。 */
public final class ItemStack implements DataComponentHolder {
    public static final ItemStack EMPTY = new ItemStack((Void) null);
    private int count;
    @Nullable
    private final Item item;
    private final PatchedDataComponentMap components;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(Holder<Item> item) {
        this(item.value(), 1);
    }

    public ItemStack(Holder<Item> item, int count) {
        this(item.value(), count);
    }

    public ItemStack(ItemLike item, int count) {
        this(item, count, new PatchedDataComponentMap(item.asItem().components()));
    }

    private ItemStack(ItemLike item, int count, PatchedDataComponentMap components) {
        this.item = item.asItem();
        this.count = count;
        this.components = components;
    }

    private ItemStack(@Nullable Void unused) {
        this.item = null;
        this.components = new PatchedDataComponentMap(DataComponentMap.EMPTY);
    }

    public boolean isEmpty() {
        return this == EMPTY || item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public Holder<Item> getItemHolder() {
        return BuiltInRegistries.ITEM.wrapAsHolder(getItem());
    }

    public boolean is(Item item) {
        return getItem() == item;
    }

    public boolean is(TagKey<Item> tag) {
        return getItemHolder().is(tag);
    }

    public boolean is(Predicate<Holder<Item>> predicate) {
        return predicate.test(getItemHolder());
    }

    public boolean is(Holder<Item> holder) {
        return getItem() == holder.value();
    }

    @Override
    public DataComponentMap getComponents() {
        return isEmpty() ? DataComponentMap.EMPTY : components;
    }

    @Nullable
    public <T> T set(DataComponentType<? super T> type, @Nullable T value) {
        return components.set(type, value);
    }

    @Nullable
    public <T, U> T update(DataComponentType<T> type, T defaultValue, U updateContext, java.util.function.BiFunction<T, U, T> updater) {
        return set(type, updater.apply(getOrDefault(type, defaultValue), updateContext));
    }

    @Nullable
    public <T> T update(DataComponentType<T> type, T defaultValue, UnaryOperator<T> updater) {
        T value = getOrDefault(type, defaultValue);
        return set(type, updater.apply(value));
    }

    @Nullable
    public <T> T remove(DataComponentType<? extends T> type) {
        return components.remove(type);
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void limitSize(int maxSize) {
        if (!isEmpty() && getCount() > maxSize) setCount(maxSize);
    }

    public void grow(int increment) {
        setCount(getCount() + increment);
    }

    public void shrink(int decrement) {
        grow(-decrement);
    }

    public void consume(int amount, @Nullable LivingEntity entity) {
        if (entity == null || !(entity instanceof Player p && p.getAbilities().instabuild)) shrink(amount);
    }

    public ItemStack split(int amount) {
        int i = Math.min(amount, getCount());
        ItemStack copy = copyWithCount(i);
        shrink(i);
        return copy;
    }

    public ItemStack copy() {
        return isEmpty() ? EMPTY : new ItemStack(item, count, components.copy());
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = copy();
        copy.setCount(count);
        return copy;
    }

    public ItemStack copyAndClear() {
        if (isEmpty()) return EMPTY;
        ItemStack copy = copy();
        setCount(0);
        return copy;
    }

    public int getMaxStackSize() {
        return getOrDefault(DataComponents.MAX_STACK_SIZE, 1);
    }

    public boolean isStackable() {
        return getMaxStackSize() > 1 && (!isDamageableItem() || !isDamaged());
    }

    public boolean isDamageableItem() {
        return has(DataComponents.MAX_DAMAGE) && !has(DataComponents.UNBREAKABLE) && has(DataComponents.DAMAGE);
    }

    public boolean isDamaged() {
        return isDamageableItem() && getDamageValue() > 0;
    }

    public int getDamageValue() {
        return Math.max(0, Math.min(getOrDefault(DataComponents.DAMAGE, 0), getMaxDamage()));
    }

    public void setDamageValue(int damage) {
        set(DataComponents.DAMAGE, Math.max(0, Math.min(damage, getMaxDamage())));
    }

    public int getMaxDamage() {
        return getOrDefault(DataComponents.MAX_DAMAGE, 0);
    }

    /** 原版按耐久附魔等计算；替身：直接加损伤，满了就碎（数量 -1）。 */
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        if (!isDamageableItem() || amount <= 0) return;
        if (entity instanceof Player p && p.getAbilities().instabuild) return;
        int damage = getDamageValue() + amount;
        if (damage >= getMaxDamage()) {
            shrink(1);
            setDamageValue(0);
        } else {
            setDamageValue(damage);
        }
    }

    public Component getHoverName() {
        Component custom = get(DataComponents.CUSTOM_NAME);
        return custom != null ? custom : getItem().getName(this);
    }

    public Component getDisplayName() {
        return Component.literal("[").append(getHoverName().copy()).append("]");
    }

    public Rarity getRarity() {
        return getOrDefault(DataComponents.RARITY, Rarity.COMMON);
    }

    public String getDescriptionId() {
        return getItem().getDescriptionId(this);
    }

    public boolean isEnchantable() {
        return getItem().isEnchantable(this) && !isEnchanted();
    }

    public void enchant(Holder<Enchantment> enchantment, int level) {
        EnchantmentHelper.updateEnchantments(this, m -> m.upgrade(enchantment, level));
    }

    public boolean isEnchanted() {
        return !getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).isEmpty();
    }

    public ItemEnchantments getEnchantments() {
        return getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
    }

    public boolean hasFoil() {
        Boolean glint = get(DataComponents.ENCHANTMENT_GLINT_OVERRIDE);
        return glint != null ? glint : getItem().isFoil(this);
    }

    /** NeoForge 扩展：物品的食物属性（FOOD 组件）。 */
    @Nullable
    public FoodProperties getFoodProperties(@Nullable LivingEntity entity) {
        return get(DataComponents.FOOD);
    }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return getItem().use(level, player, hand);
    }

    public void inventoryTick(Level level, Entity entity, int slot, boolean selected) {
        if (!isEmpty()) getItem().inventoryTick(this, level, entity, slot, selected);
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a == b || (a.getCount() == b.getCount() && isSameItemSameComponents(a, b));
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.is(b.getItem());
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (!a.is(b.getItem())) return false;
        return a.isEmpty() && b.isEmpty() || Objects.equals(a.components, b.components);
    }

    /** 替身：只存 id 与数量（没有组件编解码器）。 */
    public Tag save(HolderLookup.Provider registries) {
        if (isEmpty()) throw new IllegalStateException("Cannot encode empty ItemStack");
        CompoundTag tag = new CompoundTag();
        tag.putString("id", BuiltInRegistries.ITEM.getKey(getItem()).toString());
        tag.putInt("count", getCount());
        return tag;
    }

    public Tag save(HolderLookup.Provider registries, Tag outputTag) {
        Tag saved = save(registries);
        if (outputTag instanceof CompoundTag out && saved instanceof CompoundTag s) return out.merge(s);
        return saved;
    }

    public Tag saveOptional(HolderLookup.Provider registries) {
        return isEmpty() ? new CompoundTag() : save(registries, new CompoundTag());
    }

    public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
        if (!(tag instanceof CompoundTag c) || !c.contains("id")) return Optional.empty();
        ResourceLocation id = ResourceLocation.tryParse(c.getString("id"));
        if (id == null || !BuiltInRegistries.ITEM.containsKey(id)) return Optional.empty();
        int count = c.contains("count") ? c.getInt("count") : 1;
        return Optional.of(new ItemStack(BuiltInRegistries.ITEM.get(id), count));
    }

    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        return tag.isEmpty() ? EMPTY : parse(registries, tag).orElse(EMPTY);
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
