/*
 * Draws the live particles held in ParticleManager's flat particleData array onto a J2ME Graphics
 * context. drawItems walks the array in 9-int records and skips records whose first slot is -1.
 * For each other record it reads the type, life, position, frame and image index, then passes them
 * to a line, icon, glyph or symbol drawer chosen by type. The caller's clip is saved before the
 * loop and restored after it.
 */
import javax.microedition.lcdui.Graphics;

public class SpriteRenderer {

	static void drawItems(Graphics g){
		int x,y;

		if(ParticleManager.activeCount>0){

            int pX = g.getClipX();
            int pY = g.getClipY();
            int pW = g.getClipWidth();
            int pH = g.getClipHeight();
			// each particle occupies 9 consecutive slots in particleData
			for(int i = 0, pos = 0; i < ParticleManager.activeCount; pos += 9) {
                if(++i>ParticleManager.activeCount) return;
				if(ParticleManager.particleData[pos]==-1)continue;

				// Reset the clip for every particle, because each drawer narrows it with clipRect,
				// which intersects with the current clip; without the reset, one particle's frame
				// box would also clip the next particle.
				g.setClip(0,0,124,104);

                // Record layout: slot 0 life, 1 and 2 fixed-point x and y, 3 and 4 velocity, 5
                // type, 6 image index, 8 frame.
                int type = ParticleManager.particleData[(pos+6)-1];
				int life = FixedMath.fixedRound(ParticleManager.particleData[(pos+1)-1]);
				int frame = ParticleManager.particleData[(pos+9)-1];
				// Icons get the rounded frame; glyphs and symbols get the raw frame value.
				int roundedFrame = FixedMath.fixedRound(frame);
				int imgIdx = ParticleManager.particleData[(pos+7)-1];
				x = FixedMath.fixedRound(ParticleManager.particleData[(pos+2)-1]);
				y = FixedMath.fixedRound(ParticleManager.particleData[(pos+3)-1]);

				if(type == 1 || type == 11 || type == 5 || type == 8 || type == 9) {
					drawLine(g, pos, x, y, life, imgIdx, ParticleManager.driftX, type);

				}
				else if(type == 0 || type == 6 || type == 10 || type == 7) {
                    drawIcon(g, pos, x, y, roundedFrame, imgIdx, ParticleManager.driftX);
				}

				else if(type == 4) drawGlyph(g, pos, x, y, frame, imgIdx);
				else if(type == 3) drawSymbol(g, pos, x, y, frame, imgIdx);
				else if(type == 2) {
                    drawFixedIcon(g, pos, x, y, 0, 0);
				}
			}
			g.setClip(pX,pY,pW,pH);
		}
	}


	private static void drawLine(Graphics g, int pos, int x, int y, int life, int imgIdx, int windStrength, int type) {
		int velY, velX;
		velX = ParticleManager.particleData[(pos+4)-1];
		velY = ParticleManager.particleData[(pos+5)-1];

		if(type == 5) windStrength = 0;

		// The tail sits one velocity step behind the head, so the streak length follows the
		// particle's speed.
		int tailX = FixedMath.fixedRound(ParticleManager.particleData[(pos+2)-1]-velX);
		int tailY = FixedMath.fixedRound(ParticleManager.particleData[(pos+3)-1]-velY);

		if(windStrength > 0 && type != 5) {
			final int u = ParticleManager.particleData[(pos+4)-1];
			final int v = ParticleManager.particleData[(pos+5)-1];

			// The rounded position is shifted back up by 14 bits so the wind offset can be
			// subtracted at fixed-point scale before rounding again.
			final int unEffectedX = x<<14;
			final int unEffectedY = y<<14;
			y = unEffectedY - FixedMath.fixedMul(v,windStrength);
			x = unEffectedX - FixedMath.fixedMul(u,windStrength);

			tailX = FixedMath.fixedRound(x - velX);
			tailY = FixedMath.fixedRound(y - velY);
			x = FixedMath.fixedRound(x);
			y = FixedMath.fixedRound(y);
		}

		int col = GameLevel.particleColors[imgIdx];

		// The third colour component fades with life: life 0 gives 1500/15/2 = 50, and life 5
		// gives 1000/15 = 66, then 66/2 = 33.
		g.setColor(ColorUtil.makeColor(col,col,(15-life)*100/15/2));

		g.drawLine(x,y,tailX,tailY);
	}


	private static void drawGlyph(Graphics g, int pos, int x, int y, int frame, int imgIdx) {
		char symbol = "badefc!&+".charAt(imgIdx);

		// The image is a strip of 7 frames; for example, width 70 gives 10-pixel frames. The clip
		// shows one frame, and frame 3 draws the strip at x-30.
		int symWidth = GameView.getImageWidth(symbol)/7;
		g.clipRect(x, y, symWidth, GameView.getImageHeight(symbol));
		GameView.drawImageSlot(g, symbol, x - (frame)*symWidth, y, Graphics.LEFT| Graphics.TOP);
	}


	private static void drawIcon(Graphics g, int pos, int x, int y, int frame , int imgIdx, int windStrength) {
		// The frame width comes from image 322's strip of 4 frames, even though the image drawn is
		// imgIdx.
		int symWidth = GameView.getImageWidth(322)/4;

		if(windStrength > 0) {
			final int u = FixedMath.fixedMul(1<<15, ParticleManager.particleData[(pos+4)-1]);
			final int v = FixedMath.fixedMul(1<<15, ParticleManager.particleData[(pos+5)-1]);
			final int unEffectedX = x<<14;
			final int unEffectedY = y<<14;
			y = unEffectedY - FixedMath.fixedMul(v,windStrength);
			x = unEffectedX - FixedMath.fixedMul(u,windStrength);
			x = FixedMath.fixedRound(x);
			y = FixedMath.fixedRound(y);
		}

		g.clipRect(x, y, symWidth, GameView.getImageHeight(322));
		GameView.drawImageSlot(g, imgIdx, x - (frame)*symWidth, y, Graphics.LEFT| Graphics.TOP);
	}


	private static void drawSymbol(Graphics g, int pos, int x, int y, int frame, int imgIdx) {
		char symbol = "\u00bd\u00c0\u00c1\u00be\u00c2\u00bf".charAt(imgIdx);

		// The strip has 6 frames.
		int symWidth = GameView.getImageWidth(symbol)/6;

		g.clipRect(x, y, symWidth, GameView.getImageHeight(symbol));
		GameView.drawImageSlot(g, symbol, x - (frame)*symWidth, y, Graphics.LEFT| Graphics.TOP);
	}


	/**
	 * Always draws frame 0 of image 322.
	 */
	private static void drawFixedIcon(Graphics g, int pos, int x, int y, int frame, int alpha) {
		int symWidth = GameView.getImageWidth(322)/4;
		g.clipRect(x, y, symWidth, GameView.getImageHeight(322));
		GameView.drawImageSlot(g, 322, x - (frame)*symWidth, y, Graphics.LEFT| Graphics.TOP);
	}


}
