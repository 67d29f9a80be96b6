// Stand-in do Minecraft 1.20.1: PlayerInventory (class_1661).
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_1661 {
    public final List<class_1799> main = new ArrayList<>(Collections.nCopies(36, class_1799.field_8037));

    /**
     * Never merges into matching stacks as Minecraft does.
     */
    public boolean method_7394(class_1799 stack) {
        int slot = main.indexOf(class_1799.field_8037);
        if (slot < 0) {
            return false;
        }
        main.set(slot, stack);
        return true;
    }
}
