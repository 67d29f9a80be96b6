/*
 * Maps an Ad Astra rocket entity to its configured rocket gate by reading the rocket's tier
 * through reflection and looking it up with ProgressionGate.getRocketGate. It also finds the
 * player riding the rocket. Any failure to read the tier yields null, which means no gate.
 */
package com.fenvitra.zhuntersprogressiongate.compat;

import com.fenvitra.zhuntersprogressiongate.ProgressionGate;
import com.fenvitra.zhuntersprogressiongate.ZHuntersProgressionGate;
import com.fenvitra.zhuntersprogressiongate.config.ProgressionGateConfig;

import java.lang.reflect.Method;

import net.minecraft.class_1297;
import net.minecraft.class_3222;

/**
 * Ponte reflexiva entre o Progression Gate e os foguetes do Ad Astra.
 *
 * <p>As classes do Ad Astra não são vinculadas em tempo de compilação; o tier do foguete
 * é lido por reflexão.</p>
 */
public final class AdAstraRocketCompat {
    private AdAstraRocketCompat() {
    }

    public static RocketGate resolveGate(Object rocket) {
        Integer tier = resolveTier(rocket);
        if (tier == null) {
            return null;
        }

        ProgressionGateConfig.RocketGate gate = ProgressionGate.getRocketGate(tier);
        if (gate == null) {
            return null;
        }

        // The record carries only the stage, message and hint of the matching config entry.
        return new RocketGate(gate.stage, gate.message, gate.hint);
    }

    public static class_3222 getControllingPlayer(Object rocket) {
        if (!(rocket instanceof class_1297 entity)) {
            return null;
        }

        class_1297 passenger = entity.method_31483();
        return passenger instanceof class_3222 player ? player : null;
    }

    private static Integer resolveTier(Object rocket) {
        if (rocket == null) {
            return null;
        }

        try {
            // getMethod finds only a public tier method that takes no arguments, and it is looked
            // up again on every call rather than cached.
            Method method = rocket.getClass().getMethod("tier");
            Object value = method.invoke(rocket);
            // A non-numeric result returns null without logging. A number is truncated by
            // intValue, so 2.9 becomes 2.
            if (!(value instanceof Number number)) {
                return null;
            }
            return number.intValue();
        } catch (ReflectiveOperationException | RuntimeException e) {
            ZHuntersProgressionGate.LOGGER.warn(
                    "Nao foi possivel descobrir o tier do foguete do Ad Astra; o gate especial foi ignorado nesta tentativa.",
                    e
            );
            return null;
        }
    }

    public record RocketGate(String stage, String message, String hint) {
    }
}
