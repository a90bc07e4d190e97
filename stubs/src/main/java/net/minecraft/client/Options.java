// Stand-in for Minecraft 1.20.1's Options, written from this mod's callers.
package net.minecraft.client;

public class Options {
    public boolean f_92062_;
    private final OptionInstance<Double> sensitivity = new OptionInstance<>(0.5);

    public OptionInstance<Double> m_231964_() { return sensitivity; }
    public void m_92157_(CameraType type) {}
}
