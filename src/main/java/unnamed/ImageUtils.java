/*
 * Static helpers for FishingScreen: nearest-neighbour scaling and fixed-point rotation of images
 * through their ARGB pixel arrays, integer percentages, and random integers in a half-open range.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Image;

public class ImageUtils {

    /**
     * Nearest-neighbour scaling: target pixel (x, y) copies source pixel (x·srcW/targetW,
     * y·srcH/targetH), so scaling 100 wide to 400 repeats each column four times; on any Exception
     * or Error, such as no memory for the arrays, the unscaled image is returned.
     */
    public static Image scaleImage(Image image, int targetWidth, int targetHeight) {
        try {
            int srcWidth = image.getWidth();
            int bufWidth = image.getWidth();
            int srcHeight = image.getHeight();

            int[] srcRgb = new int[bufWidth * srcHeight];
            image.getRGB(srcRgb, 0, srcWidth, 0, 0, bufWidth, srcHeight);

            int[] dstRgb = new int[targetWidth * targetHeight];
            for (int dstRowOffset = 0, y = 0; y < targetHeight; dstRowOffset += targetWidth, y++) {
                int srcRowOffset = y * srcHeight / targetHeight * srcWidth;
                for (int x = 0; x < targetWidth; x++) {
                    dstRgb[dstRowOffset + x] = srcRgb[srcRowOffset + x * bufWidth / targetWidth];
                }
            }
            return Image.createRGBImage(dstRgb, targetWidth, targetHeight, true);
        } catch (Exception e) {
            return image;
        } catch (Error err) {
            return image;
        }
    }

    /**
     * Integer percentage, truncated; the product is symmetric, so percentOf(11, 320) and
     * percentOf(320, 11) both give 35.
     */
    public static int percentOf(int n, int p) {
        return (n * p) / 100;
    }

    /**
     * Inverse mapping: each output pixel is rotated back about the centre into the source using
     * 8.8 fixed-point sine and cosine; the output keeps the source size, so corners are cut off,
     * and points that land outside take the nearest edge pixel.
     */
    public static Image rotateImage(Image src, float degree) {
        int width = src.getWidth();
        int height = src.getHeight();

        int[] rawInput = new int[width * height];
        src.getRGB(rawInput, 0, width, 0, 0, width, height);

        int[] rawOutput = new int[width * height];

        double radian = degree * Math.PI / 180.0;
        float sine = (float) Math.sin(radian);
        float cosine = (float) Math.cos(radian);
        // sine and cosine as 8.8 fixed-point values
        int fixedPointSin = (int) (256.0F * sine);
        int fixedPointCos = (int) (256.0F * cosine);
        int centerX = width >> 1;
        int centerY = height >> 1;

        for (int outY = 0, inY = -(centerY); outY < height; outY++, inY++) {
            for (int outX = 0, inX = -(centerX); outX < width; outX++, inX++) {
                int x = ((inX * fixedPointCos + inY * fixedPointSin) >> 8);
                int y = ((-inX * fixedPointSin + inY * fixedPointCos) >> 8);

                x += centerX;
                y += centerY;

                if (x < 0) {
                    x = 0;
                }
                if (y < 0) {
                    y = 0;
                }
                if (x > width - 1) {
                    x = width - 1;
                }
                if (y > height - 1) {
                    y = height - 1;
                }

                rawOutput[outX + outY * width] = rawInput[x + y * width];
            }
        }
        return Image.createRGBImage(rawOutput, width, height, true);
    }

    /** One generator for every call: new ones made within the same millisecond repeat a value. */
    private static Random random = new Random();

    /**
     * Returns an integer from start to end − 1 as a float; end must be above start, since equal
     * bounds divide by zero.
     */
    public static float randomInRange(int start, int end) {
       return start + Math.abs(random.nextInt()) % (end - start);
     }
}
