package unnamed;

/**
 * CLDC's Math has no atan2, so it is computed here.
 */
public final class Angles {

    /**
     * The angle of the point (x, y) from the positive x axis, in radians from -PI to PI.
     */
    public static double atan2(double y, double x) {
        if (x == 0) {
            return y > 0 ? Math.PI / 2 : (y < 0 ? -Math.PI / 2 : 0);
        }
        double a = atan(y / x);
        if (x < 0) {
            // For negative x the angle moves by PI into the left half-plane. A y of 0 gives PI.
            return y < 0 ? a - Math.PI : a + Math.PI;
        }
        return a;
    }

    private static double atan(double t) {
        // atan(t) = PI/2 - atan(1/t) keeps the series argument within [-1, 1]; halving the angle
        // twice then makes the series converge quickly.
        if (t > 1) {
            return Math.PI / 2 - atan(1 / t);
        }
        if (t < -1) {
            return -Math.PI / 2 - atan(1 / t);
        }
        double h = t / (1 + Math.sqrt(1 + t * t));
        h = h / (1 + Math.sqrt(1 + h * h));
        double sum = 0;
        double term = h;
        // Fifteen terms of h - h^3/3 + h^5/5 ..., with odd n from 1 to 29.
        for (int n = 1; n < 30; n += 2) {
            sum += term / n;
            term = -term * h * h;
        }
        // Multiplying by 4 undoes the two halvings.
        return 4 * sum;
    }
}
