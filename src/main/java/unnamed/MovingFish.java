package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A fish that swims across the snake game, away from the nearer side edge. Kind 0 is worth
 * points when the snake eats it; kind 1 ends the game.
 */
public final class MovingFish {

	int kind;
	private int x;
	private int y;
	private int speed;
	private Sprite sprite;

	public MovingFish(int x, int y, int kind, int screenWidth, int screenHeight) {
		this.x = x;
		this.kind = kind;
		try {
			// A strip of three frames; each kind has its own fish.
			Image image = Image.createImage("/res/game/fish" + (kind + 1) + ".png");
			sprite = new Sprite(image, image.getWidth() / 3, image.getHeight());
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The whole fish stays above the bottom edge.
		this.y = Math.min(y, screenHeight - sprite.getHeight());
		// A fish starting left of centre swims right at 2 px per draw; one at or right of centre
		// swims left.
		if (x < screenWidth / 2) {
			speed = 2;
			// The art faces left, so a fish swimming right is mirrored.
			sprite.setTransform(Sprite.TRANS_MIRROR);
		} else {
			speed = -2;
		}
		// Placed at once, as the canvas may test it for a hit before it is first drawn.
		sprite.setPosition(x, this.y);
	}

	public final void draw(Graphics g) {
		// The sprite moves to the current x before painting and x advances after, so the painted
		// position lags the step by one draw.
		sprite.setPosition(x, y);
		sprite.nextFrame();
		sprite.paint(g);
		x += speed;
	}

	public final Sprite getSprite() {
		return sprite;
	}
}
