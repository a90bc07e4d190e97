// Stand-in for Blaze3D's Window, written from this mod's callers: a real GLFW window with no
// client API when a display is present, and the GUI's scaled size.
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;

public class Window {
    private final long handle;
    private final int width = 854, height = 480, guiScale = 2;

    public Window() {
        long h = 0;
        if (System.getenv("DISPLAY") != null && GLFW.glfwInit()) {
            GLFW.glfwDefaultWindowHints();
            GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
            GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_TRUE);
            h = GLFW.glfwCreateWindow(width, height, "Minecraft* 1.20.1 (stand-in)", 0, 0);
            if (h != 0) {
                GLFW.glfwFocusWindow(h);
                GLFW.glfwPollEvents();
            }
        }
        this.handle = h;
    }

    public long m_85439_() { return handle; }
    public int m_85445_() { return width / guiScale; }
    public int m_85446_() { return height / guiScale; }

    public void close() { if (handle != 0) GLFW.glfwDestroyWindow(handle); }
}
