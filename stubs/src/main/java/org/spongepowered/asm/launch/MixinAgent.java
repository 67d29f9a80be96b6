// Stand-in do Mixin: agente Java que aplica os mixins de cada fabric.mod.json (config de mixins e refmap),
// só no que os mixins deste mod usam: interfaces, campos e métodos copiados, @Inject em HEAD/RETURN/TAIL,
// @Invoker estático e classes aninhadas abertas.
package org.spongepowered.asm.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.LineNumberNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class MixinAgent implements ClassFileTransformer, Opcodes {
    private static final String CI = "org/spongepowered/asm/mixin/injection/callback/CallbackInfo";
    private static final String CIR = "org/spongepowered/asm/mixin/injection/callback/CallbackInfoReturnable";
    private static final String[] BOXES = {null, "java/lang/Boolean", "java/lang/Character", "java/lang/Byte",
            "java/lang/Short", "java/lang/Integer", "java/lang/Float", "java/lang/Long", "java/lang/Double"};

    private final Map<String, byte[]> mixins = new HashMap<>();
    private final Map<String, JsonObject> refmaps = new HashMap<>();
    private final Map<String, List<String>> targets = new HashMap<>();

    /**
     * Mixins are registered from the system class path and applied by this Java agent, whereas
     * Fabric applies them inside its own launch class loader.
     */
    public static void premain(String arguments, Instrumentation instrumentation) throws IOException {
        MixinAgent agent = new MixinAgent();
        ClassLoader loader = ClassLoader.getSystemClassLoader();
        for (URL mod : Collections.list(loader.getResources("fabric.mod.json"))) {
            JsonObject modJson = read(mod.openStream());
            if (!modJson.has("mixins")) {
                continue;
            }
            // Object entries with an environment, which Fabric allows in this array, fail on
            // getAsString.
            for (JsonElement configName : modJson.getAsJsonArray("mixins")) {
                JsonObject config = read(loader.getResourceAsStream(configName.getAsString()));
                JsonObject mappings = config.has("refmap")
                        ? read(loader.getResourceAsStream(config.get("refmap").getAsString())).getAsJsonObject("mappings")
                        : new JsonObject();
                // Only each config's "mixins" array is read; Mixin also applies the "client" or
                // "server" array that matches the running side.
                for (JsonElement mixinName : config.getAsJsonArray("mixins")) {
                    String name = (config.get("package").getAsString() + "." + mixinName.getAsString()).replace('.', '/');
                    try (InputStream in = loader.getResourceAsStream(name + ".class")) {
                        agent.register(name, in.readAllBytes(), mappings.has(name) ? mappings.getAsJsonObject(name) : new JsonObject());
                    }
                }
            }
        }
        instrumentation.addTransformer(agent);
    }

    private static JsonObject read(InputStream in) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    @SuppressWarnings("unchecked")
    private void register(String name, byte[] bytes, JsonObject mappings) {
        mixins.put(name, bytes);
        refmaps.put(name, mappings);
        AnnotationNode mixin = annotation(node(bytes, 0).invisibleAnnotations, "Lorg/spongepowered/asm/mixin/Mixin;");
        List<String> found = new ArrayList<>();
        for (Type type : (List<Type>) value(mixin, "value", List.of())) {
            found.add(type.getInternalName());
        }
        for (String target : (List<String>) value(mixin, "targets", List.of())) {
            found.add(target.replace('.', '/'));
        }
        targets.put(name, found);
    }

    @Override
    public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        if (className == null) {
            return null;
        }
        try {
            int nested = className.indexOf('$');
            if (nested > 0 && mixins.containsKey(className.substring(0, nested))) {
                return open(bytes);
            }
            if (mixins.containsKey(className)) {
                return invokers(className, bytes, loader);
            }
            ClassNode target = null;
            // Several mixins on one class run in hash-map order, not sorted by priority as in
            // Mixin.
            for (Map.Entry<String, List<String>> entry : targets.entrySet()) {
                if (entry.getValue().contains(className)) {
                    target = target == null ? node(bytes, ClassReader.SKIP_FRAMES) : target;
                    apply(target, entry.getKey());
                }
            }
            return target == null ? null : write(target, loader);
        } catch (RuntimeException | Error error) {
            // Como no Mixin, um alvo obrigatório que falta interrompe o jogo.
            System.err.println("[Mixin] Falha ao aplicar mixins em " + className);
            error.printStackTrace();
            Runtime.getRuntime().halt(1);
            return null;
        }
    }

    private static ClassNode node(byte[] bytes, int flags) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, flags);
        return node;
    }

    private static byte[] write(ClassNode node, ClassLoader loader) {
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_FRAMES) {
            @Override
            protected String getCommonSuperClass(String first, String second) {
                try {
                    return super.getCommonSuperClass(first, second);
                } catch (RuntimeException | LinkageError error) {
                    return "java/lang/Object";
                }
            }

            @Override
            protected ClassLoader getClassLoader() {
                return loader == null ? ClassLoader.getSystemClassLoader() : loader;
            }
        };
        node.accept(writer);
        return writer.toByteArray();
    }

    // Classes aninhadas de um mixin (o record PlacementSnapshot) passam a ser públicas para o alvo.
    private static byte[] open(byte[] bytes) {
        ClassNode node = node(bytes, 0);
        node.access = node.access & ~ACC_PRIVATE | ACC_PUBLIC;
        node.nestHostClass = null;
        for (MethodNode method : node.methods) {
            method.access = method.access & ~(ACC_PRIVATE | ACC_PROTECTED) | ACC_PUBLIC;
        }
        ClassWriter writer = new ClassWriter(0);
        node.accept(writer);
        return writer.toByteArray();
    }

    // @Invoker estático: o corpo do método da interface chama o método estático do alvo.
    private byte[] invokers(String name, byte[] bytes, ClassLoader loader) {
        ClassNode node = node(bytes, ClassReader.SKIP_FRAMES);
        for (MethodNode method : node.methods) {
            AnnotationNode invoker = annotation(method.invisibleAnnotations, "Lorg/spongepowered/asm/mixin/gen/Invoker;");
            if (invoker == null) {
                continue;
            }
            method.instructions.clear();
            method.tryCatchBlocks.clear();
            method.localVariables = null;
            loadArguments(method.instructions, method.desc, 0);
            method.instructions.add(new MethodInsnNode(INVOKESTATIC, targets.get(name).get(0),
                    memberName(reference(name, (String) value(invoker, "value", null), true)), method.desc, false));
            method.instructions.add(new InsnNode(Type.getReturnType(method.desc).getOpcode(IRETURN)));
        }
        return write(node, loader);
    }

    private void apply(ClassNode target, String name) {
        ClassNode mixin = new ClassNode();
        new ClassReader(mixins.get(name)).accept(new ClassRemapper(mixin, new SimpleRemapper(name, target.name)), ClassReader.SKIP_FRAMES);
        boolean remap = (Boolean) value(annotation(mixin.invisibleAnnotations, "Lorg/spongepowered/asm/mixin/Mixin;"), "remap", true);
        if ((mixin.access & ACC_INTERFACE) != 0) {
            for (MethodNode method : mixin.methods) {
                AnnotationNode invoker = annotation(method.invisibleAnnotations, "Lorg/spongepowered/asm/mixin/gen/Invoker;");
                if (invoker != null) {
                    MethodNode invoked = find(target, reference(name, (String) value(invoker, "value", null), remap));
                    invoked.access = invoked.access & ~(ACC_PRIVATE | ACC_PROTECTED) | ACC_PUBLIC;
                }
            }
            return;
        }
        for (String type : mixin.interfaces) {
            if (!target.interfaces.contains(type)) {
                target.interfaces.add(type);
            }
        }
        // Every field and method is copied as is, @Shadow members included, whereas Mixin binds
        // shadows to the target's own members instead of adding copies.
        target.fields.addAll(mixin.fields);
        for (MethodNode method : mixin.methods) {
            if (method.name.equals("<init>")) {
                addInitializers(target, method);
            } else {
                target.methods.add(method);
            }
        }
        for (MethodNode handler : mixin.methods) {
            AnnotationNode inject = annotation(handler.invisibleAnnotations, "Lorg/spongepowered/asm/mixin/injection/Inject;");
            if (inject != null) {
                inject(target, name, handler, inject, remap && (Boolean) value(inject, "remap", true));
            }
        }
    }

    // Os inicializadores de campo do mixin (o que vem depois de super()) rodam em cada construtor do alvo.
    private static void addInitializers(ClassNode target, MethodNode constructor) {
        // The copies go before each return of every target constructor, this(...) delegators
        // included; Mixin puts initialisers just after the superclass constructor call instead.
        List<AbstractInsnNode> body = new ArrayList<>();
        boolean afterSuper = false;
        for (AbstractInsnNode insn : constructor.instructions) {
            if (afterSuper && insn.getOpcode() != RETURN && insn.getOpcode() >= 0) {
                body.add(insn);
            }
            afterSuper |= insn instanceof MethodInsnNode call && call.name.equals("<init>");
        }
        for (MethodNode method : target.methods) {
            if (method.name.equals("<init>")) {
                for (AbstractInsnNode insn : returns(method, false)) {
                    for (AbstractInsnNode copied : body) {
                        method.instructions.insertBefore(insn, copied.clone(Map.of()));
                    }
                }
            }
        }
    }

    private void inject(ClassNode target, String name, MethodNode handler, AnnotationNode inject, boolean remap) {
        @SuppressWarnings("unchecked")
        String reference = ((List<String>) value(inject, "method", null)).get(0);
        MethodNode method = find(target, reference(name, reference, remap));
        if (method == null) {
            if ((Integer) value(inject, "require", -1) == 0) {
                return;
            }
            throw new IllegalStateException("Alvo de @Inject não encontrado: " + reference + " em " + target.name);
        }
        String at = (String) value((AnnotationNode) value(inject, "at", null), "value", null);
        boolean cancellable = (Boolean) value(inject, "cancellable", false);
        if (at.equals("HEAD")) {
            method.instructions.insert(callback(target, method, handler, cancellable, true));
            return;
        }
        // Any point other than HEAD or TAIL, INVOKE included, is handled like RETURN here, while
        // Mixin injects at the point it names.
        for (AbstractInsnNode insn : returns(method, at.equals("TAIL"))) {
            method.instructions.insertBefore(insn, callback(target, method, handler, cancellable, false));
        }
    }

    private static List<AbstractInsnNode> returns(MethodNode method, boolean lastOnly) {
        List<AbstractInsnNode> found = new ArrayList<>();
        for (AbstractInsnNode insn : method.instructions) {
            if (insn.getOpcode() >= IRETURN && insn.getOpcode() <= RETURN) {
                found.add(insn);
            }
        }
        return lastOnly ? found.subList(found.size() - 1, found.size()) : found;
    }

    // Cria o CallbackInfo(Returnable), chama o handler com os argumentos do alvo e, se cancelado em HEAD, retorna.
    private static InsnList callback(ClassNode target, MethodNode method, MethodNode handler, boolean cancellable, boolean head) {
        InsnList insns = new InsnList();
        Type returnType = Type.getReturnType(method.desc);
        boolean returnsValue = returnType.getSort() != Type.VOID;
        boolean isStatic = (method.access & ACC_STATIC) != 0;
        int valueSlot = method.maxLocals;
        int callbackSlot = valueSlot + 2;
        method.maxLocals += 3;
        String callbackType = returnsValue ? CIR : CI;
        if (returnsValue && !head) {
            insns.add(new VarInsnNode(returnType.getOpcode(ISTORE), valueSlot));
        }
        insns.add(new TypeInsnNode(NEW, callbackType));
        insns.add(new InsnNode(DUP));
        insns.add(new LdcInsnNode(method.name));
        insns.add(new InsnNode(cancellable ? ICONST_1 : ICONST_0));
        if (returnsValue && !head) {
            insns.add(new VarInsnNode(returnType.getOpcode(ILOAD), valueSlot));
            if (returnType.getSort() <= Type.DOUBLE) {
                String box = BOXES[returnType.getSort()];
                insns.add(new MethodInsnNode(INVOKESTATIC, box, "valueOf", "(" + returnType.getDescriptor() + ")L" + box + ";", false));
            }
            insns.add(new MethodInsnNode(INVOKESPECIAL, callbackType, "<init>", "(Ljava/lang/String;ZLjava/lang/Object;)V", false));
        } else {
            insns.add(new MethodInsnNode(INVOKESPECIAL, callbackType, "<init>", "(Ljava/lang/String;Z)V", false));
        }
        insns.add(new VarInsnNode(ASTORE, callbackSlot));
        if (!isStatic) {
            insns.add(new VarInsnNode(ALOAD, 0));
        }
        loadArguments(insns, method.desc, isStatic ? 0 : 1);
        insns.add(new VarInsnNode(ALOAD, callbackSlot));
        boolean staticHandler = (handler.access & ACC_STATIC) != 0;
        insns.add(new MethodInsnNode(staticHandler ? INVOKESTATIC : INVOKESPECIAL, target.name, handler.name, handler.desc, false));
        if (head && !cancellable) {
            return insns;
        }
        LabelNode proceed = new LabelNode();
        if (head) {
            insns.add(new VarInsnNode(ALOAD, callbackSlot));
            insns.add(new MethodInsnNode(INVOKEVIRTUAL, CI, "isCancelled", "()Z", false));
            insns.add(new JumpInsnNode(IFEQ, proceed));
        }
        if (returnsValue) {
            insns.add(new VarInsnNode(ALOAD, callbackSlot));
            insns.add(new MethodInsnNode(INVOKEVIRTUAL, CIR, "getReturnValue", "()Ljava/lang/Object;", false));
            if (returnType.getSort() <= Type.DOUBLE) {
                String box = BOXES[returnType.getSort()];
                insns.add(new TypeInsnNode(CHECKCAST, box));
                insns.add(new MethodInsnNode(INVOKEVIRTUAL, box, returnType.getClassName() + "Value", "()" + returnType.getDescriptor(), false));
            } else {
                insns.add(new TypeInsnNode(CHECKCAST, returnType.getInternalName()));
            }
        }
        if (head) {
            insns.add(new InsnNode(returnType.getOpcode(IRETURN)));
            insns.add(proceed);
        }
        return insns;
    }

    private static void loadArguments(InsnList insns, String desc, int slot) {
        for (Type argument : Type.getArgumentTypes(desc)) {
            insns.add(new VarInsnNode(argument.getOpcode(ILOAD), slot));
            slot += argument.getSize();
        }
    }

    // O nome do refmap quando há remap e o refmap o tem; senão o literal, com ou sem descritor.
    private String reference(String mixin, String reference, boolean remap) {
        JsonObject mappings = refmaps.get(mixin);
        return remap && mappings.has(reference) ? mappings.get(reference).getAsString() : reference;
    }

    private static String memberName(String reference) {
        int paren = reference.indexOf('(');
        String name = paren < 0 ? reference : reference.substring(0, paren);
        return name.substring(name.indexOf(';') + 1);
    }

    private static MethodNode find(ClassNode target, String reference) {
        int paren = reference.indexOf('(');
        String desc = paren < 0 ? null : reference.substring(paren);
        for (MethodNode method : target.methods) {
            if (method.name.equals(memberName(reference)) && (desc == null || desc.equals(method.desc))) {
                return method;
            }
        }
        return null;
    }

    private static AnnotationNode annotation(List<AnnotationNode> annotations, String desc) {
        for (AnnotationNode annotation : annotations == null ? List.<AnnotationNode>of() : annotations) {
            if (annotation.desc.equals(desc)) {
                return annotation;
            }
        }
        return null;
    }

    private static Object value(AnnotationNode annotation, String key, Object fallback) {
        if (annotation != null && annotation.values != null) {
            for (int i = 0; i < annotation.values.size(); i += 2) {
                if (annotation.values.get(i).equals(key)) {
                    return annotation.values.get(i + 1);
                }
            }
        }
        return fallback;
    }
}
