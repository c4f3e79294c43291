package com.facebook.share;

/**
 * STAND-IN for the Facebook SDK's Sharer: the result a finished share hands to its callback.
 */
public interface Sharer {
    final class Result {
    }
}
