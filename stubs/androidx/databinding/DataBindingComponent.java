// Stand-in for androidx.databinding.DataBindingComponent (databinding-runtime), because that artifact is not served here.
package androidx.databinding;

public interface DataBindingComponent {
}
