// Stand-in for Minecraft 1.20.1's MouseHandler, written from this mod's callers: grabbing hides
// and locks the real cursor of the window.
package net.minecraft.client;

import org.lwjgl.glfw.GLFW;

public class MouseHandler {
    private final Minecraft minecraft;
    private boolean grabbed;

    public MouseHandler(Minecraft minecraft) { this.minecraft = minecraft; }

    public boolean m_91600_() { return grabbed; }

    public void m_91601_() {
        if (minecraft.f_91080_ != null) return;
        grabbed = true;
        long w = minecraft.m_91268_().m_85439_();
        if (w != 0) GLFW.glfwSetInputMode(w, GLFW.GLFW_CURSOR, GLFW.GLFW_CURSOR_DISABLED);
    }

    public void m_91602_() {
        grabbed = false;
        long w = minecraft.m_91268_().m_85439_();
        if (w != 0) GLFW.glfwSetInputMode(w, GLFW.GLFW_CURSOR, GLFW.GLFW_CURSOR_NORMAL);
    }
}
