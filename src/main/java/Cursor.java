import javax.microedition.lcdui.Graphics;

/**
 * Tracks the player's position, moving it by speed on each advance in the direction held in state
 * (0 up, 1 down, 2 left, 3 right, anything else idle) and clamping it to a fixed area. Hitting an
 * edge pushes six staggered offset slots outward, and moving the other way first pulls them back
 * before the position moves again. getX, getY, columnAtX and rowAtY read position plus slot 0,
 * while draw passes the raw position to the renderer.
 */
class Cursor {
    int x = 0;
    int y = 0;
    /**
     * Slot k changes by 10 + 5k per push, so slot 0 moves 10 and slot 5 moves 35.
     */
    int[] xOffsets = new int[6];
    int[] yOffsets = new int[6];
    int lives = 0;
    int width = 6;
    int height = 6;
    int state = 4;
    int speed = 8;
    int frame = 0;
    ScreenRenderer renderer;

    public Cursor(ScreenRenderer renderer) {
        this.renderer = renderer;
    }

    public void resetLives() {
        lives = 5;
    }

    /**
     * State 4 falls to the idle branch of advance; lives are left to resetLives.
     */
    public void reset() {
        x = 108;
        y = 120 - height / 2;
        for (int k = 0; k < 6; k++) {
            xOffsets[k] = 0;
            yOffsets[k] = 0;
        }
        state = 4;
        frame = 0;
    }

    public void advance() {
        frame++;
        switch (state) {
            case 0:
                // While the offsets point the other way, this call only pulls them back and skips
                // the move.
                if (yOffsets[0] > 0) {
                    for (int k = 0; k < yOffsets.length; k++) {
                        yOffsets[k] -= 10 + 5 * k;
                    }
                    break;
                }
                y -= speed;
                keepInBounds();
                break;
            case 1:
                if (yOffsets[0] < 0) {
                    for (int k = 0; k < yOffsets.length; k++) {
                        yOffsets[k] += 10 + 5 * k;
                    }
                    break;
                }
                y += speed;
                keepInBounds();
                break;
            case 2:
                if (xOffsets[0] > 0) {
                    for (int k = 0; k < xOffsets.length; k++) {
                        xOffsets[k] -= 10 + 5 * k;
                    }
                    break;
                }
                x -= speed;
                keepInBounds();
                break;
            case 3:
                if (xOffsets[0] < 0) {
                    for (int k = 0; k < xOffsets.length; k++) {
                        xOffsets[k] += 10 + 5 * k;
                    }
                    break;
                }
                x += speed;
                keepInBounds();
                break;
            default:
                break;
        }
    }

    public int getX() {
        return x + xOffsets[0];
    }

    public int getY() {
        return y + yOffsets[0];
    }

    public int columnAtX(Board board) {
        // Only row 0's x spans are tested, and the first overlapping column wins; -1 when the
        // cursor lies outside all three.
        if (board.cellX[0][0] < x + xOffsets[0] + width && board.cellX[0][0] + board.cellW[0][0] > x + xOffsets[0]) {
            return 0;
        }
        if (board.cellX[1][0] < x + xOffsets[0] + width && board.cellX[1][0] + board.cellW[1][0] > x + xOffsets[0]) {
            return 1;
        }
        if (board.cellX[2][0] < x + xOffsets[0] + width && board.cellX[2][0] + board.cellW[2][0] > x + xOffsets[0]) {
            return 2;
        }
        return -1;
    }

    public int rowAtY(Board board) {
        if (board.cellY[0][0] < y + yOffsets[0] + height && board.cellY[0][0] + board.cellH[0][0] > y + yOffsets[0]) {
            return 0;
        }
        if (board.cellY[0][1] < y + yOffsets[0] + height && board.cellY[0][1] + board.cellH[0][1] > y + yOffsets[0]) {
            return 1;
        }
        if (board.cellY[0][2] < y + yOffsets[0] + height && board.cellY[0][2] + board.cellH[0][2] > y + yOffsets[0]) {
            return 2;
        }
        return -1;
    }

    /**
     * With width and height 6, this keeps y within 74..148 and x within 66..159. At each edge the
     * offsets are pushed outward until slot 0 reaches 20 or -20, which takes two pushes from 0.
     */
    public void keepInBounds() {
        if (y < 74) {
            y = 74;
            if (yOffsets[0] > -20) {
                for (int k = 0; k < yOffsets.length; k++) {
                    yOffsets[k] -= 10 + 5 * k;
                }
            }
        }
        if (y + height > 154) {
            y = 174 - height - 20;
            if (yOffsets[0] < 20) {
                for (int k = 0; k < yOffsets.length; k++) {
                    yOffsets[k] += 10 + 5 * k;
                }
            }
        }
        if (x < 66) {
            x = 66;
            if (xOffsets[0] > -20) {
                for (int k = 0; k < xOffsets.length; k++) {
                    xOffsets[k] -= 10 + 5 * k;
                }
            }
        }
        if (x + width > 165) {
            x = 165 - width;
            if (xOffsets[0] < 20) {
                for (int k = 0; k < xOffsets.length; k++) {
                    xOffsets[k] += 10 + 5 * k;
                }
            }
        }
    }

    public void draw(Graphics graphics) {
        // The animation frame advances every two advance calls.
        renderer.drawCharacter(graphics, x, y, state, frame / 2);
    }
}
