package de.ixdelix.memorymatch.model;

/**
 * The best result of a level: its moves and the name of the rating.
 */
public class Result {

    private int level;
    private int moves;
    private String result;

    public int getLevel() {
        return level;
    }

    public void setLevel(final int level) {
        this.level = level;
    }

    public int getMoves() {
        return moves;
    }

    public void setMoves(final int moves) {
        this.moves = moves;
    }

    public String getResult() {
        return result;
    }

    public void setResult(final String result) {
        this.result = result;
    }
}
