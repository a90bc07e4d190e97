/*
 * Lutik drone type, supplying per-type constants to AbstractShahedEntity and an animation prefix.
 * It is the faster, lighter type (speed 3.8, mass 10, explosion power 5), with less fuel that
 * burns faster. Unlike Geranium-2 it overrides terrain look-ahead (18) and clearance (10).
 * ModularDamageSystem gives it the smaller Lutik part boxes.
 */
package com.yourname.shahedwarfare.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Лютик (Lutik) — лёгкий ударный БПЛА.
 */
public class LutikEntity extends AbstractShahedEntity {

    public LutikEntity(EntityType<? extends LutikEntity> type, Level level) {
        super(type, level);
    }

    @Override protected float getMaxSpeed()            { return 3.8f; }
    @Override protected float getMaxFuel()             { return 95f; }
    @Override protected float getFuelConsumption()     { return 0.022f; }
    @Override protected float getYawSensitivity()      { return 2.2f; }  // маневренный, быстро реагирует
    @Override protected float getPitchSensitivity()    { return 1.6f; }
    @Override protected float getExplosionPower()      { return 5.0f; }
    @Override public    float getMass()                { return 10f; }   // лёгкий

    @Override protected String getAnimationPrefix()    { return "lutik"; }
    @Override protected float getTerrainLookAhead()    { return 18.0f; }
    @Override protected float getTerrainClearance()    { return 10.0f; }
}
