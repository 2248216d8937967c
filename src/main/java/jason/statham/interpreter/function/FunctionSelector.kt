/*
 * Maps a function name held in a CharBuffer to one of the Function singletons in Functions, or to
 * null when the name is not known. It splits first on the buffer's size, then on the first
 * character, and only then compares the remaining characters, so each candidate name costs a
 * handful of char comparisons. Names that share both a length and a first letter, such as min and
 * max, branch again on a later character before the tail is compared.
 */
package jason.statham.interpreter.function

import jason.statham.core.CharBuffer

// Matches the name character by character, so no String has to be built from the buffer.
internal object FunctionSelector {
    /**
     * Inside with(buffer), takeIf tests the buffer itself and yields either the buffer or null,
     * and let then swaps the buffer for the Function. Comparisons are exact char equality, so a
     * name spelled in another case, such as INT, matches nothing. For example, "max" has size 3,
     * first char 'm', second 'a' and third 'x', so Functions.max is returned, while "mat" fails
     * the last test and gives null.
     */
    fun select(buffer: CharBuffer): Function? = with(buffer) {
        // The size is checked first so that every opt index used below is smaller than the
        // buffer's size. Sizes 0, 1 and 2, and anything above 10, fall to the else branch and give
        // null.
        when (buffer.size) {
            // Three-letter names. The 'm' branch needs a second when because min and max share
            // their first letter.
            3 -> when (buffer.opt(0)) {
                'i' -> takeIf { opt(1) == 'n' && opt(2) == 't' }?.let { Functions.int }
                's' -> takeIf { opt(1) == 't' && opt(2) == 'r' }?.let { Functions.str }
                'a' -> takeIf { opt(1) == 'b' && opt(2) == 's' }?.let { Functions.abs }
                'm' -> when (buffer.opt(1)) {
                    'i' -> takeIf { opt(2) == 'n' }?.let { Functions.min }
                    'a' -> takeIf { opt(2) == 'x' }?.let { Functions.max }
                    else -> null
                }
                'p' -> takeIf { opt(1) == 'o' && opt(2) == 'p' }?.let { Functions.pop }
                'n' -> takeIf { opt(1) == 'o' && opt(2) == 'w' }?.let { Functions.now }
                else -> null
            }
            // Four-letter names. 'l' splits into list and load on the second char, and 's' splits
            // into sort and same. For example, "sane" takes the 'a' branch, fails opt(2) == 'm'
            // and yields null.
            4 -> when (buffer.opt(0)) {
                'b' -> takeIf { opt(1) == 'o' && opt(2) == 'o' && opt(3) == 'l' }?.let { Functions.bool }
                'l' -> when (opt(1)) {
                    'i' -> takeIf { opt(2) == 's' && opt(3) == 't' }?.let { Functions.list }
                    'o' -> takeIf { opt(2) == 'a' && opt(3) == 'd' }?.let { Functions.load }
                    else -> null
                }
                'd' -> takeIf { opt(1) == 'i' && opt(2) == 'c' && opt(3) == 't' }?.let { Functions.dict }
                'j' -> takeIf { opt(1) == 's' && opt(2) == 'o' && opt(3) == 'n' }?.let { Functions.json }
                't' -> takeIf { opt(1) == 'r' && opt(2) == 'i' && opt(3) == 'm' }?.let { Functions.trim }
                'p' -> takeIf { opt(1) == 'u' && opt(2) == 's' && opt(3) == 'h' }?.let { Functions.push }
                's' -> when (opt(1)) {
                    'o' -> takeIf { opt(2) == 'r' && opt(3) == 't' }?.let { Functions.sort }
                    'a' -> takeIf { opt(2) == 'm' && opt(3) == 'e' }?.let { Functions.same }
                    else -> null
                }
                'c' -> takeIf { opt(1) == 'o' && opt(2) == 'p' && opt(3) == 'y' }?.let { Functions.copy }
                else -> null
            }
            // Five-letter names. Only 'c' needs a second level, which splits clone from count on
            // the second char.
            5 -> when (buffer.opt(0)) {
                'f' -> takeIf { opt(1) == 'l' && opt(2) == 'o' && opt(3) == 'a' && opt(4) == 't' }?.let { Functions.float }
                'b' -> takeIf { opt(1) == 'l' && opt(2) == 'a' && opt(3) == 'n' && opt(4) == 'k' }?.let { Functions.blank }
                'u' -> takeIf { opt(1) == 'p' && opt(2) == 'p' && opt(3) == 'e' && opt(4) == 'r' }?.let { Functions.upper }
                'l' -> takeIf { opt(1) == 'o' && opt(2) == 'w' && opt(3) == 'e' && opt(4) == 'r' }?.let { Functions.lower }
                'c' -> when (buffer.opt(1)) {
                    'l' -> takeIf { opt(2) == 'o' && opt(3) == 'n' && opt(4) == 'e' }?.let { Functions.clone }
                    'o' -> takeIf { opt(2) == 'u' && opt(3) == 'n' && opt(4) == 't' }?.let { Functions.count }
                    else -> null
                }
                'i' -> takeIf { opt(1) == 'n' && opt(2) == 'd' && opt(3) == 'e' && opt(4) == 'x' }?.let { Functions.index }
                'e' -> takeIf { opt(1) == 'm' && opt(2) == 'p' && opt(3) == 't' && opt(4) == 'y' }?.let { Functions.empty }
                'p' -> takeIf { opt(1) == 'r' && opt(2) == 'i' && opt(3) == 'n' && opt(4) == 't' }?.let { Functions.print }
                's' -> takeIf { opt(1) == 't' && opt(2) == 'o' && opt(3) == 'r' && opt(4) == 'e' }?.let { Functions.store }
                else -> null
            }
            // Six-letter names. remove and random share the first letter 'r' and are told apart by
            // the second char.
            6 -> when (buffer.opt(0)) {
                'i' -> takeIf { opt(1) == 'n' && opt(2) == 's' && opt(3) == 'e' && opt(4) == 'r' && opt(5) == 't' }?.let { Functions.insert }
                'r' -> when (buffer.opt(1)) {
                    'e' -> takeIf { opt(2) == 'm' && opt(3) == 'o' && opt(4) == 'v' && opt(5) == 'e' }?.let { Functions.remove }
                    'a' -> takeIf { opt(2) == 'n' && opt(3) == 'd' && opt(4) == 'o' && opt(5) == 'm' }?.let { Functions.random }
                    else -> null
                }
                'd' -> takeIf { opt(1) == 'e' && opt(2) == 'l' && opt(3) == 'e' && opt(4) == 't' && opt(5) == 'e' }?.let { Functions.delete }
                else -> null
            }
            // Seven-letter names. replace and reverse share "re", so that branch goes two levels
            // deep before the tail is compared, and any other second char under 'r' gives null.
            7 -> when (buffer.opt(0)) {
                't' -> takeIf { opt(1) == 'r' && opt(2) == 'i' && opt(3) == 'm' && opt(4) == 'e' && opt(5) == 'n' && opt(6) == 'd' }?.let { Functions.trimend }
                'r' -> when (opt(1)) {
                    'e' -> when (buffer.opt(2)) {
                        'p' -> takeIf { opt(3) == 'l' && opt(4) == 'a' && opt(5) == 'c' && opt(6) == 'e' }?.let { Functions.replace }
                        'v' -> takeIf { opt(3) == 'e' && opt(4) == 'r' && opt(5) == 's' && opt(6) == 'e' }?.let { Functions.reverse }
                        else -> null
                    }
                    else -> null
                }
                's' -> takeIf { opt(1) == 'u' && opt(2) == 'b' && opt(3) == 'l' && opt(4) == 'i' && opt(5) == 's' && opt(6) == 't' }?.let { Functions.sublist }
                else -> null
            }
            // Eight-letter names. The 'd' branch uses a plain if rather than takeIf because, once
            // the shared prefix matches, it must go on to a nested when.
            8 -> when (buffer.opt(0)) {
                'e' -> takeIf { opt(1) == 'n' && opt(2) == 'd' && opt(3) == 's' && opt(4) == 'w' && opt(5) == 'i' && opt(6) == 't' && opt(7) == 'h' }?.let { Functions.endswith }
                'd' -> if (opt(1) == 'i' && opt(2) == 's') {
                    // With "dis" confirmed, the fourth char picks the candidate: "distinct" has
                    // 't' and "dispatch" has 'p'. A buffer such as "disquiet" hits else and gives
                    // null.
                    when (buffer.opt(3)) {
                        't' -> takeIf { opt(4) == 'i' && opt(5) == 'n' && opt(6) == 'c' && opt(7) == 't' }?.let { Functions.distinct }
                        'p' -> takeIf { opt(4) == 'a' && opt(5) == 't' && opt(6) == 'c' && opt(7) == 'h' }?.let { Functions.dispatch }
                        else -> null
                    }
                } else null
                'c' -> takeIf { opt(1) == 'o' && opt(2) == 'n' && opt(3) == 't' && opt(4) == 'a' && opt(5) == 'i' && opt(6) == 'n' && opt(7) == 's' }?.let { Functions.contains }
                else -> null
            }
            // Nine-letter names. Each has a different first char, so one full comparison per
            // branch settles the match.
            9 -> when (buffer.opt(0)) {
                't' -> takeIf { opt(1) == 'r' && opt(2) == 'i' && opt(3) == 'm' && opt(4) == 's' && opt(5) == 't' && opt(6) == 'a' && opt(7) == 'r' && opt(8) == 't' }?.let { Functions.trimstart }
                's' -> takeIf { opt(1) == 'u' && opt(2) == 'b' && opt(3) == 's' && opt(4) == 't' && opt(5) == 'r' && opt(6) == 'i' && opt(7) == 'n' && opt(8) == 'g' }?.let { Functions.substring }
                'l' -> takeIf { opt(1) == 'a' && opt(2) == 's' && opt(3) == 't' && opt(4) == 'i' && opt(5) == 'n' && opt(6) == 'd' && opt(7) == 'e' && opt(8) == 'x' }?.let { Functions.lastindex }
                else -> null
            }
            // startswith is the only ten-letter name, so there is no branch on the first char. All
            // ten chars are compared in one chain, and any mismatch gives null.
            10 -> takeIf { buffer.opt(0) == 's' && buffer.opt(1) == 't' && buffer.opt(2) == 'a' && buffer.opt(3) == 'r' && buffer.opt(4) == 't' && buffer.opt(5) == 's' && buffer.opt(6) == 'w' && buffer.opt(7) == 'i' && buffer.opt(8) == 't' && buffer.opt(9) == 'h' }?.let { Functions.startswith }
            else -> null
        }
    }
}
