// 替身（stand-in）：Minecraft 1.21.1 / NeoForge 21.1 的最小替代，只为编译、测试和示例运行，不是游戏本身。
package net.minecraft.client.renderer.entity;

import org.joml.Quaternionf;

/** 实体渲染分发器：替身只保留相机朝向。 */
public class EntityRenderDispatcher {
    private Quaternionf cameraOrientation = new Quaternionf();

    public EntityRenderDispatcher() {
    }

    public Quaternionf cameraOrientation() {
        return cameraOrientation;
    }

    /** 替身钩子：设置相机朝向。 */
    public void setCameraOrientation(Quaternionf orientation) {
        this.cameraOrientation = orientation;
    }
}
