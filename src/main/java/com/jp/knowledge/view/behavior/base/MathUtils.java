/*
 * Clamps a float or int into the inclusive range [low, high], so constrain(12, 0, 10) gives 10;
 * both are package-private.
 */
package com.jp.knowledge.view.behavior.base;

public class MathUtils {
    static float constrain(float amount, float low, float high) {
        return amount < low ? low : (amount > high ? high : amount);
    }

    static int constrain(int amount, int low, int high) {
        return amount < low ? low : (amount > high ? high : amount);
    }
}
