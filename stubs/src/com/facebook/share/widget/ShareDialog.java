package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

/**
 * STAND-IN for the Facebook SDK's share dialog (Facebook's sharing can't be had here): show() sends nothing; it
 * keeps what it was given and reports the dialog's result through the CallbackManager, as the returning
 * Facebook screen would. A photo with neither a bitmap nor an image URL is refused with an error, as the real
 * dialog refuses it; any other share succeeds unless a test has made the next one cancel or fail.
 */
public class ShareDialog {
    /**
     * Only AUTOMATIC is offered; the SDK's Mode also has NATIVE, WEB and FEED.
     */
    public enum Mode {
        AUTOMATIC
    }

    /** What the next show() reports. */
    public enum Outcome {
        SUCCESS, CANCEL, FAIL
    }

    private static final int REQUEST_CODE = 0xface + 1;
    private static final String ERROR = "error";
    private static Outcome nextOutcome = Outcome.SUCCESS;
    private static ShareContent lastShown;

    private CallbackManager callbackManager;

    public ShareDialog(Activity activity) {
    }

    /** Makes the next share end with the given outcome; the ones after it succeed again. */
    public static void setNextOutcome(Outcome outcome) {
        nextOutcome = outcome;
    }

    /** What the last show() was given, or null. */
    public static ShareContent getLastShown() {
        return lastShown;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        // A CallbackManager not made by its Factory fails at the cast below with
        // ClassCastException, where the SDK throws FacebookException for it.
        this.callbackManager = callbackManager;
        ((CallbackManager.Impl) callbackManager).registerHandler(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (data != null && data.hasExtra(ERROR)) {
                    callback.onError(new FacebookException(data.getStringExtra(ERROR)));
                } else {
                    callback.onSuccess(new Sharer.Result());
                }
            }
        });
    }

    /**
     * The mode is ignored, and the result reaches the callback before show() returns.
     */
    public void show(ShareContent content, Mode mode) {
        lastShown = content;
        Outcome outcome = nextOutcome;
        nextOutcome = Outcome.SUCCESS;
        if (content instanceof SharePhotoContent) {
            for (SharePhoto photo : ((SharePhotoContent) content).getPhotos()) {
                if (photo.getBitmap() == null && photo.getImageUrl() == null) {
                    outcome = Outcome.FAIL;
                }
            }
        }
        Intent data = new Intent();
        if (outcome == Outcome.FAIL) {
            data.putExtra(ERROR, "share failed");
        }
        if (callbackManager != null) {
            callbackManager.onActivityResult(REQUEST_CODE,
                    outcome == Outcome.CANCEL ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        }
    }
}
