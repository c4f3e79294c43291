package com.brivania.example;

import android.app.Activity;
import android.os.Bundle;

import com.brivania.debuger.FYDebugger;
import com.brivania.debuger.model.FYDebuggerInfo;
import com.brivania.debuger.model.FYDebuggerLogInfo;

/**
 * The example game: the Activity a game writes, calling the SDK at its steps.
 */
public class ExampleGameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FYDebugger.getInstance().logMessage("example game started");
    }

    /**
     * A step of the game logged and recorded through the debugger.
     */
    public void logStep(String method, String message) {
        FYDebuggerLogInfo line = new FYDebuggerLogInfo();
        line.setSdk("ExampleGame");
        line.setMethod(method);
        line.setMessage(message);
        FYDebugger.getInstance().log(line);
        FYDebuggerInfo record = new FYDebuggerInfo();
        record.setSdk("ExampleGame");
        record.setMethod(method);
        record.setMessage(message);
        record.setStatus("1");
        FYDebugger.getInstance().send(record);
    }
}
