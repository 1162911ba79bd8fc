/*
 * A fixed obstacle built from one of two images: index 0 is scaled wide and flat, index 1 narrow
 * and tall, with the size set by bands of the canvas height. The constructor reads
 * FishingCanvas.instance, so a canvas must exist first. The whole image becomes a single-frame
 * sprite that draw places and paints and that getSprite hands out for collision tests.
 */
package unnamed;


import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Barrier {

	private int x;

	private int y;

	private Sprite sprite;

	private Image image;

	private String[] imagePaths;

	private int orientation;

	public Barrier(int x, int y, int orientation) {
		// orientation indexes this array, so only 0 and 1 work; other values throw outside the
		// IOException catch.
		this.imagePaths = new String[] { "/res/game/hrr.png", "/res/game/vrr.png" };
		this.x = x;
		this.orientation = orientation;
		this.y = y;
		try {
			this.image = Image.createImage(imagePaths[orientation]);
			if (orientation == 0) {
				// Heights outside the three bands, such as 230 or 404, keep the image's own size.
				if (FishingCanvas.instance.getHeight() <= 222
						&& FishingCanvas.instance.getHeight() >= 160) {
					this.image = ImageUtils.scaleImage(image, 20, 5);
				}
				
				if (FishingCanvas.instance.getHeight() <= 402
						&& FishingCanvas.instance.getHeight() >= 240) {
					this.image = ImageUtils.scaleImage(image, 60, 5);
				}
				if (FishingCanvas.instance.getHeight() > 405) {
					this.image = ImageUtils.scaleImage(image, 90, 5);
				}
			} else {
				if (FishingCanvas.instance.getHeight() <= 222
						&& FishingCanvas.instance.getHeight() >= 160) {
					this.image = ImageUtils.scaleImage(image, 5, 20);
				}
				if (FishingCanvas.instance.getHeight() <= 402
						&& FishingCanvas.instance.getHeight() >= 240) {
					this.image = ImageUtils.scaleImage(image, 5, 60);
				}
				if (FishingCanvas.instance.getHeight() > 405) {
					this.image = ImageUtils.scaleImage(image, 5, 90);
				}

			}
			int imageWidth = image.getWidth();
			int imageHeight = image.getHeight();
			sprite = new Sprite(image, imageWidth, imageHeight);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void draw(Graphics g) {
		System.out.println("image no isssss" + this.orientation);
		sprite.setFrame(0);
		sprite.setPosition(x, y);
		sprite.paint(g);
	}

	public final Sprite getSprite() {
		return sprite;
	}
}
