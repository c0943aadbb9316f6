package providers;

/**
 * Stand-in for Firebase components' OptionalProvider: value the provider once given (UNSET
 * before), callback the handler waiting for it.
 */
public final class LazyHolder implements InstanceProvider {
    public static final InstanceProvider UNSET = () -> null;
    public tasks.ResponseCallback callback;
    public InstanceProvider value;

    public LazyHolder(tasks.ResponseCallback callback, InstanceProvider value) {
        this.callback = callback;
        this.value = value;
    }

    @Override
    public Object get() {
        return value.get();
    }
}
