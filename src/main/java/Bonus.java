/**
 * Holds a bonus item's kind, x position, remaining time and a life counter. Each update takes 350
 * from the time, clamped at zero, and zeroes it once lives run out.
 */
public final class Bonus {
    public int timeLeft;
    public int kind;
    public int posX;
    public int lives;

    Bonus(int kind) {
        timeLeft = 10000;
        this.kind = kind;
        lives = 6;
    }

    Bonus(int kind, int posX, int timeLeft, int lives) {
        this.posX = posX;
        this.kind = kind;
        this.timeLeft = timeLeft;
        this.lives = lives;
    }

    public final void update() {
        timeLeft -= 350;
        if (timeLeft < 0)
            timeLeft = 0;

        lives--;
        if (lives <= 0)
            timeLeft = 0;
    }


}
