import javax.microedition.lcdui.Graphics;

/**
 * Thin drawing helpers for the menu screens: text cells and image parts that once carried a
 * touch action code; the action argument is ignored and the drawing goes to TextPager/GameView.
 */
public class TextPainter {
	static void drawTextCell(Graphics graphics, int id, int x, int y, int font, int align, int action) {
		TextPager.drawStringId(graphics, id, x, y, font, align);
	}

	static void drawIcon(Graphics graphics, int slot, int x, int y, int anchor, int action) {
		GameView.drawImageSlot(graphics, slot, x, y, anchor);
	}

	static void drawSlotPart(Graphics graphics, int slot, int x, int y, int width, int height, int hitX, int hitY,
			int anchor, int action) {
		GameView.drawImageSlot(graphics, slot, x, y, anchor);
	}
}
