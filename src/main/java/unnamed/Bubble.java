/*
 * Position, rise speed and image kind of one FishingGame bubble.
 */
package unnamed;

public final class Bubble {

    int x = 0;
    int y = 0;
    int speed;
    int kind;

    public Bubble(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
