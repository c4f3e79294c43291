/*
 * Runs FYStringPictures.saveScan off the main thread against the current top activity, and returns
 * false without saving when no activity is on top.
 */
package com.brivania.platform.async;

import android.os.AsyncTask;

import com.brivania.core.base.FYAPP;
import com.brivania.platform.util.FYStringPictures;

public class FYStringPictureTask extends AsyncTask<String,Void,Boolean> {
    @Override
    protected Boolean doInBackground(String... params) {
        boolean result = false;
        if(FYAPP.getInstance().getTopActivity() != null){
            // execute must be given at least two strings, since params[0] and params[1] are both
            // passed to saveScan.
            result = FYStringPictures.getInstance().saveScan(FYAPP.getInstance().getTopActivity(),params[0],params[1]);
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
    }
}
