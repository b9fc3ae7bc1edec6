package com.fenletix.mocksdk.common;

/**
 * Declares no members, so only its implicit constructor exists.
 */
public final class HttpHelper_IA {

}
