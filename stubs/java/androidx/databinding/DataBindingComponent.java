// Stand-in for androidx.databinding.DataBindingComponent (data-binding runtime, not served): the app
// defines no binding adapters that need a component, so it is an empty marker.
package androidx.databinding;

public interface DataBindingComponent {
}
