package com.dortavex.efishing;

/**
 * The line the snake game shows before each of its ten levels: the number of bonuses to eat and
 * the walls that stand in the way.
 */
public final class LevelInfo {

    /**
     * Index 0 holds level 1. The array must keep one line for each of the ten levels, in order.
     */
    public static String[] messages = {
        "Level 1: Eat 25 bonuses. Fish give points, but the wrong fish or your own tail ends the game.",
        "Level 2: Eat 30 bonuses.",
        "Level 3: Eat 30 bonuses. A wall now lies across the water: do not touch it.",
        "Level 4: Eat 30 bonuses. The wall lies along the top edge.",
        "Level 5: Eat 30 bonuses past two walls.",
        "Level 6: Eat 35 bonuses. A standing wall joins the two walls.",
        "Level 7: Eat 40 bonuses with three walls in the way.",
        "Level 8: Eat 30 bonuses. The standing wall moves in from the edge.",
        "Level 9: Eat 40 bonuses past all the walls.",
        "Level 10: Eat 40 bonuses to clear the last level."
    };
}
