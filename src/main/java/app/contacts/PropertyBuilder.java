/*
 * Maps Realm field types to integer codes and creates a persisted property for each one, storing
 * each returned handle in order in a long array. The no-argument constructor supplies a six-slot
 * array, and addProperty fills it, advancing nextIndex by one per call. addProperty casts keys to
 * long[] before writing.
 */
package app.contacts;

import imaging.ProxyWrapper;

import io.realm.RealmFieldType;
import io.realm.internal.Property;

import java.util.Locale;

public final class PropertyBuilder {
    /**
     * Typed as Object: it holds a long array from the no-argument constructor and a ProxyWrapper
     * from the other.
     */
    public final Object keys;
    /**
     * Next free slot in keys. With six slots, at most six properties fit before the write runs
     * past the end.
     */
    public int nextIndex = 0;
    public int columnCount = 0;
    public final String className;
    public final long[] defaultKeys;
    /** Store search by the device location (0) or by the advanced fields (1). */
    public int searchType;

    public PropertyBuilder() {
        this.className = "FMSNotificationMessage";
        keys = new long[6];
        defaultKeys = new long[] {};
    }
    
    public PropertyBuilder(ProxyWrapper keys) {
        this.className = "";
        this.keys = keys;
        this.nextIndex = 0;
        this.columnCount = 0;
        defaultKeys = null;
    }

    /**
     * Each call writes one slot and advances nextIndex, so the order of the handles matches the
     * order of the calls.
     */
    public final void addProperty(String str, RealmFieldType rt, boolean isPrimary) {
        // value unused; the field is only read
        int propertyValue = Property.F;
        int i;
        // 0x40 is added to every type except the link-based ones
        boolean flagged = true;
        // Codes fall in bands: single values 0 to 12, lists from 128, sets from 256 and maps from
        // 512. OBJECT uses 71 and LINKING_OBJECTS uses 136.
        switch (rt) {
            case INTEGER:
                i = 0;
                break;
            case BOOLEAN:
                i = 1;
                break;
            case STRING:
                i = 2;
                break;
            case BINARY:
                i = 3;
                break;
            case DATE:
                i = 4;
                break;
            case FLOAT:
                i = 5;
                break;
            case DOUBLE:
                i = 6;
                break;
            case LIST:
                i = 135;
                flagged = false;
                break;
            case OBJECT:
                i = 71;
                flagged = false;
                break;
            case MIXED:
                i = 9;
		        break;
            case OBJECT_ID:
                i = 10;
		        break;
            case DECIMAL128:
                i = 11;
		        break;
            case UUID:
                i = 12;
		        break;
            case LINKING_OBJECTS:
                i = 136;
                flagged = false;
		        break;
            case INTEGER_LIST:
                i = 128;
		        break;
		case BOOLEAN_LIST:
                i = 129;
		        break;
		case STRING_LIST:
                i = 130;
		        break;
		case BINARY_LIST:
                i = 131;
		        break;
		case DATE_LIST:
                i = 132;
		        break;
		case FLOAT_LIST:
                i = 133;
		        break;
		case DOUBLE_LIST:
                i = 134;
		        break;
		case OBJECT_ID_LIST:
                i = 138;
		        break;
		case DECIMAL128_LIST:
                i = 139;
		        break;
		case UUID_LIST:
                i = 140;
		        break;
		case MIXED_LIST:
	                i = 137;
			break;
		case STRING_TO_INTEGER_MAP:
	                i = 512;
			break;
		case STRING_TO_BOOLEAN_MAP:
	                i = 513;
			break;
		case STRING_TO_STRING_MAP:
	                i = 514;
			break;
		case STRING_TO_BINARY_MAP:
	                i = 515;
			break;
		case STRING_TO_DATE_MAP:
	                i = 516;
			break;
		case STRING_TO_FLOAT_MAP:
	                i = 517;
			break;
		case STRING_TO_DOUBLE_MAP:
	                i = 518;
			break;
		case STRING_TO_LINK_MAP:
	                i = 519;
			break;
		case STRING_TO_OBJECT_ID_MAP:
	                i = 522;
			break;
		case STRING_TO_DECIMAL128_MAP:
	                i = 523;
			break;
		case STRING_TO_UUID_MAP:
	                i = 524;
			break;
		case STRING_TO_MIXED_MAP:
	                i = 521;
			break;
		case INTEGER_SET:
	                i = 256;
			break;
		case BOOLEAN_SET:
	                i = 257;
			break;
		case STRING_SET:
	                i = 258;
			break;
		case BINARY_SET:
	                i = 259;
			break;
		case DATE_SET:
	                i = 260;
			break;
		case FLOAT_SET:
	                i = 261;
			break;
		case DOUBLE_SET:
	                i = 262;
			break;
		case LINK_SET:
	                i = 263;
	                flagged = false;
			break;
		case OBJECT_ID_SET:
	                i = 266;
			break;
		case DECIMAL128_SET:
	                i = 267;
			break;
		case UUID_SET:
	                i = 268;
			break;
		case MIXED_SET:
	                i = 265;
			break;
		// Any type not listed here fails with an IllegalArgumentException that names the type.
		default:
	                throw new IllegalArgumentException(String.format(Locale.US, "Unsupported filed type: '%s'.", new Object[]{rt.name()}));
	}
        // No listed code has bit 0x40 set, so the OR adds 64: STRING 2 becomes 66 and INTEGER_LIST
        // 128 becomes 192. STRING_TO_LINK_MAP keeps the flag, giving 519 | 64 = 583.
        if (flagged) {
            i |= 0x40;
        }
        // The handle is stored before the index advances, so a throw here leaves nextIndex
        // unchanged.
        long l = Property.nativeCreatePersistedProperty(str, "", i, isPrimary, false);
        long[] keyArray = (long[]) this.keys;
        keyArray[this.nextIndex] = l;
        this.nextIndex++;
    }
}
