// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.client.model.geom.builders;

/** 替身：没有网格，方块只是被接受。 */
public class CubeListBuilder {
    public static CubeListBuilder create() {
        return new CubeListBuilder();
    }

    public CubeListBuilder texOffs(int xTexOffs, int yTexOffs) {
        return this;
    }

    public CubeListBuilder addBox(float originX, float originY, float originZ, float dimX, float dimY, float dimZ) {
        return this;
    }
}
