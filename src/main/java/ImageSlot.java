/**
 * Holds one image slot's entry; ColorUtil casts image to Image and applies kind's bits 1 and 2 as
 * flips.
 */
public class ImageSlot
{
	Object image;
	long stateMask = 0;
	byte kind;
	int groupId;
	int imageCount;
}
