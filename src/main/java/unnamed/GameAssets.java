/*
 * Loads the player, enemy and arrow images once and wraps them in the Sprites the other game
 * classes draw with. Loading runs in a single try block, so the first resource that fails stops
 * the rest: every later field stays null and the stack trace is printed.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class GameAssets {

    // Player assets
    private Image manImage;
    private Image legImage;
    public Image bodyImage;
    /**
     * Five bow poses, indexed by Player's bodyFrame, which stops at 4.
     */
    public Image[] playerBowImages;
    public Image playerArrowImage;
    /**
     * Arrow overwrites this on each flight frame with the arrow image rotated to its current
     * angle.
     */
    public Image rotatedArrowImage;

    // Enemy assets
    public Image enemyLegImage;
    private Image enemyBodyImage;
    private Image enemyHeadImage;
    private Image[] enemyBowImages;

    // Sprites
    public Sprite manSprite;
    public Sprite legSprite;
    public Sprite bodySprite;
    public Sprite enemyBodySprite;
    public Sprite enemyHeadSprite;
    public Sprite playerArrowSprite;
    public Sprite[] playerBowSprites;
    /**
     * Five enemy bow frames, picked by Enemy's frame counter in the range 0 to 4.
     */
    public Sprite[] enemyBowSprites;
    public Image arrowImage;

    public GameAssets() {
        playerBowImages = new Image[5];
        playerBowSprites = new Sprite[5];
        try {
            int i;
            for (i = 0; i < 5; i++) {
                playerBowImages[i] = Image.createImage("/res/game/without-arrow_" + i + ".png");
                playerBowSprites[i] = new Sprite(playerBowImages[i]);
            }

            playerArrowImage = Image.createImage("/res/game/Untitled.png");
            playerArrowSprite = new Sprite(playerArrowImage);

            manImage = Image.createImage("/res/game/man_sprite.png");
            legImage = Image.createImage("/res/game/player_leg.png");
            bodyImage = Image.createImage("/res/game/player_body.png");
            // Four walking poses side by side, each a quarter of the image width, matching
            // Player's pose cycle of 0 to 3.
            manSprite = new Sprite(manImage, manImage.getWidth() / 4, manImage.getHeight());
            legSprite = new Sprite(legImage, legImage.getWidth(), legImage.getHeight());
            bodySprite = new Sprite(bodyImage, bodyImage.getWidth(), bodyImage.getHeight());

            enemyBowImages = new Image[5];
            enemyBowSprites = new Sprite[5];
            for (i = 0; i < 5; i++) {
                enemyBowImages[i] = Image.createImage("/res/game/bow_arrow_enimy_" + i + ".png");
                enemyBowSprites[i] = new Sprite(enemyBowImages[i]);
            }

            enemyLegImage = Image.createImage("/res/game/enemy_leg.png");
            enemyBodyImage = Image.createImage("/res/game/enemy_body.png");
            enemyHeadImage = Image.createImage("/res/game/enemyhead.png");

            new Sprite(enemyLegImage, enemyLegImage.getWidth(), enemyLegImage.getHeight());
            // Both use the leg image's size as the frame size. Sprite requires that size to divide
            // the image evenly; otherwise the constructor throws and loading stops here.
            enemyBodySprite = new Sprite(enemyBodyImage, enemyLegImage.getWidth(), enemyLegImage.getHeight());
            enemyHeadSprite = new Sprite(enemyHeadImage, enemyLegImage.getWidth(), enemyLegImage.getHeight());

            arrowImage = Image.createImage("/res/game/Untitled1.png");
            new Sprite(arrowImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
