/*
 * Models and draws an eight-team knockout bracket, where round0 holds the starting teams as flag
 * frame numbers and each advanceRound call fills round1, round2 and then round3. The selected
 * team's match is settled by the caller's result, and every other match is picked at random. A
 * team sits in column 0 of its row, and -1 marks a slot not yet filled, which paint draws as an
 * empty frame. selectedIndex must hold the selected team's slot in round0 before the first
 * advance; pickSurvivors then moves it to that team's slot in each new round. restart clears the
 * later rounds and step so a new cup runs with the same round0.
 */
import javax.microedition.lcdui.Graphics;

public final class Bracket
{
    /**
     * Row counts halve from 8 to 1. Advancing and painting use only column 0, while getSlot can
     * read either column.
     */
    int[][] round0 = new int[8][2];
    int[][] round1 = new int[4][2];
    int[][] round2 = new int[2][2];
    int[][] round3 = new int[1][2];
    /**
     * Top y of each slot's flag, one array per round; paint reads these but this class never
     * writes them.
     */
    int[] round0Y = new int[8];
    int[] round1Y = new int[4];
    int[] round2Y = new int[2];
    int[] round3Y = new int[1];
    int originX;
    int topY;
    int slotHeight;
    int gap;
    int totalHeight;
    int round1Height;
    int round2Height;
    int step;
    /**
     * Written into the final slot when the selected team wins at step 2; opponent is set by
     * pickSurvivors after a win.
     */
    int selectedTeam;
    int opponent;
    int selectedIndex;

    Bracket()
    {
        totalHeight = 0;
        selectedIndex = -1;
        for (int i = 0; i < 8; i++) {
            round0[i][0] = i;
        }
        // With flagSmallHeight 12, slotHeight is 4 and totalHeight is 9*12 + 3*4 + 4*2 = 128.
        slotHeight = MenuUi.flagSmallHeight / 3;
        gap = 2;
        totalHeight = 9 * MenuUi.flagSmallHeight + 3 * slotHeight + 4 * gap;
        step = 0;
    }

    final void reset()
    {
        // Column 0 of rounds 1 to 3 becomes -1, so paint shows empty frames; round0 and step are
        // left as they are.
        for (int i = 0; i < 4; i++) {
            round1[i][0] = -1;
        }
        for (int i = 0; i < 2; i++) {
            round2[i][0] = -1;
        }
        round3[0][0] = -1;
    }

    final void paint(Graphics g)
    {
        // Connector boxes are drawn first so the flags painted afterwards cover them; each round-0
        // box starts halfway down the upper flag of its pair.
        for (int i = 0; i < 4; i++) {
            drawMatchBox(g, originX + MenuUi.flagSmallWidth + 1,
                round0Y[i << 1] + (MenuUi.flagSmallHeight >> 1), MenuUi.flagSmallWidth >> 1,
                MenuUi.flagSmallHeight + gap);
        }

        for (int i = 0; i < 2; i++) {
            drawMatchBox(g, originX + MenuUi.flagSmallWidth * 3 + 1,
                round1Y[i << 1] + (MenuUi.flagSmallHeight >> 1), MenuUi.flagSmallWidth >> 1,
                round1Height);
        }

        drawMatchBox(g, originX + MenuUi.flagSmallWidth * 5 + 1,
            round2Y[0] + (MenuUi.flagSmallHeight >> 1), MenuUi.flagSmallWidth >> 1,
            round2Height);

        // Flag columns sit two flag widths apart: round0 at originX, round1 at +2w, round2 at +4w
        // and the final at +6w, with boxes in the columns between.
        for (int i = 0; i < 8; i++) {
            MenuUi.flagSmallSprite.setFrame(round0[i][0]);
            MenuUi.flagSmallSprite.setPosition(originX, round0Y[i]);
            MenuUi.flagSmallSprite.paint(g);
        }

        for (int i = 0; i < 4; i++) {
            if (round1[i][0] != -1) {
                MenuUi.flagSmallSprite.setFrame(round1[i][0]);
                MenuUi.flagSmallSprite.setPosition(originX + (MenuUi.flagSmallWidth << 1), round1Y[i]);
                MenuUi.flagSmallSprite.paint(g);
            } else {
                drawEmptySlot(g, originX + (MenuUi.flagSmallWidth << 1), round1Y[i]);
            }
        }

        for (int i = 0; i < 2; i++) {
            if (round2[i][0] != -1) {
                MenuUi.flagSmallSprite.setFrame(round2[i][0]);
                MenuUi.flagSmallSprite.setPosition(originX + (MenuUi.flagSmallWidth << 2), round2Y[i]);
                MenuUi.flagSmallSprite.paint(g);
            } else {
                drawEmptySlot(g, originX + (MenuUi.flagSmallWidth << 2), round2Y[i]);
            }
        }

        if (round3[0][0] != -1) {
            MenuUi.flagSmallSprite.setFrame(round3[0][0]);
            MenuUi.flagSmallSprite.setPosition(originX + MenuUi.flagSmallWidth * 6, round3Y[0]);
            MenuUi.flagSmallSprite.paint(g);
        } else {
            drawEmptySlot(g, originX + MenuUi.flagSmallWidth * 6, round3Y[0]);
        }
    }

    private static void drawEmptySlot(Graphics g, int x, int y)
    {
        g.setColor(0x1F6A80);
        g.drawRect(x, y, MenuUi.flagSmallWidth, MenuUi.flagSmallHeight);
        g.drawImage(MenuUi.blankFlagImage, x, y, 0);
    }

    /**
     * Draws the outline, then a joiner from the right edge at half height to 4 px short of twice
     * the width, then a 2 px dark bar on the left edge overhanging 1 px at each end. With x 20 and
     * width 8 the joiner runs from 28 to 32.
     */
    private static void drawMatchBox(Graphics g, int x, int y, int width, int height)
    {
        g.setColor(0x1F6A80);
        g.drawRect(x, y, width, height);
        g.drawLine(x + width, y + (height >> 1), x + (width << 1) - 4, y + (height >> 1));
        g.setColor(0x0B4057);
        g.fillRect(x, y - 1, 2, height + 2);
    }

    private void advance()
    {
        step++;
    }

    // Builds the next round: the selected team's pair is decided by selectedWins, the others at random.
    private int[][] pickSurvivors(int[][] roster, boolean selectedWins)
    {
        int count = roster.length;
        // Survivor i is taken from roster rows 2i and 2i+1.
        int[][] survivors = new int[count >> 1][2];

        for (int i = 0; i < count >> 1; i++) {
            // Pair of the selected team: selectedIndex 5 gives pair 2, with partner 4. If
            // selectedWins, the selected team advances and selectedIndex becomes its new slot;
            // otherwise the partner advances.
            if (i == selectedIndex / 2) {
                if (selectedWins) {
                    survivors[i][0] = roster[selectedIndex][0];
                    selectedIndex = i;
                } else {
                    survivors[i][0] = roster[selectedIndex % 2 == 0 ? selectedIndex + 1 : selectedIndex - 1][0];
                }
            } else {
                // For other pairs, a draw below 50 from RandomUtil.nextInt(100) sends the upper
                // team on, otherwise the lower one.
                survivors[i][0] = RandomUtil.nextInt(100) < 50 ? roster[i << 1][0] : roster[(i << 1) + 1][0];
            }
        }

        if (selectedWins) {
            // opponent holds the team paired against the selected team in the new round.
            opponent = survivors[selectedIndex % 2 == 0 ? selectedIndex + 1 : selectedIndex - 1][0];
        }
        return survivors;
    }

    /**
     * Steps 0, 1 and 2 fill rounds 1, 2 and 3 in turn; from step 3 on, calls do nothing. With
     * selectedWins at step 2 the final slot takes selectedTeam instead of a pick.
     */
    final void advanceRound(boolean selectedWins)
    {
        if (step == 0) {
            round1 = pickSurvivors(round0, selectedWins);
            advance();
        } else if (step == 1) {
            round2 = pickSurvivors(round1, selectedWins);
            advance();
        } else if (step == 2) {
            // With one pair left in round2, a loss sends the selected team's partner into the
            // final: selectedIndex 0 puts roster[1] there.
            if (!selectedWins) {
                round3 = pickSurvivors(round2, selectedWins);
                advance();
            } else {
                // A win writes selectedTeam straight into the existing final slot, so
                // selectedIndex and opponent keep their values from step 1.
                round3[0][0] = selectedTeam;
                advance();
            }
        }
    }

    final void restart()
    {
        step = 0;
        selectedIndex = -1;
        reset();
    }

    final int getSlot(int round, int index, int team)
    {
        // Round numbers count from 1, so round 1 reads round0 and round 3 reads round2; any other
        // value, 0 or 5 included, reads the final.
        if (round == 1) {
            return round0[index][team];
        } else if (round == 2) {
            return round1[index][team];
        } else if (round == 3) {
            return round2[index][team];
        } else {
            return round3[index][team];
        }
    }
}
