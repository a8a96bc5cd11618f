/*
 * Classifies integer states into groups and flags disallowed moves between them.
 */
package unnamed;

public final class StateTransitions {
    public static boolean isActiveState(int state) {
        return state == 1 || state == 7 || state == 2 || state == 9 || state == 3;
    }

    public static boolean isOutgoingState(int state) {
        return state == 2 || state == 7 || state == 3;
    }

    public static boolean isTerminalState(int state) {
        return state == 5 || state == 6 || state == 4;
    }

    /**
     * 4 may only go to 4 and 5 only to 5, while 6 may go to 6 or 5. 3 may not go to 1, 2, 7 or 8,
     * and 2 may not go to 1 or 8. Everything else is allowed, e.g. 3 to 5 returns false.
     */
    public static boolean isInvalidTransition(int from, int to) {
        if (from == 5) {
            if (to != 5) return true;
            from = 5;
        }
        if (from == 6) {
            if (to != 6 && to != 5) return true;
            from = 6;
        }
        if (from == 4 && to != 4) return true;
        if (from == 3 &&
                (to == 2 || to == 7 || to == 1 || to == 8))
            return true;
        return from == 2 &&
                (to == 1 || to == 8);
    }
}
