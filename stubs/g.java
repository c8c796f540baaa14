/*
 * Plain stand-in for the distributor's ad wrapper (class g), written from JJMIDlet's use only.
 * JJMIDlet declares a field of this type and never calls it, so the class is empty.
 */
public class g {
}
