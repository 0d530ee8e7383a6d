package com.easy.main;

import com.easy.main.entity.GameEntity;
import com.easy.main.platform.BasePlatform;
import com.easy.main.platform.MiPlatform;

/**
 * Creates the channel platform and, by class path, its ad SDK delegate.
 */
public class PlatformFactory {
    public static final String CHANNEL_MI = "mi";

    /**
     * Null for an unknown channel.
     */
    public static BasePlatform createPlatform() {
        if (CHANNEL_MI.equals(GameEntity.currentChannel)) {
            return new MiPlatform();
        }
        return null;
    }

    /**
     * Null when the class can't be created.
     */
    public static Object create(String classPath) {
        try {
            return Class.forName(classPath).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
