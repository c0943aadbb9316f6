package androidx.lifecycle;

/** MutableLiveData under its R8 name: d = observe. */
public class a0_2 extends MutableLiveData<Object> {
    public void d(LifecycleOwner owner, Observer<Object> observer) {
        observe(owner, observer);
    }
}
