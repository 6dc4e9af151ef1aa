package com.ralbebex.radiofoorti.utils;

/**
 * An image of the player's slider.
 */
public class SliderUtils {
}
