package r5;

import imaging.e_2;

/**
 * R8 name of the merged value extractors of the library-version components; D picks which
 * value (18 target SDK, 19 min SDK, 20 device kind, other installer).
 */
public final class i_2 implements e_2 {
    public final int D;

    public i_2(int kind) {
        this.D = kind;
    }
}
