/*
 * Holds one side's eleven Chaser pieces together with its batting figures: balls, score, the
 * current ball's runs and wickets left. Each piece's position comes from a formation row,
 * reflected about baseX or baseY according to facing. flipAndRebuild replaces the pieces, while
 * resetPositions and toggleSide move the existing ones. A move takes two calls: selectPiece
 * attaches the cursor to a ready piece, then moveTo releases it toward a destination piece and
 * ends the selection. Runs collect in runsThisBall and reach score only through commitRuns, while
 * addScore changes score directly.
 */
import javax.microedition.lcdui.Graphics;

/**
 * One team of 11 pieces. pieceRows maps each piece to a row of GameData.formationPositions,
 * chosen by side.
 */
public final class Player
{
    private int side;
    private int facing;
    private int baseX;
    private int baseY;
    private boolean flipped = false;
    private Chaser selected;
    private Chaser destination;
    private int runsThisBall = 0;
    private int balls = 0;
    private int score = 0;
    private int wicketsLeft = 0;
    private int teamId = 0;
    private String teamName = "";
    Chaser[] pieces = new Chaser[11];
    private int[] pieceRows = new int[11];

    Player(int index, int side, int facing, int x, int y, boolean flipHint, int teamId)
    {
        this.side = side;
        this.facing = facing;
        this.teamId = teamId;
        teamName = GameData.teamNames[this.teamId];
        baseX = x;
        baseY = y;
        flipped = false;

        // Side 0 gives the first two pieces rows 0 and 1 and stacks the other nine on row 19, all
        // at one point; side 1 gives each piece its own row.
        if (isFirstSide()) {
            pieceRows[0] = 0;
            pieceRows[1] = 1;
            pieceRows[2] = 19;
            pieceRows[3] = 19;
            pieceRows[4] = 19;
            pieceRows[5] = 19;
            pieceRows[6] = 19;
            pieceRows[7] = 19;
            pieceRows[8] = 19;
            pieceRows[9] = 19;
            pieceRows[10] = 19;
        } else {
            pieceRows[0] = 2;
            pieceRows[1] = 3;
            pieceRows[2] = 5;
            pieceRows[3] = 10;
            pieceRows[4] = 18;
            pieceRows[5] = 13;
            pieceRows[6] = 14;
            pieceRows[7] = 16;
            pieceRows[8] = 11;
            pieceRows[9] = 12;
            pieceRows[10] = 15;
        }

        // Pieces are built only after pieceRows is filled; each gets its number i and the team id.
        for (int i = 0; i < 11; i++) {
            pieces[i] = new Chaser(computeX(pieceRows[i]), computeY(pieceRows[i]), this.teamId, i);
        }
    }

    final int getTeamId()
    {
        return teamId;
    }

    final void paint(Graphics g)
    {
        for (int i = 0; i < 11; i++) {
            pieces[i].draw(g);
        }
    }

    final void flipAndRebuild()
    {
        // Facing toggles first so the new pieces are placed for the new direction; the old Chaser
        // objects are replaced, not moved.
        facing = facing == 0 ? 1 : 0;
        for (int i = 0; i < 11; i++) {
            pieces[i] = new Chaser(computeX(pieceRows[i]), computeY(pieceRows[i]), teamId, i);
        }
    }

    private boolean isFirstSide()
    {
        return side == 0;
    }

    final boolean isFacingUp()
    {
        return facing == 0;
    }

    final void animateAll()
    {
        for (int i = 0; i < 11; i++) {
            pieces[i].update();
        }
    }

    private int computeX(int index)
    {
        // left is the distance from the formation x to baseX. With flipped false, facing up
        // returns the formation x and facing down mirrors it about baseX: baseX 120 and formation
        // x 100 give 100 up and 140 down.
        int left = baseX - GameData.formationPositions[index][0];
        if (isFacingUp()) {
            return flipped ? baseX + left : baseX - left;
        }
        if (flipped) {
            return baseX - left;
        }
        return baseX + left;
    }

    private int computeY(int index)
    {
        // The reflection runs the other way here: facing up mirrors about baseY and facing down
        // keeps the formation y, so baseY 160 and formation y 150 give 170 up and 150 down.
        int top = baseY - GameData.formationPositions[index][1];
        if (isFacingUp()) {
            return baseY + top;
        }
        return baseY - top;
    }

    final Chaser getPiece(int index)
    {
        // Indexes outside 0 to 10 return null; selectPiece calls isReady on the result, so it
        // needs an index in range.
        if (index < 0 || index > 10) {
            return null;
        }
        return pieces[index];
    }

    final void resetPositions()
    {
        // Runs not yet committed are dropped here without reaching score.
        runsThisBall = 0;
        for (int i = 0; i < 11; i++) {
            pieces[i].clear();
            pieces[i].placeAt(computeX(pieceRows[i]), computeY(pieceRows[i]));
        }
    }

    final void moveTo(Chaser destination)
    {
        // A null destination does nothing and keeps the selection; otherwise a piece must already
        // be selected, since it is released toward the destination's position at
        // GameData.moveSpeed and then cleared.
        if (destination == null) {
            return;
        }
        this.destination = destination;
        selected.release(destination.getX(), destination.getY(), GameData.moveSpeed);
        selected = null;
    }

    final boolean selectPiece(Cursor cursor, int index)
    {
        // A piece that is not ready refuses selection and leaves the current selection unchanged.
        if (!getPiece(index).isReady()) {
            return false;
        }
        selected = getPiece(index);
        selected.attach(cursor);
        // Every piece is reset after the attach, the one just attached included.
        for (int i = 0; i < 11; i++) {
            pieces[i].reset();
        }
        cursor.resetState();
        // The cursor goes 2 px left of and 2 px below the selected piece.
        cursor.setPosition(selected.getX() - 2, selected.getY() + 2);
        // Selecting the piece that was the destination clears destination.
        if (selected == destination) {
            destination = null;
        }
        return true;
    }

    final void deselect()
    {
        if (selected != null) {
            selected = null;
        }
    }

    final Chaser getSelected()
    {
        return selected;
    }

    final Chaser getDestination()
    {
        return destination;
    }

    final void addRun()
    {
        runsThisBall++;
    }

    final String ballsText()
    {
        return Integer.toString(balls);
    }

    final int getBalls()
    {
        return balls;
    }

    final void addBall()
    {
        balls++;
    }

    final String scoreText()
    {
        return Integer.toString(score);
    }

    final int getScore()
    {
        return score;
    }

    final void addScore(int delta)
    {
        score += delta;
    }

    /**
     * Adds this ball's runs to the score and restarts the count from zero.
     */
    final void commitRuns()
    {
        score += runsThisBall;
        runsThisBall = 0;
    }

    final int getRunsThisBall()
    {
        return runsThisBall;
    }

    final String runsText()
    {
        return Integer.toString(runsThisBall);
    }

    final String wicketsLeftText()
    {
        return Integer.toString(wicketsLeft);
    }

    final int getWicketsLeft()
    {
        return wicketsLeft;
    }

    final void setWicketsLeft(int value)
    {
        wicketsLeft = value;
    }

    final void loseWicket()
    {
        wicketsLeft--;
    }

    /**
     * The side flips first because isFirstSide reads the new value when choosing pieceRows.
     * runsThisBall is left unchanged.
     */
    final void toggleSide()
    {
        side = side == 0 ? 1 : 0;
        if (isFirstSide()) {
            pieceRows[0] = 0;
            pieceRows[1] = 1;
            pieceRows[2] = 19;
            pieceRows[3] = 19;
            pieceRows[4] = 19;
            pieceRows[5] = 19;
            pieceRows[6] = 19;
            pieceRows[7] = 19;
            pieceRows[8] = 19;
            pieceRows[9] = 19;
            pieceRows[10] = 19;
        } else {
            pieceRows[0] = 2;
            pieceRows[1] = 3;
            pieceRows[2] = 5;
            pieceRows[3] = 10;
            pieceRows[4] = 18;
            pieceRows[5] = 13;
            pieceRows[6] = 14;
            pieceRows[7] = 16;
            pieceRows[8] = 11;
            pieceRows[9] = 12;
            pieceRows[10] = 15;
        }

        // Unlike flipAndRebuild, the existing pieces are moved in place and keep their objects.
        for (int i = 0; i < 11; i++) {
            pieces[i].placeAt(computeX(pieceRows[i]), computeY(pieceRows[i]));
        }
    }

    final String getTeamName()
    {
        return teamName;
    }
}
