// Stand-in do Minecraft 1.20.1: WorldView (class_4538), a leitura de blocos de um mundo.
package net.minecraft;

public interface class_4538 {
    class_2680 method_8320(class_2338 pos);
}
