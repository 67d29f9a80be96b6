// Stand-in do Minecraft 1.20.1: BlockPos (class_2338), com os getters de Vec3i.
package net.minecraft;

public class class_2338 {
    private final int x;
    private final int y;
    private final int z;

    public class_2338(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int method_10263() {
        return x;
    }

    public int method_10264() {
        return y;
    }

    public int method_10260() {
        return z;
    }

    public class_2338 method_10062() {
        return this;
    }

    public class_2338 method_10095() {
        return method_10076(1);
    }

    public class_2338 method_10072() {
        return method_10076(-1);
    }

    public class_2338 method_10078() {
        return method_10089(1);
    }

    public class_2338 method_10067() {
        return method_10089(-1);
    }

    public class_2338 method_10074() {
        return method_10087(1);
    }

    public class_2338 method_10076(int distance) {
        return new class_2338(x, y, z - distance);
    }

    public class_2338 method_10089(int distance) {
        return new class_2338(x + distance, y, z);
    }

    public class_2338 method_10087(int distance) {
        return new class_2338(x, y - distance, z);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_2338 pos && pos.x == x && pos.y == y && pos.z == z;
    }

    /**
     * Weights y and z the other way from Minecraft's (y + z * 31) * 31 + x, so hash values differ.
     */
    @Override
    public int hashCode() {
        return (y * 31 + z) * 31 + x;
    }
}
