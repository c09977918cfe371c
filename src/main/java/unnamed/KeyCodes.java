package unnamed;

/**
 * Key codes as the device delivers them: arrows and soft keys are negative, the digits, '*' and
 * '#' are their characters. Digits double the arrows and fire (2 up, 4 left, 6 right, 8 down, 5).
 */
public final class KeyCodes {

    /**
     * Each test compares exact codes, so a key counts for at most one direction.
     */
    public static boolean isUp(int key) {
        return key == -1 || key == '2';
    }

    public static boolean isDown(int key) {
        return key == -2 || key == '8';
    }

    public static boolean isLeft(int key) {
        return key == -3 || key == '4';
    }

    public static boolean isRight(int key) {
        return key == -4 || key == '6';
    }

    public static boolean isFire(int key) {
        return key == -5 || key == '5';
    }

    public static boolean isLeftSoft(int key) {
        return key == -6;
    }

    public static boolean isRightSoft(int key) {
        return key == -7;
    }

    public static boolean isStar(int key) {
        return key == '*';
    }

    public static boolean isHash(int key) {
        return key == '#';
    }

    /** "Menu(*)" in a footer: the left soft key or '*'. */
    public static boolean isMenu(int key) {
        // The soft keys, '*' and '#' match no arrow test, so a footer key never also steers.
        return isLeftSoft(key) || isStar(key);
    }

    /** "Next(#)" in a footer: the right soft key or '#'. */
    public static boolean isNext(int key) {
        return isRightSoft(key) || isHash(key);
    }

    /**
     * Unlike the arrows and fire, back has no digit twin.
     */
    public static boolean isBack(int key) {
        return key == -8;
    }

    private KeyCodes() {}
}
