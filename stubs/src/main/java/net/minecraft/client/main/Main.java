// Stand-in of Minecraft 26.2: starts the game in a window that shows the resource pack screen.
package net.minecraft.client.main;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.nio.file.Path;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.packs.PackSelectionScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * Shows the pack selection screen in a Swing window at twice the GUI scale, passing mouse, key and
 * resize events to the current screen, ticking it every 50 ms and exiting once no screen is left;
 * this stub paints with AWT, unlike the game, which renders through OpenGL.
 */
public final class Main {
	private static final int SCALE = 2;
	private static final java.awt.Font FONT = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10);

	private Main() {
	}

	public static void main(String[] args) throws Exception {
		// Only a --gameDir given as the first argument is read, and the folder defaults to run;
		// the game itself parses many more launch options.
		Path gameDir = Path.of(args.length > 1 && args[0].equals("--gameDir") ? args[1] : "run");
		Minecraft minecraft = new Minecraft(gameDir);
		SwingUtilities.invokeAndWait(() -> open(minecraft));
	}

	private static void open(Minecraft minecraft) {
		JFrame frame = new JFrame("Minecraft 26.2");
		int[] mouse = new int[2];
		JPanel panel = new JPanel() {
			@Override
			protected void paintComponent(Graphics graphics) {
				super.paintComponent(graphics);
				Screen screen = minecraft.gui.screen();
				if (screen == null) {
					return;
				}
				GuiGraphicsExtractor frameState = new GuiGraphicsExtractor();
				screen.extractRenderState(frameState, mouse[0], mouse[1], 0);
				Graphics2D g = (Graphics2D) graphics;
				g.scale(SCALE, SCALE);
				g.setFont(FONT);
				for (GuiGraphicsExtractor.Drawn drawn : frameState.drawn) {
					GuiGraphicsExtractor.Scissor s = drawn.scissor();
					g.setClip(s == null ? null : new Rectangle(s.x1(), s.y1(), s.x2() - s.x1(), s.y2() - s.y1()));
					g.setColor(new Color(drawn.color(), true));
					if (drawn instanceof GuiGraphicsExtractor.Fill f) {
						g.fillRect(f.x1(), f.y1(), f.x2() - f.x1(), f.y2() - f.y1());
					} else if (drawn instanceof GuiGraphicsExtractor.Text t) {
						g.drawString(t.text(), t.x(), t.y() + 8);
					}
				}
			}
		};
		panel.setBackground(new Color(0x30302E));
		panel.setPreferredSize(new Dimension(1280, 720));
		panel.setFocusable(true);
		Runnable afterInput = () -> {
			if (minecraft.gui.screen() == null) {
				frame.dispose();
				System.exit(0);
			}
			panel.repaint();
		};
		MouseAdapter mouseInput = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				move(e);
				minecraft.gui.screen().mouseClicked(event(e), e.getClickCount() > 1);
				afterInput.run();
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				double deltaX = e.getX() / (double) SCALE - mouse[0];
				double deltaY = e.getY() / (double) SCALE - mouse[1];
				move(e);
				minecraft.gui.screen().mouseDragged(event(e), deltaX, deltaY);
				afterInput.run();
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				move(e);
				minecraft.gui.screen().mouseReleased(event(e));
				afterInput.run();
			}

			@Override
			public void mouseMoved(MouseEvent e) {
				move(e);
				panel.repaint();
			}

			@Override
			public void mouseWheelMoved(MouseWheelEvent e) {
				move(e);
				minecraft.gui.screen().mouseScrolled(mouse[0], mouse[1], 0, -e.getPreciseWheelRotation());
				afterInput.run();
			}

			private void move(MouseEvent e) {
				mouse[0] = e.getX() / SCALE;
				mouse[1] = e.getY() / SCALE;
			}

			private MouseButtonEvent event(MouseEvent e) {
				int button = switch (e.getButton()) {
					case MouseEvent.BUTTON3 -> 1;
					case MouseEvent.BUTTON2 -> 2;
					default -> 0;
				};
				return new MouseButtonEvent(e.getX() / (double) SCALE, e.getY() / (double) SCALE, button);
			}
		};
		panel.addMouseListener(mouseInput);
		panel.addMouseMotionListener(mouseInput);
		panel.addMouseWheelListener(mouseInput);
		panel.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				int key = switch (e.getKeyCode()) {
					case KeyEvent.VK_ESCAPE -> Screen.KEY_ESCAPE;
					case KeyEvent.VK_BACK_SPACE -> Screen.KEY_BACKSPACE;
					default -> -1;
				};
				if (key >= 0) {
					minecraft.gui.screen().keyPressed(key);
					afterInput.run();
				}
			}

			@Override
			public void keyTyped(KeyEvent e) {
				if (e.getKeyChar() >= ' ' && e.getKeyChar() != KeyEvent.VK_DELETE) {
					minecraft.gui.screen().charTyped(e.getKeyChar());
					afterInput.run();
				}
			}
		});
		panel.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				minecraft.gui.resize(panel.getWidth() / SCALE, panel.getHeight() / SCALE);
				panel.repaint();
			}
		});
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(panel);
		frame.pack();
		minecraft.gui.setScreen(new PackSelectionScreen(minecraft.getResourcePackRepository(),
				minecraft.getResourcePackDirectory(), Component.literal("Select Resource Packs")));
		new Timer(50, e -> {
			minecraft.gui.screen().tick();
			afterInput.run();
		}).start();
		frame.setVisible(true);
		panel.requestFocusInWindow();
	}
}
