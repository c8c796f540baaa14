/**
 * State of the on-screen action button: whether it is pressed and whether it is being held.
 * The level code clears both when a board is set up and when a shot ends.
 */
public class ButtonState {
	static boolean pressed = false;
	static boolean held = false;

	static void reset() {
		pressed = false;
		held = false;
	}
}
