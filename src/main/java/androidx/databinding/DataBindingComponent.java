package androidx.databinding;

/**
 * The binding component type the data-binding runtime refers to; no binding adapters here need an
 * instance, so it declares nothing.
 */
public interface DataBindingComponent {
}
