// Stand-in for the data-binding library's R class (not served): only the id the bindings tag their
// root view with, declared in the app's res/values/ids_stubs.xml.
package androidx.databinding.library;

public final class R {
    public static final class id {
        public static final int dataBinding = com.valrelor.od.app.R.id.dataBinding;
    }
}
