/*
 * Full-screen canvas that routes painting, key events and visibility changes to the rest of the
 * game and holds a shared table of decoded images. paint exposes its Graphics through
 * currentGraphics only while it runs, handles a pending show and a requested clear, and then
 * paints either the game renderer with soft keys or ColorUtil, depending on
 * LoadingController.progressPercent. The viewport is derived from the requested size minus any
 * soft-key bar, and it only changes when recomputeViewport is called. Images live in numbered
 * slots that loadImageSlot fills and drawImageRegion draws, and slots of the same group and count
 * share one decoded Image, differing only in their flip bits.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class GameView extends GameCanvas {

    public void paint(Graphics g) {
        currentGraphics = g;
        needsRepaint = true;
        // A pending show is handled inside paint by calling showNotify, which restores full-screen
        // mode and resumes through BitUtil.
        if (pendingShow) {
            showNotify();
        }
        // While a show is pending the clear is skipped and needsClear stays set, so the black fill
        // happens on a later paint.
        if (needsClear && !pendingShow) {
            g.setColor(0);
            g.setClip(0, 0, viewWidth, viewHeight);
            g.fillRect(0, 0, viewWidth, viewHeight);
            needsClear = false;
        }
        // A negative progressPercent selects the game path, which draws nothing until Game.ready
        // is set. A value of zero or more hands the frame to ColorUtil.paint instead.
        if (LoadingController.progressPercent < 0) {
            if (Game.ready) {
                Renderer.paint(g);
                if (hasSoftKeys) {
                    KeyState.paintSoftKeys(g, 0xFFFFFF, orientation, overlayY);
                }
            }
        } else {
            ColorUtil.paint(g);
        }
        // Cleared here so that currentGraphics is non-null only while paint is running.
        currentGraphics = null;
    }

    protected void keyPressed(int code) {
        KeyState.pressKey(code);
    }

    protected void keyReleased(int code) {
        KeyState.releaseKey(code);
    }

    public GameView() {
        super(false);
        instance = this;
        setFullScreenMode(true);
        // Fixed 128 x 160 logical size, from which the viewport is derived.
        requestedWidth  = 128;
        requestedHeight = 160;
        recomputeViewport();
    }

    static void recomputeViewport() {
        viewWidth  = requestedWidth;
        viewHeight = requestedHeight;
        // The soft-key bar height is subtracted only when soft keys are shown with orientation 1.
        if (hasSoftKeys && orientation == 1) {
            viewHeight -= KeyState.softKeyBarHeight();
        }
        // Halves round up, so a width of 127 gives 63 + 1 = 64.
        halfWidth  = (viewWidth >> 1) + (viewWidth & 1);
        halfHeight = (viewHeight >> 1) + (viewHeight & 1);
    }

    protected void hideNotify() {
        BitUtil.pause();
    }

    protected void showNotify() {
        instance.setFullScreenMode(true);
        fullScreenReset = false;
        BitUtil.resume();
    }

    static void drawImageRegion(Graphics g, int slot, int x, int y,
                                int anchor, int transform) {
        if (imageSlots[slot] == null) {
            return;
        }
        int facing = 0;
        // The requested transform is XORed with the slot's kind, so a slot stored with a flip bit
        // and drawn with that same bit comes out unflipped. Bit 0 maps to Sprite.TRANS_MIRROR (2)
        // and bit 1 to TRANS_MIRROR_ROT180 (1), and with both set the result is 3, TRANS_ROT180.
        int xform = transform ^ imageSlots[slot].kind;
        if ((xform & 1) != 0) {
            facing |= 2;  // FLIP_HORIZONTAL
        }
        if ((xform & 2) != 0) {
            facing |= 1;  // FLIP_VERTICAL
        }
        int w  = ((Image) imageSlots[slot].image).getWidth();
        int h  = ((Image) imageSlots[slot].image).getHeight();
        g.drawRegion((Image) imageSlots[slot].image, 0, 0, w, h,
                facing, x, y, anchor);
    }

    static void drawImageSlot(Graphics g, int slot, int x, int y, int anchor) {
        drawImageRegion(g, slot, x, y, anchor, 0);
    }

    static void drawImage(Graphics g, Image img, int x, int y, int anchor) {
        if (img != null) {
            g.drawImage(img, x, y, anchor);
        }
    }

    static void loadImageSlot(int slot, byte[] data, int offset, int len,
                              int baseSlot, int imageType, int imageCount,
                              int groupId, long stateMask) {
        // Clears the two flip bits, so an imageType of 5 gives an upperType of 4.
        int upperType = imageType & ~(imageType & 3);
        int sharedSlot = -1;
        // Searches the earlier slots from baseSlot for one with the same image count, the same
        // group and the same kind apart from the flip bits. A match lends its Image, so the flip
        // variants of one picture are decoded only once.
        for (int i = baseSlot; i < slot; i++) {
            if (imageSlots[i] != null
                    && imageSlots[i].imageCount == imageCount
                    && imageSlots[i].groupId == groupId
                    && ((imageSlots[i].kind ^ imageType) & ~3) == 0) {
                sharedSlot = i;
                break;
            }
        }
        ImageSlot entry = new ImageSlot();
        entry.groupId = groupId;
        entry.imageCount = imageCount;
        entry.kind  = (byte) imageType;
        entry.stateMask = stateMask;
        if (sharedSlot == -1) {
            // Without a match, the bytes are decoded for the unflipped type and an Image is built
            // from the first len bytes of the result.
            entry.image = Image.createImage(ImageDecoder.decode(
                    data, offset, len, upperType, imageCount, groupId), 0, len);
        } else {
            entry.image = imageSlots[sharedSlot].image;
        }
        imageSlots[slot] = entry;
    }

    /**
     * An empty slot reports a width and height of 0 instead of throwing.
     */
    static int getImageWidth(int slot) {
        if (imageSlots[slot] != null) {
            return ((Image) imageSlots[slot].image).getWidth();
        }
        return 0;
    }

    static int getImageHeight(int slot) {
        if (imageSlots[slot] != null) {
            return ((Image) imageSlots[slot].image).getHeight();
        }
        return 0;
    }

    static Graphics currentGraphics;
    static GameView instance;
    static int viewWidth;
    static int viewHeight;
    static int halfWidth;
    static int halfHeight;
    static int requestedWidth;
    static int requestedHeight;
    static boolean hasSoftKeys = false;
    static int orientation = 1;
    static int overlayY = 0;
    static boolean pendingShow = false;
    static boolean needsClear = false;
    static boolean needsRepaint = true;
    static boolean fullScreenReset = false;
    static String resourcePrefix = "/i";
    /**
     * Fixed table of 332 slots, indexed 0 to 331 by loadImageSlot and by the draw and size
     * methods.
     */
    static ImageSlot[] imageSlots = new ImageSlot[332];
}
