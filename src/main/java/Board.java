/**
 * Models a 3x3 grid of cells that grows stage by stage, where each cell is either open or closed
 * and one cell may carry a life or timer bonus. startLevel randomises the layout, open cells and
 * bonus, then sizes and positions the cells. tick counts down a per-level delay and moves the grid
 * through steps 0 to 5 before the board goes inactive and game.removeEnemySlot is called.
 * handleHit tests a player box against closed cells (only at step 4) and collects bonuses. The
 * static notice flags are shared by every board.
 */
class Board {
    /**
     * Selects the sizing rule in layoutSizes: 0 gives equal cells, 1 gives one cell of shapeW x
     * shapeH per step with its row and column sized to match; other values leave every cell at
     * zero size.
     */
    int layout = 0;
    int shapeW = 0;
    int shapeH = 0;
    /**
     * Index 0..8 of the fixed-size cell in layout 1, read as row = specialCell / 3 and col =
     * specialCell % 3.
     */
    int specialCell = 0;
    /**
     * Growth stage: 0 to 4 while the cells grow, 5 for a last short phase; findHit only answers at
     * 4.
     */
    int step = 0;
    /**
     * Ticks left before the next stage; tick decrements it and reloads it once it goes below zero.
     */
    int timer = 0;
    int maxCells = 0;
    /**
     * Cell geometry and open flags are indexed [col][row].
     */
    int[][] cellX = new int[3][3];
    int[][] cellY = new int[3][3];
    int[][] cellW = new int[3][3];
    int[][] cellH = new int[3][3];
    boolean[][] open = new boolean[3][3];
    boolean active = false;
    boolean lifeArmed = false;
    boolean timerArmed = false;
    boolean timerRunning = false;
    int[] lifeCell = new int[2];
    int[] timerCell = new int[2];
    /**
     * Static, so shared by every board; handleHit sets one of these when a bonus is taken and
     * zeroes noticeFrames, and reset clears them.
     */
    static boolean timerTriggered = false;
    static boolean lifeGained = false;
    static int noticeFrames = 0;
    GameCanvas game;

    public Board(GameCanvas game) {
        this.game = game;
    }

    public void reset() {
        step = 0;
        layout = 0;
        shapeW = 0;
        shapeH = 0;
        specialCell = 0;
        active = false;
        for (int col = 0; col < 3; col++) {
            for (int row = 0; row < 3; row++) {
                cellX[col][row] = 0;
                cellY[col][row] = 0;
                cellW[col][row] = 0;
                cellH[col][row] = 0;
                open[col][row] = false;
            }
        }
        for (int k = 0; k < 2; k++) {
            lifeCell[k] = 0;
            timerCell[k] = 0;
        }
        lifeArmed = false;
        timerArmed = false;
        timerRunning = false;
        timerTriggered = false;
        lifeGained = false;
        noticeFrames = 0;
    }

    /**
     * Same level bands as startLevel and tick: below 5 gives 4, 5..9 gives 3, 10 and up gives 2.
     */
    public int intervalFor(int lvl) {
        if (lvl < 5) {
            return 4;
        }
        if (lvl < 10) {
            return 3;
        }
        return 2;
    }

    public void startLevel(int lvl) {
        int special = 0;
        active = true;
        step = 0;
        layout = RandomUtil.randomInt(2);
        shapeW = 7;
        shapeH = 7;
        specialCell = RandomUtil.randomInt(9);
        lifeArmed = false;
        timerArmed = false;
        int chance;
        if (lvl < 5) {
            maxCells = 6;
            timer = 4;
            chance = 2;
        } else if (lvl < 10) {
            maxCells = 4;
            timer = 3;
            chance = 5;
        } else {
            maxCells = 2;
            timer = 2;
            chance = 10;
        }
        // The life bonus has a 1 in 10 chance; the timer bonus is only tried when that fails, at 1
        // in 20, so 9 in 200 overall.
        if (RandomUtil.randomInt(10) == 0) {
            lifeArmed = true;
        } else if (RandomUtil.randomInt(20) == 0) {
            timerArmed = true;
        }
        // A timer bonus still running carries into the new level by adding 5 to each stage's
        // delay.
        if (timerRunning) {
            timer += 5;
            System.out.println("get real timer");
        }
        int placed = 0;
        for (int col = 0; col < 3; col++) {
            for (int row = 0; row < 3; row++) {
                // Each cell opens with chance 1 in chance, scanned column by column, until
                // maxCells are open; the armed bonus goes to the first cell opened.
                if (RandomUtil.randomInt(chance) == 0 && placed < maxCells) {
                    open[col][row] = true;
                    if (lifeArmed && special == 0) {
                        lifeCell[0] = col;
                        lifeCell[1] = row;
                        special++;
                    } else if (timerArmed && special == 0) {
                        timerCell[0] = col;
                        timerCell[1] = row;
                        special++;
                    }
                    placed++;
                } else {
                    open[col][row] = false;
                }
            }
        }
        // Guarantee at least one open cell
        if (placed == 0) {
            int randCol = RandomUtil.randomInt(3);
            int randRow = RandomUtil.randomInt(3);
            // The fallback cell takes the armed bonus, since no opened cell could hold it.
            if (lifeArmed) {
                lifeCell[0] = randCol;
                lifeCell[1] = randRow;
            } else if (timerArmed) {
                timerCell[0] = randCol;
                timerCell[1] = randRow;
            }
            open[randCol][randRow] = true;
        }
        // Sizes must be computed first, because positions are built by adding up cell widths and
        // heights.
        layoutSizes();
        layoutPositions();
    }

    /**
     * Centres the grid on (120, 124): each column adds the widths of earlier columns in the same
     * row, and each row adds the heights of earlier rows in column 0. At step 4 with layout 0 the
     * first cell sits at (48, 64) and the next column starts at 96.
     */
    public void layoutPositions() {
        int y = 0;
        int x = 0;
        int totalW = 36 * step;
        int totalH = 30 * step;
        for (int row = 0; row < 3; row++) {
            if (row == 0) {
                y = 0;
            } else {
                y += cellH[0][row - 1];
            }
            for (int col = 0; col < 3; col++) {
                if (col == 0) {
                    x = 0;
                } else {
                    x += cellW[col - 1][row];
                }
                cellX[col][row] = 120 - totalW / 2 + x;
                cellY[col][row] = 124 - totalH / 2 + y;
            }
        }
    }

    /**
     * The full grid is 36*step wide and 30*step tall. Layout 0 at step 4 gives nine 48x40 cells.
     * Layout 1 at step 4 gives the special cell 28x28, the rest of its row 58 wide and the rest of
     * its column 46 tall, so each row still sums to 144 and each column to 120.
     */
    public void layoutSizes() {
        int totalW = 36 * step;
        int totalH = 30 * step;
        for (int col = 0; col < 3; col++) {
            for (int row = 0; row < 3; row++) {
                cellW[col][row] = 0;
                cellH[col][row] = 0;
                switch (layout) {
                    case 0:
                        cellW[col][row] = totalW / 3;
                        cellH[col][row] = totalH / 3;
                        break;
                    case 1:
                        if (specialCell / 3 == row && specialCell % 3 == col) {
                            cellW[col][row] = shapeW * step;
                            cellH[col][row] = shapeH * step;
                            break;
                        }
                        if (specialCell / 3 == row) {
                            cellH[col][row] = shapeH * step;
                            cellW[col][row] = (totalW - shapeW * step) / 2;
                            break;
                        }
                        if (specialCell % 3 == col) {
                            cellW[col][row] = shapeW * step;
                            cellH[col][row] = (totalH - shapeH * step) / 2;
                            break;
                        }
                        cellW[col][row] = (totalW - shapeW * step) / 2;
                        cellH[col][row] = (totalH - shapeH * step) / 2;
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Called once per tick with the level; with lvl 3 the timer runs 3, 2, 1, 0, -1, so each stage
     * lasts five calls. Leaving step 4 sets a fixed delay of 2 that overrides the +5 bonus; when
     * that runs out the board goes inactive.
     */
    public void tick(int lvl) {
        if (active) {
            timer--;
            if (timer < 0) {
                if (lvl < 5) {
                    timer = 4;
                } else if (lvl < 10) {
                    timer = 3;
                } else {
                    timer = 2;
                }
                if (timerRunning) {
                    timer += 5;
                }
                if (step < 4) {
                    step++;
                    layoutSizes();
                    layoutPositions();
                } else if (step == 4) {
                    step++;
                    timer = 2;
                    layoutSizes();
                    layoutPositions();
                } else {
                    timerRunning = false;
                    active = false;
                    game.removeEnemySlot();
                }
            }
        }
    }

    /**
     * type picks the player's hit box: 23x15 for types 2 and 3 (3 also shifts x right by 4),
     * otherwise 24x15 shifted right by 1. Returns true only when a closed cell overlaps the box,
     * after calling game.onHit.
     */
    public boolean handleHit(int x, int y, int type, Cursor cursor, Board[] others) {
        int hitW;
        int hitH;
        switch (type) {
            case 2:
                hitW = 23;
                hitH = 15;
                break;
            case 3:
                hitW = 23;
                hitH = 15;
                x += 4;
                break;
            default:
                hitW = 24;
                hitH = 15;
                x++;
                break;
        }
        if (findHit(x, y, hitW, hitH) == 1) {
            game.onHit();
            return true;
        }
        if (findHit(x, y, hitW, hitH) == 0) {
            // Progress and bonus pickup run only while timer equals 1 during step 4, and any
            // active timer bonus ends here.
            if (timer == 1) {
                game.onProgress();
                if (timerRunning) {
                    timerRunning = false;
                }
                if (lifeArmed) {
                    // The bonus is a 26x14 box centred on the bottom edge of its cell, starting 13
                    // left of centre and 7 above the bottom. It is taken if it overlaps a 27x35
                    // box at the adjusted x, y, and lives stop at 10.
                    if (overlaps(cellX[lifeCell[0]][lifeCell[1]] + cellW[lifeCell[0]][lifeCell[1]] / 2 - 13,
                            cellY[lifeCell[0]][lifeCell[1]] + cellH[lifeCell[0]][lifeCell[1]] - 7, 26, 14, x, y, 27, 35)) {
                        System.out.println("get life");
                        if (cursor.lives < 10) {
                            cursor.lives++;
                        }
                        lifeArmed = false;
                        lifeGained = true;
                        noticeFrames = 0;
                    }
                } else if (timerArmed && overlaps(cellX[timerCell[0]][timerCell[1]] + cellW[timerCell[0]][timerCell[1]] / 2 - 13,
                        cellY[timerCell[0]][timerCell[1]] + cellH[timerCell[0]][timerCell[1]] - 7, 26,
                        14, x, y, 27, 35)) {
                    System.out.println("realTimer");
                    timerArmed = false;
                    timerRunning = true;
                    // The timer bonus spreads to every active board in others, so their later
                    // reloads also get the +5.
                    for (int idx = 0; idx < others.length; idx++) {
                        if (others[idx].active) {
                            others[idx].timerRunning = true;
                        }
                    }
                    timerTriggered = true;
                    noticeFrames = 0;
                }
            }
            return false;
        }
        return false;
    }

    // 1: a cell that is not open overlaps the box, 0: none does, -1: board not at step 4 or inactive
    public int findHit(int x, int y, int w, int h) {
        int result = -1;
        if (step == 4 && active) {
            for (int col = 0; col < 3; col++) {
                for (int row = 0; row < 3; row++) {
                    if (!open[col][row] && overlaps(cellX[col][row], cellY[col][row], cellW[col][row], cellH[col][row], x, y, w, h)) {
                        return 1;
                    }
                }
            }
            result = 0;
        }
        return result;
    }

    /**
     * The comparisons are strict, so boxes that only share an edge don't overlap: a box at x 0
     * with width 10 and one at x 10 fail ax + aw > bx, because 10 > 10 is false.
     */
    public boolean overlaps(int ax, int ay, int aw, int ah, int bx, int by, int bw, int bh) {
        boolean hit = false;
        if (ax < bx + bw && ax + aw > bx && ay < by + bh && ay + ah > by) {
            hit = true;
        }
        return hit;
    }
}
