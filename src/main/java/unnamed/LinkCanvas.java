/*
 * Shows one full-screen banner supplied by a BannerLoader and lets the user follow its link or
 * return to the main menu. loadLinks builds the loader at canvas size, starts it while holding a
 * shared lock, blocks until notifyWaiter runs, and then returns the links vector only on success.
 * paint draws the loader's current image, stretching tall images to fill the canvas, and records
 * where it landed so taps can be hit-tested. OK, a tap on the image, or FIRE after RIGHT opens the
 * link; EXIT or any other FIRE dismisses. run either repaints on a timer or plays the loader's
 * animation frames.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import com.dortavex.efishing.EnjoyFishingMidlet;

public final class LinkCanvas
    extends Canvas implements Runnable, CommandListener
{
	
	
	
    /**
     * The instance is created during class initialisation. canvasWidth and canvasHeight have no
     * initialisers, so the sizes the constructor stores survive; giving them an initial value
     * would overwrite those sizes right after construction.
     */
    private static LinkCanvas instance = new LinkCanvas();

    private static int canvasWidth;
    private static int canvasHeight;

    protected static MIDlet midlet;
    
    private BannerLoader loader;

    
    
    private static Object lock = new Object();

    private int posX;
    private int posY;
    private Image image;


	
    protected Vector links;

	
  
    private int imageW;
    private int imageH;
    private int imageX;
    private int imageY;

    private static boolean waiting = false;
    static boolean repaintOnly = false;
    static boolean linkPending = false;

    private int selectedButton;

    private LinkCanvas()
    {
        canvasWidth = this.getWidth();
        canvasHeight = this.getHeight();
    }

    public static Vector loadLinks(MIDlet owner)
    {
        try
        {
            midlet = owner;
            instance().links = null;
            instance().links = new Vector(2);
            LinkCanvas.repaintOnly = false;
            instance().loader
            		= new BannerLoader(midlet, canvasWidth, canvasHeight);
            // wait and notifyWaiter's notify must hold this same monitor. The load starts
            // inside it, so the loader cannot notify before this thread waits.
            synchronized (lock)
            {
                instance().loader.load(false);
                try
                {
                    // This condition is never true, so the thread always takes the untimed wait
                    // and stays blocked until notifyWaiter runs.
                    if (-1L > 0L)
                    {
                        lock.wait(-1L);
                    }
                    else
                    {
                        lock.wait();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            // Only statuses 0 and 3 return the links vector. Any other status, or any exception
            // along the way, yields null.
            if ((instance().loader.getStatus() == 0)
                    || (instance().loader.getStatus() == 3))
            {
                return instance().links;
            }
        }
        catch (Exception e)
        {
            return null;
        }

        return null;
    }

    public static LinkCanvas instance()
    {
    	if(instance != null)
    	{
    		return instance;
    	}
    	
    	return instance = new LinkCanvas();
    }

    public final void commandAction(Command c, Displayable d)
    {
        if (c.getCommandType() == Command.OK)
        {
            openLink();
        }
        else if (c.getCommandType() == Command.EXIT)
        {
            dismiss();
        }
    }

    private void openLink()
    {
        linkPending = false;
        String link = instance().loader.getLink();
        try
        {
            if (instance().loader != null)
            {
                ;
            }
            // A true result means the midlet must exit before the request can be served, so it
            // destroys itself; either way the main canvas is shown next. If
            // ConnectionNotFoundException is thrown, closeDisplay is skipped and this canvas stays
            // up.
            if (midlet.platformRequest(link))
            {
                midlet.notifyDestroyed();
            }
            closeDisplay();
        }
        catch (javax.microedition.io.ConnectionNotFoundException cnfe)
        {
            cnfe.printStackTrace();
        }
    }

    private static void dismiss()
    {
        linkPending = false;
        if (instance().loader != null)
        {

        }
        // Back to the main menu (setCurrent(null) leaves this canvas on the emulator's screen).
        EnjoyFishingMidlet.midlet.callMainCanvas();
    }

    /**
     * notify is only legal while holding lock, and it wakes one thread waiting in loadLinks.
     */
    protected static void notifyWaiter()
    {
        synchronized (lock)
        {
            try
            {
                lock.notify();
                waiting = false;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public final void paint(Graphics g)
    {
        
    	int[] clipBounds = null;
    	
        // The caller's clip is saved here and restored at the end, because the fill and drawing
        // below widen the clip to the whole canvas.
        clipBounds = new int[] {g.getClipX(),g.getClipY(),g.getClipWidth(),g.getClipHeight()};
    	
        g.setColor(0xF5F5F5);
        g.setClip(0, 0, this.getWidth(), this.getHeight());
        g.fillRect(0, 0,
                   this.getWidth(), this.getHeight());

        if (null != instance().loader)
        {
            instance().image = instance().loader.getImage();
            if (null != instance().image)
            {
            	imageW = instance().image.getWidth();
            	imageH = instance().image.getHeight();
            	Image img;
            	// Images taller than 100 pixels are stretched on each axis to exactly the canvas
            	// size; shorter ones are drawn unscaled and centred. The stretch is rebuilt on
            	// every paint from the loader's current image, which run can change between
            	// paints.
            	if (imageH > 100)
            	{
            		Image original = instance().image; // Original image
            		int imgWidth = original.getWidth();
            		int imgHeight = original.getHeight();

            		// Create a new image for horizontal stretching
            		Image tempImage = Image.createImage(canvasWidth, imgHeight);
            		Graphics tempGraphics = tempImage.getGraphics();

            		// Horizontal stretching
            		int xScale = (imgWidth << 16) / canvasWidth; // Scale factor for width
            		int xOffset = xScale / 2; // Offset for nearest-neighbor sampling

            		for (int x = 0; x < canvasWidth; x++)
            		{
            		    tempGraphics.setClip(x, 0, 1, imgHeight); // Clip to single pixel column
            		    // With the clip one column wide at x, shifting the source left by
            		    // xOffset>>16 puts exactly that source column at x. In the example, x=1
            		    // shows column 0 and x=2 shows column 1.
            		    tempGraphics.drawImage(original, x - (xOffset >> 16), 0, Graphics.LEFT | Graphics.TOP);
            		    xOffset += xScale;
            		}

            		// Now stretch vertically
            		Image finalImage = Image.createImage(canvasWidth, canvasHeight);
            		Graphics finalGraphics = finalImage.getGraphics();

            		// Vertical stretching
            		int yScale = (imgHeight << 16) / canvasHeight; // Scale factor for height
            		int yOffset = yScale / 2; // Offset for nearest-neighbor sampling

            		for (int y = 0; y < canvasHeight; y++)
            		{
            		    finalGraphics.setClip(0, y, canvasWidth, 1); // Clip to single pixel row
            		    // The same technique is applied to rows, reading from the already widened
            		    // image, so the result is canvasWidth by canvasHeight.
            		    finalGraphics.drawImage(tempImage, 0, y - (yOffset >> 16), Graphics.LEFT | Graphics.TOP);
            		    yOffset += yScale;
            		}

            		// Use the final image
            		img = finalImage; // Final resized image

            		// Update width and height
            		imageW = img.getWidth();
            		imageH = img.getHeight();
                }
            	else
            	{
                    img = instance().image;
                }
            	// The top-left corner of the centred image is kept for pointerPressed. Until the
            	// first image is drawn all four bounds are 0, so only a tap at 0,0 hits.
            	imageX = (canvasWidth - imageW) / 2;
            	imageY = (canvasHeight - imageH) / 2;
            	g.drawImage(img, this.getWidth() >> 1, this.getHeight() >> 1, Graphics.VCENTER | Graphics.HCENTER);
            }
            else
            {
                // With no image from the loader there is nothing to show, so the main menu takes
                // over.
                closeDisplay();
            }
        }

        g.setClip(clipBounds[0], clipBounds[1],
        			clipBounds[2], clipBounds[3]);
    }

    protected final void pointerPressed(int x, int y)
    {
        this.posX = x;
        this.posY = y;

        // The bounds are inclusive on every side, so a tap on the image's edge pixel also opens
        // the link.
        if ((this.posX >= imageX)
                && (this.posX <= (imageX + imageW))
                && (this.posY >= imageY)
                && (this.posY <= (imageY + imageH)))
        {
            openLink();
        }
        repaint();
    }

    protected final void pointerReleased(int x, int y)
    {
        this.posX = x;
        this.posY = y;
        repaint();
    }

    public final void pointerDragged(int x, int y)
    {
        this.posX = x;
        this.posY = y;
        this.repaint();
    }

    protected final void keyPressed(int keyCode)
    {
        switch (getGameAction(keyCode))
        {
            // selectedButton starts at 0, so FIRE before any RIGHT press dismisses.
            case Canvas.LEFT:
                selectedButton = 2;
                break;

            case Canvas.RIGHT:
                selectedButton = 1;
                break;

            case Canvas.FIRE:
                // 1 opens the link, anything else dismisses
                if (selectedButton == 1)
                {
                    openLink();
                }
                else
                {
                    dismiss();
                }
                break;
        }
        repaint();
    }

    protected final void keyReleased(int keyCode)
    {
    }

    private static void closeDisplay()
    {
        EnjoyFishingMidlet.midlet.callMainCanvas();
    }

    public final void run()
    {
        // When repaintOnly is false, as loadLinks sets it, the canvas repaints every 50 ms
        // forever. Waiting on this object rather than sleeping lets a notify on the canvas cut a
        // pause short.
        if (!LinkCanvas.repaintOnly)
        {
            while (true)
            {
                try
                {
                    repaint();
                    synchronized (this)
                    {
                        this.wait(50);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        else if (loader != null && instance().loader.getImage() != null)
        {
            // Each animation frame is handed to the loader, painted synchronously through
            // serviceRepaints, and held for its own delay. linkPending is checked only after a
            // full pass, so clearing it in openLink or dismiss stops playback at the end of the
            // current cycle.
            while (linkPending)
            {
                int n = loader.animation.getFrameCount();
                for (int j = 0; j < n; ++j)
                {
                    loader.setFrame(
                                                         loader.animation.getFrame(j));
                    int time
                            = loader.animation.getDelay(j);
                    repaint();
                    serviceRepaints();
                    try
                    {
                        Thread.sleep(time);
                    }
                    catch (Exception e)
                    {
                    }
                }
            }
        }
    }
}
