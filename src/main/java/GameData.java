/**
 * Static shared data for a team championship and a 3x3 board. It holds fixed name tables and
 * tuning values, plus the championship bracket with helpers that lay out its rows, track the
 * selected team and its opponent, and save and reload its rounds. It also holds pattern tables
 * from which random boards are built. initRules must run before generateBoard, because it picks
 * the pattern tables for the current difficulty and fills the list of compatible row pairs that
 * generateBoard draws from. buildSlots and restoreState act as a save and load pair through the
 * static slot arrays.
 */
public final class GameData {
  static final String[] languageNames = { "English".toUpperCase(),
      "Deutsch".toUpperCase(), "Español".toUpperCase(),
      "Français".toUpperCase(), "Português".toUpperCase(),
      "italiano".toUpperCase() };
  static final String[] teamNames = { "INDIA", "ENGLAND", "WEST INDIES",
      "NEW ZEALAND", "SOUTH AFRICA", "AUSTRALIA", "SRI LANKA", "BANGLADESH" };
  static final String[] teamCodes = { "IND", "ENG", "WI", "NZ", "SA", "AUS",
      "SL", "BAN" };
  static int[][] scoreGrid = new int[30][4];
  /**
   * Powers of two from 2 to 1024. The constants below are fixed at class load as single entries or
   * ORs of two adjacent ones, so bitPairA is 16 | 32 = 48, and several constants hold equal
   * values.
   */
  private static int[] bitValues;
  static final int bitPairA;
  static final int bitPairB;
  static final int bitPairC;
  static final int bitPairD;
  static final int bit0;
  static final int bit5;
  static final int bit6;
  static final int bit9;
  static final int bit7;
  static final int bit8;
  static final int bitPairE;
  static final int bitPairF;
  static final int bitPairG;
  static final int bitPairH;
  static final int bit5Copy;
  static final int bit0Copy;
  static final int bit9Copy;
  static final int bit6Copy;
  static final int bit8Copy;
  static final int bit7Copy;
  private static int[][] circleTable;
  private static int circleIndex;
  static int overs;
  static int colCount;
  static int ballsPerOver;
  static int totalBalls;
  public static int maxAngle;
  static int maxPower;
  static int minRadius;
  static int homeTeam;
  static int awayTeam;
  static int difficulty;
  static Bracket championship;
  static int savedStep;
  static int savedSlot;
  static int[][] roundOneSlots;
  static int[][] roundTwoSlots;
  static int[][] roundThreeSlots;
  static int[][] finalSlots;
  private static byte[][] board;
  private static int[][] validPairs;
  private static byte[][] activeRulesA;
  private static byte[][] activeRulesB;
  private static int validCount;
  private static int patternCount;
  private static byte[][] patternsMode1A;
  private static byte[][] patternsMode1B;
  private static byte[][] patternsMode2A;
  private static byte[][] patternsMode2B;
  private static byte[][] patternsMode3A;
  private static byte[][] patternsMode3B;
  static int pickRow;
  static int pickCol;
  static int pickCount;
  /**
   * Spots on the field of a 176 x 220 screen, x and y; Player mirrors x about its base for a team
   * facing down. Rows 0 and 1 are the batsmen at the two ends, 2 the bowler's mark, 3 the wicket
   * keeper, 4 to 18 the fielding places and 19 the pavilion, where the batsmen who wait stand.
   */
  static final int[][] formationPositions = { { 88, 168 }, { 80, 78 }, { 88, 50 }, { 88, 190 },
      { 130, 204 }, { 150, 150 }, { 156, 100 }, { 120, 110 }, { 56, 110 }, { 40, 150 },
      { 60, 192 }, { 112, 56 }, { 64, 56 }, { 160, 60 }, { 40, 70 }, { 48, 124 }, { 164, 190 },
      { 100, 204 }, { 74, 178 }, { 168, 44 } };
  /** The speed of a throw, as Cursor.launch takes it: a 64th of a pixel a tick. */
  static final int moveSpeed = 320;

  static {
    overs = 5;
    colCount = 5;
    ballsPerOver = 6;
    totalBalls = ballsPerOver * overs;
    maxAngle = 90;
    maxPower = 100;
    minRadius = 33;
    homeTeam = 0;
    awayTeam = 1;
    difficulty = 1;
    roundOneSlots = new int[8][2];
    roundTwoSlots = new int[4][2];
    roundThreeSlots = new int[2][2];
    finalSlots = new int[1][2];
    board = new byte[3][3];
    validPairs = new int[100][2];
    // Each row lists the nine cells of a 3x3 board in row order (cell / 3 is the row, cell % 3 the
    // column). Only 0 in an A row and 1 in a B row are ever tested, so 2 never affects a result.
    patternsMode1A = new byte[][] { { 0, 0, 0, 2, 2, 2, 2, 2, 2 },
        { 2, 0, 0, 2, 2, 0, 2, 2, 2 }, { 0, 0, 2, 0, 2, 2, 2, 2, 2 },
        { 0, 0, 2, 2, 0, 2, 2, 2, 2 }, { 2, 0, 0, 2, 0, 2, 2, 2, 2 },
        { 2, 2, 0, 2, 2, 0, 2, 2, 0 }, { 0, 2, 2, 0, 2, 2, 0, 2, 2 } };
    patternsMode1B = new byte[][] { { 2, 2, 2, 2, 2, 2, 1, 2, 2 },
        { 2, 2, 2, 2, 2, 2, 2, 1, 2 }, { 2, 2, 2, 2, 2, 2, 2, 2, 1 },
        { 2, 2, 2, 1, 2, 2, 2, 2, 2 }, { 2, 2, 2, 2, 1, 2, 2, 2, 2 },
        { 2, 2, 2, 2, 2, 1, 2, 2, 2 }, { 2, 2, 2, 2, 2, 2, 1, 1, 2 } };
    patternsMode2A = new byte[][] { { 0, 0, 2, 2, 2, 2, 2, 2, 2 },
        { 2, 0, 0, 2, 2, 2, 2, 2, 2 }, { 2, 0, 2, 2, 0, 2, 2, 2, 2 },
        { 0, 2, 2, 0, 2, 2, 2, 2, 2 }, { 2, 2, 0, 2, 2, 0, 2, 2, 2 },
        { 0, 0, 2, 2, 2, 2, 2, 2, 2 }, { 2, 2, 2, 2, 0, 0, 2, 2, 2 },
        { 2, 2, 2, 2, 0, 2, 2, 0, 2 }, { 2, 2, 2, 0, 2, 2, 0, 2, 2 } };
    patternsMode2B = new byte[][] { { 2, 2, 2, 2, 2, 2, 1, 1, 2 },
        { 2, 2, 2, 2, 2, 2, 2, 1, 1 }, { 2, 2, 2, 2, 1, 2, 2, 1, 2 },
        { 2, 2, 2, 1, 2, 2, 1, 2, 2 }, { 2, 2, 2, 2, 2, 1, 2, 2, 1 },
        { 2, 2, 2, 1, 2, 1, 2, 2, 2 }, { 2, 2, 1, 2, 2, 1, 2, 2, 2 },
        { 1, 2, 2, 1, 2, 2, 2, 2, 2 }, { 2, 2, 2, 2, 2, 2, 1, 2, 1 } };
    patternsMode3A = new byte[][] { { 0, 2, 2, 2, 2, 2, 2, 2, 2 },
        { 2, 0, 2, 2, 2, 2, 2, 2, 2 }, { 2, 2, 0, 2, 2, 2, 2, 2, 2 },
        { 2, 2, 2, 0, 2, 2, 2, 2, 2 }, { 2, 2, 2, 2, 0, 2, 2, 2, 2 },
        { 2, 2, 2, 2, 2, 0, 2, 2, 2 } };
    patternsMode3B = new byte[][] { { 2, 2, 2, 2, 2, 2, 1, 1, 1 },
        { 2, 2, 2, 1, 1, 1, 2, 2, 2 }, { 2, 2, 2, 2, 1, 2, 1, 2, 1 },
        { 2, 2, 2, 1, 2, 1, 2, 1, 2 }, { 2, 2, 1, 2, 2, 1, 2, 1, 2 },
        { 2, 1, 2, 2, 2, 1, 2, 2, 1 } };
    pickCount = 0;
    circleTable = new int[360][2];
    circleIndex = 0;
    bitValues = new int[] { 2, 4, 8, 16, 32, 64, 128, 256, 512, 1024 };
    bitPairA = bitValues[3] | bitValues[4];
    bitPairB = bitValues[3] | bitValues[4];
    bitPairC = bitValues[4] | bitValues[5];
    bitPairD = bitValues[1] | bitValues[2];
    bit0 = bitValues[0];
    bit5 = bitValues[5];
    bit6 = bitValues[6];
    bit9 = bitValues[9];
    bit7 = bitValues[7];
    bit8 = bitValues[8];
    bitPairE = bitValues[1] | bitValues[2];
    bitPairF = bitValues[1] | bitValues[2];
    bitPairG = bitValues[0] | bitValues[1];
    bitPairH = bitValues[3] | bitValues[4];
    bit5Copy = bitValues[5];
    bit0Copy = bitValues[0];
    bit9Copy = bitValues[9];
    bit6Copy = bitValues[6];
    bit8Copy = bitValues[8];
    bit7Copy = bitValues[7];
  }

  /**
   * Each entry holds 128 times the cosine and sine of its angle index, shifted right by 8 and
   * negated; circleIndex advances with i and is left at 360.
   */
  static final void initCircleTable() {
    circleIndex = 0;
    for (int i = 0; i < 360; i++) {
      int x = (128 * RandomUtil.cos(circleIndex)) >> 8;
      int y = (128 * RandomUtil.sin(circleIndex)) >> 8;
      circleTable[i][0] = -x;
      circleTable[i][1] = -y;
      circleIndex++;
    }
  }

  /**
   * Replaces any earlier bracket; every bracket helper here dereferences championship, so this
   * must run before them.
   */
  static void initChampionship() {
    championship = new Bracket();
    championship.reset();
  }

  /**
   * Centres a layout seven flags wide: a full width of 240 with 20-pixel flags gives originX (240
   * - 140) >> 1 = 50. The first flag row starts half a flag below y.
   */
  static void layoutBracket(int x, int y) {
    Bracket bracket = championship;

    bracket.originX = (ScreenConfig.fullWidth - 7 * MenuUi.flagSmallWidth) >> 1;
    bracket.topY = y + (MenuUi.flagSmallHeight >> 1);
    bracket.round0Y[0] = bracket.topY;
    // First-round rows step by a flag height plus gap, then plus slotHeight, alternately, forming
    // four pairs. With topY 20, height 10, gap 2 and slotHeight 6 the rows are 20, 32, 48, 60,
    // 76, 88, 104, 116.
    bracket.round0Y[1] = bracket.round0Y[0] + MenuUi.flagSmallHeight + bracket.gap;
    bracket.round0Y[2] = bracket.round0Y[1] + MenuUi.flagSmallHeight + bracket.slotHeight;
    bracket.round0Y[3] = bracket.round0Y[2] + MenuUi.flagSmallHeight + bracket.gap;
    bracket.round0Y[4] = bracket.round0Y[3] + MenuUi.flagSmallHeight + bracket.slotHeight;
    bracket.round0Y[5] = bracket.round0Y[4] + MenuUi.flagSmallHeight + bracket.gap;
    bracket.round0Y[6] = bracket.round0Y[5] + MenuUi.flagSmallHeight + bracket.slotHeight;
    bracket.round0Y[7] = bracket.round0Y[6] + MenuUi.flagSmallHeight + bracket.gap;
    // Second-round rows sit midway between the two rows of their pair. With the same numbers,
    // round1Y[0] = 20 + 10 + 1 - 5 = 26, midway between 20 and 32, and round1Y[1] = 54.
    bracket.round1Y[0] = bracket.topY + MenuUi.flagSmallHeight + bracket.gap / 2
        - (MenuUi.flagSmallHeight >> 1);
    bracket.round1Y[1] = bracket.topY + MenuUi.flagSmallHeight * 3 + bracket.gap * 3 / 2
        + bracket.slotHeight - (MenuUi.flagSmallHeight >> 1);
    bracket.round1Y[2] = bracket.topY + MenuUi.flagSmallHeight * 5 + bracket.gap * 5 / 2
        + bracket.slotHeight * 2 - (MenuUi.flagSmallHeight >> 1);
    bracket.round1Y[3] = bracket.topY + MenuUi.flagSmallHeight * 7 + bracket.gap * 7 / 2
        + bracket.slotHeight * 3 - (MenuUi.flagSmallHeight >> 1);
    // Third-column rows are centred between the two second-round rows they join: 26 and 54 give 26
    // + 9 + 10 - 5 = 40.
    bracket.round2Y[0] = bracket.round1Y[0]
        + ((bracket.round1Y[1] - bracket.round1Y[0] - MenuUi.flagSmallHeight) >> 1)
        + MenuUi.flagSmallHeight - (MenuUi.flagSmallHeight >> 1);
    bracket.round2Y[1] = bracket.round1Y[2]
        + ((bracket.round1Y[3] - bracket.round1Y[2] - MenuUi.flagSmallHeight) >> 1)
        + MenuUi.flagSmallHeight - (MenuUi.flagSmallHeight >> 1);
    bracket.round3Y[0] = bracket.topY + (bracket.totalHeight >> 1) - MenuUi.flagSmallHeight;
    bracket.round1Height = MenuUi.flagSmallHeight + bracket.gap
        + MenuUi.flagSmallHeight + bracket.slotHeight;
    bracket.round2Height = MenuUi.flagSmallHeight + bracket.gap * 2
        + MenuUi.flagSmallHeight * 3 + bracket.slotHeight * 2;
  }

  /**
   * Stores homeTeam as the bracket's selected team. In the first round it also finds the slot
   * holding that team and the team paired with it, slot 4 pairing with 5 and 5 with 4. A team that
   * is not found leaves selectedIndex as it was.
   */
  static void selectHomeTeam() {
    Bracket bracket = championship;
    bracket.selectedTeam = homeTeam;
    if (bracket.step == 0) {
      for (int slot = 0; slot < 8; slot++) {
        if (bracket.round0[slot][0] == bracket.selectedTeam) {
          bracket.selectedIndex = slot;
          break;
        }
      }
      // opponent is the other team of the same pairing
      bracket.opponent = bracket.round0[bracket.selectedIndex % 2 == 0 ? bracket.selectedIndex + 1
          : bracket.selectedIndex - 1][0];
    }
    homeTeam = championship.selectedTeam;
  }

  static void syncTeams() {
    homeTeam = championship.selectedTeam;
    awayTeam = championship.opponent;
  }

  /**
   * A win of the selected team advances one round. Otherwise advanceRound(false) runs once for
   * each round from the current step up to 3, a count fixed when the loop starts because the local
   * counter, not bracket.step, is tested: step 1 gives two calls.
   */
  static void playTurns(boolean selectedWins) {
    if (selectedWins) {
      championship.advanceRound(selectedWins);
    } else {
      for (int step = championship.step; step < 3; step++) {
        championship.advanceRound(false);
      }
    }
  }

  /**
   * getSlot rounds are numbered 1 to 4 and hold 8, 4, 2 and 1 pairs; they land in the arrays that
   * restoreState installs as round0 to round3.
   */
  static void buildSlots() {
    savedStep = championship.step;
    savedSlot = championship.selectedIndex;
    for (int slot = 0; slot < 8; slot++) {
      roundOneSlots[slot][0] = championship.getSlot(1, slot, 0);
      roundOneSlots[slot][1] = championship.getSlot(1, slot, 1);
    }
    for (int slot = 0; slot < 4; slot++) {
      roundTwoSlots[slot][0] = championship.getSlot(2, slot, 0);
      roundTwoSlots[slot][1] = championship.getSlot(2, slot, 1);
    }
    for (int slot = 0; slot < 2; slot++) {
      roundThreeSlots[slot][0] = championship.getSlot(3, slot, 0);
      roundThreeSlots[slot][1] = championship.getSlot(3, slot, 1);
    }
    finalSlots[0][0] = championship.getSlot(4, 0, 0);
    finalSlots[0][1] = championship.getSlot(4, 0, 1);
  }

  static void restoreState() {
    Bracket bracket = championship;
    bracket.step = savedStep;
    bracket.selectedIndex = savedSlot;
    // The arrays are installed by reference, so afterwards the bracket and these statics share
    // storage and a later buildSlots writes straight into the live bracket.
    bracket.round0 = roundOneSlots;
    bracket.round1 = roundTwoSlots;
    bracket.round2 = roundThreeSlots;
    bracket.round3 = finalSlots;
    System.out.println("championshipPhase: " + bracket.step);
    System.out.println("playerIndex: " + bracket.selectedIndex);
    // The opponent is not saved, so it is rebuilt for the current round with the same even/odd
    // pairing that selectHomeTeam uses.
    if (bracket.step == 0) {
      bracket.opponent = bracket.round0[bracket.selectedIndex % 2 == 0 ? bracket.selectedIndex + 1
          : bracket.selectedIndex - 1][0];
    }
    if (bracket.step == 1) {
      bracket.opponent = bracket.round1[bracket.selectedIndex % 2 == 0 ? bracket.selectedIndex + 1
          : bracket.selectedIndex - 1][0];
    }
    // After the final (step 3) the player's slot still indexes round2, so the opponent is the
    // final's.
    if (bracket.step == 2 || bracket.step == 3) {
      bracket.opponent = bracket.round2[bracket.selectedIndex % 2 == 0 ? bracket.selectedIndex + 1
          : bracket.selectedIndex - 1][0];
    }
  }

  /**
   * Picks a random compatible pair from validPairs and merges its A and B rows into the shared
   * static board, which every call overwrites: 0 where the A row has 0, 1 where the B row has 1,
   * else 2. Example: patternsMode1A row 0 with patternsMode1B row 0 gives 0 across the top row, 1
   * at cell 6 (row 2, column 0) and 2 elsewhere.
   */
  static byte[][] generateBoard() {
    int pick = RandomUtil.nextInt(validCount);
    for (int cell = 0; cell < 9; cell++) {
      if (activeRulesA[validPairs[pick][0]][cell] != 0
          && activeRulesB[validPairs[pick][1]][cell] != 1) {
        board[cell / 3][cell % 3] = 2;
      } else {
        board[cell / 3][cell % 3] = (byte) (activeRulesA[validPairs[pick][0]][cell] == 0 ? 0
            : 1);
      }
    }
    // mark one random empty cell
    int remaining = 1;
    // Retries random cells until one is 0, so it needs at least one 0 cell; every A row has a 0
    // and the merge keeps it. pickRow and pickCol keep the cell that became 3.
    while (remaining > 0) {
      pickRow = RandomUtil.nextInt(3);
      pickCol = RandomUtil.nextInt(3);
      if (board[pickRow][pickCol] == 0) {
        remaining--;
        board[pickRow][pickCol] = 3;
      }
    }
    return board;
  }

  /**
   * Chooses the table pair, its size and pickCount for the difficulty; 3 and 4 share settings, and
   * any other value keeps the previous choice.
   */
  static void initRules() {
    if (difficulty == 1) {
      activeRulesA = patternsMode1A;
      activeRulesB = patternsMode1B;
      patternCount = 7;
      pickCount = 2;
    } else if (difficulty == 2) {
      activeRulesA = patternsMode2A;
      activeRulesB = patternsMode2B;
      patternCount = 9;
      pickCount = 3;
    } else if (difficulty == 3) {
      activeRulesA = patternsMode3A;
      activeRulesB = patternsMode3B;
      patternCount = 6;
      pickCount = 3;
    } else if (difficulty == 4) {
      activeRulesA = patternsMode3A;
      activeRulesB = patternsMode3B;
      patternCount = 6;
      pickCount = 3;
    }
    int row = 0;
    validCount = 0;
    // Lists every (A row, B row) pair with no cell that is 0 in the A row and 1 in the B row.
    // validPairs has room for 100, above the largest case of 9 x 9 = 81. Example: patternsMode1A
    // row 5 has 0 at cell 5, where patternsMode1B row 5 has 1, so that pair is dropped.
    for (row = 0; row < patternCount; row++) {
      for (int col = 0; col < patternCount; col++) {
        int valid = 1;
        for (int cell = 0; cell < 9; cell++) {
          if (activeRulesA[row][cell] == 0 && activeRulesB[col][cell] == 1) {
            valid = 0;
            break;
          }
        }
        if (valid != 0) {
          validPairs[validCount][0] = row;
          validPairs[validCount][1] = col;
          validCount++;
        }
      }
    }
  }
}
