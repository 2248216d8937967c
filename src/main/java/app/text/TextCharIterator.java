/*
 * CharacterIterator over chars 0 to endIndex of a CharSequence, so java.text APIs that take a
 * CharacterIterator can walk that prefix. The begin index is fixed at 0, and one mutable index is
 * shared by all the moves.
 */
package app.text;

import java.text.CharacterIterator;

public final class TextCharIterator implements CharacterIterator {

    public final CharSequence text;
    public int currentIndex;
    public final int endIndex;

    /**
     * end must be at most text.length(), or charAt fails on a later move.
     */
    public TextCharIterator(int end, CharSequence text) {
        this.text = text;
        this.endIndex = end;
        this.currentIndex = 0;
    }

    @Override
    public Object clone() {
        try {
            // CharacterIterator extends Cloneable, so super.clone succeeds; the copy shares text
            // and starts at the same index.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }

    @Override
    public char current() {
        // At endIndex the iterator is past the last char, so it returns DONE.
        return currentIndex == endIndex ? DONE : text.charAt(currentIndex);
    }

    @Override
    public char first() {
        currentIndex = 0;
        return current();
    }

    @Override
    public int getBeginIndex() {
        return 0;
    }

    @Override
    public int getEndIndex() {
        return endIndex;
    }

    @Override
    public int getIndex() {
        return currentIndex;
    }

    @Override
    public char last() {
        // Empty range: the index stays at the end and DONE is returned.
        if (endIndex == 0) {
            currentIndex = endIndex;
            return DONE;
        } else {
            currentIndex = endIndex - 1;
            return text.charAt(currentIndex);
        }
    }

    @Override
    public char next() {
        currentIndex++;
        if (currentIndex >= endIndex) {
            // Clamps at endIndex, so repeated calls at the end keep returning DONE.
            currentIndex = endIndex;
            return DONE;
        } else {
            return text.charAt(currentIndex);
        }
    }

    @Override
    public char previous() {
        // At the start this returns DONE and leaves the index at 0.
        if (currentIndex <= 0) {
            return DONE;
        } else {
            currentIndex--;
            return text.charAt(currentIndex);
        }
    }

    @Override
    public char setIndex(int index) {
        // endIndex itself is allowed and gives DONE, e.g. with endIndex 3, setIndex(3) returns
        // DONE and setIndex(4) throws.
        if (index > endIndex || index < 0) {
            throw new IllegalArgumentException("invalid position");
        }
        currentIndex = index;
        return current();
    }
}
