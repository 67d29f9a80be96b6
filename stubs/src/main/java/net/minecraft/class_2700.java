// Stand-in do Minecraft 1.20.1: BlockPattern (class_2700), camadas de cima para baixo, ao longo de X ou de Z.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class class_2700 {
    private final Map<Character, class_2248> keys;
    private final String[] rows;

    public class_2700(Map<Character, class_2248> keys, String... rows) {
        this.keys = keys;
        this.rows = rows;
    }

    /**
     * Tries only upright layouts along +X or +Z that contain pos and returns bare positions;
     * Minecraft tries every facing and reports the match's orientation.
     */
    public class_2702 method_11708(class_4538 world, class_2338 pos) {
        for (int axis = 0; axis < 2; axis++) {
            for (int row = 0; row < rows.length; row++) {
                for (int column = 0; column < rows[row].length(); column++) {
                    List<class_2338> found = match(world, pos, axis, row, column);
                    if (found != null) {
                        return new class_2702(found);
                    }
                }
            }
        }
        return null;
    }

    private List<class_2338> match(class_4538 world, class_2338 pos, int axis, int row, int column) {
        List<class_2338> found = new ArrayList<>();
        for (int r = 0; r < rows.length; r++) {
            for (int c = 0; c < rows[r].length(); c++) {
                int along = c - column;
                class_2338 at = new class_2338(pos.method_10263() + (axis == 0 ? along : 0), pos.method_10264() + row - r,
                        pos.method_10260() + (axis == 1 ? along : 0));
                if (!world.method_8320(at).method_27852(keys.get(rows[r].charAt(c)))) {
                    return null;
                }
                found.add(at);
            }
        }
        return found;
    }

    public record class_2702(List<class_2338> positions) {
    }
}
