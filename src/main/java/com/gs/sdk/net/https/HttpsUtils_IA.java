/*
 * Declares an empty final class with no fields or methods.
 */
package com.gs.sdk.net.https;

public final class HttpsUtils_IA {

}
