package com.facebook.share.model;

/**
 * STAND-IN for the Facebook SDK's base of what a share dialog shows.
 */
public abstract class ShareContent {
}
