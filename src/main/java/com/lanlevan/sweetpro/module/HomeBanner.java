/*
 * Empty type for the discover banner, holding no fields.
 */
package com.lanlevan.sweetpro.module;

public class HomeBanner {
}
