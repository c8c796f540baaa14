/**
 * Groups an untyped payload, a flag byte and two ints as mutable package-private fields,
 * defaulting to null and zero.
 */
public final class ValueHolder {

    Object payload;

    byte flags;

    int  size, index;

}
