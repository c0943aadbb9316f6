/*
 * Posts each change of stream state to the LiveData and drops repeats.
 */
package androidx.camera.view;

import androidx.lifecycle.MutableLiveData;

/**
 * Stand-in for CameraX PreviewStreamStateObserver (CameraX is not served): the preview's stream
 * state.
 */
public final class PreviewStreamStateObserver {
    public final MutableLiveData<i_2> streamState;
    private i_2 state;

    public PreviewStreamStateObserver(MutableLiveData<i_2> streamState) {
        this.streamState = streamState;
    }

    public void setStreamState(i_2 state) {
        synchronized (this) {
            if (this.state == state) {
                return;
            }
            this.state = state;
        }
        streamState.postValue(state);
    }

    public void release() {
        setStreamState(i_2.IDLE);
    }
}
