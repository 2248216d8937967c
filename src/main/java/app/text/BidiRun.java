/*
 * Immutable value whose equality and hash code use start, end and direction together. Two runs
 * with the same bounds but opposite direction are therefore different. Nothing in the class checks
 * that start is at most end.
 */
package app.text;

/*
 * This class represents a run of text that is going in the same direction,
 * whether RTL or LTR.
 */
public final class BidiRun {
    public final boolean isRtl;
    public final int start;
    public final int end;

    public BidiRun(int start, int end, boolean isRtl) {
        this.start = start;
        this.end = end;
        this.isRtl = isRtl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BidiRun)) return false;

        BidiRun bidiRun = (BidiRun) o;

        if (start != bidiRun.start) return false;
        if (end != bidiRun.end) return false;
        return isRtl == bidiRun.isRtl;
    }

    @Override
    public int hashCode() {
        // Combines fields with the multiplier 31, e.g. start 2, end 5, LTR: (2*31+5)*31 = 2077,
        // plus Boolean.hashCode(false) 1237, gives 3314.
        int result = Integer.hashCode(start);
        result = 31 * result + Integer.hashCode(end);
        result = 31 * result + Boolean.hashCode(isRtl);
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Prints, e.g., BidiRun(start=2, end=5, isRtl=false).
        sb.append("BidiRun(start=").append(start).append(", end=").append(end).append(", isRtl=").append(isRtl).append(')');
        return sb.toString();
    }

}
