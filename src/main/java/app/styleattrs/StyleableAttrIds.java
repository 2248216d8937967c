/*
 * Holds fixed groups of attribute ids as public static int arrays, one per field, for other code
 * to read by field name. No methods, state changes or call order are involved. Each non-empty
 * array lists its ids in ascending order, and some ids appear in more than one array.
 */
package app.styleattrs;

/**
 * Arrays of attribute resource ids.
 */
public abstract class StyleableAttrIds {
    /**
     * Empty array: its length is zero, so a loop over it does nothing and any index read throws
     * ArrayIndexOutOfBoundsException.
     */
    public final static int[] firstAttrs = new int[]{};

    /**
     * Eleven ids that run consecutively, from 2130968751 to 2130968761 with none skipped.
     */
    public final static int[] secondAttrs = new int[]{
            2130968751,
            2130968752,
            2130968753,
            2130968754,
            2130968755,
            2130968756,
            2130968757,
            2130968758,
            2130968759,
            2130968760,
            2130968761};

    public final static int[] thirdAttrs = new int[]{};

    public final static int[] fourthAttrs = new int[]{
            2130968811,
            2130968814};

    public final static int[] fifthAttrs = new int[]{
            2130968812,
            2130969395,
            2130969628};

    public final static int[] sixthAttrs = new int[]{
            2130968691,
            2130968692};

    /**
     * Its single id is also the first entry of sixthAttrs.
     */
    public final static int[] seventhAttrs = new int[]{
            2130968691};

    /**
     * The two smaller values come before the larger one, which keeps the ascending order.
     */
    public final static int[] eighthAttrs = new int[]{
            16843017,
            16843264,
            2130969146};

    public final static int[] ninthAttrs = new int[]{
            16843296,
            16843916,
            2130969015,
            2130969683,
            2130969684,
            2130969685,
            2130969686};

    public final static int[] tenthAttrs = new int[]{};

    public final static int[] eleventhAttrs = new int[]{
            16842766,
            2130968769,
            2130969627,
            2130969690};

    public final static int[] twelfthAttrs = new int[]{};

    public final static int[] thirteenthAttrs = new int[]{};

    public final static int[] fourteenthAttrs = new int[]{};

    public final static int[] fifteenthAttrs = new int[]{
            2130968741,
            2130969962};

    public final static int[] sixteenthAttrs = new int[]{
            2130969630,
            2130969638};

    public final static int[] seventeenthAttrs = new int[]{
            16843958,
            16844159,
            2130969341};

    /**
     * Shares its last two ids with seventeenthAttrs and differs only in the first entry.
     */
    public final static int[] eighteenthAttrs = new int[]{
            16842804,
            16844159,
            2130969341};

    public final static int[] nineteenthAttrs = new int[]{
            2130969360,
            2130969362,
            2130969492,
            2130969748,
            2130969906};

    public final static int[] twentiethAttrs = new int[]{
            2130969395};

    public final static int[] twentyFirstAttrs = new int[]{
            2130968698};

    /**
     * Ten ids; 2130968931 is skipped between 2130968930 and 2130968932.
     */
    public final static int[] twentySecondAttrs = new int[]{
            2130968926,
            2130968927,
            2130968928,
            2130968929,
            2130968930,
            2130968932,
            2130968933,
            2130968934,
            2130968935,
            2130968936};

    /**
     * Empty array, like the other zero-length groups above.
     */
    public final static int[] twentyThirdAttrs = new int[]{};

    public final static int[] twentyFourthAttrs = new int[]{};

    public final static int[] twentyFifthAttrs = new int[]{};

    public final static int[] twentySixthAttrs = new int[]{
            2130969861};

    public final static int[] twentySeventhAttrs = new int[]{};

    /**
     * Its first id also begins eighteenthAttrs.
     */
    public final static int[] twentyEighthAttrs = new int[]{
            16842804,
            2130969043,
            2130969044};
}
