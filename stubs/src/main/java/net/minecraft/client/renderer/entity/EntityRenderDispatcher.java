// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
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
