package androidx.databinding;

/**
 * Stand-in written for this project: androidx's data-binding runtime is not served here, and the project
 * uses no data binding; only the base type of material-intro's DataBinderMapperImpl.
 */
public abstract class DataBinderMapper {
}
