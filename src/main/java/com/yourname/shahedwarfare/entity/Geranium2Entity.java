/*
 * Geranium-2 drone type, supplying only per-type constants to AbstractShahedEntity and its
 * animation prefix. Compared with Lutik it is slower (3.4 vs 3.8), carries more fuel (120 vs 95)
 * and burns less of it (0.018 vs 0.022). It also turns less sharply, has the larger explosion
 * power (6 vs 5) and keeps the base terrain look-ahead and clearance.
 */
package com.yourname.shahedwarfare.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Геранiй-2 (Geranium-2).
 */
public class Geranium2Entity extends AbstractShahedEntity {

    public Geranium2Entity(EntityType<? extends Geranium2Entity> type, Level level) {
        super(type, level);
    }

    @Override protected float getMaxSpeed()            { return 3.4f; }
    @Override protected float getMaxFuel()             { return 120f; }
    @Override protected float getFuelConsumption()     { return 0.018f; }
    @Override protected float getYawSensitivity()      { return 1.8f; }
    @Override protected float getPitchSensitivity()    { return 1.3f; }
    @Override protected float getExplosionPower()      { return 6.0f; }
    @Override public    float getMass()                { return 14f; }   // в игровой шкале тяжелее Лютика
    @Override protected String getAnimationPrefix()    { return "geranium_2"; }
}
