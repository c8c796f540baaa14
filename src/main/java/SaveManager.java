// Save/load of game state to record store.
public class SaveManager {
	static String storeName = "peggle"; // record store name
	/**
	 * Every write stores all 6500 bytes of the buffer, however many of them the layout fills.
	 */
	static int saveSize = 6500; // fixed save buffer size
	static byte[] saveBuffer = new byte[SaveManager.saveSize];
	/**
	 * Zero until measureRecordSize runs; while it is zero, every slot number maps to the same
	 * offset.
	 */
	static int recordSize = 0; // cached size of a save record

	// Measures the size of one slot record without writing anything.
    static void measureRecordSize() {
        // With measureOnly set, the header is skipped and headerOnly is ignored, so offset starts
        // at 0 and ends at the size of one slot block. That block is 125 + 4 × (pegFlags +
        // powerPegIds + runLevels lengths) bytes, for example 205 bytes if those arrays hold 20
        // values in all. Nothing is stored.
        save(0, false, true, false);
    }

	// Writes default values for a fresh save.
	static void saveDefaults() {
		int offset = 0;
		// The stored record is copied into the buffer first, so the slot blocks this method does
		// not touch keep their saved bytes. The copy covers data.length bytes.
		byte[] data = RecordStoreIO.readRecord(storeName);
		if (data != null) {
			for (int i = 0; i < data.length; i++)
				SaveManager.saveBuffer[i] = data[i];
		}
		// Base fields
        BitUtil.writeValue(SaveManager.saveBuffer, SoundPlayer.mode, offset, 4);
		offset += 4;
		GameController.pausedFlag = false;
        BitUtil.writeValue(SaveManager.saveBuffer, 0, offset, 1);
		offset++;
		GameController.awaitingConfirm = false;
        BitUtil.writeValue(SaveManager.saveBuffer, 0, offset, 1);
		offset++;
		GameController.bonusActive = false;
        BitUtil.writeValue(SaveManager.saveBuffer, 0, offset, 1);
		offset++;
		GameController.needsReset = false;
        BitUtil.writeValue(SaveManager.saveBuffer, 0, offset, 1);
		offset++;

		Challenges.completedBits = 0L;
        BitUtil.writeValue(SaveManager.saveBuffer, Challenges.completedBits, offset, 8);
		offset += 8;
		GameController.levelHintsShown = 0L;
        BitUtil.writeValue(SaveManager.saveBuffer, GameController.levelHintsShown, offset, 8);
		offset += 8;
		GameController.achievementBits = 0L;
        BitUtil.writeValue(SaveManager.saveBuffer, GameController.achievementBits, offset, 8);
		offset += 8;
		GameController.tutorialMask = 0L;
        BitUtil.writeValue(SaveManager.saveBuffer, GameController.tutorialMask, offset, 8);
		offset += 8;
		GameLevel.fullClearBits = 0L;
        BitUtil.writeValue(SaveManager.saveBuffer, GameLevel.fullClearBits, offset, 8);
		offset += 8;

		GameLevel.progressBits = 0L;
        BitUtil.writeValue(SaveManager.saveBuffer, GameLevel.progressBits, offset, 8);
		offset += 8;
		GameController.peakValue = 0;
        BitUtil.writeValue(SaveManager.saveBuffer, GameController.peakValue, offset, 4);
		offset += 4;
		MenuController.hintFlags = 0;
        BitUtil.writeValue(SaveManager.saveBuffer, MenuController.hintFlags, offset, 4);
		offset += 4;
        BitUtil.writeValue(SaveManager.saveBuffer, TextPager.selectedIndex, offset, 4);
		offset += 4;

		for (int i = 0; i < 55; i++) {
			for (int j = 0; j < 5; j++) {
				GameLevel.levelTable[i][j] = 0;
                BitUtil.writeValue(SaveManager.saveBuffer, GameLevel.levelTable[i][j], offset, 4);
				offset += 4;
			}
		}

		for (int i = 0; i < GameLevel.stats.length; i++) {
			GameLevel.stats[i] = 0;
            BitUtil.writeValue(SaveManager.saveBuffer, GameLevel.stats[i], offset, 4);
			offset += 4;
		}
		// These counters are cleared only in memory; the slot block that stores them is not
		// rewritten here.
		GameLevel.shotsTaken = 0;
		GameLevel.freeBalls = 0;
		GameLevel.bonusAwards = 0;
		GameLevel.bestShot = 0;
		GameLevel.bestEndBonus = 0;

        // The whole buffer is written, so the slot blocks copied in above are kept and only the
        // header changes.
        RecordStoreIO.writeRecord(SaveManager.storeName, SaveManager.saveBuffer, 0, SaveManager.saveBuffer.length);
	}

	// Serializes game state into the save buffer and stores it.
	// In measure-only mode nothing is stored; the slot record size is measured instead.
	static void save(int slot, boolean headerOnly, boolean measureOnly, boolean allowWrite) {
		int offset = 0;
		byte[] data = RecordStoreIO.readRecord(storeName);
		if (data != null) {
			for (int i = 0; i < data.length; i++)
				SaveManager.saveBuffer[i] = data[i];
		}

		// In measure mode the header is not written and offset is not advanced, so the final
		// offset counts only the slot block.
		if (!measureOnly) {
			// Base fields
            BitUtil.writeValue(SaveManager.saveBuffer, SoundPlayer.mode, offset, 4);
			offset += 4;
            BitUtil.writeValue(SaveManager.saveBuffer, GameController.pausedFlag ? 1 : 0, offset, 1);
			offset++;
            BitUtil.writeValue(SaveManager.saveBuffer, GameController.awaitingConfirm ? 1 : 0, offset, 1);
			offset++;
            BitUtil.writeValue(SaveManager.saveBuffer, GameController.bonusActive ? 1 : 0, offset, 1);
			offset++;
            BitUtil.writeValue(SaveManager.saveBuffer, GameController.needsReset ? 1 : 0, offset, 1);
			offset++;
            BitUtil.writeValue(SaveManager.saveBuffer, Challenges.completedBits, offset, 8);
			offset += 8;
            BitUtil.writeValue(SaveManager.saveBuffer, GameController.levelHintsShown, offset, 8);
			offset += 8;
            BitUtil.writeValue(SaveManager.saveBuffer, GameController.achievementBits, offset, 8);
			offset += 8;
            BitUtil.writeValue(SaveManager.saveBuffer, GameController.tutorialMask, offset, 8);
			offset += 8;
            BitUtil.writeValue(SaveManager.saveBuffer, GameLevel.fullClearBits, offset, 8);
			offset += 8;
            BitUtil.writeValue(SaveManager.saveBuffer, GameLevel.progressBits, offset, 8);
			offset += 8;
            BitUtil.writeValue(SaveManager.saveBuffer, GameController.peakValue, offset, 4);
			offset += 4;
            BitUtil.writeValue(SaveManager.saveBuffer, MenuController.hintFlags, offset, 4);
			offset += 4;
            BitUtil.writeValue(SaveManager.saveBuffer, TextPager.selectedIndex, offset, 4);
			offset += 4;

			for (int i = 0; i < 55; i++) {
				for (int j = 0; j < 5; j++) {
                    BitUtil.writeValue(SaveManager.saveBuffer, GameLevel.levelTable[i][j], offset, 4);
					offset += 4;
				}
			}

			for (int i = 0; i < GameLevel.stats.length; i++) {
                BitUtil.writeValue(SaveManager.saveBuffer, GameLevel.stats[i], offset, 4);
				offset += 4;
			}
		}

		// The slot block is written unless only the header was requested, and it is always walked
		// in measure mode so its size can be counted.
		if (!headerOnly || measureOnly) {
			// Slot n starts at header size + n × recordSize; with slot -1 the block follows the
			// header directly.
			if (slot != -1)
				offset += slot * SaveManager.recordSize;

			if (!measureOnly) {
				boolean ballInPlay = false;
				// If any object carries ball flag 2, or the level is won, restoreState(false) runs
				// before the block is written; otherwise readPegFlags fills pegFlags.
				for (int i = 0; i < CollisionSolver.objectCount; i++) {
					if (SpriteTable.hasBallFlag(i, 2))
						ballInPlay = true;
				}
				if (!(ballInPlay || GameLevel.levelWon)) {
					GameController.readPegFlags(GameController.pegFlags, allowWrite);
				} else {
					GameLevel.restoreState(false);
				}
			}

            // From here on the field order must match the order load reads after its slot offset.
            BitUtil.writeValue(SaveManager.saveBuffer, GameLevel.spareFlag ? 1 : 0, offset, 1);
			offset++;
            BitUtil.writeValue(SaveManager.saveBuffer, GameLevel.ballsLeft, offset, 4);
			offset += 4;
            BitUtil.writeValue(SaveManager.saveBuffer, GameLevel.bonusHits, offset, 4);
			offset += 4;
            BitUtil.writeValue(SaveManager.saveBuffer, GameLevel.normalHits, offset, 4);
			offset += 4;
            BitUtil.writeValue(SaveManager.saveBuffer, GameLevel.specialCount, offset, 4);
			offset += 4;
            BitUtil.writeValue(SaveManager.saveBuffer, GameLevel.normalCount, offset, 4);
			offset += 4;
            BitUtil.writeValue(SaveManager.saveBuffer, GameLevel.placementLimit, offset, 4);
			offset += 4;
            BitUtil.writeValue(SaveManager.saveBuffer, GameLevel.levelIndex, offset, 4);
			offset += 4;
            BitUtil.writeValue(SaveManager.saveBuffer, GameLevel.levelCycle, offset, 4);
			offset += 4;
            BitUtil.writeValue(SaveManager.saveBuffer, GameLevel.currentPowerup, offset, 4);
			offset += 4;
            BitUtil.writeValue(SaveManager.saveBuffer, StatsUpdater.level, offset, 4);
			offset += 4;

			// The pegFlags entries take 4 bytes each, so their number changes recordSize and
			// shifts every slot after slot 0.
			for (int i = 0; i < GameController.pegFlags.length; i++) {
                BitUtil.writeValue(SaveManager.saveBuffer, GameController.pegFlags[i], offset, 4);
				offset += 4;
			}
            BitUtil.writeValue(SaveManager.saveBuffer, GameLevel.spriteHandles[1], offset, 4);
			offset += 4;
            BitUtil.writeValue(SaveManager.saveBuffer, GameLevel.angleState[3], offset, 4);
			offset += 4;
            BitUtil.writeValue(SaveManager.saveBuffer, GameController.reservedA, offset, 4);
			offset += 4;
            BitUtil.writeValue(SaveManager.saveBuffer, GameController.reservedB, offset, 4);
			offset += 4;
            BitUtil.writeValue(SaveManager.saveBuffer, GameLevel.savedViewX, offset, 4);
			offset += 4;
            BitUtil.writeValue(SaveManager.saveBuffer, GameLevel.savedViewY, offset, 4);
			offset += 4;
            BitUtil.writeValue(SaveManager.saveBuffer, GameLevel.shotsTaken, offset, 4);
			offset += 4;
            BitUtil.writeValue(SaveManager.saveBuffer, GameLevel.freeBalls, offset, 4);
			offset += 4;
            BitUtil.writeValue(SaveManager.saveBuffer, GameLevel.cachedCompletion, offset, 4);
			offset += 4;
            BitUtil.writeValue(SaveManager.saveBuffer, StatsUpdater.totalGain, offset, 4);
			offset += 4;
            BitUtil.writeValue(SaveManager.saveBuffer, StatsUpdater.endBonus, offset, 4);
			offset += 4;
            BitUtil.writeValue(SaveManager.saveBuffer, StatsUpdater.bonusRate, offset, 4);
			offset += 4;
            BitUtil.writeValue(SaveManager.saveBuffer, GameLevel.objectCount, offset, 4);
			offset += 4;

			for (int i = 0; i < GameLevel.powerPegIds.length; i++) {
                BitUtil.writeValue(SaveManager.saveBuffer, GameLevel.powerPegIds[i], offset, 4);
				offset += 4;
			}

            BitUtil.writeValue(SaveManager.saveBuffer, StatsUpdater.score, offset, 4);
			offset += 4;
            BitUtil.writeValue(SaveManager.saveBuffer, StatsUpdater.bonusTarget, offset, 4);
			offset += 4;
            BitUtil.writeValue(SaveManager.saveBuffer, Challenges.savedChallenge, offset, 4);
			offset += 4;
            BitUtil.writeValue(SaveManager.saveBuffer, Challenges.savedStage, offset, 4);
			offset += 4;

			for (int i = 0; i < Challenges.runLevels.length; i++) {
                BitUtil.writeValue(SaveManager.saveBuffer, Challenges.runLevels[i], offset, 4);
				offset += 4;
			}

            BitUtil.writeValue(SaveManager.saveBuffer, TurnController.primaryId, offset, 4);
			offset += 4;
            BitUtil.writeValue(SaveManager.saveBuffer, TurnController.secondaryId, offset, 4);
			offset += 4;
            BitUtil.writeValue(SaveManager.saveBuffer, TurnController.primaryCount, offset, 4);
			offset += 4;
            BitUtil.writeValue(SaveManager.saveBuffer, TurnController.secondaryCount, offset, 4);
			offset += 4;

			// Because measure mode skipped the header and used slot 0, offset is exactly one
			// block's size here.
			if (measureOnly) {
				SaveManager.recordSize = offset;
			}
		}

		if (!measureOnly) {
            RecordStoreIO.writeRecord(SaveManager.storeName, SaveManager.saveBuffer, 0, SaveManager.saveBuffer.length);
		}
	}

	// Loads saved state into memory.
	static void load(int slot) {
        // If the record cannot be read, nothing is loaded and all in-memory values stay as they
        // are.
        byte[] data = RecordStoreIO.readRecord(SaveManager.storeName);
		int offset = 0;
		if (data != null) {
            SoundPlayer.mode = BitUtil.readInt(data, offset, 4);
			offset += 4;
			GameController.pausedFlag = BitUtil.readInt(data, offset, 1) != 0;
			offset++;
			GameController.awaitingConfirm = BitUtil.readInt(data, offset, 1) != 0;
			offset++;
			GameController.bonusActive = BitUtil.readInt(data, offset, 1) != 0;
			offset++;
			GameController.needsReset = BitUtil.readInt(data, offset, 1) != 0;
			offset++;

			Challenges.completedBits = BitUtil.readLong(data, offset, 8);
			offset += 8;
			GameController.levelHintsShown = BitUtil.readLong(data, offset, 8);
			offset += 8;
			GameController.achievementBits = BitUtil.readLong(data, offset, 8);
			offset += 8;
			GameController.tutorialMask = BitUtil.readLong(data, offset, 8);
			offset += 8;
			GameLevel.fullClearBits = BitUtil.readLong(data, offset, 8);
			offset += 8;
			GameLevel.progressBits = BitUtil.readLong(data, offset, 8);
			offset += 8;
			GameController.peakValue = BitUtil.readInt(data, offset, 4);
			offset += 4;
			MenuController.hintFlags = BitUtil.readInt(data, offset, 4);
			offset += 4;
			TextPager.selectedIndex = BitUtil.readInt(data, offset, 4);
			offset += 4;
			for (int i = 0; i < 55; i++) {
				for (int j = 0; j < 5; j++) {
                    GameLevel.levelTable[i][j] = BitUtil.readInt(data, offset, 4);
					offset += 4;
				}
			}
			for (int i = 0; i < GameLevel.stats.length; i++) {
                GameLevel.stats[i] = BitUtil.readInt(data, offset, 4);
				offset += 4;
			}
			// Entries 4 and 5 of the loaded stats also refill bestShot and bestEndBonus.
			GameLevel.bestShot = GameLevel.stats[4];
			GameLevel.bestEndBonus = GameLevel.stats[5];

			// This offset uses recordSize, so it lands on the intended slot only if that value
			// matches the one save used.
			if (slot != -1)
				offset += slot * SaveManager.recordSize;

			GameLevel.spareFlag = BitUtil.readInt(data, offset, 1) != 0;
            offset++;
            GameLevel.ballsLeft = BitUtil.readInt(data, offset, 4);
            offset += 4;
            GameLevel.bonusHits = BitUtil.readInt(data, offset, 4);
            offset += 4;
            GameLevel.normalHits = BitUtil.readInt(data, offset, 4);
            offset += 4;
            GameLevel.specialCount = BitUtil.readInt(data, offset, 4);
            offset += 4;
            GameLevel.normalCount = BitUtil.readInt(data, offset, 4);
            offset += 4;
            GameLevel.placementLimit = BitUtil.readInt(data, offset, 4);
            offset += 4;
            GameLevel.levelIndex = BitUtil.readInt(data, offset, 4);
            offset += 4;
            GameLevel.levelCycle = BitUtil.readInt(data, offset, 4);
            offset += 4;
            GameLevel.currentPowerup = BitUtil.readInt(data, offset, 4);
            offset += 4;
            // A stored level below 1, such as 0 from a defaults-only save, is loaded as 1.
            StatsUpdater.level = Math.max(BitUtil.readInt(data, offset, 4), 1);
			offset += 4;

			for (int i = 0; i < GameController.pegFlags.length; i++) {
                GameController.pegFlags[i] = BitUtil.readInt(data, offset, 4);
				offset += 4;
			}

            GameLevel.spriteHandles[1] = BitUtil.readInt(data, offset, 4);
			offset += 4;
            GameLevel.angleState[3] = BitUtil.readInt(data, offset, 4);
			offset += 4;
            GameController.reservedA = BitUtil.readInt(data, offset, 4);
            offset += 4;
            GameController.reservedB = BitUtil.readInt(data, offset, 4);
			offset += 4;
            GameLevel.savedViewX = BitUtil.readInt(data, offset, 4);
			offset += 4;
            GameLevel.savedViewY = BitUtil.readInt(data, offset, 4);
			offset += 4;
            GameLevel.shotsTaken = BitUtil.readInt(data, offset, 4);
            offset += 4;
            GameLevel.freeBalls = BitUtil.readInt(data, offset, 4);
            offset += 4;
            GameLevel.cachedCompletion = BitUtil.readInt(data, offset, 4);
			offset += 4;
            StatsUpdater.totalGain = BitUtil.readInt(data, offset, 4);
			offset += 4;
            StatsUpdater.endBonus = BitUtil.readInt(data, offset, 4);
            offset += 4;
            StatsUpdater.bonusRate = BitUtil.readInt(data, offset, 4);
			offset += 4;
            GameLevel.objectCount = BitUtil.readInt(data, offset, 4);
            offset += 4;

			for (int i = 0; i < GameLevel.powerPegIds.length; i++) {
                GameLevel.powerPegIds[i] = BitUtil.readInt(data, offset, 4);
				offset += 4;
			}

            // The displayed score and bonus are set to the loaded values as well, so their
            // on-screen counters start from the saved numbers.
            StatsUpdater.score = StatsUpdater.displayScore = BitUtil.readInt(data, offset, 4);
			offset += 4;
            StatsUpdater.bonusTarget = StatsUpdater.displayBonus = BitUtil.readInt(data, offset, 4);
			offset += 4;
            Challenges.savedChallenge = BitUtil.readInt(data, offset, 4);
            offset += 4;
            Challenges.savedStage = BitUtil.readInt(data, offset, 4);
            offset += 4;

			for (int i = 0; i < Challenges.runLevels.length; i++) {
                Challenges.runLevels[i] = BitUtil.readInt(data, offset, 4);
                offset += 4;
			}

            // These four ints end the slot block, matching the last writes in save.
            TurnController.primaryId = BitUtil.readInt(data, offset, 4);
            offset += 4;
            TurnController.secondaryId = BitUtil.readInt(data, offset, 4);
            offset += 4;
            TurnController.primaryCount = BitUtil.readInt(data, offset, 4);
            offset += 4;
            TurnController.secondaryCount = BitUtil.readInt(data, offset, 4);
			offset += 4;
		}
	}
}
