package com.syvetia.guard;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.world.entity.Entity;

/**
 * 把受保护实体从外部模组的 <em>静态列表</em> 中移除。只针对一个外部类，不影响其它。
 */
public final class ProtectedListPurge {
	private ProtectedListPurge() {}

	/** 把目标从外部 boss 列表中移除，并隐藏其血条。 */
	public static void wipe(Entity target) {
		removeFromExternalBossList(target);
	}

	/**
	 * 若 {@code target} 是外部 flashfur boss 实体，从 {@code metapotentFlashfurList}
	 * 里移除它对应的对象，成功后清空并隐藏其 bossEvent 血条。
	 * 每步异常静默吞掉——外部 API 一变我们就静默失效，绝不影响正常流程。
	 */
	private static void removeFromExternalBossList(Entity target) {
		// Matched by class name, so the other mod is not needed on the classpath; every other
		// entity returns at once.
		if (!target.getClass().getName().equals(
				"flashfur.omnimobs.entities.metapotent_flashfur.MetapotentFlashfurEntity")) {
			return;
		}
		try {
			// getField finds only public fields, including inherited ones.
			Object boss = target.getClass().getField("metapotentFlashfur").get(target);
			if (boss == null) return;
			Class<?> levelClass = Class.forName(
					"flashfur.omnimobs.entities.metapotent_flashfur.MetapotentFlashfurLevel");
			Object listObj = levelClass.getField("metapotentFlashfurList").get(null);
			if (!(listObj instanceof List<?> rawList)) return;
			// The bar is hidden only after a successful removal, so a failed purge leaves it
			// showing.
			if (!removeFromProtectedList(rawList, boss)) {
				return;
			}
			try {
				Object bossEvent = boss.getClass().getField("bossEvent").get(boss);
				if (bossEvent instanceof ServerBossEvent bar) {
					bar.removeAllPlayers();
					bar.setVisible(false);
				}
			} catch (Throwable ignored) {
			}
		} catch (Throwable ignored) {
			// List API 一变我们就静默失效，绝不影响正常流程
		}
	}

	private static boolean removeFromProtectedList(List<?> list, Object boss) {
		// Taken before remove so the fallback can reuse it; indexOf and remove compare with
		// equals, the fallback scan with identity.
		int protectedIndex = list.indexOf(boss);
		try {
			if (protectedIndex >= 0 && list.remove(boss)) {
				return true;
			}
		} catch (Throwable ignored) {
		}

		// 常规删除失败时，直接改写 ArrayList 的内部数组与 size。
		try {
			Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
			Field theUnsafeField = unsafeClass.getDeclaredField("theUnsafe");
			theUnsafeField.setAccessible(true);
			Object unsafe = theUnsafeField.get(null);

			Method objectFieldOffset = unsafeClass.getMethod("objectFieldOffset", Field.class);
			Method getObject = unsafeClass.getMethod("getObject", Object.class, long.class);
			Method getInt = unsafeClass.getMethod("getInt", Object.class, long.class);
			Method putInt = unsafeClass.getMethod("putInt", Object.class, long.class, int.class);

			long sizeOffset = (long) objectFieldOffset.invoke(unsafe, ArrayList.class.getDeclaredField("size"));
			long elementDataOffset = (long) objectFieldOffset.invoke(unsafe, ArrayList.class.getDeclaredField("elementData"));
			Object[] elements = (Object[]) getObject.invoke(unsafe, list, elementDataOffset);
			int size = (int) getInt.invoke(unsafe, list, sizeOffset);
			if (elements == null || size <= 0) {
				return false;
			}

			int index = protectedIndex;
			// A stale or missing index is replaced by an identity scan over the live elements.
			if (index < 0 || index >= size) {
				index = -1;
				for (int i = 0; i < size; ++i) {
					if (elements[i] == boss) {
						index = i;
						break;
					}
				}
				if (index < 0) {
					return false;
				}
			}

			// Shift the tail left by one and clear the last slot: size 4, index 1 copies slots
			// 2..3 to 1..2, nulls slot 3, then size becomes 3.
			System.arraycopy(elements, index + 1, elements, index, size - index - 1);
			elements[size - 1] = null;
			putInt.invoke(unsafe, list, sizeOffset, size - 1);
			return true;
		} catch (Throwable ignored) {
			return false;
		}
	}
}
