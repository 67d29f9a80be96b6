/*
 * Fabric entry point: at mod initialization it loads the gate config through
 * ProgressionGate.initialize and then logs; MOD_ID also names the shared logger.
 */
package com.fenvitra.zhuntersprogressiongate;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ZHuntersProgressionGate implements ModInitializer {
    public static final String MOD_ID = "zhunters_progression_gate";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        ProgressionGate.initialize();
        LOGGER.info("zHunters Progression Gate carregado.");
    }
}
