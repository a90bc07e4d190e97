// Stand-in for Mojang's Axis, written from this mod's callers; rotations come from JOML.
package com.mojang.math;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public interface Axis {
    Axis f_252529_ = a -> new Quaternionf().rotationAxis(a, new Vector3f(1, 0, 0));
    Axis f_252436_ = a -> new Quaternionf().rotationAxis(a, new Vector3f(0, 1, 0));
    Axis f_252403_ = a -> new Quaternionf().rotationAxis(a, new Vector3f(0, 0, 1));

    Quaternionf m_252961_(float radians);

    default Quaternionf m_252977_(float degrees) { return m_252961_((float) Math.toRadians(degrees)); }
}
