import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * The game's canvas. It also holds the data stream that SpriteFrames reads its sprite from while
 * init runs.
 */
public class DataReader extends Canvas implements Runnable {
	static DataInputStream stream;
	SpriteFrames sprite;
	BitmapFont font;
	// The frame on show, moved on by the animation thread while the canvas is shown.
	int frame;
	Thread animator;

	public void init() {
		try {
			stream = new DataInputStream(getClass().getResourceAsStream("/sprite.bin"));
			sprite = new SpriteFrames();
			sprite.load();
			stream.close();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		stream = null;
		// Half of the frames get a cache slot; the group is sized after the slots are reserved.
		sprite.prepareFrames(0, 50);
		SpriteFrames.resetCache(0, -1);
		font = new BitmapFont(null, 0xFFFFFFFF, 0, 0, "/font.bin", 8, 8);
	}

	static int readInt() throws IOException {
		return stream.readInt();
	}

	static short readShort() throws IOException {
		return stream.readShort();
	}

	static byte readByte() throws IOException {
		return stream.readByte();
	}

	static void readBytes(byte[] buffer) throws IOException {
		stream.readFully(buffer);
	}

	protected void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, getWidth(), getHeight());
		sprite.drawFrame(g, frame, getWidth() / 2, getHeight() / 2, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
		font.drawString(g, 4, getHeight() - 4, "PRESS 0 TO QUIT");
	}

	protected void keyPressed(int keyCode) {
		if (keyCode == KEY_NUM0) {
			GloftTRMA.quit();
		}
	}

	protected void showNotify() {
		// The thread is started from the display's queue, after the hideNotify that this phone
		// still queues for the canvas when setCurrent shows it again on resume.
		Display.getDisplay(GloftTRMA.instance).callSerially(new Runnable() {
			public void run() {
				if (animator == null) {
					animator = new Thread(DataReader.this);
					animator.start();
				}
			}
		});
	}

	protected void hideNotify() {
		animator = null;
	}

	public void run() {
		while (animator == Thread.currentThread()) {
			try {
				Thread.sleep(250);
			}
			catch (InterruptedException ex) {
			}
			if (animator == Thread.currentThread()) {
				frame = (frame + 1) % sprite.frameCount;
				repaint();
			}
		}
	}
}
