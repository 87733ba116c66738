/*
 * Defines a boss mob that never despawns, spawns fully equipped and announces itself in chat with
 * the standard join message. It survives its first death by reviving at full health in a second
 * stage. Damage fills a map of recent aggressors, and chooseTarget scores that map every ten
 * ticks. A UUID anger target pins one player and drives the chase, teleport and give-up logic in
 * tick. Inner goal classes add retreat, dash, slam and return-home behaviour; they share cooldown
 * fields and the hates filter with the outer class. Revive, equipment, announce and home state go
 * through NBT so they survive reloads.
 */
package com.syvetia;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.util.LandRandomPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

public class Khragg extends PathfinderMob {

    /**
     * Translation keys for the chat lines that speak sends. Provoke plays when a player hit first
     * sets the anger target, win when a player dies to this mob, revive on entering the second
     * stage, and defeated when a server player lands the final kill.
     */
    public static final String KEY_PROVOKE = "syvetia.khragg.provoke";
    public static final String KEY_WIN = "syvetia.khragg.win";
    public static final String KEY_REVIVE = "syvetia.khragg.revive";
    public static final String KEY_DEFEATED = "syvetia.khragg.defeated";

    /**
     * NBT keys shared by addAdditionalSaveData and readAdditionalSaveData; both methods must use
     * the same strings.
     */
    private static final String TAG_ANGER = "AngerTarget";
    private static final String TAG_REVIVED = "Revived";
    private static final String TAG_EQUIPPED = "Equipped";
    private static final String TAG_ANNOUNCED = "Announced";
    private static final String TAG_HOME = "Home";

    /**
     * Radius in blocks for speak. It is compared squared, so 48 becomes 2304, the same figure
     * chooseTarget uses as its cutoff.
     */
    private static final double TALK_RANGE = 48.0;

    /**
     * Player this mob holds a grudge against. It is set by player damage or by chooseTarget
     * picking a player, and cleared after 400 ticks without a live match or when chaseFallback
     * sees the player beyond 96 blocks.
     */
    @Nullable private UUID angerTarget;
    /**
     * Once true, the next death is final, and autoBeat reports it.
     */
    private boolean revived;
    private boolean equipped;
    /**
     * Persisted so the join broadcast happens once per entity, not once per chunk load.
     */
    private boolean announced;
    /**
     * Filled with the first server-tick position if null; ReturnHomeGoal walks back to it.
     */
    @Nullable private BlockPos home;

    /**
     * Attacker UUID mapped to the game tick of its latest hit. chooseTarget prunes entries older
     * than 600 ticks. The map is not saved, so it starts empty after a reload.
     */
    private final Map<UUID, Long> aggressors = new HashMap<>();
    /**
     * Stays at -1 until the first combat. Hits, a resolvable anger player and teleports refresh
     * it, and the 400- and 200-tick timeouts measure from it.
     */
    private long lastCombatTick = -1L;

    /**
     * Stuck detection for chaseFallback, sampled once every 10 ticks.
     */
    private int stuckTicks;
    private double lastX;
    private double lastZ;
    /**
     * Game-tick cooldowns; zero means ready at once. DashGoal sets nextDash and sweep sets
     * nextSlam.
     */
    private long nextDash;
    private long nextSlam;

    /**
     * Custom entity event that tells clients to undo the death animation; handleEntityEvent
     * consumes it.
     */
    private static final byte EVENT_REVIVED = 66;

    /**
     * Gear is created only on the server; setting equipped here keeps the first tick from
     * re-equipping.
     */
    public Khragg(EntityType<? extends Khragg> type, Level level) {
        super(type, level);
        if (!level.isClientSide) {
            this.equipped = true;
            equipStageOne();
        }
    }

    /**
     * Armor 30 and knockback resistance 1.0 make the mob fully immune to knockback, while maximum
     * health stays at 20, the value reviveNow restores.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0)
                .add(Attributes.ARMOR, 30.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.ATTACK_DAMAGE, 8.0)
                .add(Attributes.FOLLOW_RANGE, 64.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0);
    }

    /**
     * Lower numbers take priority when flags clash, so RetreatGoal's MOVE flag at priority 1
     * outranks the melee goal at 3.
     */
    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(1, new RetreatGoal());
        this.goalSelector.addGoal(2, new DashGoal());
        this.goalSelector.addGoal(2, new SlamGoal());
        this.goalSelector.addGoal(3, new MeleeAttackGoal(this, 1.05, true));
        this.goalSelector.addGoal(6, new ReturnHomeGoal());
        this.goalSelector.addGoal(7, new RandomStrollGoal(this, 0.6, 60));
        this.goalSelector.addGoal(9, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(10, new RandomLookAroundGoal(this));
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this) {
            @Override
            public boolean canUse() {
                // Refuses to retaliate against an entity that Teto.isBulletAngel accepts, so that
                // source never becomes a target through this goal.
                if (Teto.isBulletAngel(Khragg.this.getLastHurtByMob())) {
                    return false;
                }
                return super.canUse();
            }
        });
    }

    /**
     * Together with the empty checkDespawn and setPersistenceRequired in tick, this keeps the mob
     * loaded regardless of player distance.
     */
    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    public void checkDespawn() {
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    /**
     * Vanilla tick runs on both sides; everything after the level check is server only. Every 10
     * ticks chooseTarget picks from the aggressors, then a live anger player overrides that pick
     * each tick. Example: if the anger player logs out at tick 1000, angerPlayer returns null from
     * then on, and at tick 1401 the grudge is dropped.
     */
    @Override
    public void tick() {
        super.tick();
        if (!(level() instanceof ServerLevel level)) {
            return;
        }

        if (!announced) {
            announced = true;
            setPersistenceRequired();
            announce(true);
        }

        // Also re-equips when the main hand is found empty, and after loading data with no
        // equipped flag.
        if (!equipped || getMainHandItem().isEmpty()) {
            equipped = true;
            equipStageOne();
        }

        long now = level.getGameTime();
        if (home == null) {
            home = blockPosition();
        }
        // Game time modulo 10 runs this on ticks 0, 10, 20 and so on, for both chooseTarget and
        // chaseFallback below.
        if (now % 10 == 0) {
            chooseTarget(level, now);
        }

        Player player = angerPlayer(level);
        if (player != null) {
            setTarget(player);
            // Refreshing this every tick the player resolves means the 400-tick countdown only
            // runs while the player cannot be found.
            lastCombatTick = now;
        } else if (angerTarget != null && now - lastCombatTick > 400L) {
            angerTarget = null;
            setTarget(null);
        }

        // Other goals can set targets too, so dead targets and those Teto.isBulletAngel accepts
        // are dropped here.
        if (getTarget() != null && !getTarget().isAlive()) {
            setTarget(null);
        }
        if (getTarget() != null && Teto.isBulletAngel(getTarget())) {
            setTarget(null);
        }

        // Runs only every 10 ticks, so stuckTicks counts 10-tick samples.
        if (player != null && now % 10 == 0) {
            chaseFallback(level, player);
        }
    }

    /**
     * Resolves the key to a registry holder; getOrThrow throws if the enchantment is not
     * registered.
     */
    private void enchantSword(ItemStack sword, ResourceKey<Enchantment> key, int level) {
        sword.enchant(this.level().registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(key), level);
    }

    /**
     * All four armour slots and the hand get drop chance 0, so none of this gear drops. The hat
     * receives every HatEnchants.Kind at level 3.
     */
    private void equipStageOne() {
        ItemStack sword = new ItemStack(Items.NETHERITE_SWORD);
        enchantSword(sword, Enchantments.SHARPNESS, 5);
        enchantSword(sword, Enchantments.KNOCKBACK, 2);
        enchantSword(sword, Enchantments.FIRE_ASPECT, 2);
        enchantSword(sword, Enchantments.LOOTING, 3);
        enchantSword(sword, Enchantments.SWEEPING_EDGE, 3);
        enchantSword(sword, Enchantments.UNBREAKING, 3);
        enchantSword(sword, Enchantments.MENDING, 1);
        setItemSlot(EquipmentSlot.MAINHAND, sword);
        setDropChance(EquipmentSlot.MAINHAND, 0.0F);

        ItemStack hat = new ItemStack(HatItems.ALL_HAT.get());
        for (HatEnchants.Kind kind : HatEnchants.Kind.values()) {
            hat.enchant(this.level().registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(kind.key()), 3);
        }
        setItemSlot(EquipmentSlot.HEAD, hat);
        setDropChance(EquipmentSlot.HEAD, 0.0F);

        dyeBlack(EquipmentSlot.CHEST, Items.LEATHER_CHESTPLATE);
        dyeBlack(EquipmentSlot.LEGS, Items.LEATHER_LEGGINGS);
        dyeBlack(EquipmentSlot.FEET, Items.LEATHER_BOOTS);
    }

    /**
     * The false argument to DyedItemColor hides the colour line in the tooltip.
     */
    private void dyeBlack(EquipmentSlot slot, Item item) {
        ItemStack stack = new ItemStack(item);
        stack.set(DataComponents.DYED_COLOR,
                new DyedItemColor(0x14141A, false));
        setItemSlot(slot, stack);
        setDropChance(slot, 0.0F);
    }

    /**
     * Damage is ignored when Teto.fromBulletAngel matches the source, or while dying. Otherwise
     * any living attacker that is not a spectator is recorded first. A server player becomes the
     * anger target. The provoke line plays only when no grudge existed, so it repeats after a
     * 400-tick reset. The bookkeeping runs before super.hurt, so it happens even if vanilla then
     * rejects the damage.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (Teto.fromBulletAngel(source)) {
            return false;
        }
        if (isDeadOrDying()) {
            return false;
        }
        if (level() instanceof ServerLevel level && source.getEntity() instanceof LivingEntity attacker
                && !(attacker instanceof Player spectator && spectator.isSpectator())) {
            aggressors.put(attacker.getUUID(), level.getGameTime());
            lastCombatTick = level.getGameTime();
            if (attacker instanceof ServerPlayer player) {
                boolean firstTime = angerTarget == null;
                angerTarget = player.getUUID();
                setTarget(player);
                if (firstTime) {
                    speak(level, KEY_PROVOKE);
                }
            } else {
                setTarget(attacker);
            }
        }
        return super.hurt(source, amount);
    }

    @Override
    public boolean doHurtTarget(Entity target) {
        // Melee is blocked while HatAbilities.mustFlee holds, which is the same condition that
        // drives RetreatGoal.
        if (HatAbilities.mustFlee(this)) {
            return false;
        }
        return super.doHurtTarget(target);
    }

    /**
     * True only for the anger UUID, and only while this mob is alive and not removed.
     */
    public boolean isAngryAt(Entity entity) {
        return angerTarget != null && entity.getUUID().equals(angerTarget) && isAlive() && !isRemoved();
    }

    /**
     * Looks the UUID up among this level's players. A player who is dead, spectating, removed or
     * in another dimension yields null, which lets the 400-tick timeout in tick run.
     */
    @Nullable
    private Player angerPlayer(ServerLevel level) {
        if (angerTarget == null) {
            return null;
        }
        Player player = level.getPlayerByUUID(angerTarget);
        if (player == null || !player.isAlive() || player.isSpectator() || player.isRemoved()) {
            return null;
        }
        return player;
    }

    /**
     * Returns true once the second stage has begun.
     */
    public boolean autoBeat() {
        return revived;
    }

    /**
     * The defeated line needs the second stage and a server-player killer. super.die runs on both
     * deaths, because the revive happens later in tickDeath.
     */
    @Override
    public void die(DamageSource source) {
        if (level() instanceof ServerLevel && revived
                && source.getEntity() instanceof ServerPlayer) {
            speak((ServerLevel) level(), KEY_DEFEATED);
        }
        super.die(source);
    }

    /**
     * Replaces vanilla's death countdown. On tick 19 the first death revives and resets deathTime
     * to 0, so the removal branch is never reached. After the second death, tick 19 broadcasts the
     * leave message and tick 20 sends entity event 60 and removes the mob. Clients only count,
     * because removal is guarded by isClientSide.
     */
    @Override
    protected void tickDeath() {
        ++deathTime;
        if (deathTime >= 20 && !level().isClientSide) {
            level().broadcastEntityEvent(this, (byte) 60);
            remove(RemovalReason.KILLED);
            return;
        }
        if (deathTime == 19 && level() instanceof ServerLevel level) {
            // The first death is undone once; the second one is final.
            if (!revived) {
                reviveNow(level);
            } else {
                announce(false);
            }
        }
    }

    /**
     * Clearing dead matters because vanilla die returns early for an entity already marked dead,
     * so without this the second death would not run. setHealth restores health to the maximum of
     * 20 and pulls the mob out of isDeadOrDying. The head slot is swapped for the brain hat,
     * clients are told through EVENT_REVIVED, and BrainrotCycle.forceStart starts.
     */
    private void reviveNow(ServerLevel level) {
        revived = true;
        dead = false;
        deathTime = 0;
        hurtTime = 0;
        setHealth(getMaxHealth());
        clearFire();
        removeAllEffects();

        ItemStack brain = new ItemStack(HatItems.BRAIN_HAT.get());
        setItemSlot(EquipmentSlot.HEAD, brain);
        setDropChance(EquipmentSlot.HEAD, 0.0F);

        speak(level, KEY_REVIVE);
        level.broadcastEntityEvent(this, EVENT_REVIVED);
        BrainrotCycle.forceStart(this);
    }

    /**
     * Reuses vanilla's join and leave translation keys with this mob's display name, in yellow,
     * for every player on the server. The false flag sends it to chat rather than the action bar.
     * With no server, for example on a client, nothing is sent.
     */
    private void announce(boolean joined) {
        MinecraftServer server = level().getServer();
        if (server == null) {
            return;
        }
        Component message = Component.translatable(
                        joined ? "multiplayer.player.joined" : "multiplayer.player.left", getDisplayName())
                .withStyle(ChatFormatting.YELLOW);
        server.getPlayerList().broadcastSystemMessage(message, false);
    }

    /**
     * Only players in this same level and within 48 blocks get the gold-prefixed line with white
     * translated text.
     */
    private void speak(ServerLevel level, String key) {
        for (ServerPlayer player : level.players()) {
            if (player.distanceToSqr(this) <= TALK_RANGE * TALK_RANGE) {
                player.sendSystemMessage(Component.literal("[Khragg] ")
                        .withStyle(ChatFormatting.GOLD)
                        .append(Component.translatable(key).withStyle(ChatFormatting.WHITE)));
            }
        }
    }

    /**
     * Registered through the EventBusSubscriber annotation. For any death whose killer entity is a
     * live Khragg and whose victim is a server player, it plays the win line.
     */
    @EventBusSubscriber(modid = "syvetia")
    public static class KillWatcher {
        @SubscribeEvent
        public static void onPlayerDeath(LivingDeathEvent event) {
            if (event.getSource().getEntity() instanceof Khragg khragg
                    && event.getEntity() instanceof ServerPlayer && khragg.isAlive()
                    && khragg.level() instanceof ServerLevel level) {
                khragg.speak(level, KEY_WIN);
            }
        }
    }

    /**
     * Mirrors the reset in reviveNow on the client so the death animation stops. Every other id
     * goes to vanilla.
     */
    @Override
    public void handleEntityEvent(byte id) {
        if (id == EVENT_REVIVED) {
            deathTime = 0;
            hurtTime = 0;
            setHealth(getMaxHealth());
        } else {
            super.handleEntityEvent(id);
        }
    }

    /**
     * Drops aggressors silent for over 600 ticks and skips anything missing, dead, spectating,
     * matched by Teto.isBulletAngel or beyond 48 blocks. The score is distance plus a quarter
     * point per tick since the last hit, minus 12 for players, and the lowest wins. Example: a
     * player 10 blocks away who hit 40 ticks ago scores 10 + 10 - 12 = 8, while a mob 4 blocks
     * away that hit this tick scores 4 and wins.
     */
    private void chooseTarget(ServerLevel level, long now) {
        aggressors.entrySet().removeIf(e -> now - e.getValue() > 600);

        LivingEntity best = null;
        double bestScore = Double.MAX_VALUE;
        for (Map.Entry<UUID, Long> entry : aggressors.entrySet()) {
            if (!(level.getEntity(entry.getKey()) instanceof LivingEntity candidate)
                    || !candidate.isAlive() || candidate.isRemoved()
                    || Teto.isBulletAngel(candidate)
                    || candidate instanceof Player player && player.isSpectator()) {
                continue;
            }
            double distSq = candidate.distanceToSqr(this);
            if (distSq > 2304.0) {
                continue;
            }
            double score = Math.sqrt(distSq) + (now - entry.getValue()) * 0.25;
            if (candidate instanceof Player) {
                score -= 12.0;
            }
            if (score < bestScore) {
                bestScore = score;
                best = candidate;
            }
        }

        if (best instanceof Player player) {
            angerTarget = player.getUUID();
            setTarget(player);
        } else if (best != null) {
            setTarget(best);
        } else if (angerTarget == null && getTarget() != null
                && !(getTarget() instanceof Player) && now - lastCombatTick > 200) {
            setTarget(null);
        }
    }

    /**
     * Beyond 96 blocks the grudge is dropped. Between 40 and 96 blocks the mob teleports.
     * Otherwise it measures horizontal Manhattan movement since the last sample: more than 5
     * blocks away and under 0.1 moved counts as stuck. Four stuck samples in a row, 40 ticks,
     * force a fresh path at 1.25 speed, or a teleport if no path exists.
     */
    private void chaseFallback(ServerLevel level, Player target) {
        double distSq = distanceToSqr(target);
        if (distSq > 96.0 * 96.0) {
            angerTarget = null;
            setTarget(null);
            return;
        }
        if (distSq > 40.0 * 40.0) {
            teleportNear(level, target);
            return;
        }

        double moved = Math.abs(getX() - lastX) + Math.abs(getZ() - lastZ);
        lastX = getX();
        lastZ = getZ();
        if (distSq > 25.0 && moved < 0.1) {
            if (++stuckTicks >= 4) {
                stuckTicks = 0;
                getNavigation().stop();
                if (getNavigation().createPath(target, 0) != null) {
                    getNavigation().moveTo(target, 1.25);
                } else {
                    teleportNear(level, target);
                }
            }
        } else {
            stuckTicks = 0;
        }
    }

    /**
     * Tries up to 16 random points on a ring 5 to 10 blocks around the target. At each point it
     * scans from 3 above the target's feet down to 4 below and takes the first spot with two empty
     * blocks, a sturdy floor and no fluid. Example: angle 0 and distance 7 gives x = floor(targetX
     * + 7). If nothing fits, nothing happens. A success refreshes lastCombatTick so the grudge
     * timeout restarts.
     */
    private void teleportNear(ServerLevel level, Entity target) {
        for (int i = 0; i < 16; ++i) {
            double angle = Math.PI * 2.0 * random.nextDouble();
            double dist = 5.0 + random.nextDouble() * 5.0;
            int x = Mth.floor(target.getX() + Math.cos(angle) * dist);
            int z = Mth.floor(target.getZ() + Math.sin(angle) * dist);
            int y = Mth.floor(target.getY());
            for (int dy = 3; dy >= -4; --dy) {
                BlockPos pos = new BlockPos(x, y + dy, z);
                if (!level.isEmptyBlock(pos) || !level.isEmptyBlock(pos.above())) {
                    continue;
                }
                BlockPos ground = pos.below();
                if (!level.getBlockState(ground).isFaceSturdy(level, ground, Direction.UP)
                        || !level.getFluidState(pos).isEmpty()
                        || !level.getFluidState(ground).isEmpty()) {
                    continue;
                }
                getNavigation().stop();
                teleportTo(x + 0.5, y + dy, z + 0.5);
                level.sendParticles(ParticleTypes.PORTAL, getX(), getY() + 1.0, getZ(),
                        30, 0.4, 0.7, 0.4, 0.25);
                level.playSound(null, getX(), getY(), getZ(), SoundEvents.ENDERMAN_TELEPORT,
                        SoundSource.HOSTILE, 1.0F, 0.7F);
                lastCombatTick = level.getGameTime();
                return;
            }
        }
    }

    /**
     * Casts from a given foot position, raised by this mob's eye height, to the target's eyes. It
     * checks block colliders only and ignores fluids, so MISS means no block lies in between.
     */
    private boolean hasClearShot(Vec3 from, LivingEntity target) {
        Vec3 eye = new Vec3(from.x, from.y + getEyeHeight(), from.z);
        HitResult hit = level().clip(new ClipContext(eye, target.getEyePosition(),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        return hit.getType() == HitResult.Type.MISS;
    }

    /**
     * Self and entities matched by Teto.isBulletAngel are excluded. Otherwise any living entity
     * counts if it is the anger target, a recorded aggressor or HatAbilities.isEnemy says so.
     * Aggressor entries can be up to 600 ticks old.
     */
    private boolean hates(Entity entity) {
        if (entity == this || Teto.isBulletAngel(entity)) {
            return false;
        }
        return entity instanceof LivingEntity living && living.isAlive()
                && (isAngryAt(entity) || aggressors.containsKey(entity.getUUID())
                || HatAbilities.isEnemy(entity, this));
    }

    /**
     * Inflating the bounding box gives a box, not a sphere, so entities near its corners lie
     * further away than radius.
     */
    private int countEnemiesAround(double radius) {
        return level().getEntitiesOfClass(LivingEntity.class,
                getBoundingBox().inflate(radius), this::hates).size();
    }

    /**
     * Keeps about 22 blocks from the target, never beyond 30, while HatAbilities.mustFlee holds.
     * canUse also requires a server level; canContinueToUse does not check it.
     */
    class RetreatGoal extends Goal {
        private static final double KEEP_RANGE = 22.0;
        private static final double MAX_RANGE = 30.0;
        private long nextRepick;

        RetreatGoal() {
            setFlags(EnumSet.of(Goal.Flag.MOVE));   // 占住移动：近战目标这时寻不了路
        }

        @Override
        public boolean canUse() {
            return level() instanceof ServerLevel && getTarget() != null && HatAbilities.mustFlee(Khragg.this);
        }

        @Override
        public boolean canContinueToUse() {
            return getTarget() != null && HatAbilities.mustFlee(Khragg.this);
        }

        @Override
        public void start() {
            // Zero makes the first repick in tick eligible at once after this immediate one.
            nextRepick = 0;
            getNavigation().setSpeedModifier(1.4);
            repickPath();
        }

        @Override
        public void tick() {
            LivingEntity target = getTarget();
            if (target == null || !(level() instanceof ServerLevel level)) {
                return;
            }
            // A new spot is chosen only after the current path finishes, and at most once per 10
            // ticks.
            if (!getNavigation().isDone()) {
                return;
            }
            long now = level.getGameTime();
            if (now < nextRepick) {
                return;
            }
            nextRepick = now + 10;
            repickPath();
        }

        /**
         * Samples 8 spots away from the target and scores each one. Example: a spot 25 blocks from
         * the target with a sturdy floor, no fluid, 3 open sides and a clear shot, 10 blocks from
         * this mob, scores -3.6 + 3 + 6 + 5 - 2 = 8.4. Null samples and spots beyond 30 blocks are
         * skipped.
         */
        private void repickPath() {
            LivingEntity target = getTarget();
            if (target == null) {
                return;
            }
            Vec3 best = null;
            double bestScore = Double.NEGATIVE_INFINITY;
            for (int i = 0; i < 8; ++i) {
                Vec3 spot = LandRandomPos.getPosAway(Khragg.this, 16, 8,
                        Vec3.atBottomCenterOf(target.blockPosition()));
                if (spot == null) {
                    continue;
                }
                double dist = spot.distanceTo(target.position());
                if (dist > MAX_RANGE) {
                    continue;
                }
                double score = -Math.abs(dist - KEEP_RANGE) * 1.2;
                BlockPos at = BlockPos.containing(spot);
                BlockPos ground = at.below();
                if (level().getBlockState(ground).isFaceSturdy(level(), ground, Direction.UP)) {
                    score += 3.0;
                }
                if (!level().getFluidState(at).isEmpty() || !level().getFluidState(ground).isEmpty()
                        || level().getBlockState(ground).is(Blocks.MAGMA_BLOCK)) {
                    score -= 20.0;
                }
                score += openSides(at) * 2.0;
                if (hasClearShot(spot, target)) {
                    score += 5.0;
                }
                score -= spot.distanceTo(position()) * 0.2;
                if (score > bestScore) {
                    bestScore = score;
                    best = spot;
                }
            }
            if (best == null) {
                return;
            }
            // If no path exists, the mob stays where it is until the next repick.
            Path path = getNavigation().createPath(best.x, best.y, best.z, 0);
            if (path != null) {
                getNavigation().moveTo(path, 1.4);
            }
        }
    }

    /**
     * Counts the four horizontal neighbours that have two empty blocks over a sturdy floor, giving
     * 0 to 4.
     */
    private int openSides(BlockPos at) {
        int open = 0;
        for (Direction dir : new Direction[]{Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST}) {
            BlockPos side = at.relative(dir);
            BlockPos sideGround = side.below();
            if (level().isEmptyBlock(side) && level().isEmptyBlock(side.above())
                    && level().getBlockState(sideGround).isFaceSturdy(level(), sideGround, Direction.UP)) {
                ++open;
            }
        }
        return open;
    }

    /**
     * Charges for 12 ticks standing still, then lunges for 25 ticks, repathing at 1.6 speed. It
     * starts only on the ground with a clear shot at a target 5 to 20 blocks away; 25 and 400 are
     * those distances squared.
     */
    class DashGoal extends Goal {
        private int windup;
        private int lunge;

        @Override
        public boolean canUse() {
            LivingEntity target = getTarget();
            if (target == null || !target.isAlive() || !onGround() || !(level() instanceof ServerLevel level)) {
                return false;
            }
            if (level.getGameTime() < nextDash || HatAbilities.mustFlee(Khragg.this)) {
                return false;
            }
            double distSq = distanceToSqr(target);
            return distSq > 25.0 && distSq < 400.0 && hasClearShot(position(), target);
        }

        @Override
        public void start() {
            windup = 12;
            lunge = 0;
            getNavigation().stop();
        }

        /**
         * Ends when both counters reach zero or the target is lost.
         */
        @Override
        public boolean canContinueToUse() {
            return (windup > 0 || lunge > 0) && getTarget() != null;
        }

        @Override
        public void stop() {
            getNavigation().setSpeedModifier(1.0);
        }

        @Override
        public void tick() {
            LivingEntity target = getTarget();
            if (target == null || !(level() instanceof ServerLevel level)) {
                return;
            }
            getLookControl().setLookAt(target, 30.0F, 30.0F);
            // Starting from 12, dust appears at 8, 4 and 0. The sound and the 160-tick cooldown
            // start when the charge completes.
            if (windup > 0) {
                --windup;
                if (windup % 4 == 0) {
                    level.sendParticles(ParticleTypes.CLOUD, getX(), getY() + 0.2, getZ(),
                            4, 0.35, 0.05, 0.35, 0.02);
                }
                if (windup == 0) {
                    level.playSound(null, getX(), getY(), getZ(), SoundEvents.WARDEN_SONIC_CHARGE,
                            SoundSource.HOSTILE, 0.6F, 1.4F);
                    nextDash = level.getGameTime() + 160L;
                    lunge = 25;
                }
                return;
            }
            // The path refreshes at 20, 15, 10, 5 and 0, five times in total.
            if (lunge > 0) {
                --lunge;
                if (lunge % 5 == 0) {
                    getNavigation().moveTo(target, 1.6);
                    level.sendParticles(ParticleTypes.CLOUD, getX(), getY() + 0.1, getZ(),
                            3, 0.2, 0.05, 0.2, 0.04);
                }
            }
        }
    }

    /**
     * Leaps and damages on landing. It starts when the target is within 4.5 blocks, or when at
     * least 3 hated entities are inside the inflated box.
     */
    class SlamGoal extends Goal {
        private static final double SWEEP_RADIUS = 4.5;
        private boolean airborne;

        @Override
        public boolean canUse() {
            LivingEntity target = getTarget();
            if (target == null || !target.isAlive() || !onGround() || !(level() instanceof ServerLevel level)) {
                return false;
            }
            if (level.getGameTime() < nextSlam || HatAbilities.mustFlee(Khragg.this)) {
                return false;
            }
            return distanceToSqr(target) <= SWEEP_RADIUS * SWEEP_RADIUS || countEnemiesAround(SWEEP_RADIUS) >= 3;
        }

        @Override
        public void start() {
            airborne = false;
            getNavigation().stop();
            // hurtMarked makes the server send the new upward velocity to clients.
            setDeltaMovement(getDeltaMovement().x, 0.62, getDeltaMovement().z);
            hurtMarked = true;
            if (level() instanceof ServerLevel level) {
                level.playSound(null, getX(), getY(), getZ(), SoundEvents.WARDEN_SONIC_CHARGE,
                        SoundSource.HOSTILE, 0.5F, 0.8F);
            }
        }

        @Override
        public boolean canContinueToUse() {
            // Keeps running while in the air, and for the first grounded tick while airborne is
            // still set, so tick can sweep.
            return !onGround() || airborne;
        }

        @Override
        public void tick() {
            if (!onGround()) {
                airborne = true;
                return;
            }
            if (airborne && level() instanceof ServerLevel level) {
                airborne = false;
                sweep(level);
            }
        }

        /**
         * Each hated entity in the box takes 7 mob-attack damage and is pushed 1.25 outward and
         * 0.45 up. The push is skipped when the entity stands almost directly on this mob's
         * centre, because normalizing a near-zero vector fails. The cooldown of 200 ticks starts
         * from landing.
         */
        private void sweep(ServerLevel level) {
            for (LivingEntity victim : level.getEntitiesOfClass(LivingEntity.class,
                    getBoundingBox().inflate(SWEEP_RADIUS), Khragg.this::hates)) {
                victim.hurt(damageSources().mobAttack(Khragg.this), 7.0F);
                Vec3 away = new Vec3(victim.getX() - getX(), 0.0, victim.getZ() - getZ());
                if (away.lengthSqr() > 1.0E-4) {
                    away = away.normalize();
                    victim.push(away.x * 1.25, 0.45, away.z * 1.25);
                    victim.hurtMarked = true;
                }
            }
            for (int i = 0; i < 20; ++i) {
                // Twenty points spaced evenly on a ring of radius 2.2.
                double angle = Math.PI * 2.0 * i / 20.0;
                level.sendParticles(ParticleTypes.CLOUD,
                        getX() + Math.cos(angle) * 2.2, getY() + 0.15, getZ() + Math.sin(angle) * 2.2,
                        2, 0.15, 0.05, 0.15, 0.05);
            }
            level.playSound(null, getX(), getY(), getZ(), SoundEvents.PLAYER_ATTACK_SWEEP,
                    SoundSource.HOSTILE, 1.2F, 0.7F);
            nextSlam = level.getGameTime() + 200L;
        }
    }

    /**
     * Starts once the mob is more than 18 blocks from home with no target, and continues until it
     * is within 4 blocks (16 squared) or the path ends. The gap between 18 and 4 prevents
     * start-stop flicker at the edge.
     */
    class ReturnHomeGoal extends Goal {
        @Override
        public boolean canUse() {
            return getTarget() == null && home != null && home.distSqr(blockPosition()) > 18.0 * 18.0;
        }

        @Override
        public void start() {
            headHome();
        }

        @Override
        public boolean canContinueToUse() {
            return getTarget() == null && home != null && home.distSqr(blockPosition()) > 16.0
                    && !getNavigation().isDone();
        }

        @Override
        public void tick() {
            if (getNavigation().isDone()) {
                headHome();
            }
        }

        private void headHome() {
            if (home != null) {
                getNavigation().moveTo(home.getX() + 0.5, home.getY(), home.getZ() + 0.5, 0.8);
            }
        }
    }

    /**
     * The grudge and home are written only when set; home is packed with BlockPos.asLong.
     */
    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        if (angerTarget != null) {
            tag.putUUID(TAG_ANGER, angerTarget);
        }
        tag.putBoolean(TAG_REVIVED, revived);
        tag.putBoolean(TAG_EQUIPPED, equipped);
        tag.putBoolean(TAG_ANNOUNCED, announced);
        if (home != null) {
            tag.putLong(TAG_HOME, home.asLong());
        }
    }

    /**
     * Missing booleans read as false, so old data re-equips and re-announces. A missing home
     * becomes null, and tick replaces it with the current position.
     */
    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        angerTarget = tag.hasUUID(TAG_ANGER) ? tag.getUUID(TAG_ANGER) : null;
        revived = tag.getBoolean(TAG_REVIVED);
        equipped = tag.getBoolean(TAG_EQUIPPED);
        announced = tag.getBoolean(TAG_ANNOUNCED);
        home = tag.contains(TAG_HOME) ? BlockPos.of(tag.getLong(TAG_HOME)) : null;
    }
}
