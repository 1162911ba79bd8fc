/*
 * Holds public static strings for a promotion page and two help texts for aiming and shooting. A
 * static initializer also builds a table when the class loads.
 */
package com.dortavex.efishing;

public final class AppConstants {

    public static  String promoUrl = "http://games.example/pp/pp.html";
    public static String moveHelpText = "Move the bow  by  using  navigation keys and " +"set the position.Shoot the Head of enemy by press on power button /"+"or ok key";
    public static String shootHelpText = "Move the bow  by  using  navigation keys " +" and press  ok key to shoot the" +"Head of enemy by press on power button /"+"or ok key";

    static {
        // The table is local to the initializer and has twelve rows of three ints: eleven under
        // the characters heading and one under impact.
        int[][] animationData = new int[][]{
            /*Characters */

            { 179,  200,  2 },
            { 133,  172,  1 },
            { 196,  296,  2 },

            { 38 ,  277,  1 },
            { 62 ,  275,  2 },
            { 83 ,  290,  1 },

              { 5 ,  277,  1 },
            { 25 ,  277,  1 },
            { 5 ,   230,  2 },
             { 35 ,  230,  2 },
            { 40 ,  230,  2 },
                 /* Impact*/
           { 220, 298, 2 },
        };
    }
}
