/**
 * Challenge mode (mode 2): the 55 challenges, the level each one plays, its stages and
 * which challenges are completed.
 * A challenge names one level (one stage) or, with a negative table entry, a run of
 * random levels played in a row; challenge 52 carries the balls left over from one stage
 * into the next, challenges 30..39 end only when every peg is cleared (GameLevel.isGoalReached).
 */
public class Challenges {
	static final int COUNT			= 55;

	// challenge -> level 1..55, or -1/-2/-3 for a run of random levels.
	static final String LEVELS		= "\u0001\u0002\u0003\u0004\u0005\u0006\u0007\u0008\u0009\012\u000b\u000c\015\u000e\u000f\u0010\u0011\u0012\u0013\u0014\u0015\u0016\u0017\u0018\u0019\u001a\u001b\u001c\u001d\u001e\u001f\u0020\u0021\042\u0023\u0024\u0025\u0026\u0027\u0028\u0029\u002a\u002b\u002c\u002d\u002e\u002f\u0030\u0031\u0032\u0033\u0034\uffff\u0036\u0037";

	// Stages of a run, for table entries -1, -2, -3.
	static final int[] RUN_LENGTHS	= new int[] { 3, 5, 10 };

	static int challengeId			= 0;
	static int currentIndex			= 0;
	static int progress				= 0;
	static int ballsLeft			= 0;

	static long completedBits		= 0L;

	// Saved with a challenge game: the challenge, its stage and the levels of its run.
	static int savedChallenge		= 0;
	static int savedStage			= 0;
	static int[] runLevels			= new int[10];

	static void select(int id) {
		currentIndex = challengeId = id;
		progress = 0;
	}

	static int tableLevel(int id) {
		if (id < LEVELS.length()) {
			return (short) LEVELS.charAt(id);
		}
		return id + 1;
	}

	static int stageCount(int id) {
		int level = tableLevel(id);
		if (level > 0) {
			return 1;
		}
		return RUN_LENGTHS[Math.min(-level, RUN_LENGTHS.length) - 1];
	}

	static int levelFor(int id, boolean restart, boolean preview) {
		if (preview) {
			return tableLevel(id);
		}

		if (restart) {
			id = savedChallenge;
			progress = savedStage;
		} else if (id < 0) {
			id = challengeId;
		}

		currentIndex = challengeId = id;

		int level = tableLevel(id);
		if (level <= 0) {
			int stages = stageCount(id);
			if (progress == 0 && !restart) {
				for (int i = 0; i < stages; i++) {
					int pick;
					boolean taken;
					do {
						pick = 1 + BitUtil.randomInt(COUNT);
						taken = false;
						for (int j = 0; j < i; j++) {
							if (runLevels[j] == pick) {
								taken = true;
							}
						}
					} while (taken);
					runLevels[i] = pick;
				}
			}
			level = Math.max(1, runLevels[Math.min(progress, stages - 1)]);
		}

		savedChallenge = id;
		savedStage = progress;

		return level;
	}

	static void prepareLevel() {
		if (challengeId == 52) {
			GameLevel.ballsLeft = progress > 0 ? ballsLeft : 10;
		}
	}

	static int runLength(int id) {
		int stages = stageCount(id);
		return stages > 1 ? stages : -1;
	}

	static int evaluate(boolean levelFinished, boolean commit) {
		int result;
		int stage;
		if (!levelFinished) {
			result = 0;
			stage = 0;
		} else if (progress + 1 < stageCount(challengeId)) {
			result = 1;
			stage = progress + 1;
		} else {
			result = 2;
			stage = 0;
		}

		if (commit) {
			progress = stage;
			savedStage = stage;
			if (result == 2) {
				completedBits |= 1L << challengeId;
			}
		}
		return result;
	}
}
