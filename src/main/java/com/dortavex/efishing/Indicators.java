package com.dortavex.efishing;

/**
 * Help texts of the fishing game: active for touch screens, inactive for keys.
 */
public final class Indicators {

    /**
     * Both texts end with the same sentence, so a change to the game rules belongs in both.
     */
    public static String active = "Drag on the water to aim the hook and lift your finger to cast it. "
            + "Catch fish for points before the time runs out; the shark and the crab cost a life.";
    public static String inactive = "Move the aim marker with the arrow keys and press fire or 5 to cast the hook. "
            + "Catch fish for points before the time runs out; the shark and the crab cost a life.";
}
