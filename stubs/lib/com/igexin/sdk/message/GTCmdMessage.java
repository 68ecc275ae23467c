// Stand-in for the GeTui push SDK (a push service cannot be had here): only the members this app calls.
package com.igexin.sdk.message;

/**
 * Result of a push command; the app reads nothing from it and the stand-in never sends one.
 */
public class GTCmdMessage {
}
