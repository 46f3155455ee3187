// Stand-in of Minecraft 26.2: a mouse button event in GUI coordinates (0 is the left button).
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {
}
