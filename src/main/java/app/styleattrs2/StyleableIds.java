/*
 * Holds five fixed int arrays named for chip, switch, theme, frame and tab attributes, each filled
 * once when the class initializes.
 */
package app.styleattrs2;

public abstract class StyleableIds
{
    public static final int[] chipAttrs;
    public static final int[] switchAttrs;
    public static final int[] themeAttrs;
    public static final int[] frameAttrs;
    public static final int[] tabAttrs;

    static
    {
        // Within every array the values are in ascending order and sit at fixed positions, so
        // reordering or inserting one changes which value a given index reads. The arrays are
        // public and mutable, so a write by any caller is seen by every other reader.
        chipAttrs = new int[] {
            2130969770, 2130969772, 2130969783, 2130969784, 2130969795, 2130969796, 2130969802
        };
        switchAttrs = new int[] {
            2130969029, 2130969030
        };
        themeAttrs = new int[] {
            16842927, 16843639
        };
        frameAttrs = new int[] {
            16842754, 16842994, 16843087
        };
        tabAttrs = new int[] {
            2130969769, 2130969771, 2130969773, 2130969774, 2130969775, 2130969776, 2130969777, 
            2130969778, 2130969779, 2130969780, 2130969781, 2130969782, 2130969785, 2130969786, 2130969787, 2130969788, 
            2130969789, 2130969790, 2130969791, 2130969792, 2130969793, 2130969794, 2130969798, 2130969799, 2130969801, 
            2130969803, 2130969804
        };
    }
}
