// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.geom.ModelPart;

public class CubeListBuilder {
    private final List<ModelPart.Cube> cubes = new ArrayList<>();
    private int xTexOffs;
    private int yTexOffs;
    private boolean mirror;

    public static CubeListBuilder create() {
        return new CubeListBuilder();
    }

    public CubeListBuilder texOffs(int xTexOffs, int yTexOffs) {
        this.xTexOffs = xTexOffs;
        this.yTexOffs = yTexOffs;
        return this;
    }

    public CubeListBuilder mirror() {
        return mirror(true);
    }

    public CubeListBuilder mirror(boolean mirror) {
        this.mirror = mirror;
        return this;
    }

    public CubeListBuilder addBox(float originX, float originY, float originZ, float dimX, float dimY, float dimZ) {
        return addBox(originX, originY, originZ, dimX, dimY, dimZ, CubeDeformation.NONE);
    }

    public CubeListBuilder addBox(float originX, float originY, float originZ, float dimX, float dimY, float dimZ, CubeDeformation def) {
        cubes.add(new ModelPart.Cube(originX - def.growX, originY - def.growY, originZ - def.growZ,
            originX + dimX + def.growX, originY + dimY + def.growY, originZ + dimZ + def.growZ));
        return this;
    }

    public CubeListBuilder addBox(float originX, float originY, float originZ, float dimX, float dimY, float dimZ, boolean mirror) {
        return addBox(originX, originY, originZ, dimX, dimY, dimZ);
    }

    public CubeListBuilder addBox(String name, float originX, float originY, float originZ, int dimX, int dimY, int dimZ,
                                  CubeDeformation def, int xTexOffs, int yTexOffs) {
        return addBox(originX, originY, originZ, dimX, dimY, dimZ, def);
    }

    List<ModelPart.Cube> getCubes() {
        return List.copyOf(cubes);
    }
}
