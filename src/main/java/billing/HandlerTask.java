/*
 * Timer task whose action code picks the work: 0 posts a runnable to the Handler held in host's e
 * field, and any other value clears the host LibraryFragment's pending count.
 */
package billing;

import android.os.Handler;

import androidx.emoji2.text.r_2;

import java.util.TimerTask;

import com.zalnolin.touchpoint.fragments.LibraryFragment;

/**
 * Timer task that either posts work to the host's handler or resets a pending count.
 */
public final class HandlerTask extends TimerTask {

    public final int action;
    public final Object host;

    public HandlerTask(int action, Object host){
        super();
        this.action = action;
        this.host = host;
    }

    @Override
    public final void run() {
        switch(action){
            case 0:{
                ((Handler) ((r_2) host).e).post(new androidx.activity.b_2(26, this));
                break;
            }

            // Any action other than 0 requires host to be a LibraryFragment, or the cast fails.
            default:{
                int  amount = ((LibraryFragment) host).pendingCount;
                ((LibraryFragment) host).pendingCount = 0;
            }
        }
    }
}
