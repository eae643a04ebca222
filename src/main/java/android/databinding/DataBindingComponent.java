package android.databinding;

/**
 * Stands in for the interface the data binding compiler generates to carry binding adapter
 * instances. No layout of this app uses instance binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
