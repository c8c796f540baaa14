/**
 * Loads images from the image archive (resources /i0, /i1, ..., one byte stream cut into
 * 32768-byte files, read through ChunkedReader) into GameView's image slots.
 * Archive layout, big-endian: u16 count; per image: u16 slot, u64 set mask, u8 type, u8 count,
 * u16 group, u32 len, then len bytes of PNG (len at most 32768; a flipped variant that shares
 * the decoded image of an earlier slot may have len 0).
 * An image is loaded when its set mask meets the requested mask or its slot is in activeSlots.
 */
public class ImageDecoder {
	static int activeCount = 0;
	static int[] activeSlots = new int[332];
	static long requestedMask = 0L;
	static boolean reloadKept = false;
	static byte[] buffer = new byte[32768];

	// Asks for a slot to be loaded with the next set, whatever its mask; a slot is listed once.
	static void load(int slot) {
		for (int i = 0; i < activeCount; i++) {
			if (activeSlots[i] == slot) {
				return;
			}
		}
		if (activeCount < activeSlots.length) {
			activeSlots[activeCount++] = slot;
		}
	}

	// Rewinds the archive to its first byte and forgets the last request.
	static void reset() {
		ChunkedReader.reset();
		requestedMask = 0L;
		reloadKept = false;
	}

	// Selects the images whose set mask meets mask, plus activeSlots; slots that are still
	// loaded are kept as they are unless reload is true.
	static void startLoad(long mask, boolean reload) {
		requestedMask = mask;
		reloadKept = reload;
	}

	static boolean isWanted(int slot, long setMask) {
		if (slot < 0 || slot >= GameView.imageSlots.length) {
			return false;
		}
		if (GameView.imageSlots[slot] != null && !reloadKept) {
			return false;
		}
		if ((setMask & requestedMask) != 0L) {
			return true;
		}
		for (int i = 0; i < activeCount; i++) {
			if (activeSlots[i] == slot) {
				return true;
			}
		}
		return false;
	}

	// Reads the whole archive, loading the selected images and reporting progress; ends with
	// setProgress(-1), which closes the loading screen.
	static void begin() {
		try {
			int total = ChunkedReader.readShort() & 0xFFFF;
			for (int i = 0; i < total; i++) {
				int slot = ChunkedReader.readShort() & 0xFFFF;
				long setMask = ChunkedReader.readLong();
				int type = ChunkedReader.readByte() & 0xFF;
				int count = ChunkedReader.readByte() & 0xFF;
				int group = ChunkedReader.readShort() & 0xFFFF;
				int len = ChunkedReader.readInt();
				if (isWanted(slot, setMask)) {
					ChunkedReader.readFully(buffer, 0, len);
					try {
						GameView.loadImageSlot(slot, buffer, 0, len, 0, type, count, group, setMask);
					} catch (Exception e) {
						// A bad image leaves its slot empty; the stream is already past it.
					}
				} else {
					ChunkedReader.skip(len);
				}
				LoadingController.setProgress((i + 1) * 100 / total);
			}
		} catch (Exception e) {
		}
		LoadingController.setProgress(-1);
	}

	// Returns a buffer whose first len bytes are the PNG; the archive stores it as it is.
	static byte[] decode(byte[] data, int offset, int len, int type, int count, int group) {
		if (offset == 0) {
			return data;
		}
		byte[] out = new byte[len];
		System.arraycopy(data, offset, out, 0, len);
		return out;
	}
}
