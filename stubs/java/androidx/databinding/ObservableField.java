// Stand-in for androidx.databinding.ObservableField (data-binding runtime, not served): a value that
// tells its watchers when it is set to another one.
package androidx.databinding;

public class ObservableField<T> extends BaseObservable {
    private T mValue;

    public T get() {
        return mValue;
    }

    public void set(T value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
