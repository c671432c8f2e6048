// Stand-in for the Bukkit API (shared/STANDIN.md), not Bukkit's code: the materials PMReward and
// its default reward files use, with their 1.12 numeric ids.
package org.bukkit;

public enum Material {
    AIR(0), STAINED_GLASS_PANE(160), DIAMOND(264), GOLD_INGOT(266), PAINTING(321), WATCH(347), EMERALD(388);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public static Material getMaterial(int id) {
        for (Material material : values()) {
            if (material.id == id) {
                return material;
            }
        }
        return null;
    }
}
