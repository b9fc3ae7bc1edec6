/*
 * Declares an empty final class with no fields or methods.
 */
package com.gs.sdk.utils;

public final class GSWatermark_IA {

}
