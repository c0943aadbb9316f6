package g0;

import androidx.collection.SimpleArrayMap;

/** SimpleArrayMap under its R8 name. */
public class k_2 extends SimpleArrayMap {
}
